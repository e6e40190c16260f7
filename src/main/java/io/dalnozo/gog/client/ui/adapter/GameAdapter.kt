/*
 * Derives a game page's rows from two nullable fields: rows is rebuilt on every call, so the
 * count, view types and bindings all follow whatever gameListing and gameProduct hold at that
 * moment. Each view type makes one kind of holder, and binding picks its data by the holder's
 * class. A click on a link in the links row also logs an analytics event with the product's id and
 * title.
 */
package io.dalnozo.gog.client.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.business.service.AnalyticsService
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.GogProductV2
import io.dalnozo.gog.client.ui.viewholder.GameDescriptHolder
import io.dalnozo.gog.client.ui.viewholder.GameDetailsHolder
import io.dalnozo.gog.client.ui.viewholder.GameLinksHolder
import io.reactivex.subjects.PublishSubject

/**
 * The rows of a game's page: its details once the listing is set, then its description and links
 * once the product is set. A clicked link goes to urlPublisher.
 */
class GameAdapter(private val urlPublisher: PublishSubject<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Resolved from App.kodein on first use, not when the adapter is built.
     */
    private val analyticsService: AnalyticsService by App.kodein.lazy.instance()

    /**
     * Setting these notifies nothing, so the adapter must be told of the change before the rows
     * update.
     */
    var gameListing: GogListingProduct? = null
    var gameProduct: GogProductV2? = null

    /**
     * With the listing set and the product null this gives [0], one row. With both set it gives
     * [0, 1, 2]. With only the product set it gives [1, 2], so a position does not fix a row type.
     */
    private val rows: List<Int>
        get() = listOfNotNull(gameListing?.let { ROW_DETAILS }, gameProduct?.let { ROW_DESCRIPT }, gameProduct?.let { ROW_LINKS })

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position]

    /**
     * The else branch takes ROW_LINKS.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ROW_DETAILS -> GameDetailsHolder.newInstance(parent)
        ROW_DESCRIPT -> GameDescriptHolder.newInstance(parent)
        else -> GameLinksHolder.newInstance(parent, urlPublisher)
    }

    /**
     * The details row binds even before the product arrives, with a null product.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GameDetailsHolder -> gameListing?.let { holder.update(it, gameProduct) }
            is GameDescriptHolder -> gameProduct?.let { holder.update(it) }
            is GameLinksHolder -> gameProduct?.let { game ->
                holder.update(game.links) { type, url -> analyticsService.eventGameLink(type, url, game.id, game.title) }
            }
        }
    }

    /**
     * These are both the view types and the entries of rows.
     */
    companion object {
        private const val ROW_DETAILS = 0
        private const val ROW_DESCRIPT = 1
        private const val ROW_LINKS = 2
    }
}

package io.dalnozo.gog.client.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.RequestManager
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.ui.model.GameClickResult
import io.dalnozo.gog.client.ui.viewholder.GameListingHolder
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

/**
 * Lists the paged games in a list (sequentialStream) or a grid; a null item is a placeholder still
 * loading. A click on an item publishes it on gameSelectedPublisher, a long press on
 * wishlistActionPublisher.
 */
class GamePagedListAdapter(
    private val listingType: ListingType,
    private val gameSelectedPublisher: PublishSubject<GameClickResult>,
    private val wishlistActionPublisher: PublishSubject<GogListingProduct>,
    isHorizontal: Boolean,
    private val glide: RequestManager
) : PagedListAdapter<GogListingProduct, GameListingHolder>(DIFF_CALLBACK) {

    var sequentialStream = false
    var library: Set<String> = emptySet()
    var wishlist: Set<String> = emptySet()
    /**
     * Library and wishlist badges show only while logged in.
     */
    var isLoggedIn = false

    val hasData: Boolean
        get() = itemCount > 0

    // The holder's layout follows the list mode, so a mode change makes new holders.
    override fun getItemViewType(position: Int) = if (sequentialStream) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GameListingHolder.newInstance(parent, viewType == 1, listingType)

    override fun onBindViewHolder(holder: GameListingHolder, position: Int) {
        val game = getItem(position)
        if (game == null) {
            holder.updateAsPlaceHolder()
            holder.clickView.setOnClickListener(null)
            holder.clickView.setOnLongClickListener(null)
            return
        }
        holder.update(game, game.imageUrl, isLoggedIn && game.id in library, isLoggedIn && game.id in wishlist, glide)
        holder.clickView.setOnClickListener {
            gameSelectedPublisher.onNext(
                GameClickResult(game, holder.bindingAdapterPosition, game.imageUrl, WeakReference<View>(holder.imageView)))
        }
        holder.clickView.setOnLongClickListener {
            wishlistActionPublisher.onNext(game)
            true
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GogListingProduct>() {
            override fun areItemsTheSame(oldItem: GogListingProduct, newItem: GogListingProduct) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: GogListingProduct, newItem: GogListingProduct) = oldItem == newItem
        }
    }
}

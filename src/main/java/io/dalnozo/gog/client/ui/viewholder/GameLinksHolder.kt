/*
 * Shows one button for each product link that has a value and wires each button to report the
 * click and then publish the URL. Clicks do not open anything here: each is passed to the caller's
 * linkEvent callback, then the URL is emitted on the shared PublishSubject, whose subscribers
 * decide what to do with it. Visibility and listeners are set again on every update, so a recycled
 * holder never keeps a previous game's buttons or links.
 */
package io.dalnozo.gog.client.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.business.service.AnalyticsService
import io.dalnozo.gog.client.data.model.GogProductLinks
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class GameLinksHolder(itemView: View, private val urlPublisher: PublishSubject<String>) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun createView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.holder_game_links, parent, false)
        }

        fun newInstance(parentView: ViewGroup, urlPublisher: PublishSubject<String>): GameLinksHolder {
            return GameLinksHolder(createView(parentView), urlPublisher)
        }
    }

    fun update(links: GogProductLinks, linkEvent: (AnalyticsService.GameLinkType, String) -> Unit) {
        Timber.d("update: links = $links")
        // A link that is null or an empty string hides its button; the click listeners below check
        // only for null.
        val showPage = links.product_card.isNullOrEmpty().not()
        val showForum = links.forum.isNullOrEmpty().not()
        val showSupport = links.support.isNullOrEmpty().not()
        val showBuy = links.purchase_link.isNullOrEmpty().not()

        Timber.d("update: showPage= $showPage, showForum = $showForum, showSupport = $showSupport, showBuy= $showBuy")
        itemView.findViewById<MaterialButton>(R.id.store_page).visibility = if (showPage) View.VISIBLE else View.GONE
        itemView.findViewById<MaterialButton>(R.id.forum).visibility = if (showForum) View.VISIBLE else View.GONE
        itemView.findViewById<MaterialButton>(R.id.support).visibility = if (showSupport) View.VISIBLE else View.GONE
        itemView.findViewById<MaterialButton>(R.id.buy).visibility = if (showBuy) View.VISIBLE else View.GONE

        // setOnClickListener replaces any earlier listener, and this lambda captures the current
        // links, so a rebound holder always emits the latest URLs.
        itemView.findViewById<MaterialButton>(R.id.store_page).setOnClickListener {
            links.product_card?.let {
                // The analytics callback runs before the URL is emitted, so a click is logged even
                // if a subscriber throws or leaves the screen.
                linkEvent(AnalyticsService.GameLinkType.ProductLink, it)
                urlPublisher.onNext(it)
            }
        }

        itemView.findViewById<MaterialButton>(R.id.buy).setOnClickListener {
            links.purchase_link?.let {
                linkEvent(AnalyticsService.GameLinkType.PurchaseLink, it)
                urlPublisher.onNext(it)
            }
        }

        itemView.findViewById<MaterialButton>(R.id.forum).setOnClickListener {
            links.forum?.let {
                linkEvent(AnalyticsService.GameLinkType.ForumLink, it)
                urlPublisher.onNext(it)
            }
        }

        itemView.findViewById<MaterialButton>(R.id.support).setOnClickListener {
            links.support?.let {
                linkEvent(AnalyticsService.GameLinkType.SupportLink, it)
                urlPublisher.onNext(it)
            }
        }
    }
}

/*
 * A results view for the wishlist listing, which reports ListingType.Wishlist and builds its game
 * adapter from that type, ResultsVu's selection and wishlist-action publishers, glide and the
 * screen orientation.
 */
package io.dalnozo.gog.client.ui.vu

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.ui.adapter.GamePagedListAdapter
import io.dalnozo.gog.client.utils.UiUtils

class WishlistResultsVu(
        inflater: LayoutInflater, activity: Activity, fragment: Fragment? = null, parentView: ViewGroup? = null
) : ResultsVu(inflater, activity, fragment, parentView) {

    override val listingType = ListingType.Wishlist

    /**
     * Lazy, so the adapter is built on first access and isHorizontal is read from the resources
     * only then, once for this Vu.
     */
    override val adapter: GamePagedListAdapter by lazy {
        GamePagedListAdapter(
                listingType,
                gameSelectedPublisher,
                wishlistActionPublisher,
                UiUtils.isHorizontal(activity.resources),
                glide)
    }

}

/*
 * Store variant of the results view: it fixes the listing type to Store and builds a paged game
 * adapter from the publishers and Glide manager that ResultsVu provides.
 */
package io.dalnozo.gog.client.ui.vu

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.ui.adapter.GamePagedListAdapter
import io.dalnozo.gog.client.utils.UiUtils

/**
 * Shows the games listed in the store.
 */
class StoreResultsVu(
    inflater: LayoutInflater,
    activity: Activity,
    fragment: Fragment? = null,
    parentView: ViewGroup? = null
) : ResultsVu(inflater, activity, fragment, parentView) {

    override val listingType = ListingType.Store
    /**
     * Created on first access rather than at construction, and the horizontal flag is read from
     * resources only once, at that time.
     */
    override val adapter: GamePagedListAdapter by lazy {
        GamePagedListAdapter(
            listingType,
            gameSelectedPublisher,
            wishlistActionPublisher,
            UiUtils.isHorizontal(activity.resources),
            glide
        )
    }
}

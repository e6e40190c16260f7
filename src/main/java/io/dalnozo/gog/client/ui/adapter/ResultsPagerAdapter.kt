/*
 * Makes each tab's fragment and title from the ListingType for its position. Any position that
 * maps to neither Store nor Library falls to the wishlist. Only the shown page is resumed.
 */
package io.dalnozo.gog.client.ui.adapter

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.ui.fragment.LibraryResultsFragment
import io.dalnozo.gog.client.ui.fragment.StoreResultsFragment
import io.dalnozo.gog.client.ui.fragment.WishlistResultsFragment

/**
 * One page per listing type; a page's index is its ListingType.code.
 */
class ResultsPagerAdapter(
    fragmentManager: FragmentManager,
    private val resources: Resources
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Three pages, positions 0 to 2.
     */
    override fun getCount() = 3

    /**
     * The pager calls this only when it holds no fragment for the position, and each call builds a
     * new one.
     */
    override fun getItem(position: Int): Fragment = when (ListingType.fromCode(position)) {
        ListingType.Store -> StoreResultsFragment()
        ListingType.Library -> LibraryResultsFragment()
        else -> WishlistResultsFragment()
    }

    /**
     * This uses the same mapping as getItem, so a tab's label and its page stay in step.
     */
    override fun getPageTitle(position: Int): CharSequence = resources.getString(
        when (ListingType.fromCode(position)) {
            ListingType.Store -> R.string.tab_store
            ListingType.Library -> R.string.tab_library
            else -> R.string.tab_wishlist
        }
    )
}

/*
 * Wires the options menu into MainVu once it exists: the search view, layout item and profile item
 * are handed to MainVu, then any query, layout or user MainVu recorded earlier is applied to them.
 */
package io.dalnozo.gog.client.ui.vu

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import io.dalnozo.gog.client.R

internal class MainVuMenuInit(private val mainVu: MainVu) : (Menu) -> Unit {

    override fun invoke(menu: Menu) { initMenu(menu) }

    private fun initMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.menu_search)
        // The cast fails unless the search item's action view is an appcompat SearchView.
        val searchView = searchItem.actionView as SearchView
        mainVu.searchView = searchView
        mainVu.listenToSearchResults(searchView)
        mainVu.updateSearchQuery(mainVu.requestedSearchQuery)

        val layoutItem = menu.findItem(R.id.menu_view_layout)
        mainVu.layoutMenuItem = layoutItem
        // The layout icon is set only if a layout was requested before the menu was built.
        mainVu.requestedSequentialStream?.let {
            mainVu.updateListLayoutMenu(layoutItem, it)
        }
        layoutItem.setOnMenuItemClickListener(object: MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                mainVu.sequentialLayoutToggledPublisher.onNext(Any())
                // Returning false leaves the click unconsumed, so normal menu handling still runs;
                // the toggle itself is signalled only through the publisher.
                return false
            }
        })

        val profileItem = menu.findItem(R.id.menu_profile)
        profileItem.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                mainVu.profileSelectedPublisher.onNext(true)
                return true
            }})
        mainVu.profileMenuItem = profileItem
        // apply returns the user itself, so the logged-out branch runs only when pendingUser is
        // null.
        mainVu.pendingUser?.apply {
            mainVu.setLoggedInUser(this)
        }?: mainVu.setLoggedOutUser()
    }
}

/*
 * On a tap, opens a popup of the listed sort orders, disables the ones the current results page
 * cannot use, and publishes the chosen order to MainVu.
 */
package io.dalnozo.gog.client.ui.vu

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.utils.ListingUtils
import io.dalnozo.gog.client.utils.fromStringRes
import io.dalnozo.gog.client.utils.supportsSortOrder

internal class MainVuSortClick(private val mainVu: MainVu) : View.OnClickListener {

    override fun onClick(v: View) {
        val popup = PopupMenu(mainVu.activity, v)
        // The pager's current page index is read as a listing type code, so page positions must
        // line up with ListingType codes.
        val listingType = ListingType.fromCode(mainVu.resultsPager.currentItem)
        ListingUtils.mapSortOrderListToTitleResList(SortOrder.listed)
                .forEach {
                    // The title string resource doubles as the item id, so the click handler can
                    // turn the id back into a SortOrder.
                    val item = popup.menu.add(0, it, 0, it)
                    item.isEnabled = listingType.supportsSortOrder(SortOrder.fromStringRes(it))
                }
        popup.show()
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    val order = SortOrder.fromStringRes(item.itemId)
                    mainVu.orderSelectedPublisher.onNext(order)
                    return true
                }})
                }
}

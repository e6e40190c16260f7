/*
 * Fills the empty-state row of a RecyclerView list with an icon and a message chosen from an
 * optional error string. The error is recognised by exact match against the no-internet and
 * no-auth string resources. When there is no error, the message instead depends on whether search
 * or filtering is active for the holder's listing type, as reported by the ListingService.
 */
package io.dalnozo.gog.client.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy

import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.data.model.ListingType

import timber.log.Timber

class EmptyStateHolder(itemView: View, private val listingType: ListingType) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun createView(parentView: ViewGroup) : View {
            return LayoutInflater.from(parentView.context).inflate(R.layout.holder_empty_state, parentView, false)
        }

        fun newInstance(parentView: ViewGroup, listingType: ListingType) : EmptyStateHolder {
            return EmptyStateHolder(createView(parentView), listingType)
        }
    }

    /**
     * Resolved from the app's Kodein container on first use, which happens only when update gets a
     * null or empty message.
     */
    private val listingService: ListingService by App.kodein.lazy.instance()

    val iconView by lazy { itemView.findViewById<AppCompatImageView>(R.id.empty_icon) }
    val msgView by lazy { itemView.findViewById<TextView>(R.id.empty_msg) }

    /**
     * Example: a null errorMsg with search on and filter off gives the desktop icon and "No
     * results. Change search?", while any other non-empty text gives the error icon and is shown
     * as is.
     */
    fun update(errorMsg: String?) {
        val isOffline = errorMsg == itemView.context.getString(R.string.error_no_internet)
        val requireAuth = errorMsg == itemView.context.getString(R.string.error_no_auth)
        Timber.d("update: isOffline = $isOffline, requireAuth = $requireAuth, errorMsg = $errorMsg")

        val iconId = when {
            isOffline -> R.drawable.ic_signal_wifi_off_black_24dp
            requireAuth -> R.drawable.ic_person_black_24dp
            else -> {
                if (errorMsg.isNullOrEmpty())
                    R.drawable.ic_pc_desktop_30perc_pad_grey
                else
                    R.drawable.ic_error_black_24dp
            }
        }
        iconView.setImageResource(iconId)

        val msg = if (errorMsg.isNullOrEmpty()) {
            val searchEnabled = listingService.isSearchEnabled()
            val filterEnabled = listingService.isFilterEnabled(listingType)
            when {
                searchEnabled && filterEnabled -> "No results. Change search or filter?"
                searchEnabled -> "No results. Change search?"
                filterEnabled -> "No results. Change filter?"
                else -> "No results. Please try again later."
            }
        } else errorMsg

        msgView.text = msg
    }

}

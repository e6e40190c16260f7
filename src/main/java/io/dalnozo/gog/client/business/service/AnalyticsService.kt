/*
 * Builds a named event from each user action and writes it to the log at info level through
 * Timber. Each public method only chooses the event name and its string pairs, and the private
 * event method turns those pairs into a map for the log line. Nothing is kept between calls, so
 * the methods can be called in any order.
 */
package io.dalnozo.gog.client.business.service

import android.content.Context
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.ui.model.FilterState
import timber.log.Timber

/**
 * Stands in for an analytics service: no analytics backend is part of the app, so each event is
 * built with its name and values and written to the log.
 */
class AnalyticsService(appContext: Context) {

    /**
     * Its constant name, not its position, goes into the game_link event.
     */
    enum class GameLinkType { ProductLink, PurchaseLink, ForumLink, SupportLink }

    fun eventGameLink(type: GameLinkType, url: String, id: String, title: String) =
        event("game_link", "type" to type.name, "url" to url, "id" to id, "title" to title)

    fun eventSortApplied(sortOrder: SortOrder) = event("sort_applied", "sort" to sortOrder.code)

    /**
     * Each code list is joined with ", ", so an empty list logs as an empty string.
     */
    fun eventFilterApplied(filterState: FilterState) = event("filter_applied",
        "category" to filterState.catCode,
        "price" to filterState.priceCode,
        "release" to filterState.releaseCode,
        "systems" to filterState.systemCodeList.joinToString(),
        "features" to filterState.featureCodeList.joinToString())

    fun eventSearch(query: String) = event("search", "query" to query)

    fun eventLogin() = event("login")

    fun eventLogout() = event("logout")

    /**
     * The layout value is "list" when sequential is true and "grid" otherwise.
     */
    fun eventViewListing(game: GogListingProduct, sequential: Boolean) =
        event("view_listing", "id" to game.id, "title" to game.title, "layout" to if (sequential) "list" else "grid")

    /**
     * The flag picks between two event names; both carry the same id and title.
     */
    fun eventWishlistAction(remove: Boolean, game: GogListingProduct) =
        event(if (remove) "wishlist_remove" else "wishlist_add", "id" to game.id, "title" to game.title)

    /**
     * toMap keeps the last pair for a repeated key and keeps null values, e.g. eventLogin logs
     * "event: login {}".
     */
    private fun event(name: String, vararg values: Pair<String, String?>) {
        Timber.i("event: %s %s", name, values.toMap())
    }
}

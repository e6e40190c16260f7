/*
 * Closed set of sort choices, each carrying a code string; the companion keeps them in one fixed
 * list, names Popularity as the default, and maps a code back to its object.
 */
package io.dalnozo.gog.client.data.model

sealed class SortOrder(val code: String) {
    object Popularity : SortOrder("popularity")
    object Bestselling : SortOrder("bestselling")
    object Alphabetically : SortOrder("title")
    object UserRating : SortOrder("rating")
    object DateAdded : SortOrder("date")
    object OldestFirst : SortOrder("release_asc")
    object NewestFirst : SortOrder("release_desc")

    companion object {
        val listed: List<SortOrder> by lazy {
            listOf(Popularity, Bestselling, Alphabetically, UserRating, DateAdded, OldestFirst, NewestFirst)
        }
        fun getDefault(): SortOrder = Popularity

        /**
         * Scans listed in order for an exact code match, so "rating" gives UserRating; a null or
         * unknown code returns fallback.
         */
        fun fromCode(code: String?, fallback: SortOrder): SortOrder {
            return listed.firstOrNull { it.code == code } ?: fallback
        }
    }
}

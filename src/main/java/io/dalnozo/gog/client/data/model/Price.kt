/*
 * Price filter values, each an object whose code the store request sends. fromCode maps a kept
 * code back to its object.
 */
package io.dalnozo.gog.client.data.model

sealed class Price(override val code: String) : FilterItem {
    object Under5 : Price("under5")
    object Under10 : Price("under10")
    object Under15 : Price("under15")
    object Under25 : Price("under25")
    object Over25 : Price("over25")
    object Discounted : Price("discounted")
    object Free : Price("free")

    companion object {
        /**
         * Only the search order; each code is distinct.
         */
        private val listed: List<Price> by lazy {
            listOf(Under5, Under10, Under15, Under25, Over25, Discounted, Free)
        }

        /**
         * No price band means no filter: no request parameter and no database condition.
         */
        fun getDefault(): Price? = null

        /**
         * Exact, case-sensitive match, e.g. "free" gives Free, while "FREE" or null gives the
         * fallback.
         */
        fun fromCode(code: String?, fallback: Price?): Price? = listed.firstOrNull { it.code == code } ?: fallback
    }
}

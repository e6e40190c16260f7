/*
 * Release-range filter values, each an object whose code the store request sends. fromCode maps a
 * kept code back to its object.
 */
package io.dalnozo.gog.client.data.model

sealed class Release(override val code: String) : FilterItem {
    object Pre2000 : Release("pre2000")
    object From2000To2004 : Release("2000to2004")
    object From2005To2009 : Release("2005to2009")
    object From2010To2014 : Release("2010to2014")
    object Post2015 : Release("post2015")

    companion object {
        private val listed: List<Release> by lazy {
            // Only the search order; each code is distinct.
            listOf(Pre2000, From2000To2004, From2005To2009, From2010To2014, Post2015)
        }

        /**
         * No release range means no filter: no request parameter and no database condition.
         */
        fun getDefault(): Release? = null

        /**
         * Exact, case-sensitive match, e.g. "post2015" gives Post2015, while an unknown code gives
         * the fallback.
         */
        fun fromCode(code: String?, fallback: Release?): Release? = listed.firstOrNull { it.code == code } ?: fallback
    }
}

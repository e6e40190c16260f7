/*
 * Operating-system filter values; fromCode maps a code back to its object.
 */
package io.dalnozo.gog.client.data.model

sealed class OSystem(override val code: String) : FilterItem {
    object Windows : OSystem("windows")
    object OSX : OSystem("osx")
    object Linux : OSystem("linux")

    companion object {
        private val listed: List<OSystem> by lazy { listOf(Windows, OSX, Linux) }

        /**
         * Exact, case-sensitive match; an unknown or null code gives the fallback.
         */
        fun fromCode(code: String?, fallback: OSystem?): OSystem? = listed.firstOrNull { it.code == code } ?: fallback
    }
}

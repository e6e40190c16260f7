/*
 * Maps string format codes to a closed set of six image-size singletons.
 */
package io.dalnozo.gog.client.data.model

sealed class GogImageFormat(val code: String) {
    companion object {
        /**
         * Matches by exact code; any unknown or empty code, such as "abc", falls back to Large2x
         * instead of failing.
         */
        fun fromCode(code: String) =
            when (code) {
                Tiny.code -> Tiny
                Tiny2x.code -> Tiny2x
                Medium.code -> Medium
                Medium2x.code -> Medium2x
                Large.code -> Large
                else -> Large2x
            }
    }

    object Tiny : GogImageFormat("ggvgt")
    object Tiny2x : GogImageFormat("ggvgt_2x")
    object Medium : GogImageFormat("ggvgm")
    object Medium2x : GogImageFormat("ggvgm_2x")
    object Large : GogImageFormat("ggvgl")
    object Large2x : GogImageFormat("ggvgl_2x")
}

/*
 * Supplies a fixed lookup from each listed release period to the view id of its filter menu
 * control.
 */
package io.dalnozo.gog.client.ui.vu

import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.Release

internal object MainVuReleaseToUi : () -> Map<Release, Int> {

    override fun invoke(): Map<Release, Int> {
        // A new map is built on each call, holding five entries.
        return mapOf(
            Release.Pre2000 to R.id.release_pre2000,
            Release.From2000To2004 to R.id.release_2000_2004,
            Release.From2005To2009 to R.id.release_2005_2009,
            Release.From2010To2014 to R.id.release_2010_2014,
            Release.Post2015 to R.id.release_a2015)
    }
}

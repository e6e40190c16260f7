/*
 * Supplies a fixed lookup from each listed operating system to the view id of its filter menu
 * control.
 */
package io.dalnozo.gog.client.ui.vu

import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.OSystem

internal object MainVuOSystemToUi : () -> Map<OSystem, Int> {

    override fun invoke(): Map<OSystem, Int> {
        // A new three-entry map is built on each call.
        return mapOf(
            OSystem.Windows to R.id.sys_windows,
            OSystem.OSX to R.id.sys_osx,
            OSystem.Linux to R.id.sys_linux)
    }
}

package io.dalnozo.mythos.mvp

import android.os.Bundle

/**
 * Outlives its Vu (see PesenterCacheViewModel): linked to each new Vu and unlinked from it in step
 * with the host. The two flags hold during onLink and turn false once it returns.
 */
abstract class Presenter<V : Vu> {
    var vu: V? = null
        private set
    /** The first link of this presenter. */
    var firstLink = true
        private set
    /** The first link with the current Vu, e.g. after a configuration change made a new one. */
    var firstLinkWithVu = true
        private set

    internal fun link(vu: V, inState: Bundle?, args: Bundle, newVu: Boolean) {
        firstLinkWithVu = newVu
        onLink(vu, inState, args)
        firstLink = false
    }

    open fun onLink(vu: V, inState: Bundle?, args: Bundle) {
        this.vu = vu
    }

    open fun onUnlink() {
        vu = null
    }
}

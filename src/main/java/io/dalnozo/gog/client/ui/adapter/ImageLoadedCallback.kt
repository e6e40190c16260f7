package io.dalnozo.gog.client.ui.adapter

/**
 * Told each time a page's image has loaded.
 */
interface ImageLoadedCallback {
    fun onLoaded()
}

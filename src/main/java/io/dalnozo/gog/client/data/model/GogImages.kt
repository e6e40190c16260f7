/*
 * Keeps raw image paths and lazily derives backgroundUrl with the https scheme forced; a null
 * background yields null.
 */
package io.dalnozo.gog.client.data.model

import android.net.Uri

data class GogImages(
    val background: String? = null,
    val logo: String? = null,
    val logo2x: String? = null,
    val icon: String? = null
) {
    @delegate:Transient
    val backgroundUrl: String? by lazy {
        background?.run {
            Uri.parse(background).buildUpon().scheme("https").build().toString()
        }
    }
}

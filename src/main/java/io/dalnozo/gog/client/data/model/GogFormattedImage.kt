/*
 * Holds a named image URL; verifiedImage lazily turns escaped "\/" into "/".
 */
package io.dalnozo.gog.client.data.model

data class GogFormattedImage(
    val formatter_name: String = "",
    val image_url: String = ""
) {

    @delegate:Transient
    val verifiedImage: String by lazy { image_url.replace("""\/""", "/") }
}

/*
 * Holds a screenshot's formatted images. getImageFormat returns the first match's verifiedImage,
 * or null when none matches.
 */
package io.dalnozo.gog.client.data.model

data class GogScreenshot(
    val image_id: String? = null,
    val formatted_images: List<GogFormattedImage> = listOf()
) {
    fun getImageFormat(format: GogImageFormat) = formatted_images.find { formattedImage ->
        GogImageFormat.fromCode(formattedImage.formatter_name) == format
    }?.verifiedImage
}

/*
 * Describes one store product with its text, images, screenshots and links, all defaulting to
 * empty values. getImages returns the background URL first, if present, then each screenshot's URL
 * in the requested format, skipping screenshots without that format.
 */
package io.dalnozo.gog.client.data.model

data class GogProduct(val id: String = "",
                      val title: String = "",
                      val slug: String = "",
                      val is_pre_order: Boolean = false,
                      val release_date: String = "",
                      val description: GogDescription = GogDescription(),
                      val images: GogImages = GogImages(),
                      val screenshots: List<GogScreenshot> = emptyList(),
                      val links: GogProductLinks = GogProductLinks()
) {
    fun getImages(format: GogImageFormat): List<String> =
        (images.backgroundUrl?.let { bgUrl -> listOf(bgUrl) } ?: emptyList())
                .plus(screenshots.mapNotNull { screenshot -> screenshot.getImageFormat(format) })
}

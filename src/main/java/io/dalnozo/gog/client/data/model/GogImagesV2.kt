/*
 * Builds image links from a product JSON object by reading each image's "href" from its nested
 * object.
 */
package io.dalnozo.gog.client.data.model

import io.dalnozo.gog.client.utils.optNullableString

import org.json.JSONObject

data class GogImagesV2(
    val icon: String? = null,
    val iconSquare: String? = null,
    val logo: String? = null,
    val boxArtImage: String? = null,
    val backgroundImage: String? = null,
    val galaxyBackgroundImage: String? = null
) {

    companion object {
        /**
         * A field is null when its key is missing or is not an object, or when optNullableString
         * gives null for "href"; for example, {"logo":{"href":"x"}} sets logo to "x" and leaves
         * every other field null.
         */
        fun fromProductV2Json(linksJson: JSONObject): GogImagesV2 {
            return GogImagesV2(
                icon = linksJson.optJSONObject("icon")?.optNullableString("href"),
                iconSquare = linksJson.optJSONObject("iconSquare")?.optNullableString("href"),
                logo = linksJson.optJSONObject("logo")?.optNullableString("href"),
                boxArtImage = linksJson.optJSONObject("boxArtImage")?.optNullableString("href"),
                backgroundImage = linksJson.optJSONObject("backgroundImage")?.optNullableString("href"),
                galaxyBackgroundImage = linksJson.optJSONObject("galaxyBackgroundImage")?.optNullableString(
                    "href"
                ),
            )
        }
    }
}

/*
 * Parses screenshot link entries from product v2 JSON and expands their templated URLs for a
 * chosen formatter. A lazily built Moshi serializer reads each entry, and entries whose link
 * object is absent or fails to parse become null and are dropped from the list.
 */
package io.dalnozo.gog.client.data.model

import io.dalnozo.gog.client.utils.MoshiSerializer
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

data class GogScreenshotV2(
    val href: String = "",
    val templated: Boolean = true,
    val formatters: List<String> = listOf()
) {
    companion object {
        const val TEMPLATE_STR = "{formatter}"

        private val serializer by lazy {
            MoshiSerializer<GogScreenshotV2>(GogScreenshotV2::class.java)
        }

        /**
         * Indices from 0 until length visit each item once. getJSONObject throws if an item is not
         * an object.
         */
        fun listFromProductV2Json(screenshotsJson: JSONArray) = 0.until(screenshotsJson.length())
            .map { screenshotsJson.getJSONObject(it) }
            .let { list ->
                list.mapNotNull {
                    fromProductV2Json(it)
                }.toList()
            }

        // The screenshot data sits under "_links" -> "self" in the product v2 JSON.
        fun fromProductV2Json(screenshotsItemJson: JSONObject): GogScreenshotV2? = screenshotsItemJson
            .optJSONObject("_links")
            ?.optJSONObject("self")?.let { json ->
                try {
                    serializer.fromJson(json.toString())
                } catch (t: Throwable) {
                    Timber.e(t, "fromProductV2Json failed")
                    null
                }
            }
    }

    /**
     * Example: href ".../{formatter}.jpg" with ProdCard112 gives
     * ".../product_card_screenshot_112.jpg". When templated is false, href is returned unchanged.
     */
    fun getUrl(formatter: Formatter) =
        if (templated) {
            href.replace(TEMPLATE_STR, formatter.name)
        } else {
            href
        }

    sealed class Formatter(val name: String) {
        object ProdCard112 : Formatter("product_card_screenshot_112")
        object ProdCard748 : Formatter("product_card_screenshot_748")
        object ProdCard748_2X : Formatter("product_card_screenshot_748_2x")
        object F1600 : Formatter("1600")
    }
}

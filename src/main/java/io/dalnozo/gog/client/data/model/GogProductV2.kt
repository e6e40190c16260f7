/*
 * Turns a product v2 JSON response into an immutable GogProductV2 and builds image URL lists from
 * it. The fromJson factory reads flags and text from the nested product object, developers,
 * publisher and media from the "_embedded" object, and links and images from both "_links"
 * objects, handing sub-objects to the other models' parsers. The image getters then combine the
 * background image with the screenshot URLs in a chosen format.
 */
package io.dalnozo.gog.client.data.model

import io.dalnozo.gog.client.utils.optNullableString
import org.json.JSONObject
import timber.log.Timber

/**
 * Product details parsed from the product v2 json.
 */
data class GogProductV2(
    val id: String = "",
    val title: String = "",
    val description: String? = null,
    val overview: String? = null,
    val featuresDescription: String? = null,
    val additionalRequirements: String = "",
    val isPreorder: Boolean = false,
    val isAvailableForSale: Boolean = false,
    val isVisibleInCatalog: Boolean = false,
    val isVisibleInAccount: Boolean = false,
    val isInstallable: Boolean = false,
    val hasProductCard: Boolean = false,
    val isSecret: Boolean = false,
    val globalReleaseDate: String? = null,
    val gogReleaseDate: String? = null,
    val publisher: String? = null,
    val developers: List<String> = emptyList(),
    val links: GogProductLinks = GogProductLinks(),
    val images: GogImagesV2 = GogImagesV2(),
    val screenshots: List<GogScreenshotV2> = emptyList(),
    val tags: List<GogTag> = emptyList(),
    val supportedOperatingSystems: List<SupportedOperatingSystem> = emptyList()
) {

    fun getSmallImages(): List<String> {
        return getImages(GogScreenshotV2.Formatter.ProdCard748)
    }

    fun getBestImages(): List<String> {
        return getImages(GogScreenshotV2.Formatter.F1600)
    }

    /**
     * The background image, if present, comes first, followed by each screenshot's URL in the
     * given format; screenshots whose getUrl returns null are dropped, so a background plus three
     * screenshots with one null URL gives three URLs.
     */
    fun getImages(formatter: GogScreenshotV2.Formatter): List<String> {
        return listOfNotNull(images.backgroundImage) + screenshots.mapNotNull { screenshot ->
            screenshot.getUrl(formatter)
        }
    }

    companion object {
        /**
         * Builds the product from the raw response string, with productId supplied by the caller
         * rather than read from the JSON. A missing "_embedded", "_embedded.product", either
         * "_links", "title", "supportedOperatingSystems" or "tags" makes a get* call throw
         * JSONException, while absent optional fields fall back to the constructor defaults.
         */
        fun fromJson(productId: String, jsonStr: String): GogProductV2 {
            val jsonObject = JSONObject(jsonStr)

            Timber.d("fetchSuperGameInfo: json = $jsonObject")
            val productJson = jsonObject.getJSONObject("_embedded")
            val productInnerJson = productJson.getJSONObject("product")
            // Developers live beside the product object under "_embedded", not inside it; a
            // missing array leaves the list empty.
            val devArray = productJson.optJSONArray("developers")
            val developers = mutableListOf<String>()
            if (devArray != null && devArray.length() > 0) {
                val devCount = devArray.length()
                for (i in 0 until devCount) {
                    val dev = devArray.getJSONObject(i)
                    dev.optString("name")?.let { developers.add(it) }
                }
            }

            // Two link sets are read, the top-level response links and the nested product's own
            // links, and both feed GogProductLinks and GogImagesV2 below.
            val linksJson = jsonObject.getJSONObject("_links")
            val linksInnerJson = productInnerJson.getJSONObject("_links")

            Timber.d("fetchSuperGameInfo: productJson = $productInnerJson")

            val isAvailableForSale = productInnerJson.optBoolean("isAvailableForSale", false)
            val title = productInnerJson.getString("title")
            // These three texts are read from the response root, unlike the flags and dates, which
            // come from the nested product object.
            val description = jsonObject.optNullableString("description")
            val overview = jsonObject.optNullableString("overview")
            val featuresDescription = jsonObject.optNullableString("featuresDescription")
            val additionalRequirements = jsonObject.optString("additionalRequirements", "")
            val isPreorder = productInnerJson.optBoolean("isPreorder", false)
            val isVisibleInCatalog = productInnerJson.optBoolean("isVisibleInCatalog", false)
            val isVisibleInAccount = productInnerJson.optBoolean("isVisibleInAccount", false)
            val isInstallable = productInnerJson.optBoolean("isInstallable", false)
            val hasProductCard = productInnerJson.optBoolean("hasProductCard", false)
            val isSecret = productInnerJson.optBoolean("isSecret", false)
            val globalReleaseDate = productInnerJson.optNullableString("globalReleaseDate")
            val gogReleaseDate = productInnerJson.optNullableString("gogReleaseDate")
            // The publisher stays null when either the "publisher" object or its "name" is
            // missing.
            val publisher = productJson.optJSONObject("publisher")?.let {
                it.optNullableString("name")
            }
            // Copies into a read-only list so the returned product does not expose the mutable
            // builder.
            val developersList = developers.toList()
            val links = GogProductLinks.fromProductV2Json(
                isAvailableForSale,
                linksJson,
                linksInnerJson
            )
            val images = GogImagesV2.fromProductV2Json(linksJson)
            // Screenshots are optional and become an empty list when absent, unlike operating
            // systems and tags, which must be present.
            val screenshots = productJson.optJSONArray("screenshots")
                ?.let { GogScreenshotV2.listFromProductV2Json(it) } ?: emptyList()
            val supportedOSes = productJson.getJSONArray("supportedOperatingSystems").let {
                SupportedOperatingSystem.listFromProductV2Json(it)
            }
            val tags = productJson.getJSONArray("tags").let {
                GogTag.listFromProductV2Json(it)
            }

            // Arguments are positional and must follow the constructor's parameter order; the id
            // comes from the caller.
            return GogProductV2(
                productId,
                title,
                description,
                overview,
                featuresDescription,
                additionalRequirements,
                isPreorder,
                isAvailableForSale,
                isVisibleInCatalog,
                isVisibleInAccount,
                isInstallable,
                hasProductCard,
                isSecret,
                globalReleaseDate,
                gogReleaseDate,
                publisher,
                developersList,
                links,
                images,
                screenshots,
                tags,
                supportedOSes
            )
        }
    }
}

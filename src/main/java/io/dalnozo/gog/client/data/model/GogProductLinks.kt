/*
 * Holds the optional purchase, store page, support and forum links of a product, read from two
 * JSON link objects.
 */
package io.dalnozo.gog.client.data.model

import io.dalnozo.gog.client.utils.optNullableString
import org.json.JSONObject

data class GogProductLinks(val purchase_link: String? = null,
                           val product_card: String? = null,
                           val support: String? = null,
                           val forum: String? = null) {
    /**
     * True when at least one of the four links is neither null nor empty.
     */
    val isValid : Boolean
        get() = !(purchase_link.isNullOrEmpty()
                    && product_card.isNullOrEmpty()
                    && support.isNullOrEmpty()
                    && forum.isNullOrEmpty())
    companion object {
        fun genProductLink(productId: String): String = "https://www.gog.com/checkout/manual/$productId"
        // The purchase link comes from checkout.href in the product links only when canBuy is
        // true; the other three come from the root links, and any absent object leaves its link
        // null.
        fun fromProductV2Json(canBuy: Boolean,
                              rootLinksJson: JSONObject,
                              productLinksJson: JSONObject): GogProductLinks = GogProductLinks(purchase_link = if (canBuy) productLinksJson.optJSONObject("checkout")?.optNullableString("href") else null,
                                product_card = rootLinksJson.optJSONObject("store")?.optNullableString("href"),
                                support = rootLinksJson.optJSONObject("support")?.optNullableString("href"),
                                forum = rootLinksJson.optJSONObject("forum")?.optNullableString("href"))


    }
}

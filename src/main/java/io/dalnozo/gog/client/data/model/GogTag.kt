/*
 * Converts the tag objects in product v2 JSON into GogTag values, one per array element, through a
 * lazily created Moshi serializer.
 */
package io.dalnozo.gog.client.data.model

import io.dalnozo.gog.client.utils.MoshiSerializer
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

data class GogTag(
    val id: String = "",
    val name: String = "",
    val slug: String = "",
    val level: Int = 0
) {
    companion object {
        private val serializer by lazy {
            MoshiSerializer<GogTag>(GogTag::class.java)
        }

        fun listFromProductV2Json(json: JSONArray) = 0.until(json.length())
            .map { json.getJSONObject(it) }
            .let { list ->
                list.mapNotNull {
                    fromProductV2Json(it)
                }.toList()
            }

        /**
         * Any Throwable from parsing is logged and becomes null, so listFromProductV2Json skips
         * that tag instead of failing the whole list.
         */
        fun fromProductV2Json(itemJson: JSONObject): GogTag? = try {
            serializer.fromJson(itemJson.toString())
        } catch (t: Throwable) {
            Timber.e(t, "fromProductV2Json failed")
            null
        }
    }
}

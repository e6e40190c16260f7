/*
 * Pairs an operating system with its system requirements and builds these values from JSON arrays.
 * Each object's text goes through one shared serializer, created on first use, and objects that
 * fail to parse are logged and skipped instead of thrown.
 */
package io.dalnozo.gog.client.data.model

import io.dalnozo.gog.client.utils.MoshiSerializer
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

data class SupportedOperatingSystem(
        val operatingSystem: OperatingSystem = OperatingSystem(),
        val systemRequirements: List<SystemRequirement> = listOf())
{
    companion object {
        private val serializer by lazy { MoshiSerializer<SupportedOperatingSystem>(SupportedOperatingSystem::class.java) }

        fun listFromProductV2Json(json: JSONArray): List<SupportedOperatingSystem> {
            // getJSONObject runs outside the try, so a non-object element still throws; parse
            // failures come back null and are dropped, so the list can be shorter than the array.
            return (0 until json.length())
                    .mapNotNull { fromProductV2Json(json.getJSONObject(it)) }
                    .toList()
        }

        fun fromProductV2Json(itemJson: JSONObject): SupportedOperatingSystem? = try {
            serializer.fromJson(itemJson.toString())
        } catch (t: Throwable) {
            Timber.e(t, "fromProductV2Json failed")
            null
        }
    }
}

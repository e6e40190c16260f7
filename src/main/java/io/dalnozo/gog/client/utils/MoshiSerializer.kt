package io.dalnozo.gog.client.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * JSON for the given class. Kotlin classes go through their primary constructor, so a missing
 * field keeps its default, and a val outside it (such as a transient lazy) is not written.
 */
class MoshiSerializer<T>(clazz: Class<T>) {
    companion object {
        /** Shared with the REST clients' converter. */
        internal val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
    }

    private val adapter: JsonAdapter<T> = moshi.adapter(clazz)

    fun toJson(value: T): String = adapter.toJson(value)

    fun fromJson(json: String): T? = adapter.fromJson(json)
}

package io.dalnozo.gog.client.data.client

import android.content.Context
import io.dalnozo.gog.client.utils.MoshiSerializer
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber

/**
 * Retrofit on OkHttp for one host. Every request carries the delegate's access token, when there
 * is one, as a bearer token.
 */
open class RestClient(baseUrl: String, appContext: Context, private val tokenDelegate: TokenDelegate) {

    companion object {
        /**
         * The Java system property naming one server (e.g. http://127.0.0.1:8642) that takes every
         * request in place of the store's hosts. Unset, the real hosts are used.
         */
        const val SERVER_PROPERTY = "store.server"

        /**
         * The url with the scheme, host and port of the server that SERVER_PROPERTY names; path and
         * query stay. Unset, the url is returned as it is.
         */
        fun serverUrl(url: String): String = System.getProperty(SERVER_PROPERTY)
            ?.takeIf { it.isNotEmpty() }
            ?.let { server -> server.trimEnd('/') + "/" + url.substringAfter("://").substringAfter('/', "") }
            ?: url
    }

    private val authInterceptor = Interceptor { chain ->
        val token = tokenDelegate.accessToken
        chain.proceed(
            if (token.isNullOrEmpty()) chain.request()
            else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        )
    }

    /**
     * Built with the base url as the setting maps it, so all its requests go to one server.
     */
    val restAdapter: Retrofit = Retrofit.Builder()
        .baseUrl(serverUrl(baseUrl).also { Timber.d("RestClient: baseUrl = $it") })
        .client(OkHttpClient.Builder().addInterceptor(authInterceptor).build())
        .addConverterFactory(MoshiConverterFactory.create(MoshiSerializer.moshi))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}

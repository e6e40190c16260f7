package io.dalnozo.gog.client.data.rest

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Product details and prices on the api host; bodies are parsed by GogProductV2 and GogPrice.
 */
interface GogProductsApi {

    @GET("v2/products/{id}")
    fun getProductV2(@Path("id") id: String): Single<ResponseBody>

    @GET("products/{id}/prices")
    fun getProductPrice(@Path("id") id: String): Single<ResponseBody>
}

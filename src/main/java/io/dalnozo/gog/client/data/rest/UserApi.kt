package io.dalnozo.gog.client.data.rest

import io.dalnozo.gog.client.data.model.GogUser
import io.dalnozo.gog.client.data.model.UserGames
import io.dalnozo.gog.client.data.model.UserWhishlist
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The account behind the bearer token, on the web host. Adding and removing answer with the
 * wishlist as it then is.
 */
interface UserApi {

    @GET("user/data")
    fun getUser(): Single<GogUser>

    @GET("user/games")
    fun getUserGames(): Single<UserGames>

    @GET("user/wishlist")
    fun getUserWishlist(): Single<UserWhishlist>

    @POST("user/wishlist/{id}")
    fun addWishlistItem(@Path("id") id: String): Single<UserWhishlist>

    @DELETE("user/wishlist/{id}")
    fun removeWishlistItem(@Path("id") id: String): Single<UserWhishlist>
}

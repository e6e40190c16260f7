/*
 * Retrofit interface for the three listings. Each endpoint has two forms: an Rx form that returns
 * a Single, and a Call form for callers that run the request themselves. The Retrofit behind it is
 * built by RestClient, whose interceptor adds the bearer token when there is one, with Moshi
 * reading the results.
 */
package io.dalnozo.gog.client.data.rest

import io.dalnozo.gog.client.data.model.GogListingResults
import io.dalnozo.gog.client.data.model.LibaryListingResults
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Listings on the web host: the store's catalogue, and the account's wishlist and library (these
 * two need the bearer token). A null argument sends no parameter.
 */
interface GogListingApi {

    /**
     * The Single emits one parsed page or fails with the request's error. Retrofit sends a list as
     * one repeated parameter per item, e.g. systems=windows&systems=linux, and a null or empty
     * list sends none.
     */
    @GET("games/ajax/filtered")
    fun getStoreGames(@Query("page") page: Int,
                      @Query("limit") limit: Int,
                      @Query("sort") sort: String?,
                      @Query("search") search: String?,
                      @Query("category") category: String?,
                      @Query("price") price: String?,
                      @Query("release") release: String?,
                      @Query("systems") systems: List<String>?,
                      @Query("features") features: List<String>?): Single<GogListingResults>

    /**
     * The same request as getStoreGames, returned as an unstarted Call for the caller to execute
     * or enqueue.
     */
    @GET("games/ajax/filtered")
    fun getStoreGamesCall(@Query("page") page: Int,
                          @Query("limit") limit: Int,
                          @Query("sort") sort: String?,
                          @Query("search") search: String?,
                          @Query("category") category: String?,
                          @Query("price") price: String?,
                          @Query("release") release: String?,
                          @Query("systems") systems: List<String>?,
                          @Query("features") features: List<String>?): Call<GogListingResults>

    /**
     * Only page and search go to the server; the wishlist request takes no sort or filter
     * parameters.
     */
    @GET("account/wishlist/search")
    fun getWishlistGames(@Query("page") page: Int,
                         @Query("search") search: String?): Single<GogListingResults>

    /**
     * Call form of getWishlistGames, with the same parameters.
     */
    @GET("account/wishlist/search")
    fun getWishlistGamesCall(@Query("page") page: Int,
                             @Query("search") search: String?): Call<GogListingResults>

    /**
     * Answers with LibaryListingResults rather than GogListingResults; mediaType is sent as given.
     */
    @GET("account/getFilteredProducts")
    fun getLibraryGames(@Query("mediaType") mediaType: Int,
                        @Query("page") page: Int,
                        @Query("search") search: String?): Single<LibaryListingResults>

    /**
     * Call form of getLibraryGames, with the same parameters.
     */
    @GET("account/getFilteredProducts")
    fun getLibraryGamesCall(@Query("mediaType") mediaType: Int,
                            @Query("page") page: Int,
                            @Query("search") search: String?): Call<LibaryListingResults>
}

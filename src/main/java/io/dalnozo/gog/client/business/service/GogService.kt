/*
 * Fetches store, wishlist and library listings from the web host, and product details and prices
 * from the product API, through two Retrofit interfaces. Listing methods log their arguments, send
 * null instead of blank search text or empty filter lists, and send enum codes rather than enum
 * values. Each listing has a Single form for reactive callers and a Call form for callers that run
 * the request themselves. Both API interfaces and the product client are created lazily, so
 * building the service does no network setup.
 */
package io.dalnozo.gog.client.business.service

import android.content.Context
import io.dalnozo.gog.client.data.client.RestClient
import io.dalnozo.gog.client.data.client.TokenDelegate
import io.dalnozo.gog.client.data.client.WebRestClient
import io.dalnozo.gog.client.data.model.Category
import io.dalnozo.gog.client.data.model.Feature
import io.dalnozo.gog.client.data.model.GogListingResults
import io.dalnozo.gog.client.data.model.GogPrice
import io.dalnozo.gog.client.data.model.GogProductV2
import io.dalnozo.gog.client.data.model.LibaryListingResults
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.data.model.OSystem
import io.dalnozo.gog.client.data.model.Price
import io.dalnozo.gog.client.data.model.Release
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.data.rest.GogListingApi
import io.dalnozo.gog.client.data.rest.GogProductsApi
import io.dalnozo.gog.client.utils.supportsSortOrder
import io.reactivex.Single
import org.json.JSONObject
import retrofit2.Call
import timber.log.Timber

/**
 * The web client comes in ready-made, while the product client is built here from appContext and
 * tokenDelegate.
 */
class GogService(appContext: Context, private val webRestClient: WebRestClient, tokenDelegate: TokenDelegate) {

    companion object {
        /**
         * Sent as the leading argument of both library requests, ahead of the page number.
         */
        const val FIRST_SIZE = 1
        /**
         * Only store listing requests send this size; wishlist and library requests send none.
         */
        const val PAGE_SIZE = 24
        const val BASE_WEB_HOST = "www.gog.com"
        private const val BASE_PRODUCT_URL = "https://api.gog.com/"
        const val BASE_WEB_URL = "https://$BASE_WEB_HOST/"
    }

    /**
     * Built on the first product call, when productApi is first read.
     */
    private val productRestClient by lazy {
        RestClient(baseUrl = BASE_PRODUCT_URL, appContext = appContext, tokenDelegate = tokenDelegate)
    }

    private val webApi by lazy { webRestClient.restAdapter.create(GogListingApi::class.java) }
    private val productApi by lazy { productRestClient.restAdapter.create(GogProductsApi::class.java) }

    fun fetchStoreGamesSingle(page: Int = 1,
                              sort: SortOrder? = null,
                              search: String? = null,
                              category: Category? = null,
                              price: Price? = null,
                              release: Release? = null,
                              systems: List<OSystem>? = null,
                              features: List<Feature>? = null):
        Single<GogListingResults> {
        Timber.d("fetchStoreGamesSingle: page = $page, sort = $sort, category = $category, price = $price, release = $release, systems = $systems, features = $features")
        // Unlike fetchStoreGamesCall, the sort is sent unchecked and may be null. An empty systems
        // or features list goes out as null, not as an empty list.
        return webApi.getStoreGames(page, PAGE_SIZE,
            sort?.code,
            search.takeIf { !it.isNullOrEmpty() },
            category?.code,
            price?.code,
            release?.code,
            systems?.map { it.code }?.takeIf { it.isNotEmpty() },
            features?.map { it.code }?.takeIf { it.isNotEmpty() })
    }

    fun fetchStoreGamesCall(page: Int = 1,
                            sort: SortOrder? = null,
                            search: String? = null,
                            category: Category? = null,
                            price: Price? = null,
                            release: Release? = null,
                            systems: List<OSystem>? = null,
                            features: List<Feature>? = null):
        Call<GogListingResults> {
        Timber.d("fetchStoreGamesCall: page = $page, sort = $sort, category = $category, price = $price, release = $release, systems = $systems, features = $features")
        // A null sort, or one that ListingType.Store does not support, falls back to the
        // Popularity code. For example, sort = null sends SortOrder.Popularity.code.
        return webApi.getStoreGamesCall(page, PAGE_SIZE,
            sort?.takeIf { ListingType.Store.supportsSortOrder(it) }?.code
                ?: SortOrder.Popularity.code,
            search.takeIf { !it.isNullOrEmpty() },
            category?.code,
            price?.code,
            release?.code,
            systems?.map { it.code }?.takeIf { it.isNotEmpty() },
            features?.map { it.code }?.takeIf { it.isNotEmpty() })
    }

    fun fetchWishlistGamesSingle(page: Int = 1, search: String? = null): Single<GogListingResults> {
        Timber.d("fetchWishlistGamesSingle: page = $page, search = $search")
        return webApi.getWishlistGames(page, search.takeIf { !it.isNullOrEmpty() })
    }

    fun fetchWishlistGamesCall(page: Int = 1, search: String? = null): Call<GogListingResults> {
        Timber.d("fetchWishlistGamesCall: page = $page, search = $search")
        return webApi.getWishlistGamesCall(page, search.takeIf { !it.isNullOrEmpty() })
    }

    fun fetchLibraryGamesSingle(page: Int = 1, search: String? = null): Single<GogListingResults> {
        Timber.d("fetchLibraryGamesSingle: page = $page, search = $search")
        // The library response is converted so this Single has the same result type as store and
        // wishlist listings. The Call form below returns the raw LibaryListingResults, so its
        // callers must convert it themselves.
        return webApi.getLibraryGames(FIRST_SIZE, page, search.takeIf { !it.isNullOrEmpty() })
            .map { it.toGogListingResults() }
    }

    fun fetchLibraryGamesCall(page: Int = 1, search: String? = null): Call<LibaryListingResults> {
        Timber.d("fetchLibraryGamesCall: page = $page, search = $search")
        return webApi.getLibraryGamesCall(FIRST_SIZE, page, search.takeIf { !it.isNullOrEmpty() })
    }

    fun fetchGameInfoV2(productId: String): Single<GogProductV2> {
        // The body is read once as a string and parsed together with the requested productId. A
        // parse exception inside map reaches subscribers as an error.
        return productApi.getProductV2(productId).map { GogProductV2.fromJson(productId, it.string()) }
    }

    fun fetchProductPrice(productId: String): Single<GogPrice> {
        // A body that is not valid JSON makes JSONObject throw, which map turns into an error
        // signal.
        return productApi.getProductPrice(productId).map { GogPrice.fromPricesJson(JSONObject(it.string())) }
    }
}

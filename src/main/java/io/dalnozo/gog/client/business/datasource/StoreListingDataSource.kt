/*
 * Loads pages of store game listings for the paging library. Each load reads the current listing
 * config from the listing service, stores it in lastConfig and sends an asynchronous catalogue
 * request built from its sort order, search query and filters. loadInitial asks for page 1 and
 * loadAfter asks for the key it is given. On failure, the message goes to the shared error
 * LiveData and the pager gets an empty page with no next key, which stops paging.
 */
package io.dalnozo.gog.client.business.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import io.dalnozo.gog.client.business.service.GogService
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.GogListingResults
import io.dalnozo.gog.client.ui.model.ListingConfig

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

import timber.log.Timber

class StoreListingDataSource(private val listingService: ListingService,
                             private val gogService: GogService,
                             private val errorLiveData: MutableLiveData<String>) : PageKeyedDataSource<Int, GogListingProduct>() {

    /**
     * Set before the request is sent, so it holds the config of the latest request even if that
     * request then fails.
     */
    var lastConfig: ListingConfig? = null
        private set

    private fun load(page: Int, successCallback: (results: GogListingResults) -> Unit,
                                failCallback: (reason: Throwable) -> Unit) {
        // The config is read once per load, so a single object supplies every query parameter of
        // that request.
        listingService.listingConfig.let {
            lastConfig = it

            gogService.fetchStoreGamesCall(page,
                                           it.sortOrder,
                                           it.searchQuery,
                                           it.filterState.cat,
                                           it.filterState.price,
                                           it.filterState.release,
                                           it.filterState.systemList,
                                           it.filterState.featureList).enqueue(object: Callback<GogListingResults> {
                override fun onFailure(call: Call<GogListingResults>, t: Throwable) {
                    failCallback.invoke(t)
                }

                override fun onResponse(call: Call<GogListingResults>, response: Response<GogListingResults>) {
                    val results = response.body()
                    // Retrofit gives a null body for non-2xx responses, and this sends them down
                    // the same failure path wrapped in an HttpException.
                    if (results == null) {
                        onFailure(call, HttpException(response))
                        return
                    }
                    Timber.d("onResponse: results = $results")

                    successCallback.invoke(results)
                }
            })
        }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, GogListingProduct>) {
        load(1, { results ->
            val products = results.products
            // A page shorter than PAGE_SIZE products ends paging. A last page of exactly PAGE_SIZE
            // costs one extra request, and its shorter result ends paging.
            val nextPage = if (products.size >= GogService.PAGE_SIZE) { 2 } else { null }
            Timber.d("loadInitial: page = 1, hasNextPage = ${nextPage != null}")
            // Position 0 and the server's total count let the pager size the list, and the null
            // previous key means loadBefore is never needed.
            callback.onResult(products, 0, results.totalResults, null, nextPage)
        }, {
            errorLiveData.postValue(it.message)
            callback.onResult(emptyList(), 0, 0, null, null)
        })
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, GogListingProduct>) {
        val currentPage = params.key
        load(params.key, { results ->
            val products = results.products
            // If the key is 3 and a full page arrives, the next key is 4, while a shorter page
            // gives null.
            val nextPage = if (products.size >= GogService.PAGE_SIZE) { currentPage + 1 } else { null }
            Timber.d("loadAfter: page = $currentPage, hasNextPage = ${nextPage != null}")
            callback.onResult(products, nextPage)
        }, {
            errorLiveData.postValue(it.message)
            callback.onResult(emptyList(), null)
        })
    }

    /**
     * Loading starts at page 1 and only moves forward, because the initial result gives no
     * previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, GogListingProduct>) {
        // Not needed
    }
}

package io.dalnozo.gog.client.business.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import io.dalnozo.gog.client.business.service.GogService
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.data.model.GogListingProduct

import timber.log.Timber

class StoreListingDataSourceFactory(private val listingService: ListingService,
                                    private val gogService: GogService) : DataSource.Factory<Int, GogListingProduct>() {
    // Each newly created datasource is posted to postLiveData so observers get a reference to the current one
    // the moment it is 'created'.
    val postLiveData by lazy { MutableLiveData<StoreListingDataSource>() }
    val errorLiveData by lazy { MutableLiveData<String>() }

    /**
     * Paging calls create() again after each invalidation. Every source shares one errorLiveData,
     * so its observers keep receiving errors across refreshes.
     */
    override fun create(): DataSource<Int, GogListingProduct> {
        Timber.d("Create")
        return StoreListingDataSource(listingService, gogService, errorLiveData).also {
            // This is posted, so observers get the new source asynchronously.
            postLiveData.postValue(it)
        }
    }
}

/*
 * Drives the wishlist results screen by turning the current listing settings into a paged LiveData
 * from the user service, feeding each emitted page list into the view and starting a background
 * fetch of the wishlist listing. Sort, filter and search changes rebuild that LiveData, while a
 * refresh gesture forces a new fetch. The fields wishlistData, lastListingConfig and loadingBusy
 * are shared by onLink, the listeners and the boundary callbacks. wishlistData must be assigned by
 * updateDataSource before any method that observes or detaches it.
 */
package io.dalnozo.gog.client.ui.presenter

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.github.salomonbrys.kodein.Kodein
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.ui.model.ListingConfig
import io.dalnozo.gog.client.ui.vu.WishlistResultsVu
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class WishlistResultsPresenter @JvmOverloads constructor(kodein: Kodein = App.kodein) :
        ResultsPresenter<WishlistResultsVu>(kodein) {
    override val listingType: ListingType.Wishlist = ListingType.Wishlist

    /**
     * Lateinit: reading it before the first updateDataSource throws, which is why updateDataSource
     * skips the detach step on its first call.
     */
    private lateinit var wishlistData: LiveData<PagedList<GogListingProduct>>
    /**
     * Config the current data source was built from; onLink compares it with the service's config
     * to spot changes made while unlinked.
     */
    private var lastListingConfig: ListingConfig? = null

    override fun onLink(vu: WishlistResultsVu, inState: Bundle?, args: Bundle) {
        super.onLink(vu, inState, args)

        loadingBusy = false
        vu.sequentialLayout = listingService.sequentialLayout

        subscribeServiceListeners()
        subscribeVuListeners(vu)

        Timber.d("onLink: firstLink = $firstLink, firstLinkWithVu = $firstLinkWithVu, " +
                "hasValidData = ${vu.hasValidData}, lastListingConfig change = " +
                "${lastListingConfig != listingService.listingConfig}")
        // Rebuild when the view is new or the settings changed, otherwise reattach the existing
        // LiveData so paged data already loaded is kept.
        if (firstLinkWithVu || lastListingConfig != listingService.listingConfig) {
            updateDataSource(firstLink)
        } else {
            linkVuToDataSource()
        }

        // The loading indicator is forced only when the view holds no valid data; otherwise the
        // fetch runs without showing it.
        fetchGames(!vu.hasValidData)
    }

    override fun onUnlink() {
        // Detaches the view's lifecycle owner so the old view stops receiving page lists after
        // unlinking.
        vu?.lifecycleOwner?.let { wishlistData.removeObservers(it) }

        super.onUnlink()
    }

    override fun subscribeVuListeners(vu: WishlistResultsVu) {
        super.subscribeVuListeners(vu)

        rxSubs.add(vu.refreshObservable
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            Timber.d("refreshObservable success")
            // refreshGames(true, true) becomes fetchGames(false, true): no forced loading
            // indicator, and forceReLoad skips the loadingBusy guard.
            refreshGames(true, true)
        }, {
            Timber.e(it, "refreshObservable failed")
        }))
    }

    override fun subscribeServiceListeners() {
        super.subscribeServiceListeners()

        // Sort and filter changes are merged because both call for the same rebuild of the data
        // source.
        rxSubs.add(
            Observable.merge(listingService.getSortChangeObserver(), listingService.getFilterChangeObserver())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("sortChangeObserver success")
                updateDataSource()
            }, {
                Timber.e(it, "sortChangeObserver failed")
            })
        )

        rxSubs.add(listingService.getSearchChangeObserver()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.d("searchChangeObserver success")
                    updateDataSource()
                }, {
                    Timber.e(it, "searchChangeObserver failed")
                })
        )
    }

    private fun buildDataSource(): LiveData<PagedList<GogListingProduct>> {
        val listingConfig = listingService.listingConfig
        // Recorded before the query is built, so lastListingConfig always matches the config of
        // the newest data source.
        lastListingConfig = listingConfig

        return userService.getUserWishlist(listingConfig.sortOrder,
                listingConfig.searchQuery,
                listingConfig.filterState.cat,
                listingConfig.filterState.price,
                listingConfig.filterState.release,
                listingConfig.filterState.systemList)
                .toLiveData(
                        Config(pageSize = 60,
                                enablePlaceholders = true,
                                maxSize = 999),
                        boundaryCallback = object: PagedList.BoundaryCallback<GogListingProduct>(){
                            // Runs when the query returns nothing: without a login the empty list
                            // is explained as an auth error, otherwise any earlier error is
                            // cleared.
                            override fun onZeroItemsLoaded() {
                                super.onZeroItemsLoaded()

                                Timber.d("onZeroItemsLoaded")

                                if (!userService.isLoggedIn) {
                                    vu?.showInContentError(R.string.error_no_auth)
                                } else {
                                    vu?.clearInContentError()
                                }

                                vu?.updateEmptyState(true)
                                loadingBusy = false
                                vu?.hideLoading()
                            }

                            // The first item arriving means the list is non-empty, so the empty
                            // state is dropped and loading ends.
                            override fun onItemAtFrontLoaded(itemAtFront: GogListingProduct) {
                                super.onItemAtFrontLoaded(itemAtFront)

                                Timber.d("onItemAtFrontLoaded")

                                vu?.updateEmptyState(false)
                                loadingBusy = false
                                vu?.hideLoading()
                            }
                        })
                        .distinctUntilChanged()
    }

    private fun linkVuToDataSource() {
        vu?.let { vu ->
            wishlistData.observe(vu.lifecycleOwner, Observer<PagedList<GogListingProduct>>
            { list ->
                Timber.d("linkVuToDataSource: submitPagedData")
                vu.submitPagedData(list)
            })
        }
    }

    private fun updateDataSource(firstTime: Boolean = false) {
        Timber.d("updateDataSource: firstTime = $firstTime")

        // On later calls the old observers are removed and its data source invalidated before
        // wishlistData is replaced.
        if (!firstTime) {
            vu?.lifecycleOwner?.let { wishlistData.removeObservers(it) }

            wishlistData.value?.dataSource?.invalidate()
        }

        wishlistData = buildDataSource()
        linkVuToDataSource()
    }

    private fun refreshGames(
            pullToRefresh: Boolean,
            forceReLoad: Boolean = false
    ) {
        // A pull-to-refresh passes forceDisplayLoading = false; a non-pull refresh passes true and
        // shows the loading indicator.
        fetchGames(!pullToRefresh, forceReLoad)
    }

    private fun fetchGames(
            forceDisplayLoading: Boolean? = null,
            forceReLoad: Boolean = false
    ) {

        Timber.d("fetchGames: forceDisplayLoading = $forceDisplayLoading, loadingBusy = $loadingBusy," +
                " forceReLoad = $forceReLoad")

        // A fetch already in progress blocks another one unless forceReLoad is set.
        if (loadingBusy && !forceReLoad) return

        loadingBusy = true

        if (forceDisplayLoading == true) {
            vu?.showLoading()
        }

        // The fetch runs on the IO dispatcher, and the view is only updated after hopping back to
        // Main.
        coroutineScope.launch ( Dispatchers.IO ) {
            userService.fetchUserWishlistListing(forceReLoad)

            coroutineScope.launch ( Dispatchers.Main ) {
                loadingBusy = false
                vu?.hideLoading()
            }
        }
    }
}

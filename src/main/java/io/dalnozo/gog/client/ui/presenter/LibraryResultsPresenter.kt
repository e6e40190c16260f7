/*
 * Drives the library results screen by building a paged LiveData list of owned products from the
 * user service, filtered and sorted by the listing service's current config, and handing each page
 * to the linked view. Sort, filter and search changes rebuild that source and invalidate the old
 * one. Refresh requests and the first link with a view start a background fetch of the library
 * listing. The shared loadingBusy flag ties these paths together: a fetch sets it, and either
 * fetch completion or the paging boundary callbacks clear it and hide the loading indicator.
 * libraryData must be built by updateDataSource before linkVuToDataSource or onUnlink touch it.
 */
package io.dalnozo.gog.client.ui.presenter

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.github.salomonbrys.kodein.Kodein
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.ui.model.ListingConfig
import io.dalnozo.gog.client.ui.vu.LibraryResultsVu
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class LibraryResultsPresenter(kodein: Kodein = App.kodein) :
    ResultsPresenter<LibraryResultsVu>(kodein) {
    override val listingType = ListingType.Library

    private lateinit var libraryData: LiveData<PagedList<GogListingProduct>>
    /**
     * Config the current libraryData was built from; onLink compares it with the service's config
     * to decide whether the existing source can be reused.
     */
    private var lastListingConfig: ListingConfig? = null

    override fun onLink(vu: LibraryResultsVu, inState: Bundle?, args: Bundle) {
        super.onLink(vu, inState, args)
        loadingBusy = false

        //Set layout per listing service setting
        vu.sequentialLayout = listingService.sequentialLayout

        subscribeServiceListeners()
        subscribeVuListeners(vu)

        Timber.d(
            "onLink: firstLink = $firstLink" +
                    ", firstLinkWithVu = $firstLinkWithVu" +
                    ", hasValidData = ${vu.hasValidData}" +
                    ", lastListingConfig change = ${lastListingConfig != listingService.listingConfig}"
        )
        // The existing source is reused only when the view is not newly linked and the config is
        // unchanged since the build. Otherwise a new source is built, and firstLink skips the
        // teardown in updateDataSource because libraryData is still uninitialized on the very
        // first link.
        if (!firstLinkWithVu && lastListingConfig == listingService.listingConfig) {
            linkVuToDataSource()
        } else {
            updateDataSource(firstLink)
        }

        if (firstLinkWithVu) {
            // The loading indicator is forced on only when the view holds no valid data yet.
            fetchGames(!vu.hasValidData)
        }
    }

    override fun onUnlink() {
        // Removing observers stops the outgoing view's lifecycle owner from receiving pages;
        // libraryData is already initialized here because onLink always builds it.
        vu?.let { nonNullVu ->
            nonNullVu.lifecycleOwner?.let { nonNullLifecycle ->
                libraryData.removeObservers(nonNullLifecycle)
            }
        }
        super.onUnlink()
    }

    override fun subscribeVuListeners(vu: LibraryResultsVu) {
        super.subscribeVuListeners(vu)

        rxSubs.add(
            vu.refreshObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("refreshObservable success")
                        // With pullToRefresh = true, fetchGames gets forceDisplayLoading = false,
                        // and forceReLoad lets the fetch run even while loadingBusy is set.
                        refreshGames(pullToRefresh = true, forceReLoad = true)
                    },
                    { error ->
                        Timber.e(error, "refreshObservable failed")
                    }
                )
        )
    }

    override fun subscribeServiceListeners() {
        super.subscribeServiceListeners()

        // Sort and filter changes share one subscription because both are handled by rebuilding
        // the data source against the new config.
        rxSubs.add(
            Observable.merge(
                listingService.getSortChangeObserver(),
                listingService.getFilterChangeObserver()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        updateDataSource()

                    },
                    { error ->
                        Timber.e(error, "sequentialLayoutChangeObserver failed")
                    }
                )
        )

        rxSubs.add(
            listingService.getSearchChangeObserver()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        updateDataSource()

                    },
                    { error ->
                        Timber.e(error, "sequentialLayoutChangeObserver failed")
                    }
                )
        )
    }

    /**
     * Build the data source used for populating the PagedList
     */
    private fun buildDataSource(): LiveData<PagedList<GogListingProduct>> {
        //The source can be rebuilt after receiving updated listing filter/sort config
        val listingConfig = listingService.listingConfig
        // Recorded before building so onLink can later detect a config change.
        lastListingConfig = listingConfig

        // distinctUntilChanged drops emissions equal to the previous one. Pages load 60 items at a
        // time with placeholders, and at most 999 items are kept loaded.
        return Transformations.distinctUntilChanged(
            userService.getUserLibrary(
                listingConfig.sortOrder,
                listingConfig.searchQuery,
                listingConfig.filterState.cat,
                listingConfig.filterState.release,
                listingConfig.filterState.systemList
            )
                .toLiveData(
                    config = Config(
                        pageSize = 60,
                        enablePlaceholders = true,
                        maxSize = 999
                    ),
                    boundaryCallback = object : PagedList.BoundaryCallback<GogListingProduct>() {
                        // Called when the query yields no rows. It shows an auth error if logged
                        // out, otherwise clears any error, then marks the list empty and ends the
                        // loading state.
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

                        // A front item means the list is non-empty, so the empty state is turned
                        // off and loading is cleared.
                        override fun onItemAtFrontLoaded(itemAtFront: GogListingProduct) {
                            super.onItemAtFrontLoaded(itemAtFront)
                            Timber.d("onItemAtFrontLoaded")
                            vu?.updateEmptyState(false)
                            loadingBusy = false
                            vu?.hideLoading()
                        }
                    }
                ))
    }

    private fun linkVuToDataSource() {
        vu?.let { nonNullVu ->
            libraryData.observe(nonNullVu.lifecycleOwner, Observer { list ->
                nonNullVu.submitPagedData(list)
            })
        }
    }

    /**
     * Unless this is the first build, the old source's observers are detached and its DataSource
     * invalidated before libraryData is replaced, so the stale list stops reaching the view.
     */
    private fun updateDataSource(firstTime: Boolean = false) {
        if (!firstTime) {
            vu?.let { nonNullVu ->
                nonNullVu.lifecycleOwner?.let { nonNullLifecycle ->
                    libraryData.removeObservers(nonNullLifecycle)
                }
            }
            libraryData.value?.dataSource?.invalidate()
        }
        libraryData = buildDataSource()
        linkVuToDataSource()
    }

    private fun refreshGames(pullToRefresh: Boolean, forceReLoad: Boolean = false) {
        fetchGames(!pullToRefresh, forceReLoad)
    }

    private fun fetchGames(forceDisplayLoading: Boolean? = null, forceReLoad: Boolean = false) {
        Timber.d("fetchGames: forceDisplayLoading = $forceDisplayLoading, loadingBusy = $loadingBusy, forceReLoad = $forceReLoad")

        // A fetch already in flight blocks a new one unless forceReLoad is set, as it is for
        // pull-to-refresh.
        if (loadingBusy && !forceReLoad) {
            return
        }
        loadingBusy = true
        if (forceDisplayLoading == true) {
            vu?.showLoading()
        }

        Timber.d("fetchGames: active = ${coroutineScope.isActive}")
        // The network fetch runs on the IO dispatcher, and the loading reset is posted back to
        // Main because it updates the view.
        coroutineScope.launch(Dispatchers.IO) {
            Timber.d("fetchGames: launch start, thread = ${Thread.currentThread()}")
            userService.fetchUserLibraryListing(forceReLoad)
            Timber.d("fetchGames: launch end, thread = ${Thread.currentThread()}")
            coroutineScope.launch(Dispatchers.Main) {
                loadingBusy = false
                vu?.hideLoading()
            }
        }
    }
}

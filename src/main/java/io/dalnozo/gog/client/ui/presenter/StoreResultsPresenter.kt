/*
 * Shows the store listing as a paged list and keeps it in step with the user's library, wishlist,
 * sort, filter and search settings. A lazily built LiveData of PagedList, fed by
 * StoreListingDataSourceFactory, is observed while a view is linked and its observers are removed
 * on unlink. Service streams and the view's refresh stream either update the view directly or call
 * refreshGames. refreshGames reloads by invalidating the current data source and is guarded by the
 * shared loadingBusy flag, which the boundary callbacks clear once the first item or zero items
 * arrive.
 */
package io.dalnozo.gog.client.ui.presenter

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.github.salomonbrys.kodein.Kodein

import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.business.datasource.StoreListingDataSourceFactory
import io.dalnozo.gog.client.business.service.GogService
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.ui.vu.StoreResultsVu
import io.dalnozo.gog.client.utils.NetUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class StoreResultsPresenter: ResultsPresenter<StoreResultsVu> {

    override val listingType = ListingType.Store

    constructor() : super(App.kodein)
    constructor(kodein: Kodein) : super(kodein)

    /**
     * The factory's postLiveData holds the data source it created last, including the config that
     * source loaded with, and its errorLiveData carries load error messages.
     */
    private val storeDatFactory: StoreListingDataSourceFactory by lazy { StoreListingDataSourceFactory(listingService, gogService) }
    /**
     * Being lazy, one LiveData is built on first use in onLink and kept across later links, so a
     * relinked view gets the already loaded list.
     */
    private val storeData: LiveData<PagedList<GogListingProduct>> by lazy { buildDataSource() }

    override fun onLink(vu: StoreResultsVu, inState: Bundle?, args: Bundle) {
        super.onLink(vu, inState, args)

        Timber.d("onLink: firstLink = $firstLink, firstLinkWithVu = $firstLinkWithVu, hasValidData = ${vu.hasValidData}")

        vu.updateLibrary(userService.library.ownedSet)
        vu.updateWishlist(userService.whishlist.wishlistSet)

        // Reset on each link, so a busy flag left from an earlier link cannot make refreshGames
        // skip.
        loadingBusy = false

        vu.sequentialLayout = listingService.sequentialLayout

        subscribeServiceListeners()
        subscribeVuListeners(vu)

        // Only the first link shows the loading state; later links keep showing the existing list.
        if (firstLink) vu.showLoading()

        storeData.observe(vu.lifecycleOwner, Observer<PagedList<GogListingProduct>> {
            Timber.d("storeData onchange")
            vu.submitPagedData(it)
        })

        storeDatFactory.errorLiveData.observe(vu.lifecycleOwner, Observer {
            Timber.d("storeData error = $it")
            // The received message is shown while the device is online; when offline, the
            // no-internet string replaces it.
            vu.showInContentError(if (NetUtils.isOnline(vu.activity)) it
            else vu.activity.getString(R.string.error_no_internet))
        })

        // Null while the factory has not yet created a data source.
        val lastConfig = storeDatFactory.postLiveData.value?.lastConfig
        Timber.d("onLink: lastConfig change = ${listingService.listingConfig != lastConfig}")

        // A reload happens when a view that was linked before comes back and the listing config
        // differs from the one the current source used, or when the view has no valid data. For
        // example, a first link to a view holding valid data does not reload.
        if ((!firstLinkWithVu && listingService.listingConfig != lastConfig) || !vu.hasValidData)
            refreshGames()
    }

    override fun onUnlink() {
        // Observers are removed per lifecycle owner, so the next onLink does not stack a second
        // observer on the same owner.
        vu?.lifecycleOwner?.let {
            storeData.removeObservers(it)
            storeDatFactory.errorLiveData.removeObservers(it)
        }
        super.onUnlink()
    }

    override fun subscribeServiceListeners() {
        super.subscribeServiceListeners()
        rxSubs.add(userService.libraryChangedObserver.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    vu?.updateLibrary(it.ownedSet)
                }, {
                    Timber.e(it, "libraryChangedObserver failed")
                })
        )

        rxSubs.add(userService.wishlistChangedObserver.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    vu?.updateWishlist(it.wishlistSet)
                }, {
                    Timber.e(it, "wishlistChangedObserver failed")
                })
        )

        // A sort or filter change reloads only when no load is busy.
        rxSubs.add(
                Observable.merge(
                    this.listingService.getSortChangeObserver(),
                    this.listingService.getFilterChangeObserver())
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    refreshGames()
                }, {
                    Timber.e(it, "sequentialLayoutChangeObserver failed")
                })
        )

        rxSubs.add(this.listingService.getSearchChangeObserver().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // a search change reloads even while a load is in progress
                    refreshGames(forceReLoad = true)
                }, {
                    Timber.e(it, "sequentialLayoutChangeObserver failed")
                })
        )
    }

    override fun subscribeVuListeners(vu: StoreResultsVu) {
        super.subscribeVuListeners(vu)
        rxSubs.add(vu.refreshObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.d("refreshObservable success")
                    // The pull gesture gives its own feedback, so no loading state is shown, and
                    // the reload is forced even if a load is busy.
                    refreshGames(true, true)
                    refreshMetaData()
                }, {
                    Timber.e(it, "refreshObservable failed")
                })
        )
    }

    private fun refreshMetaData() {
        // User info is fetched only for a logged-in user.
        if (userService.isLoggedIn ) {
            rxSubs.add(userService.fetchAllUserInfo(true, false)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        Timber.d("refreshMetaData: fetchAllUserInfo success")
                    }, {
                        Timber.e(it, "refreshMetaData: fetchAllUserInfo failed")
                    })
            )
        }
    }

    /**
     * Returns early while a load is busy unless forced. With busy = true, refreshGames() does
     * nothing, while refreshGames(forceReLoad = true) goes on.
     */
    private fun refreshGames(pullToRefresh: Boolean = false, forceReLoad: Boolean = false) {
        if (loadingBusy && !forceReLoad) {
            return
        }

        loadingBusy = true

        if (!pullToRefresh)
            vu?.showLoading()

        // Invalidating the current source makes the LivePagedListBuilder ask the factory for a new
        // one and post a fresh PagedList to storeData. When no source exists yet, nothing is
        // invalidated.
        storeDatFactory.postLiveData.value?.invalidate()

        vu?.clearInContentError()
    }

    private fun buildDataSource(): LiveData<PagedList<GogListingProduct>> {
        // Pages hold PAGE_SIZE items, the first load asks for as many, and at most 999 items are
        // kept in the list.
        val config = PagedList.Config.Builder()
                .setPageSize(GogService.PAGE_SIZE)
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(GogService.PAGE_SIZE)
                .setMaxSize(999)
                .build()

        return LivePagedListBuilder<Int, GogListingProduct>(storeDatFactory, config)
                .setBoundaryCallback(object: PagedList.BoundaryCallback<GogListingProduct>() {
            // Either boundary callback ends a load: it sets the empty state, clears loadingBusy
            // and hides the loading state.
            override fun onZeroItemsLoaded() {
                super.onZeroItemsLoaded()

                Timber.d("onZeroItemsLoaded")
                vu?.updateEmptyState(true)

                loadingBusy = false
                vu?.hideLoading()
            }

            override fun onItemAtFrontLoaded(itemAtFront: GogListingProduct) {
                super.onItemAtFrontLoaded(itemAtFront)

                Timber.d("onItemAtFrontLoaded")
                vu?.updateEmptyState(false)

                loadingBusy = false
                vu?.hideLoading()
            }
        }).build()
    }
}

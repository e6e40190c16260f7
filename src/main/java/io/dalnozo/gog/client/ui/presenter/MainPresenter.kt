/*
 * Keeps a MainVu in step with the listing and user services, and turns the vu's events into
 * changes in those services. On each link it pushes the current sort order, filters, search query,
 * layout and listing type into the vu once per vu. It then subscribes to the service change
 * streams and to the vu's event streams, adding every subscription to rxSubs. Service events
 * update the vu on the main thread. Vu events replace listingService.listingConfig with a modified
 * copy, echo the change back to the vu and, for sort, filter, search and logout, report an
 * analytics event.
 */
package io.dalnozo.gog.client.ui.presenter

import android.os.Bundle
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.business.service.AnalyticsService
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.business.service.UserService
import io.dalnozo.gog.client.ui.model.FilterState
import io.dalnozo.gog.client.ui.vu.MainVu
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The Kodein container defaults to App.kodein, but a different container can be passed in to
 * supply other service instances.
 */
class MainPresenter(kodein: Kodein = App.kodein) : BasePresenter<MainVu>() {

    /**
     * Lazy delegates resolve each service on first access rather than when the presenter is
     * constructed.
     */
    private val listingService: ListingService by kodein.lazy.instance()
    private val userService: UserService by kodein.lazy.instance()
    private val analyticsService: AnalyticsService by kodein.lazy.instance()

    /**
     * super.onLink runs first, and firstLink and firstLinkWithVu are only read after it.
     */
    override fun onLink(vu: MainVu, inState: Bundle?, args: Bundle) {
        super.onLink(vu, inState, args)

        Timber.d("onLink: firstLink = $firstLink, firstLinkWithVu = $firstLinkWithVu")
        Timber.d("onLink: isSignedIn = ${userService.isLoggedIn}, user = ${userService.user}")

        // The full initial state is pushed only when firstLinkWithVu is true. Later links with the
        // same vu do not send these values again.
        if (firstLinkWithVu) {
            vu.updateOrderSelection(listingService.listingConfig.sortOrder, listingService.listingTypeSelected)
            vu.updateFilterApplied(listingService.listingConfig.filterState, listingService.listingTypeSelected)
            vu.updateFilterSelection(listingService.listingConfig.filterState, listingService.listingTypeSelected)
            vu.updateSearchQuery(listingService.listingConfig.searchQuery)
            vu.showAppVersion("v1.4.5 (20)")
            vu.updateListLayoutMenu(sequentialLayout = listingService.sequentialLayout)
            vu.selectListingType(listingService.listingTypeSelected)
        }
        // Both subscribe methods run on every link, not only the first one, and each adds its
        // subscriptions to rxSubs.
        subscribeServiceListeners()
        subscribeVuListeners(vu)

        // A logged-in user is pushed on every link. The logged-out state is pushed only when
        // firstLinkWithVu is false, so a vu on its first link keeps whatever user state it starts
        // with.
        if (userService.isLoggedIn) {
            vu.setLoggedInUser(userService.user)
        } else if (!firstLinkWithVu) {
            vu.setLoggedOutUser()
        }
    }

    private fun subscribeServiceListeners() {
        rxSubs.add(
                userService.userChangedObserver
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    Timber.d("userChangedObserver : $it")
                                    when {
                                        // isValid decides between the two states. An emitted user
                                        // that is not valid is shown as logged out.
                                        it.isValid -> vu?.setLoggedInUser(it)
                                        else -> vu?.setLoggedOutUser()
                                    }
                                },
                                {
                                    Timber.e(it, "userChangedObserver failed")
                                }
                        )
        )
        // When the listing type changes, the order and filter widgets are redrawn for that type
        // from the shared listingConfig. The search query and layout menu are left as they are.
        rxSubs.add(
                listingService.getListingTypeSelectedChangeObserver()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    vu?.updateOrderSelection(listingService.listingConfig.sortOrder, it)
                                    vu?.updateFilterApplied(listingService.listingConfig.filterState, it)
                                    vu?.updateFilterSelection(listingService.listingConfig.filterState, it)
                                },
                                {
                                    Timber.e(it, "listingTypeSelectedChangeObserver failed")
                                }
                        )
        )

        // User info is fetched only while logged in, with force = false. The result is only
        // logged, so there is no observeOn to the main thread.
        if (userService.isLoggedIn) {
            rxSubs.add(
                    userService.fetchAllUserInfo(force = false)
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    {
                                        Timber.d("fetchAllUserInfo success")
                                    },
                                    {
                                        Timber.e(it, "fetchAllUserInfo failed")
                                    }
                            )
            )
        }
    }

    private fun subscribeVuListeners(vu: MainVu) {
        rxSubs.add(
                vu.orderSelectedObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    Timber.d("orderSelectedObservable: nuOrder = $it, order = ${listingService.listingConfig.sortOrder}")
                                    // A new order is applied only when it differs from the stored
                                    // one. Re-selecting the current order therefore changes no
                                    // config, vu state or analytics.
                                    if (it != listingService.listingConfig.sortOrder) {
                                        // the config keeps the sort order by its code
                                        listingService.listingConfig = listingService.listingConfig.copy(it.code)
                                        vu.updateOrderSelection(it, listingService.listingTypeSelected)
                                        analyticsService.eventSortApplied(it)
                                    }
                                },
                                {
                                    Timber.e(it, "gameSelectedObservable failed")
                                }
                        )
        )
        rxSubs.add(
                vu.filterClearObserver
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // The cleared config is stored, then shown in the vu.
                                    val nuListingConfig = listingService.listingConfig.copy(filterState = FilterState())
                                    listingService.listingConfig = nuListingConfig
                                    vu.updateFilterApplied(nuListingConfig.filterState, listingService.listingTypeSelected)
                                    vu.updateFilterSelection(nuListingConfig.filterState, listingService.listingTypeSelected)
                                },
                                {
                                    Timber.e(it, "filterClearObserver failed")
                                }
                        )
        )

        rxSubs.add(
                vu.filterApplyObserver
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // There is no equality check here, so every apply stores the
                                    // state and reports an analytics event. Only the applied view
                                    // is refreshed, not the selection.
                                    listingService.listingConfig = listingService.listingConfig.copy(filterState = it)
                                    Timber.d("filterApplyObserver: nuFilterState = $it")
                                    vu.updateFilterApplied(it, listingService.listingTypeSelected)
                                    analyticsService.eventFilterApplied(it)
                                },
                                {
                                    Timber.e(it, "filterClearObserver failed")
                                }
                        )
        )

        rxSubs.add(
                vu.searchObserver
                        .throttleLast(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // This check skips a throttled query equal to the stored one,
                                    // so the config is not rewritten and no duplicate search event
                                    // is logged.
                                    if (listingService.listingConfig.searchQuery != it) {
                                        listingService.listingConfig = listingService.listingConfig.copy(searchQuery = it)
                                        analyticsService.eventSearch(it)
                                    }
                                },
                                {
                                    Timber.e(it, "searchObserver failed")
                                }
                        )
        )
        rxSubs.add(
                vu.sequentialLayoutToggledObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // The new value is derived from the service's current flag,
                                    // not from the event. For example, if sequentialLayout is
                                    // false, one toggle sets it to true, and a second toggle sets
                                    // it back to false.
                                    val toggled = !listingService.sequentialLayout
                                    listingService.sequentialLayout = toggled
                                    vu.updateListLayoutMenu(sequentialLayout = toggled)
                                    Timber.d("sequentialLayoutToggledObservable success: sequentialLayout = $toggled")
                                },
                                {
                                    Timber.e(it, "sequentialLayoutToggledObservable failed")
                                }
                        )
        )

        rxSubs.add(
                vu.listingTypeChangeObserver
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Only the service is updated here, and the vu is not touched
                                    // in this handler.
                                    listingService.listingTypeSelected = it
                                    Timber.d("listingTypeChangeObserver success: listingTypeSelected = $it")
                                },
                                {
                                    Timber.e(it, "listingTypeChangeObserver failed")
                                }
                        )
        )

        // throttleLast collapses rapid taps within 200 ms into one. A tap while logged in does
        // nothing.
        rxSubs.add(
                vu.profileSelectedObservable
                        .throttleLast(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            if (!userService.isLoggedIn) {
                                vu.showLogin()
                            }
                        }
        )

        // observeOn(Schedulers.io()) runs logOut and the logout analytics event off the main
        // thread. Nothing in this handler touches the vu.
        rxSubs.add(
                vu.logoutObserver
                        .observeOn(Schedulers.io())
                        .subscribe {
                            userService.logOut()
                            analyticsService.eventLogout()
                        }
        )
    }
}

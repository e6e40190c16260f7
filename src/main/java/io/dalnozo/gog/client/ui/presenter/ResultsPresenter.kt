/*
 * Base presenter for screens that list games, with each subclass supplying its listingType. On
 * link it pushes the current login state to the vu. Its subscribe methods put Rx subscriptions
 * into rxSubs that keep the vu in step with the listing layout, the login state, game selection
 * and wishlist taps, and they are open for subclasses to call or extend. Every result is observed
 * on the Android main thread before it touches the vu.
 */
package io.dalnozo.gog.client.ui.presenter

import android.os.Bundle

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy

import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.business.service.AnalyticsService
import io.dalnozo.gog.client.business.service.GogService
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.business.service.UserService
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.ui.vu.ResultsVu
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * The kodein container defaults to App.kodein, and the four services are resolved from it lazily,
 * on first access rather than at construction.
 */
abstract class ResultsPresenter<V : ResultsVu> (kodein: Kodein = App.kodein): BasePresenter<V>() {

    @Volatile
    protected var loadingBusy: Boolean = false

    protected val  gogService: GogService             by kodein.lazy.instance()
    protected val  userService: UserService           by kodein.lazy.instance()
    protected val  analyticsService: AnalyticsService by kodein.lazy.instance()
    protected val  listingService: ListingService     by kodein.lazy.instance()

    override fun onLink(vu: V, inState: Bundle?, args: Bundle) {
        super.onLink(vu, inState, args)
        vu.updateLoggedIn(userService.isLoggedIn)
    }

    public override fun onUnlink() {
        // Runs before super.onUnlink() so that the loading indicator is hidden while the vu is
        // still linked.
        vu?.hideLoading(true)
        super.onUnlink()
    }

    protected open fun subscribeServiceListeners() {
        // Each subscription is added to rxSubs, and both streams switch to the main thread because
        // their handlers update views.
        rxSubs.add(listingService.getSequentialLayoutChangeObserver()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { b ->
                                    vu?.sequentialLayout = b
                                },
                                { Timber.e(it, "sequentialLayoutChangeObserver failed") }))
        rxSubs.add(userService.getLoggedInObserver()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { b ->
                                    Timber.d("loggedInObserver: $b")
                                    vu?.updateLoggedIn(b)
                                },
                                { Timber.e(it, "loggedInObserver failed") }))
    }

    protected open fun subscribeVuListeners(vu: V) {
        // The rank shown is one-based, so the game at list position 0 is displayed as rank 1
        // together with the current sort order.
        rxSubs.add(vu.gameSelectedObservable
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { event ->
                                    vu.displayGame(
                                            game = event.game,
                                            rank = event.position + 1,
                                            order = listingService.listingConfig.sortOrder,
                                            sharedViewRef = event.imageView
                                    )
                                    // The analytics event records the vu's layout mode at the
                                    // moment of selection.
                                    analyticsService.eventViewListing(event.game, vu.sequentialLayout)
                                },
                                { Timber.e(it, "gameSelectedObservable failed") }))
        rxSubs.add(vu.wishlistActionObservable
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe{ game -> actionWishlist(game) })
    }

    /**
     * Toggles a game on the wishlist, but only for a logged-in user; the network call runs on the
     * io scheduler with a 30-second timeout.
     */
    private fun actionWishlist(game: GogListingProduct) {

        if (userService.isLoggedIn) {
            val id = game.id
            // an item already on the wishlist is removed, otherwise it is added
            val doRemove = userService.whishlist.wishlistSet.contains(id)

            // The analytics event is sent before the request, so it is recorded even if the
            // request later fails.
            analyticsService.eventWishlistAction(doRemove, game)

            (if (doRemove) userService.removeWishlistItem(id) else userService.addWishlistItem(id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(30, TimeUnit.SECONDS)
                    .subscribe (
                            { b ->
                                Timber.d("actionWishlist success = $b, doRemove= $doRemove")
                                Timber.d("showMessage")
                                vu?.showMessage(if (doRemove) R.string.wishlist_removed_msg else R.string.wishlist_added_msg)
                            },
                            { t ->
                                Timber.e(t, "actionWishlist error, doRemove= $doRemove")
                                // Errors and timeouts both arrive here, and the error message and
                                // the list refresh are posted through handler so they run after
                                // this callback returns.
                                handler.post {
                                    vu?.showError(if (doRemove) R.string.wishlist_removed_error else R.string.wishlist_added_error)
                                    vu?.forceRefreshList()
                                }
                    })
        } else {
            // A logged-out user only sees a login prompt, and no service call is made.
            vu?.showMessage(R.string.wishlist_add_require_login_msg)
        }
    }

    /**
     * Each concrete subclass supplies the listing type it presents.
     */
    abstract val listingType: ListingType
}

/*
 * Drives a game detail screen from a GogListingProduct passed in the link arguments. onLink shows
 * the owned and wishlisted state at once. It then starts async loads of the full game info and,
 * when the passed price is not valid, of the price. Both finish on the main thread and share the
 * price field, so the buy view is drawn once both the game and a price exist. UI and UserService
 * event streams are throttled and routed back to the vu. Wishlist taps flip the shown state before
 * the service call and roll it back on error.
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
import io.dalnozo.gog.client.business.service.UserService
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.GogPrice
import io.dalnozo.gog.client.ui.vu.GameVu
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Presenter for [GameVu] (GamePresenter). Fetches all info to populate related vu's after the user
 * selects an item. Getting more data from [GogService] and updates. Also Handles the UI observers
 * and listens for wishlist and library changes (modifies wishlist from UI).
 */
class GamePresenter(kodein : Kodein = App.kodein) : BasePresenter<GameVu>() {

    /**
     * Resolved from kodein on first use, so a caller can pass its own Kodein to the constructor
     * instead of App.kodein.
     */
    private val gogService by kodein.lazy.instance<GogService>()

    private val userService by kodein.lazy.instance<UserService>()

    private val analyticsService by kodein.lazy.instance<AnalyticsService>()

    /**
     * Last known price, taken from the passed product or from fetchProductPrice. It stays null
     * until one is known, and fetchGameInfo reads it to decide whether it can draw the buy view
     * yet.
     */
    private var price : GogPrice? = null

    // region Links
    // ============
    override fun onLink(vu: GameVu, inState: Bundle?, args: Bundle) {
        super.onLink(vu, inState, args)
        // The product may be missing from args; when it is null, nothing is drawn or subscribed.
        val game = args.getParcelable<GogListingProduct>(KEY_GAME)
        Timber.d("onLink: game.price = ${game?.price}, isValid = ${game?.price?.isValid}")
        if (game != null) {
            Timber.d("onLink: game.id = ${game.id}, library.contains = ${userService.library.ownedSet.contains(game.id)}, library = ${userService.library.ownedSet}")
            // The first draw uses only the local sets, so the owned and wishlisted flags show
            // before any network call returns.
            vu.update(game, userService.library.ownedSet.contains(game.id), userService.whishlist.wishlistSet.contains(game.id))
            fetchGameInfo(game.id)
            registerUiEvents(vu, game)
            registerServiceEvents(vu, game)
        }
        // A valid listing price skips the network fetch. Otherwise the price is fetched, and on
        // failure an empty GogPrice() is used so the buy view still gets drawn.
        if (game != null && game.price.isValid) {
            price = game.price
            vu.updatePriceView(game.price)
        } else if (game != null) {
            rxSubs.add(gogService.fetchProductPrice(game.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ updatePrice(it) },
                        { Timber.e(it, "fetchProductPrice error"); updatePrice(GogPrice())}
                    ))
        }
    }

    private fun updatePrice(nuPrice : GogPrice) {
        price = nuPrice
        Timber.d("updatePrice price = $nuPrice")
        vu?.updatePriceView(nuPrice)
        // The buy view needs the product too, so it is drawn here only if the vu already holds
        // one. If fetchGameInfo finished first, this is where the buy view appears.
        val game = vu?.gameProduct
        if (game != null) {
            vu?.updateBuyView(nuPrice, game, userService.library.ownedSet.contains(game.id), userService.whishlist.wishlistSet.contains(game.id))
        }
    }

    /**
     * Register UI event listeners with RXjava streams
     */
    private fun registerUiEvents(localVu: GameVu, game: GogListingProduct) {

        // throttleLast passes only the latest event in each 100 ms window, so rapid repeated taps
        // yield one action. It emits on a computation thread, hence the observeOn before touching
        // the vu.
        rxSubs.add(localVu.urlObserver
                .throttleLast(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { url -> Timber.d("urlObserver: url = $url"); localVu.browseToUrl(url) },
                    { Timber.e(it, "urlObserver failed") }
                ))

        rxSubs.add(localVu.imageSelectObserver
                .throttleLast(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { Timber.d("image selected"); localVu.displayImages(it) },
                    { Timber.e(it, "imageSelectObserver failed") }
                ))

        // The 200 ms window is wider than the others, so a quick double tap on the wishlist button
        // gives one toggle rather than an add followed by a remove.
        rxSubs.add(localVu.wishlistActionObserver
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { Timber.d("wishlistActionObserver"); actionWishlist(game) },
                    { Timber.e(it, "imageSelectObserver failed") }
                ))
    }

    /**
     * Register Business logic service event listeners with RXjava streams
     */
    private fun registerServiceEvents(localVu: GameVu, game: GogListingProduct) {

        // The captured game is redrawn with the wishlist set carried by the event, while ownership
        // is read from the current library.
        rxSubs.add(userService.wishlistChangedObserver
                .throttleLast(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Timber.d("wishlistChangedObserver")
                            localVu.update(game, userService.library.ownedSet.contains(game.id), it.wishlistSet.contains(game.id))
                        },
                        { Timber.e(it, "imageSelectObserver failed") }
                ))

        rxSubs.add(userService.libraryChangedObserver
                .throttleLast(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Timber.d("libraryChangedObserver")
                            // Mirror of the wishlist stream: ownership comes from the emitted
                            // library, and wishlist state from the service.
                            localVu.update(game, it.ownedSet.contains(game.id), userService.whishlist.wishlistSet.contains(game.id))
                        },
                        { Timber.e(it, "imageSelectObserver failed") }
                ))
    }

    /**
     * Fetch the full game info from [GogService] and update the vu,
     * including the buy view once a price is known.
     */
    private fun fetchGameInfo(productId: String) {
        Timber.d("fetchGameInfo")
        rxSubs.add(gogService.fetchGameInfoV2(productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("fetchGameInfo = $it")
                    vu?.update(it)
                    // Copied to a local so the null check holds for the call below. If the price
                    // is still null, updatePrice draws the buy view later. For example, info
                    // arriving at 300 ms and the price at 800 ms means the buy view comes from
                    // updatePrice.
                    val currentPrice = price
                    if (currentPrice != null) {
                        vu?.updateBuyView(currentPrice, it, userService.library.ownedSet.contains(it.id), userService.whishlist.wishlistSet.contains(it.id))
                    }
                },
                { Timber.e(it, "fetchGameInfo error") }
            ))
    }

    /**
     * Wishlist action, based on state contain wish list, add or remove wishlist item.
     * Handles state updates in case of an error. Connected to wishlist updater through [UserService].
     */
    private fun actionWishlist(game: GogListingProduct) {
        // Logged-out users get only a hint message; no state changes and no request is made.
        if (userService.isLoggedIn) {
            val id = game.id
            val doRemove = userService.whishlist.wishlistSet.contains(id)
            // Optimistic update: if the id is already in the wishlist, doRemove is true and the vu
            // shows the game as not wishlisted before removeWishlistItem runs. The reverse happens
            // for an add.
            vu?.update(game, userService.library.ownedSet.contains(id), !doRemove)
            analyticsService.eventWishlistAction(doRemove, game)
            (if (doRemove) userService.removeWishlistItem(id) else userService.addWishlistItem(id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(30, TimeUnit.SECONDS)
                    .subscribe(
                            { Timber.d("actionWishlist success = $it, doRemove= $doRemove"); vu?.showFooterMessage(if (doRemove) R.string.wishlist_removed_msg else R.string.wishlist_added_msg) },
                            { Timber.e(it, "actionWishlist error, doRemove= $doRemove")//Roll back the state on failure
                                // A 30-second timeout also lands in this error path. The rollback
                                // redraws from the service's current wishlist set rather than
                                // inverting the flip, so the vu matches whatever state the service
                                // holds.
                                handler.post {
                                    vu?.showFooterError(if (doRemove) R.string.wishlist_removed_error else R.string.wishlist_added_error)
                                    vu?.update(game, userService.library.ownedSet.contains(id), userService.whishlist.wishlistSet.contains(id))
                                }
                            })
        } else {
            vu?.showFooterMessage(R.string.wishlist_add_require_login_msg)
        }
    }
    // end Links ===========================================================

    companion object {
        /**
         * Argument key under which onLink expects the parcelable GogListingProduct.
         */
        const val KEY_GAME = "key_game"
        const val KEY_RANK = "key_rank"
        const val KEY_ORDER = "key_order"
    }
}

/*
 * Keeps the signed-in account (user, owned games, wishlist) in memory, saves it as JSON in a
 * string store, and reports changes to each part through separate Rx streams. The fetch methods
 * call the user REST API, skip the call unless forced or the event's timer in MemoryTimingUtils
 * has expired, and copy the result into state, whose setter saves and emits only what changed.
 * When extensive, library and wishlist fetches also page through the listing endpoints on a
 * background coroutine, write the rows to database tables, and then delete stored rows missing
 * from a complete pass. The two query methods build filtered SQL over those tables for paging, and
 * logOut wipes auth, state and every table.
 */
package io.dalnozo.gog.client.business.service

import androidx.paging.DataSource
import androidx.sqlite.db.SimpleSQLiteQuery

import io.dalnozo.gog.client.data.client.WebRestClient
import io.dalnozo.gog.client.data.database.AppDatabase
import io.dalnozo.gog.client.data.database.ListingDoa
import io.dalnozo.gog.client.data.model.Category
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.GogListingResults
import io.dalnozo.gog.client.data.model.GogUser
import io.dalnozo.gog.client.data.model.ListingProductEntry
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.data.model.OSystem
import io.dalnozo.gog.client.data.model.Price
import io.dalnozo.gog.client.data.model.Release
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.data.model.UserAccount
import io.dalnozo.gog.client.data.model.UserGames
import io.dalnozo.gog.client.data.model.UserWhishlist
import io.dalnozo.gog.client.data.rest.UserApi
import io.dalnozo.gog.client.utils.ListingUtils
import io.dalnozo.gog.client.utils.MemoryTimingUtils
import io.dalnozo.gog.client.utils.MoshiSerializer
import io.dalnozo.gog.client.utils.supportsSortOrder
import io.dalnozo.valuestore.stringstore.StringStore
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

class UserService(
    private val webRestClient: WebRestClient,
    private val authService: AuthService,
    private val userPrefs: StringStore,
    private val gogService: GogService,
    private val appDb: AppDatabase
) {

    /**
     * PublishSubject keeps no replay, so a subscriber gets only changes made after it subscribes;
     * hide() keeps callers from casting the stream back to a subject and emitting into it.
     */
    private val loggedInPublisher: PublishSubject<Boolean> by lazy { PublishSubject.create<Boolean>() }
    fun getLoggedInObserver() = loggedInPublisher.hide()

    /**
     * Both must hold: a saved valid user does not count as logged in once auth has been dropped.
     */
    val isLoggedIn get() = authService.isAuthed && user.isValid
    private val userChangedPublisher: PublishSubject<GogUser> by lazy { PublishSubject.create<GogUser>() }
    val userChangedObserver: Observable<GogUser> get() = userChangedPublisher.hide()

    private val libraryChangedPublisher: PublishSubject<UserGames> by lazy { PublishSubject.create<UserGames>() }
    val libraryChangedObserver: Observable<UserGames> get() = libraryChangedPublisher.hide()

    private val wishlistChangedPublisher: PublishSubject<UserWhishlist> by lazy { PublishSubject.create<UserWhishlist>() }
    val wishlistChangedObserver: Observable<UserWhishlist> get() = wishlistChangedPublisher.hide()

    /**
     * Built on first use, so the REST adapter is touched only when a network fetch actually runs.
     */
    private val userApi by lazy { webRestClient.restAdapter.create(UserApi::class.java) }

    /**
     * Must stay declared above init, because init assigns through this setter and a later
     * initializer would overwrite the restored value.
     */
    internal var state = UserAccount()
        set(value) {
            // If no part differs, the setter stores nothing, saves nothing and emits nothing. The
            // JSON is written before the field changes, and a failed write is only logged, so
            // memory can move ahead of storage.
            val userChanged = field.user != value.user
            // Tracks validity rather than identity, so switching between two valid users emits on
            // the user stream but not on the logged-in stream.
            val loggdInChanged = field.user.isValid != value.user.isValid
            val libChanged = field.library != value.library
            val wishChanged = field.wishlist != value.wishlist

            Timber.d("setState: userChanged = $userChanged, libChanged = $libChanged, wishChanged = $wishChanged")
            if (userChanged || libChanged || wishChanged) {
                try {
                    userPrefs.set(KEY_USER_STATE, stateSerializer.toJson(value))
                } catch (error: Throwable) {
                    Timber.e(error, "stateSerializer.toJson failed")
                }

                field = value

                // Emitted after the field is assigned, so a subscriber that reads user, library or
                // whishlist sees the new value.
                if (loggdInChanged) loggedInPublisher.onNext(value.user.isValid)
                if (userChanged) userChangedPublisher.onNext(value.user)
                if (libChanged) libraryChangedPublisher.onNext(value.library)
                if (wishChanged) wishlistChangedPublisher.onNext(value.wishlist)
            }
        }

    val user get() = state.user

    val library get() = state.library

    val whishlist get() = state.wishlist

    private val stateSerializer by lazy {
        MoshiSerializer(UserAccount::class.java)
    }

    /**
     * Restoring goes through the setter, so the JSON is written back. Any emissions reach no one,
     * since nothing can subscribe before construction ends.
     */
    init {
        // Restore the persisted account state when already authenticated
        if (authService.isAuthed) {
            userPrefs.get(KEY_USER_STATE, null)?.let { json ->
                try {
                    stateSerializer.fromJson(json)?.let { account ->
                        Timber.d("init: state = $account")
                        state = account
                    }
                } catch (error: Throwable) {
                    // Unreadable JSON is removed so the next start does not fail on it again.
                    userPrefs.remove(KEY_USER_STATE)
                    Timber.e(error, "stateSerializer failed")
                }
            }
        }
    }

    /**
     * The Single returned is cold, so nothing is requested until someone subscribes. When the
     * fetch is skipped it still yields true, and callers cannot tell a skipped fetch from a
     * finished one.
     */
    fun fetchUser(force: Boolean = false): Single<Boolean> {
        Timber.d("fetchUser: force = $force")

        // Only fetch user if forced or timing requires
        if (force || MemoryTimingUtils.eventsHaveExpired(EVT_USER_REFRESH)) {
            return userApi.getUser().map {
                Timber.d("fetchUser: user = $it")
                state = state.copy(user = it)
                // The timer is logged only after a successful response, so a failed request leaves
                // the next call free to retry at once.
                MemoryTimingUtils.logEvent(EVT_USER_REFRESH)
                true
            }
        } else {
            Timber.d("fetchUser: ignore")
        }

        return Single.fromCallable { true }
    }

    fun fetchLibrary(force: Boolean = false, extensive: Boolean = true): Single<Boolean> {
        Timber.d("fetchLibrary: force = $force, extensive = $extensive")

        if (extensive) {
            // Launched when fetchLibrary is called, not on subscription, and governed by its own
            // listing timer rather than by force and the basic timer alone.
            GlobalScope.launch(Dispatchers.IO) {
                fetchUserLibraryListing(force)
            }
        }

        // Only fetch the basic library if forced or timing requires
        if (force || MemoryTimingUtils.eventsHaveExpired(EVT_LIBRARY_REFRESH)) {
            return userApi.getUserGames().map {
                state = state.copy(library = it)
                MemoryTimingUtils.logEvent(EVT_LIBRARY_REFRESH)
                true
            }
        } else {
            Timber.d("fetchLibrary: ignore")
        }

        return Single.fromCallable { true }
    }

    fun fetchUserWishlist(force: Boolean = false, extensive: Boolean = true): Single<Boolean> {
        Timber.d("fetchUserWishlist: force = $force, extensive = $extensive")

        if (extensive) {
            GlobalScope.launch(Dispatchers.IO) {
                fetchUserWishlistListing(force)
            }
        }
        // Only fetch the my wishlist games if forced or timing requires
        if (force || MemoryTimingUtils.eventsHaveExpired(EVT_WISH_REFRESH)) {
            return userApi.getUserWishlist().map {
                state = state.copy(wishlist = it)
                MemoryTimingUtils.logEvent(EVT_WISH_REFRESH)
                true
            }

        } else {
            Timber.d("fetchUserWishlist: ignore")
        }

        return Single.fromCallable { true }
    }

    /**
     * Uses blocking call.execute() for each page, so it must run off the main thread, as the
     * callers here arrange.
     */
    fun fetchUserWishlistListing(force: Boolean = false) {
        Timber.d("fetchUserWishlistListing: force = $force")

        // avoid making too many requests to gog api
        if (!force && !MemoryTimingUtils.eventsHaveExpired(EVT_WISH_LISTING_REFRESH)) {
            Timber.d("fetchUserWishlistListing: ignore")
            return
        }

        // log this attempt so we don't keep trying over and over
        MemoryTimingUtils.logEvent(EVT_WISH_LISTING_REFRESH)

        // Create a lookup of everything we have stored currently
        val oldIds = appDb.wishlistDao.getAllIds().toSet()
        val validIds = mutableSetOf<String>()
        var page = 1
        var pagePosition = 0
        var result: GogListingResults? = null
        // The loop ends on the first failed or empty response, or once page passes totalPages.
        // With totalPages 0 the first page is still stored and the loop then stops.
        do {
            result = null
            try {
                val call = gogService.fetchWishlistGamesCall(page)
                val response = call.execute()
                if (response.isSuccessful) {
                    result = response.body()
                }
            } catch (error: Throwable) {
                Timber.e(error, "fetchWishlistGamesCall failed")
            }

            result?.let {
                val products = it.products
                val total = it.totalResults
                val entries = products.mapIndexed { index, p ->
                    validIds.add(p.id)
                    // Gives earlier items higher numbers across pages: with 25 total results and
                    // 10 per page, page 1 gets 25 down to 16 and page 2 starts at 15.
                    ListingUtils.wishlistListingProductEntryFromGogListingProduct(p, total - (index + pagePosition))
                }
                appDb.wishlistDao.insertItems(entries)

                // Fetch next page of results
                page++
                pagePosition += it.products.size
                Timber.d("fetchUserWishlistListing: totalPages = ${it.totalPages}, page = $page, pagePosition = $pagePosition")
            }
        } while (result != null && page <= result.totalPages)

        // Only a complete pass shows which stored entries are gone.
        if (result != null) removeExpiredItems(oldIds, validIds, appDb.wishlistDao)
    }

    fun getUserWishlist(
        sort: SortOrder? = null,
        search: String? = null,
        category: Category? = null,
        price: Price? = null,
        release: Release? = null,
        systems: List<OSystem>? = null
    ): DataSource.Factory<Int, GogListingProduct> {
        // Falls back to DateAdded when no sort is given or the wishlist listing does not support
        // the requested one.
        val finalSort = if (sort != null && ListingType.Wishlist.supportsSortOrder(sort)) sort else SortOrder.DateAdded
        val queryString = "SELECT * FROM wishlist" + ListingUtils.buildDbFilterQuery(finalSort, search, category, price, release, systems)
        Timber.d("getUserWishlist: query $queryString")
        // Filter values go in as bind arguments built with the same inputs as the clause, so
        // clause and arguments must stay in step.
        val query = SimpleSQLiteQuery(queryString, ListingUtils.buildDbFilterArgs(finalSort, search, category, price, release, systems))

        // The mapping runs on each entry as the paging source loads it, not over the whole table
        // up front.
        return appDb.wishlistDao.filter(query).map {
            ListingUtils.gogListingProductFromListingProductEntry(it)
        }
    }

    fun addWishlistItem(productId: String): Single<Boolean> {
        return userApi.addWishlistItem(productId).map {
            Timber.d("addWishlistItem: whishlist = $it")
            state = state.copy(wishlist = it)
            // Runs only after the add succeeds, and forces a listing refresh so the new product
            // gets a stored row. With no dispatcher given, GlobalScope uses Dispatchers.Default.
            GlobalScope.launch {
                fetchUserWishlistListing(true)
            }
            true
        }
    }

    fun removeWishlistItem(productId: String): Single<Boolean> {
        return userApi.removeWishlistItem(productId).map {
            Timber.d("removeWishlistItem: whishlist = $it")
            state = state.copy(wishlist = it)
            // Deletes the single row straight away rather than refetching every listing page; this
            // runs on whatever scheduler delivers the response.
            appDb.wishlistDao.deleteItem(productId)
            true
        }
    }

    fun fetchUserLibraryListing(force: Boolean = false) {
        Timber.d("fetchUserLibraryListing: force = $force")

        // avoid making too many requests to gog api
        if (!force && !MemoryTimingUtils.eventsHaveExpired(EVT_LIBRARY_LISTING_REFRESH)) {
            Timber.d("fetchUserLibraryListing: ignore")
            return
        }

        // log this attempt so we don't keep trying over and over
        MemoryTimingUtils.logEvent(EVT_LIBRARY_LISTING_REFRESH)

        // Create a lookup of everything we have stored currently
        val oldIds = appDb.libraryDao.getAllIds().toSet()
        val validIds = mutableSetOf<String>()
        var page = 1
        var pagePosition = 0
        var result: GogListingResults?
        do {
            Timber.d("fetchUserLibraryListing: page = $page")
            result = null
            try {
                val call = gogService.fetchLibraryGamesCall(page)
                val response = call.execute()
                if (response.isSuccessful) {
                    // Library pages arrive in a different body type and are converted so the
                    // shared paging logic can be reused.
                    result = response.body()?.toGogListingResults()
                }
            } catch (error: Throwable) {
                Timber.e(error, "fetchLibraryGamesCall failed")
            }

            Timber.d("fetchUserLibraryListing: result = $result")
            result?.let {
                val products = it.products
                val total = it.totalResults
                val entries = products.mapIndexed { index, p ->
                    validIds.add(p.id)
                    ListingUtils.libraryListingProductEntryFromGogListingProduct(p, total - (index + pagePosition))
                }
                appDb.libraryDao.insertItems(entries)

                Timber.d("fetchUserLibraryListing: entries = $entries")

                // Fetch next page of results
                page++
                pagePosition += it.products.size
                Timber.d("fetchUserLibraryListing: totalPages = ${it.totalPages}, page = $page, totalResults = ${it.totalResults}, pagePosition = $pagePosition")
            }
        } while (result != null && page <= result.totalPages)

        // As with the wishlist, deletion runs only after the last page was fetched without
        // failure.
        if (result != null) removeExpiredItems(oldIds, validIds, appDb.libraryDao)
    }

    fun getUserLibrary(
        sort: SortOrder? = null,
        search: String? = null,
        category: Category? = null,
        release: Release? = null,
        systems: List<OSystem>? = null
    ): DataSource.Factory<Int, GogListingProduct> {
        val finalSort = if (sort != null && ListingType.Library.supportsSortOrder(sort)) sort else SortOrder.DateAdded
        // Named arguments leave out the price filter, which the library query does not use.
        val queryString = "SELECT * FROM library" + ListingUtils.buildDbFilterQuery(finalSort, search, category, release = release, systems = systems)
        Timber.d("getUserLibrary: query $queryString")
        val query = SimpleSQLiteQuery(queryString, ListingUtils.buildDbFilterArgs(finalSort, search, category, release = release, systems = systems))
        return appDb.libraryDao.filter(query).map {
            ListingUtils.gogListingProductFromListingProductEntry(it)
        }
    }

    fun fetchAllUserInfo(force: Boolean = false, extensive: Boolean = true): Flowable<Boolean> {
        Timber.d("fetchAllUserInfo:  force = $force, extensive = $extensive")

        // Building the three Singles starts the extensive listing coroutines right away. merge
        // then subscribes to all three and emits up to three values, and one error ends the whole
        // Flowable.
        return Single.merge(
            fetchUser(force),
            fetchLibrary(force, extensive),
            fetchUserWishlist(force, extensive)
        )
    }

    fun logOut() {
        Timber.d("logOut")
        // Auth is dropped before state is reset, so isLoggedIn is already false when the reset
        // emits false on the logged-in stream. The empty account is also saved over the stored
        // JSON.
        authService.unAuth()
        state = UserAccount()

        Timber.d("database clear all tables")
        // This runs on the calling thread and also removes the listing rows, so the next extensive
        // fetch rebuilds them from scratch.
        appDb.clearAllTables()
    }

    /**
     * Works only from the ID sets collected during a pass and removes stored IDs the pass did not
     * return.
     */
    private fun <T : ListingProductEntry> removeExpiredItems(oldIds: Set<String>, validIds: Set<String>, dao: ListingDoa<T>) {
        Timber.v("removeExpiredItems: dao: $dao")
        Timber.d("removeExpiredItems: oldIds = ${oldIds.size}, validIds = ${validIds.size}")
        // Remove anything old that no longer exists in the new collection
        val expiredIds = oldIds.subtract(validIds)
        Timber.v("removeExpiredItems: expiredIds: ${expiredIds.size} = $expiredIds")

        if (expiredIds.isNotEmpty()) {
            // Paginate them now.
            val pages = expiredIds.chunked(500)
            Timber.v("removeExpiredItems: pages = ${pages.size}")
            for (page in pages) {
                dao.deleteItems(page.toSet())
            }
        }
    }

    companion object {
        const val USER_PREFS_NAME = "userPrefs"
        private const val KEY_USER_STATE = "key_user_state"

        /**
         * Keys for MemoryTimingUtils; each throttles its own fetch, so basic and listing refreshes
         * expire on their own.
         */
        const val EVT_USER_REFRESH = "EVT_USER_REFRESH"
        const val EVT_LIBRARY_REFRESH = "EVT_LIBRARY_REFRESH"
        const val EVT_WISH_REFRESH = "EVT_WISH_REFRESH"

        const val EVT_LIBRARY_LISTING_REFRESH = "EVT_LIBRARY_LISTING_REFRESH"
        const val EVT_WISH_LISTING_REFRESH = "EVT_WISH_LIST_REFRESH"
    }
}

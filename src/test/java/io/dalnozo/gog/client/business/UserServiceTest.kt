/*
 * Drives UserService against the local server, logging in before each test. It checks that library
 * and wishlist syncs replace the Room tables, that an unforced sync inside the interval is
 * skipped, that a failed request keeps the stored rows, and that saved account state is restored
 * only while authed. Database and sync calls go through off(), which runs its block on a new
 * thread and waits for it, so they never run on the test's main thread.
 */
package io.dalnozo.gog.client.business

import com.github.salomonbrys.kodein.instance
import androidx.paging.PagedList
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.StandInServer
import io.dalnozo.gog.client.business.service.AuthService
import io.dalnozo.gog.client.business.service.UserService
import io.dalnozo.gog.client.data.client.WebRestClient
import io.dalnozo.gog.client.data.database.AppDatabase
import io.dalnozo.gog.client.data.model.LibraryListingProductEntry
import io.dalnozo.gog.client.data.model.WishlistListingProductEntry
import io.dalnozo.gog.client.data.rest.UserApi
import io.dalnozo.valuestore.stringstore.StringStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class UserServiceTest {
    @get:Rule val server = StandInServer()

    private val users: UserService get() = App.kodein.instance()
    private val auth: AuthService get() = App.kodein.instance()
    private val db: AppDatabase get() = App.kodein.instance()
    private val prefs: StringStore get() = App.kodein.instance("userPrefs")
    /**
     * These are the library ids the server is expected to hold. The sync must list them reversed,
     * newest first.
     */
    private val owned = listOf("10001", "10004", "10007", "10010", "10013", "10016", "10019", "10022", "10025", "10029", "10032", "10036")

    private fun <T> off(f: () -> T): T {
        var r: T? = null
        thread { r = f() }.join()
        @Suppress("UNCHECKED_CAST") return r as T
    }

    @Before
    fun login() {
        auth.loginCode = "code"
        assertTrue(auth.requestToken().blockingGet())
    }

    @Test
    fun syncPagesThroughAllPagesNumbersNewestFirstAndDropsExpiredIds() {
        val api = App.kodein.instance<WebRestClient>().restAdapter.create(UserApi::class.java)
        val added = listOf("10002", "10005", "10006", "10008", "10011", "10012")
        // Six ids are added to the server's wishlist first, so the synced wishlist must hold them
        // beside the five that were already there.
        added.forEach { api.addWishlistItem(it).blockingGet() }
        off {
            // The server does not list a row with id gone, so a forced sync must remove it from
            // each table.
            db.libraryDao.insertItems(LibraryListingProductEntry(id = "gone"))
            db.wishlistDao.insertItems(WishlistListingProductEntry(id = "gone"))
            users.fetchUserLibraryListing(true)
            users.fetchUserWishlistListing(true)
        }
        val library = off {
            // The inline executors make build() load synchronously, and a page size of 20 covers
            // all twelve rows.
            PagedList.Builder(users.getUserLibrary().create(), 20).setFetchExecutor { it.run() }
                .setNotifyExecutor { it.run() }.build().map { it.id }
        }
        assertEquals(owned.reversed(), library)
        val wishlist = off { db.wishlistDao.getAllIds() }
        assertEquals((listOf("10003", "10009", "10015", "10021", "10027") + added).toSet(), wishlist.toSet())
    }

    @Test
    fun secondSyncWithinIntervalIsSkippedUnlessForced() {
        off { users.fetchUserLibraryListing(true) }
        // Deleting a row and then syncing unforced inside the interval must leave 11 rows, which
        // shows no fetch happened; the forced sync restores 12.
        off { db.libraryDao.deleteItem("10001"); users.fetchUserLibraryListing(false) }
        assertEquals(11, off { db.libraryDao.getRowCount() })
        off { users.fetchUserLibraryListing(true) }
        assertEquals(12, off { db.libraryDao.getRowCount() })
    }

    @Test
    fun aFailedSyncKeepsWhatIsStored() {
        off { users.fetchUserLibraryListing(true); users.fetchUserWishlistListing(true) }
        val wishlist = off { db.wishlistDao.getAllIds() }.toSet()
        assertEquals(5, wishlist.size)
        // Once the server process is gone every request fails, and the tables must keep their 12
        // and 5 rows.
        server.stop()
        off { users.fetchUserLibraryListing(true); users.fetchUserWishlistListing(true) }
        assertEquals(12, off { db.libraryDao.getRowCount() })
        assertEquals(wishlist, off { db.wishlistDao.getAllIds() }.toSet())
    }

    @Test
    fun accountStateIsRestoredOnlyWhenAuthedAndABadOneIsDropped() {
        // This fetch is expected to save the account state that restart() then reads back through
        // userPrefs.
        users.fetchAllUserInfo(true, false).blockingSubscribe()
        fun restart() = UserService(App.kodein.instance(), auth, prefs, App.kodein.instance(), db)
        val restored = restart()
        assertEquals("tester", restored.user.username)
        assertEquals(users.library, restored.library)
        assertEquals(users.whishlist, restored.whishlist)
        auth.unAuth()
        assertFalse(restart().user.isValid)
        login()
        // Corrupt state must give an invalid user, and the stored entry must also be removed.
        prefs.set("key_user_state", "{\"user\": 5")
        assertFalse(restart().user.isValid)
        assertNull(prefs.get("key_user_state", null))
    }
}

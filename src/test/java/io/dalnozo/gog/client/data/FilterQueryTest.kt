/*
 * Fills the wishlist and library tables with four known rows before each test. It then checks the
 * filter, search and sort queries that UserService builds by paging each result into a string of
 * ids. The rows differ in title, category, price, release, systems and rating, so each assertion
 * isolates one condition. addPosition follows list order, so date-added order reads dcba.
 */
package io.dalnozo.gog.client.data

import androidx.paging.DataSource
import androidx.paging.PagedList
import com.github.salomonbrys.kodein.instance
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.business.service.UserService
import io.dalnozo.gog.client.data.database.AppDatabase
import io.dalnozo.gog.client.data.model.Category
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.LibraryListingProductEntry
import io.dalnozo.gog.client.data.model.OSystem
import io.dalnozo.gog.client.data.model.Price
import io.dalnozo.gog.client.data.model.Release
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.data.model.WishlistListingProductEntry
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

/** ListingUtils.buildDbFilterQuery/Args as UserService runs them on the app's Room database. */
@RunWith(RobolectricTestRunner::class)
class FilterQueryTest {
    private val users: UserService get() = App.kodein.instance()
    private val db: AppDatabase get() = App.kodein.instance()

    // id, title, category, price in cents, release (epoch seconds), systems, rating; added in this order
    private val rows = listOf(
        listOf("a", "Tom's 100% Run", "rpg", 0, 788918400L, "W", 40),
        listOf("b", "big Sale", "action", 799, 946684800L, "WM", 20),
        listOf("c", "Top 100 Farm", "simulation", 1500, 1325376000L, "ML", 45),
        listOf("d", "Zen Racer", "racing", 3000, 1577836800L, "WML", null)
    )

    private fun <T> off(f: () -> T): T {
        var r: T? = null
        thread { r = f() }.join()
        @Suppress("UNCHECKED_CAST") return r as T
    }

    @Before
    fun fill() = off {
        rows.forEachIndexed { i, r ->
            val os = r[5] as String
            db.wishlistDao.insertItems(WishlistListingProductEntry(id = r[0] as String, title = r[1] as String,
                category = r[2] as String, price = r[3] as Int, isFree = r[3] == 0, isDiscounted = r[0] == "b",
                releaseDate = r[4] as Long, Windows = 'W' in os, Mac = 'M' in os, Linux = 'L' in os,
                rating = r[6] as Int?, addPosition = i + 1))
            // Library rows have no price or rating, so only the wishlist is used to check price
            // filters and rating order.
            db.libraryDao.insertItems(LibraryListingProductEntry(id = r[0] as String, title = r[1] as String,
                category = r[2] as String, releaseDate = r[4] as Long, Windows = 'W' in os, Mac = 'M' in os,
                Linux = 'L' in os, addPosition = i + 1))
        }
    }

    private fun ids(factory: DataSource.Factory<Int, GogListingProduct>) = off {
        // The inline executors make build() load synchronously, and a page size of 10 exceeds the
        // four rows, so one page holds every match.
        PagedList.Builder(factory.create(), 10).setFetchExecutor { it.run() }.setNotifyExecutor { it.run() }
            .build().joinToString("") { it!!.id }
    }

    private fun wish(sort: SortOrder? = null, search: String? = null, category: Category? = null, price: Price? = null,
                     release: Release? = null, systems: List<OSystem>? = null) =
        ids(users.getUserWishlist(sort, search, category, price, release, systems))

    @Test
    fun searchMatchesTitleTextLiterallyIgnoringCase() {
        // An empty search matches all rows. "'S 100%" and "100%" must match literally with case
        // ignored, so the apostrophe and percent sign are not treated as query syntax or
        // wildcards. "_" must match nothing even though it is a LIKE wildcard, because no title
        // contains it.
        assertEquals("dcba", wish(search = ""))
        assertEquals("a", wish(search = "'S 100%"))
        assertEquals("a", wish(search = "100%"))
        assertEquals("", wish(search = "_"))
    }

    @Test
    fun eachFilterSelectsItsRows() {
        assertEquals("d", wish(category = Category.Racing))
        // Prices are in cents: 0, 799, 1500 and 3000. Under15 leaves out 1500 and Under25 includes
        // it, so each upper bound is exclusive. Discounted picks b, the only row flagged as
        // discounted.
        mapOf(Price.Under5 to "a", Price.Under10 to "ba", Price.Under15 to "ba", Price.Under25 to "cba", Price.Over25 to "d",
            Price.Discounted to "b", Price.Free to "a").forEach { (price, ids) -> assertEquals("$price", ids, wish(price = price)) }
        mapOf(Release.Pre2000 to "a", Release.From2000To2004 to "b", Release.From2005To2009 to "",
            Release.From2010To2014 to "c", Release.Post2015 to "d").forEach { (r, ids) -> assertEquals("$r", ids, wish(release = r)) }
        // Systems combine with AND, so a row must support every listed system; that is why Windows
        // with OSX leaves out a and c.
        assertEquals("dc", wish(systems = listOf(OSystem.OSX, OSystem.Linux)))
        assertEquals("db", wish(systems = listOf(OSystem.Windows, OSystem.OSX)))
    }

    @Test
    fun eachSortOrdersRowsAndUnsupportedFallsBackToDateAdded() {
        // Rating sorts 45, 40, 20, with the unrated row last. Alphabetical order puts "big Sale"
        // first, so the comparison ignores case. Popularity must fall back to date added.
        mapOf(SortOrder.DateAdded to "dcba", SortOrder.Alphabetically to "bacd", SortOrder.UserRating to "cabd",
            SortOrder.OldestFirst to "abcd", SortOrder.NewestFirst to "dcba", SortOrder.Popularity to "dcba")
            .forEach { (sort, ids) -> assertEquals("$sort", ids, wish(sort)) }
    }

    @Test
    fun libraryCombinesConditionsWithArgsInOrder() {
        // Several conditions apply at once, so their bound arguments must follow the placeholder
        // order. "o" matches a and c, and only a is an RPG released before 2000 on Windows.
        assertEquals("a", ids(users.getUserLibrary(SortOrder.Alphabetically, "o", Category.RolePlaying, Release.Pre2000, listOf(OSystem.Windows))))
        // "R" matches a, c and d with case ignored; the Windows condition drops c, and the rest
        // are listed newest first.
        assertEquals("da", ids(users.getUserLibrary(SortOrder.NewestFirst, "R", systems = listOf(OSystem.Windows))))
    }
}

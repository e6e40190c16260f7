/*
 * Checks the data models' conversions: GogPrice from a prices JSON, GogProductV2 from product JSON
 * with missing or bad fields, the release-date parsing of LibraryListingProduct, and Parcel round
 * trips of GogListingProduct and FilterState. fullGame is internal, so other test files in the
 * module can use it too.
 */
package io.dalnozo.gog.client.data

import android.os.Parcel
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.GogPrice
import io.dalnozo.gog.client.data.model.GogProductLinks
import io.dalnozo.gog.client.data.model.GogProductV2
import io.dalnozo.gog.client.data.model.LibraryListingProduct
import io.dalnozo.gog.client.data.model.LibraryReleaseDate
import io.dalnozo.gog.client.data.model.OsSupported
import io.dalnozo.gog.client.ui.model.FilterState
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * A listing product with most fields set to values other than their defaults, so a parcel round
 * trip exercises them.
 */
internal val fullGame = GogListingProduct("10019", "Velvet Dungeon", "//img/velvet", "/game/velvet", "/support/velvet",
    "/forum/velvet", 29, 1, 1473292800L, "rpg", true, true, false, false, true, "velvet_dungeon",
    GogPrice("2.50", "9.99", "2.50", true, 75, false, "€"), listOf("Role-playing, Indie", "Shooter"),
    OsSupported(windows = false, mac = true, linux = true), "Lumen Forge", "Kestrel", listOf("macOS", "Linux"))

@RunWith(RobolectricTestRunner::class)
class ModelTest {
    private fun prices(base: String, final: String) =
        JSONObject("""{"_embedded": {"prices": [{"basePrice": "$base", "finalPrice": "$final"}]}}""")

    @Test
    fun pricesJson() {
        // Amounts come as whole cents followed by a currency code. "1999 USD" and "999 USD" are
        // expected as 19.99 and 9.99 with a discount of 50, and a zero pair yields "0.00" prices
        // with the last flag set.
        assertEquals(GogPrice("9.99", "19.99", "9.99", true, 50, false), GogPrice.fromPricesJson(prices("1999 USD", "999 USD")))
        assertEquals(GogPrice("0.00", "0.00", "0.00", false, 0, true), GogPrice.fromPricesJson(prices("0 USD", "0 USD")))
        // A missing prices array throws JSONException and a non-numeric amount throws
        // NumberFormatException; neither is turned into a default.
        assertThrows(JSONException::class.java) { GogPrice.fromPricesJson(JSONObject("""{"_embedded": {}}""")) }
        assertThrows(NumberFormatException::class.java) { GogPrice.fromPricesJson(prices("n/a", "999 USD")) }
    }

    // The screenshot href holds a {formatter} placeholder, which getSmallImages and getBestImages
    // fill with different sizes.
    private val product = """{"description": "<p>Dark</p>", "_links": {"store": {"href": "https://s/game/v"},
        "forum": {"href": "https://s/forum/v"}, "support": {"href": "https://s/support/v"}, "backgroundImage": {"href": "https://s/bg.jpg"}},
      "_embedded": {"product": {"title": "Velvet Dungeon", "isAvailableForSale": true, "_links": {"checkout": {"href": "https://s/checkout/v"}}},
        "developers": [{"name": "Lumen Forge"}], "publisher": {"name": "Kestrel"},
        "screenshots": [{"_links": {"self": {"href": "https://s/shot_{formatter}.jpg", "templated": true}}}],
        "tags": [{"id": "1", "name": "Role-playing"}],
        "supportedOperatingSystems": [{"operatingSystem": {"name": "Linux"}}]}}"""

    @Test
    fun productJson() {
        val p = GogProductV2.fromJson("10019", product)
        assertEquals(listOf("10019", "Velvet Dungeon", "<p>Dark</p>", "Kestrel"), listOf(p.id, p.title, p.description, p.publisher))
        assertEquals(listOf("Lumen Forge"), p.developers)
        assertEquals(GogProductLinks("https://s/checkout/v", "https://s/game/v", "https://s/support/v", "https://s/forum/v"), p.links)
        // The background image comes first, followed by each screenshot with its placeholder
        // replaced by the small-card size.
        assertEquals(listOf("https://s/bg.jpg", "https://s/shot_product_card_screenshot_748.jpg"), p.getSmallImages())
        assertEquals(listOf("Role-playing"), p.tags.map { it.name })
        assertEquals(listOf("Linux"), p.supportedOperatingSystems.map { it.operatingSystem.name })
    }

    @Test
    fun productJsonWithMissingOrBadFields() {
        val bare = GogProductV2.fromJson("1", """{"_links": {}, "_embedded": {"product": {"title": "T", "_links": {}},
            "tags": [], "supportedOperatingSystems": []}}""")
        // With empty links and lists, the result must equal a product built from id and title
        // alone, so optional fields take defaults instead of throwing.
        assertEquals(GogProductV2("1", "T"), bare)
        // a screenshot without links is dropped
        assertEquals(listOf("https://s/bg.jpg", "https://s/shot_1600.jpg"),
            GogProductV2.fromJson("1", product.replace("\"screenshots\": [", "\"screenshots\": [{}, ")).getBestImages())
        // not for sale: no purchase link
        assertNull(GogProductV2.fromJson("1", product.replace("\"isAvailableForSale\": true", "\"isAvailableForSale\": false")).links.purchase_link)
        // The title is required, so renaming it throws, and so does text that is not JSON at all.
        assertThrows(JSONException::class.java) { GogProductV2.fromJson("1", product.replace("\"title\"", "\"name\"")) }
        assertThrows(JSONException::class.java) { GogProductV2.fromJson("1", "<html>") }
    }

    @Test
    fun libraryReleaseDate() {
        fun released(date: String?) = LibraryListingProduct("1", "T", releaseDate = LibraryReleaseDate(date)).toGogListingProduct()
        // clear() zeroes the time fields in the default zone, so the expected value is local
        // midnight in seconds, and the parser must read the date in that same zone.
        val day = Calendar.getInstance().apply { clear(); set(2016, Calendar.SEPTEMBER, 8) }.timeInMillis / 1000
        assertEquals(day, released("2016-09-08 00:00:00.000000").releaseDate)
        // A date in another format leaves releaseDate unset, so the result equals a bare product.
        assertEquals(GogListingProduct("1", "T"), released("8 Sep 2016"))
        assertNull(released(null).releaseDate)
    }

    @Test
    fun parcelRoundTrips() {
        // setDataPosition(0) rewinds the parcel so reading starts where writing began, and the
        // parcel is recycled after the read.
        fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T =
            Parcel.obtain().run { write(this); setDataPosition(0); read(this).also { recycle() } }
        // The bare product checks that null and default fields survive as well.
        for (game in listOf(fullGame, GogListingProduct())) {
            assertEquals(game, roundTrip({ game.writeToParcel(it, 0) }, GogListingProduct.CREATOR::createFromParcel))
        }
        val filter = FilterState(showPrice = false, catCode = "rpg", priceCode = "under5", systemCodeList = listOf("linux", "osx"))
        val back = roundTrip({ it.writeParcelable(filter, 0) }) { it.readParcelable<FilterState>(FilterState::class.java.classLoader)!! }
        assertEquals(filter, back)
        // The written codes must map back to their category and system objects, in order.
        assertEquals(listOf("rpg", "linux", "osx"), listOf(back.cat!!.code) + back.systemList.map { it.code })
    }
}

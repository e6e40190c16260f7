/*
 * Checks the filter model on its own: which fields make isSet true, how stored codes resolve to
 * category, price, release, system and feature values, and that a parcel round trip keeps the
 * codes and rebuilds the values from them. Every test builds FilterState directly, and Robolectric
 * supplies the Android Parcel the last test writes and reads.
 */
package io.dalnozo.gog.client.ui

import android.os.Parcel
import io.dalnozo.gog.client.data.model.Category
import io.dalnozo.gog.client.data.model.Feature
import io.dalnozo.gog.client.data.model.OSystem
import io.dalnozo.gog.client.data.model.Price
import io.dalnozo.gog.client.ui.model.FilterState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterStateTest {

    @Test
    fun onlyCodesMakeAFilterSet() {
        assertFalse(FilterState().isSet())
        // The five leading boolean arguments alone still leave isSet false, so only code fields
        // count; each state in the list below sets exactly one code and must be set.
        assertFalse(FilterState(false, false, false, false, false).isSet())
        listOf(FilterState(catCode = "rpg"), FilterState(priceCode = "free"), FilterState(releaseCode = "pre2000"),
            FilterState(systemCodeList = listOf("linux")), FilterState(featureCodeList = listOf("coop")))
            .forEach { assertTrue(it.toString(), it.isSet()) }
    }

    @Test
    fun codesResolveToValuesAndUnknownOnesToNoFilter() {
        val state = FilterState(catCode = "rpg", priceCode = "cheap", systemCodeList = listOf("linux", "amiga"),
            featureCodeList = listOf("coop", "vr"))
        assertEquals(Category.RolePlaying, state.cat)
        // "cheap" is not a known price code, so price resolves to null instead of failing, and
        // release stays null because no code was given.
        assertNull(state.price)
        assertNull(state.release)
        // Unknown list entries such as "amiga" and "vr" are dropped, so only the known values
        // remain, in their given order.
        assertEquals(listOf(OSystem.Linux), state.systemList)
        assertEquals(listOf(Feature.Coop), state.featureList)
    }

    @Test
    fun parcelKeepsCodesAndRebuildsValues() {
        val state = FilterState(showFeature = false, priceCode = "under5", systemCodeList = listOf("osx", "windows"))
        val parcel = Parcel.obtain()
        parcel.writeParcelable(state, 0)
        parcel.setDataPosition(0)
        // readParcelable needs a class loader that can find FilterState, and the !! makes a null
        // read fail the test.
        val copy = parcel.readParcelable<FilterState>(javaClass.classLoader)!!
        assertEquals(state, copy)
        // price and systemList are checked on the copy to show they are rebuilt from codes; the
        // order osx, windows survives the parcel.
        assertEquals(Price.Under5, copy.price)
        assertEquals(listOf(OSystem.OSX, OSystem.Windows), copy.systemList)
    }
}

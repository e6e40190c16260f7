/*
 * Moshi reads the capitalised JSON keys into three lower-case flags, and a missing key leaves its
 * flag false. As a Parcelable, each flag travels as an int, 1 for true and 0 for false. Writing
 * and reading keep the same order: windows, mac, linux.
 */
package io.dalnozo.gog.client.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The listing JSON's worksOn, e.g. {"Windows":true,"Mac":false,"Linux":true}.
 */
data class OsSupported(
    @Json(name = "Windows") val windows: Boolean = false,
    @Json(name = "Mac") val mac: Boolean = false,
    @Json(name = "Linux") val linux: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OsSupported> {
        /**
         * Reads the ints in the order writeToParcel wrote them; any non-zero value counts as true.
         */
        override fun createFromParcel(parcel: Parcel): OsSupported =
            OsSupported(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<OsSupported?> = arrayOfNulls(size)
    }

    /**
     * Any change to this order must be mirrored in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (windows) 1 else 0)
        parcel.writeInt(if (mac) 1 else 0)
        parcel.writeInt(if (linux) 1 else 0)
    }

    override fun describeContents(): Int = 0
}

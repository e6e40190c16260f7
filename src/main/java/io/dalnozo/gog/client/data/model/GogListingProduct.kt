/*
 * Models one store listing entry and carries it across Android Parcels. writeToParcel writes every
 * field in a fixed sequence, and createFromParcel reads them back in exactly that sequence, so the
 * two must change together. Nullable Int, Long and Boolean fields go out as a 1/0 presence flag
 * followed by the value. The image URL and the release time in milliseconds are derived from
 * stored fields.
 */
package io.dalnozo.gog.client.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class GogListingProduct(
    override val id: String = "",
    override val title: String = "",
    override val image: String? = null,
    override val url: String = "",
    override val supportUrl: String = "",
    override val forumUrl: String = "",
    override val rating: Int? = null,
    override val type: Int = 0,
    val releaseDate: Long? = null,
    override val category: String? = null,
    override val isComingSoon: Boolean = false,
    override val isInDevelopment: Boolean = false,
    override val isPriceVisible: Boolean? = null,
    override val isMovie: Boolean = false,
    override val isGame: Boolean = true,
    override val slug: String = "",
    val price: GogPrice = GogPrice(),
    override val genres: List<String> = emptyList(),
    val worksOn: OsSupported = OsSupported(),
    override val developer: String? = null,
    override val publisher: String? = null,
    override val supportedOperatingSystems: List<String> = emptyList(),
) : ListingProduct, Parcelable {
    companion object CREATOR : Parcelable.Creator<GogListingProduct> {
        /**
         * Appended directly to image, so "//host/abc" becomes "//host/abc_product_tile_256.jpg".
         */
        private const val SIZE = "_product_tile_256.jpg"
        private const val SCHEME = "https"

        /**
         * Reads in writeToParcel's order, and each !! throws if a required string or list arrives
         * null.
         */
        override fun createFromParcel(parcel: Parcel): GogListingProduct =
            GogListingProduct(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                GogPrice.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList()!!,
                OsSupported.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()!!,
            )

        override fun newArray(size: Int): Array<GogListingProduct?> = arrayOfNulls(size)
    }

    /**
     * Marks the lazy delegate transient so Java serialization skips it; the URL is built on first
     * access and then cached.
     */
    @delegate:Transient
    val imageUrl: String? by lazy {
        // Forces the https scheme even when image is scheme-relative or http; a null image yields
        // null.
        image?.let { Uri.parse("$image$SIZE").buildUpon().scheme(SCHEME).build().toString() }
    }

    val releaseDateMillis: Long?
        get() {
            // releaseDate holds seconds, so 1700000000 becomes 1700000000000 milliseconds.
            return releaseDate?.let { releaseDateInSeconds ->
                releaseDateInSeconds * 1000L
            }
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(url)
        parcel.writeString(supportUrl)
        parcel.writeString(forumUrl)
        // Writes flag 1 then the value, or only 0 for null; createFromParcel checks this flag
        // before reading a value.
        rating?.let { value ->
            parcel.writeInt(1)
            parcel.writeInt(value)
        } ?: parcel.writeInt(0)
        parcel.writeInt(type)
        releaseDate?.let { value ->
            parcel.writeInt(1)
            parcel.writeLong(value)
        } ?: parcel.writeInt(0)
        parcel.writeString(category)
        parcel.writeInt(if (isComingSoon) 1 else 0)
        parcel.writeInt(if (isInDevelopment) 1 else 0)
        isPriceVisible?.let { value ->
            parcel.writeInt(1)
            parcel.writeInt(if (value) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isMovie) 1 else 0)
        parcel.writeInt(if (isGame) 1 else 0)
        parcel.writeString(slug)
        // Nested objects are written inline at these positions, matching the CREATOR reads in
        // createFromParcel.
        price.writeToParcel(parcel, 0)
        parcel.writeStringList(genres)
        worksOn.writeToParcel(parcel, 0)
        parcel.writeString(developer)
        parcel.writeString(publisher)
        parcel.writeStringList(supportedOperatingSystems)
    }

    override fun describeContents(): Int {
        return 0
    }
}

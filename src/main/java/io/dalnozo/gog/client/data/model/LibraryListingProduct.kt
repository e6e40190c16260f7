/*
 * Holds one product from a library listing and turns it into a GogListingProduct, copying most
 * fields directly and dropping none of the shared ListingProduct values. The release date text
 * becomes epoch seconds, and a missing or unparseable date becomes null after logging instead of
 * failing the conversion.
 */
package io.dalnozo.gog.client.data.model

import java.text.SimpleDateFormat
import timber.log.Timber

data class LibraryListingProduct(
    override val id: String = "",
    override val title: String = "",
    override val image: String? = null,
    override val url: String = "",
    override val supportUrl: String = "",
    override val forumUrl: String = "",
    override val rating: Int? = null,
    override val type: Int = 0,
    val releaseDate: LibraryReleaseDate? = null,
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
    override val supportedOperatingSystems: List<String> = emptyList()
) : ListingProduct {

    companion object {
        /**
         * This is a getter, so every access builds a new SimpleDateFormat. Instances are not
         * thread-safe, so callers must not share one across threads. It reads up to the seconds;
         * parse leaves the six-digit fraction after them unread.
         */
        val dateFormatter: SimpleDateFormat
            get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }


    /**
     * The default argument is evaluated on each call, so callers that convert many products pass
     * one formatter to avoid building a new one per product.
     */
    fun toGogListingProduct(
        releaseDateFormatter: SimpleDateFormat = dateFormatter
    ): GogListingProduct {
        return GogListingProduct(
            id,
            title,
            image = image,
            slug = slug,
            supportUrl = supportUrl,
            forumUrl = forumUrl,
            rating = rating,
            type = type,
            // release date as epoch seconds, null if missing or unparseable
            releaseDate = try {
                // Null releaseDate or date yields null; parse uses the JVM default time zone, and
                // dividing milliseconds by 1000 truncates, so 1500000000999 ms becomes 1500000000.
                releaseDate?.date?.let {
                    releaseDateFormatter.parse(it)?.time?.div(1000)
                }
            } catch (t: Throwable) {
                Timber.e(t, "releaseDateFormatter failed")
                null
            },
            category = category,
            isComingSoon = isComingSoon,
            isInDevelopment = isInDevelopment,
            isPriceVisible = isPriceVisible,
            isMovie = isMovie,
            isGame = isGame,
            price = price,
            genres = genres,
            worksOn = worksOn,
            developer = developer,
            publisher = publisher,
            supportedOperatingSystems = supportedOperatingSystems
        )
    }
}

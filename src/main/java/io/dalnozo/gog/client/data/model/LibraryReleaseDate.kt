package io.dalnozo.gog.client.data.model

/**
 * date is text as LibraryListingProduct.dateFormatter reads it, e.g. "2015-05-19 00:00:00.000000".
 */
data class LibraryReleaseDate(val date: String? = null)

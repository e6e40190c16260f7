/*
 * Holds one page of listing products with page, result and per-type counts.
 */
package io.dalnozo.gog.client.data.model

data class GogListingResults(
    val products: List<GogListingProduct> = emptyList(),
    val page: Int = 0,
    val totalPages: Int = 0,
    val totalResults: Int = 0,
    val totalGamesFound: Int = 0,
    val totalMoviesFound: Int = 0,
)

/*
 * Converts one page of library listing results into a GogListingResults, mapping every product and
 * carrying over page, totalPages and totalProducts, while productsPerPage is not passed on.
 */
package io.dalnozo.gog.client.data.model

data class LibaryListingResults(val products: List<LibraryListingProduct> = emptyList(),
                                val page: Int = 0,
                                val totalPages: Int = 0,
                                val totalProducts: Int = 0,
                                val productsPerPage: Int = 0) {

    fun toGogListingResults(): GogListingResults {
        // The formatter is fetched once here because each read of the getter builds a new one, so
        // one instance serves the whole page within this single map call.
        val formatter = LibraryListingProduct.dateFormatter
        return GogListingResults(
            products.map {
                it.toGogListingProduct(formatter)
            },
            page,
            totalPages,
            totalProducts
        )
    }
}

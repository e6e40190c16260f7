/*
 * Groups the sort code, filter and search text; the defaults are the default sort, an empty filter
 * and a blank query.
 */
package io.dalnozo.gog.client.ui.model

import io.dalnozo.gog.client.data.model.SortOrder

data class ListingConfig(
    val sortOrderCode: String = SortOrder.getDefault().code,
    val filterState: FilterState = FilterState(),
    val searchQuery: String = ""
) {
    /**
     * The delegate field is transient, so serializers skip it and the value is rebuilt from
     * sortOrderCode.
     */
    @delegate:Transient
    val sortOrder: SortOrder by lazy { SortOrder.fromCode(sortOrderCode, SortOrder.getDefault()) }
}

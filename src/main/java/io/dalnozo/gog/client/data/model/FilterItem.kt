package io.dalnozo.gog.client.data.model

/**
 * A filter value; code is what the store listing request takes and FilterState keeps.
 */
interface FilterItem {
    val code: String
}

/*
 * Supplies a fixed lookup from each listed price filter to the view id of its filter menu control,
 * so a Price can be matched to its widget.
 */
package io.dalnozo.gog.client.ui.vu

import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.Price

internal object MainVuPriceToUi : () -> Map<Price, Int> {

    override fun invoke(): Map<Price, Int> {
        // A new map is built on each call, holding seven entries.
        return mapOf(
            Price.Under5 to R.id.price_under5,
            Price.Under10 to R.id.price_under10,
            Price.Under15 to R.id.price_under15,
            Price.Under25 to R.id.price_under25,
            Price.Over25 to R.id.price_over25,
            Price.Discounted to R.id.price_discount,
            Price.Free to R.id.price_free)
    }
}

/*
 * Supplies a fixed lookup from each listed store category to the view id of its filter menu
 * control, so a Category can be matched to its widget.
 */
package io.dalnozo.gog.client.ui.vu

import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.Category

internal object MainVuCatToUi: () -> Map<Category, Int>  {

    override fun invoke(): Map<Category, Int> {
        // A new map is built on each call, holding nine entries.
        return mapOf(
            Category.Action to R.id.cat_action,
            Category.Adventure to R.id.cat_adventure,
            Category.Indie to R.id.cat_indie,
            Category.Racing to R.id.cat_racing,
            Category.RolePlaying to R.id.cat_rpg,
            Category.Shooter to R.id.cat_shooter,
            Category.Simulation to R.id.cat_simulation,
            Category.Sports to R.id.cat_sports,
            Category.Strategy to R.id.cat_strategy)
    }
}

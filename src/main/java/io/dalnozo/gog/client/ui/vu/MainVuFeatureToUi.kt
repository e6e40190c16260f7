/*
 * Supplies a fixed lookup from each listed game feature to the view id of its filter menu control,
 * so a Feature can be matched to its widget.
 */
package io.dalnozo.gog.client.ui.vu

import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.Feature

internal object MainVuFeatureToUi : () -> Map<Feature, Int> {

    override fun invoke(): Map<Feature, Int> {
        // A new map is built on each call, holding nine entries.
        return mapOf(
            Feature.SinglePlayer to R.id.feature_single,
            Feature.MultiPlayer to R.id.feature_multi,
            Feature.Coop to R.id.feature_coop,
            Feature.Achievements to R.id.feature_achiev,
            Feature.Leaderboards to R.id.feature_leader,
            Feature.Controller to R.id.feature_controller,
            Feature.Development to R.id.feature_dev,
            Feature.CloudSaves to R.id.feature_cloud,
            Feature.Overlay to R.id.feature_overl)
    }
}

/*
 * Feature filter values, each an object whose code the store request sends. fromCode maps a kept
 * code back to its object; unlike Price, there is no getDefault.
 */
package io.dalnozo.gog.client.data.model

/**
 * Only the store listing filters by feature.
 */
sealed class Feature(override val code: String) : FilterItem {
    object SinglePlayer : Feature("single")
    object MultiPlayer : Feature("multi")
    object Coop : Feature("coop")
    object Achievements : Feature("achievements")
    object Leaderboards : Feature("leaderboards")
    object Controller : Feature("controller")
    object Development : Feature("in_development")
    object CloudSaves : Feature("cloud_saves")
    object Overlay : Feature("overlay")

    companion object {
        private val listed: List<Feature> by lazy {
            // Order of the search only; each code appears once.
            listOf(SinglePlayer, MultiPlayer, Coop, Achievements, Leaderboards, Controller, Development, CloudSaves, Overlay)
        }

        /**
         * The match is exact and case-sensitive, e.g. "coop" gives Coop, while "Coop" or null
         * gives the fallback.
         */
        fun fromCode(code: String?, fallback: Feature?): Feature? = listed.firstOrNull { it.code == code } ?: fallback
    }
}

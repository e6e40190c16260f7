package io.dalnozo.gog.client.data.model

/**
 * The listings filter an entry's category by code, ignoring case.
 */
sealed class Category(override val code: String) : FilterItem {
    object Action : Category("action")
    object Adventure : Category("adventure")
    object Indie : Category("indie")
    object Racing : Category("racing")
    object RolePlaying : Category("rpg")
    object Shooter : Category("shooter")
    object Simulation : Category("simulation")
    object Sports : Category("sports")
    object Strategy : Category("strategy")

    companion object {
        private val listed: List<Category> by lazy {
            listOf(Action, Adventure, Indie, Racing, RolePlaying, Shooter, Simulation, Sports, Strategy)
        }

        /**
         * No category means no filter: no request parameter and no database condition.
         */
        fun getDefault(): Category? = null

        fun fromCode(code: String?, fallback: Category?): Category? = listed.firstOrNull { it.code == code } ?: fallback
    }
}

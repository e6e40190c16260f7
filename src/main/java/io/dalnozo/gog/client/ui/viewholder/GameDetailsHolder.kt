/*
 * Fills the text fields of a game details row from two sources: the store listing, which is always
 * given, and the detailed product, which may be null. Detailed-product fields are preferred where
 * present and non-empty, listing fields are the fallback, and "-" marks a value neither source
 * provides. Each view is looked up once per holder on first use, so a recycled holder reuses the
 * same references on every update.
 */
package io.dalnozo.gog.client.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.GogProductV2
import java.text.SimpleDateFormat

class GameDetailsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun createView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.holder_game_details, parent, false)
        }

        fun newInstance(parentView: ViewGroup): GameDetailsHolder {
            return GameDetailsHolder(createView(parentView))
        }
    }

    /**
     * Created on first use and reused for every bind of this holder; the month abbreviation
     * follows the device's default locale.
     */
    private val releaseFormatter by lazy { SimpleDateFormat("d MMM yyyy") }
    private val releaseView by lazy { itemView.findViewById<TextView>(R.id.game_release) }
    private val ratingView by lazy { itemView.findViewById<TextView>(R.id.game_rating) }
    private val genresView by lazy { itemView.findViewById<TextView>(R.id.game_genre) }
    private val platformView by lazy { itemView.findViewById<TextView>(R.id.game_platform) }
    private val publisherView by lazy { itemView.findViewById<TextView>(R.id.game_publisher) }
    private val developerView by lazy { itemView.findViewById<TextView>(R.id.game_developer) }

    fun update(gameListing: GogListingProduct, game: GogProductV2?) {
        // Coming-soon is checked first, so a coming-soon game shows "Soon" even when it also has a
        // release date.
        releaseView.text = when {
            gameListing.isComingSoon -> "Soon"
            gameListing.releaseDate != null -> releaseFormatter.format(gameListing.releaseDateMillis)
            else -> "-"
        }

        // A rating of "4.5", for example, is shown as "4.5/5"; coming-soon games always show "-",
        // even when they have a rating.
        ratingView.text = if (gameListing.formattedRating() != null && !gameListing.isComingSoon) {
            "${gameListing.formattedRating()}/5"
        } else {
            "-"
        }

        // An empty OS list on the detailed product joins to "", which takeIf turns into null, so
        // the listing's systems are used instead.
        platformView.text = game?.supportedOperatingSystems
            ?.map { os -> os.operatingSystem.name }
            ?.joinToString()
            ?.takeIf { it.isNotEmpty() }
            ?: if (gameListing.supportedOperatingSystems.isNotEmpty()) {
                gameListing.supportedOperatingSystems.joinToString()
            } else {
                "-"
            }

        // Tags come before listing genres, and the dedup is case-insensitive and keeps the first
        // spelling, so a tag "RPG" plus a genre "rpg" shows as "RPG".
        val genres = (game?.tags?.map { it.name } ?: emptyList()) + gameListing.genres
        genresView.text = genres.distinctBy { it.lowercase() }.joinToString().ifEmpty { "-" }

        publisherView.text = game?.publisher ?: gameListing.publisher ?: "-"

        // As with platforms, an empty developer list falls through to the listing's developer.
        developerView.text = game?.developers?.joinToString()?.takeIf { it.isNotEmpty() }
            ?: gameListing.developer ?: "-"
    }

}

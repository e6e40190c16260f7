/*
 * Binds a product's description, parsed as HTML, into a RecyclerView row and hides the text view
 * when there is nothing to show.
 */
package io.dalnozo.gog.client.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.GogProductV2
import io.dalnozo.gog.client.utils.UiUtils

class GameDescriptHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun createView(parent : ViewGroup) : View {
            return LayoutInflater.from(parent.context).inflate(R.layout.holder_game_descript, parent, false)
        }

        fun newInstance(parentView: ViewGroup) : GameDescriptHolder {
            return GameDescriptHolder(createView(parentView))
        }
    }

    fun update(game : GogProductV2) {
        // The elvis chain skips only null fields, so a description of "" wins over a non-null
        // overview, which leaves the text empty and the view hidden.
        val descriptLongUnescaped = game.description ?: game.overview ?: game.featuresDescription ?: ""

        if (descriptLongUnescaped.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.game_descript).text = UiUtils.fromHtml(descriptLongUnescaped)
            itemView.findViewById<TextView>(R.id.game_descript).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.game_descript).visibility = View.GONE
        }
    }

}

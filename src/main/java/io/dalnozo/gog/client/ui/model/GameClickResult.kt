/*
 * Describes a tapped product and its position, holding the view weakly so the event does not keep
 * it alive.
 */
package io.dalnozo.gog.client.ui.model

import android.view.View
import io.dalnozo.gog.client.data.model.GogListingProduct
import java.lang.ref.WeakReference

data class GameClickResult(
    val game: GogListingProduct,
    val position: Int,
    val image: String?,
    val imageView: WeakReference<View>
)

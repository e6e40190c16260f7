/*
 * Describes a tapped image and its position, holding the ImageView only weakly.
 */
package io.dalnozo.gog.client.ui.model

import android.widget.ImageView
import java.lang.ref.WeakReference

class ImageClickResult(
    val image: String,
    val position: Int,
    val imageView: WeakReference<ImageView>
)

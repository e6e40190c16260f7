package io.dalnozo.gog.client.ui.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.dalnozo.gog.client.utils.UiUtils

/**
 * Even spacing of spacingDp around and between the cells of a grid with the given columns.
 */
class GridItemDecorator(context: Context, spacingDp: Int, private val columns: Int) : RecyclerView.ItemDecoration() {

    private val spacing = UiUtils.dipToPixels(spacingDp, context)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % columns
        // Each cell takes its share of the edges, so every column ends up the same width.
        outRect.left = spacing - column * spacing / columns
        outRect.right = (column + 1) * spacing / columns
        outRect.top = if (position < columns) spacing else 0
        outRect.bottom = spacing
    }
}

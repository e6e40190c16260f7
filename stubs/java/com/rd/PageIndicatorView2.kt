// Stand-in for com.rd.PageIndicatorView2 (a page indicator that no registry here serves): a row of
// count dots, the selected one drawn opaque.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PageIndicatorView2(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val radius = 3 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var selection = 0

    var count = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    fun setSelected(position: Int) {
        selection = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((count * 4 * radius).toInt(), widthMeasureSpec),
            resolveSize((4 * radius).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Dots 4 radii apart, centred in the view.
        val start = (width - count * 4 * radius) / 2 + 2 * radius
        for (i in 0 until count) {
            paint.alpha = if (i == selection) 255 else 100
            canvas.drawCircle(start + i * 4 * radius, height / 2f, radius, paint)
        }
    }
}

// Stand-in for com.rd.PageIndicatorView2 (a page indicator that no registry here serves): a row of
// count dots, the selected one drawn opaque. Given a pager in the layout (app:piv_viewPager), it
// follows that ViewPager2's item count and current page while attached.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.dalnozo.gog.client.R

class PageIndicatorView2(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val radius = 3 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    var selection = 0
        private set

    var count = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    private val pagerId = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView2).run {
        getResourceId(R.styleable.PageIndicatorView2_piv_viewPager, NO_ID).also { recycle() }
    }
    private var pager: ViewPager2? = null
    private var pagerAdapter: RecyclerView.Adapter<*>? = null
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = setSelected(position)
    }
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() { count = pagerAdapter?.itemCount ?: 0 }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
    }

    fun setSelected(position: Int) {
        selection = position
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pagerId == NO_ID) return
        pager = rootView.findViewById<ViewPager2>(pagerId)?.apply {
            registerOnPageChangeCallback(pageCallback)
            pagerAdapter = adapter?.also { it.registerAdapterDataObserver(dataObserver) }
            dataObserver.onChanged()
            setSelected(currentItem)
        }
    }

    override fun onDetachedFromWindow() {
        pager?.unregisterOnPageChangeCallback(pageCallback)
        pagerAdapter?.unregisterAdapterDataObserver(dataObserver)
        pager = null
        pagerAdapter = null
        super.onDetachedFromWindow()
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

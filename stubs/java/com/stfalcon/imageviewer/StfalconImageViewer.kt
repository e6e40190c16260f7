// Stand-in for com.github.stfalcon:stfalcon-imageviewer (which no registry here serves): the
// Builder calls GameVu makes. show() opens the images full screen in a dialog, one ViewPager page
// each from the start position, loads each through the loader, puts the overlay view on top and
// reports page changes. Zooming and the opening transition are not reproduced.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {

    fun show() {
        val context = builder.context
        val pager = ViewPager(context).apply {
            setBackgroundColor(builder.backgroundColor)
            adapter = object : PagerAdapter() {
                override fun getCount() = builder.images.size

                override fun isViewFromObject(view: View, item: Any) = view === item

                override fun instantiateItem(container: ViewGroup, position: Int): Any =
                    ImageView(context).also {
                        container.addView(it)
                        builder.imageLoader(it, builder.images[position])
                    }

                override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                    container.removeView(item as View)
                }
            }
            currentItem = builder.startPosition
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    builder.imageChangeListener?.invoke(position)
                }
            })
        }
        val content = FrameLayout(context).apply {
            addView(pager)
            builder.overlayView?.let { addView(it) }
        }
        Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(content)
            show()
        }
    }

    class Builder<T>(internal val context: Context, internal val images: List<T>, internal val imageLoader: (ImageView, T) -> Unit) {
        internal var backgroundColor = 0
        internal var startPosition = 0
        internal var overlayView: View? = null
        internal var imageChangeListener: ((Int) -> Unit)? = null

        fun withBackgroundColor(@ColorInt color: Int) = apply { backgroundColor = color }

        fun withStartPosition(position: Int) = apply { startPosition = position }

        fun allowZooming(allow: Boolean) = this

        fun withOverlayView(view: View) = apply { overlayView = view }

        fun withImageChangeListener(listener: (Int) -> Unit) = apply { imageChangeListener = listener }

        fun withTransitionFrom(imageView: ImageView) = this

        /**
         * This returns Unit, unlike the library's Builder.show(), which returns the
         * StfalconImageViewer it opened so the caller can later dismiss it or update its images.
         */
        fun show() = StfalconImageViewer(this).show()
    }
}

/*
 * Shows a loading indicator made of three images that spin with the same inflated rotation
 * animator, started 25 ms and 50 ms apart so they move in a staggered wave. Construction inflates
 * the layout and applies styled attributes for the background, its elevation, a compact pager mode
 * and an autostart flag. startAnimation and stopAnimation drive the three animators, and when
 * autostart is set, window attach starts them and detach ends them.
 */
package io.dalnozo.gog.client.ui.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import io.dalnozo.gog.client.R

import timber.log.Timber

class LoadingLayout(
        context : Context,
        attrs: AttributeSet?,
        defStyleAttr: Int)
    : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Delays in milliseconds after startAnimation before the second and third images begin
         * spinning.
         */
        const val ANIM_DELAY_1 = 25L
        const val ANIM_DELAY_2 = 50L
    }

    /**
     * The lookups are lazy because property initializers run before init, so they must wait until
     * init has inflated the layout into this FrameLayout.
     */
    private val imgView: AppCompatImageView by lazy { findViewById<AppCompatImageView>(io.dalnozo.mythos.mvp.R.id.image) }
    private val imgView2: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.image2) }
    private val imgView3: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.image3) }
    private val bgView: View by lazy { findViewById<View>(R.id.bg_layout) }
    /**
     * Each image gets its own animator loaded from the same resource, since one Animator drives
     * one target.
     */
    private val rotationAnim: Animator by lazy {
        val rotationAnim = AnimatorInflater.loadAnimator(context, R.animator.loading_progress)
        rotationAnim.setTarget(imgView)
        rotationAnim
    }
    private val rotationAnim2: Animator by lazy {
        val rotationAnim2 = AnimatorInflater.loadAnimator(context, R.animator.loading_progress)
        rotationAnim2.setTarget(imgView2)
        rotationAnim2
    }
    private val rotationAnim3: Animator by lazy {
        val rotationAnim3 = AnimatorInflater.loadAnimator(context, R.animator.loading_progress)
        rotationAnim3.setTarget(imgView3)
        rotationAnim3
    }

    private var autoStart = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        FrameLayout.inflate(context, R.layout.view_loading_layout, this)

        // A drawable background takes precedence over a color, and a color of 0 counts as unset,
        // so a fully transparent color leaves the layout's own background in place.
        context.obtainStyledAttributes(attrs, R.styleable.LoadingView).apply {
            val backgroundColor: Int = getColor(R.styleable.LoadingView_backgroundColor, 0)
            val backgroundDrawable: Drawable? = getDrawable(R.styleable.LoadingView_backgroundDrawable)
            val elevation: Int = getDimensionPixelSize(R.styleable.LoadingView_backgroundElevation, 0)
            val forPager: Boolean = getBoolean(R.styleable.LoadingView_viewForPager, false)
            this@LoadingLayout.autoStart = getBoolean(R.styleable.LoadingView_autoStart, false)

            if (backgroundDrawable != null) {
                bgView.setBackground(backgroundDrawable)
            } else if (backgroundColor != 0) {
                bgView.setBackgroundColor(backgroundColor)
            }
            bgView.setElevation(elevation.toFloat())

            if (forPager) {
                bgView.setPadding(0, 0, 0, 0)
                // The cast requires the background view's parent to give it margin-capable params,
                // or it throws ClassCastException.
                val layoutParams = bgView.getLayoutParams() as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, 0)

                val smallDimen = resources.getDimensionPixelSize(R.dimen.loading_widget_dimen_small)
                imgView.getLayoutParams().height = smallDimen
                imgView.getLayoutParams().width = smallDimen
                imgView2.getLayoutParams().height = smallDimen
                imgView2.getLayoutParams().width = smallDimen
                imgView3.getLayoutParams().height = smallDimen
                imgView3.getLayoutParams().width = smallDimen
            }

            // The TypedArray is recycled only after every value above has been read from it.
            recycle()
        }
    }

    /**
     * A repeat call leaves running animators alone, and one that is started but not running is
     * resumed rather than restarted.
     */
    fun startAnimation() {
        if (!rotationAnim.isStarted) {
            rotationAnim.start()
        } else if (!rotationAnim.isRunning) {
            rotationAnim.resume()
        }

        postDelayed ({
            // A stop before the delay ends the first animator, and the later ones stay idle.
            if (!rotationAnim.isStarted) return@postDelayed
            if (!rotationAnim2.isStarted) {
                rotationAnim2.start()
            } else if (!rotationAnim2.isRunning) {
                rotationAnim2.resume()
            }
        }, ANIM_DELAY_1)

        postDelayed ({
            if (!rotationAnim.isStarted) return@postDelayed
            if (!rotationAnim3.isStarted) {
                rotationAnim3.start()
            } else if (!rotationAnim3.isRunning) {
                rotationAnim3.resume()
            }
        }, ANIM_DELAY_2)
    }

    /**
     * Only animators that are both started and running are ended, and end() clears the started
     * state that the delayed starts in startAnimation check.
     */
    fun stopAnimation() {
        if (rotationAnim.isStarted && rotationAnim.isRunning) {
            rotationAnim.end()
        }
        if (rotationAnim2.isStarted && rotationAnim2.isRunning) {
            rotationAnim2.end()
        }
        if (rotationAnim3.isStarted && rotationAnim3.isRunning) {
            rotationAnim3.end()
        }
    }

    /**
     * Auto-started views spin again on every attach, including reattachment after a detach stopped
     * them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Timber.d("onAttachedToWindow")
        if (autoStart) {
            startAnimation()
        }
    }

    /**
     * The animators are ended before the superclass handles the detach.
     */
    override fun onDetachedFromWindow() {
        Timber.d("onDetachedFromWindow")
        stopAnimation()
        super.onDetachedFromWindow()
    }
    
}

/*
 * View helpers that read the given context's configuration, theme or display metrics, or act on an
 * activity's window or a menu item. They keep no state between calls.
 */
package io.dalnozo.gog.client.utils

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.util.TypedValue
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.GogUser

object UiUtils {

    fun isHorizontal(resources: Resources) =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @ColorInt
    fun getStyleColor(@AttrRes attr: Int, context: Context): Int {
        // The array holds the one requested attribute at index 0.
        val array = context.obtainStyledAttributes(intArrayOf(attr))
        // Gives 0 when the theme doesn't set the attribute. The array is recycled only after the
        // value is read.
        return array.getColor(0, 0).also { array.recycle() }
    }

    fun getStyleColorStateList(@AttrRes attr: Int, context: Context): ColorStateList? {
        val array = context.obtainStyledAttributes(intArrayOf(attr))
        // Gives null when the attribute is not set.
        return array.getColorStateList(0).also { array.recycle() }
    }

    /**
     * The fraction is truncated: for example, 3 dp at density 1.5 is 4.5 and becomes 4.
     */
    fun dipToPixels(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The decor view's token names the activity's window, whichever view has focus.
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    /**
     * Shows the user's avatar, cropped to a circle, as the menu item's icon.
     */
    fun setProfileImage(user: GogUser, menuItem: MenuItem, activity: Activity, glide: RequestManager) {
        // A square matching the 24 dp placeholder icon.
        val size = dipToPixels(24, activity)
        // Loading is asynchronous, so the icon changes later through the target's callbacks.
        glide.load(user.avatar_small2x)
            .placeholder(R.drawable.ic_person_white_24dp)
            .circleCrop()
            .into(object : CustomTarget<Drawable>(size, size) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The icon gets the loaded, circle-cropped avatar.
                    menuItem.icon = resource
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    // The placeholder shows while the avatar loads.
                    menuItem.icon = placeholder
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // When Glide clears the request, the icon goes back to the placeholder, so the
                    // menu item holds no drawable Glide has released.
                    menuItem.icon = placeholder
                }
            })
    }
}

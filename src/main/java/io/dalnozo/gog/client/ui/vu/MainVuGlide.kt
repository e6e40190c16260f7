/*
 * Hands out a Glide request manager bound to the given activity, so image loads follow that
 * activity's lifecycle.
 */
package io.dalnozo.gog.client.ui.vu

import android.app.Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

internal class MainVuGlide(private val activity: Activity) : () -> RequestManager {

    override fun invoke(): RequestManager {
        return Glide.with(activity)
    }
}

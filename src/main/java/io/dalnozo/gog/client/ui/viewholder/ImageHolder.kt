/*
 * Loads a remote image into a page's ImageView with Glide, center-cropped and cross-faded in. A
 * thumbnail at a tenth of the size is requested alongside the full image. An optional callback is
 * told when a resource is ready, and load failures are only logged.
 */
package io.dalnozo.gog.client.ui.viewholder

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.ui.adapter.ImageLoadedCallback
import timber.log.Timber

class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun createView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.page_image, parent, false)
        }

        fun newInstance(parentView: ViewGroup): ImageHolder {
            return ImageHolder(createView(parentView))
        }
    }

    /**
     * A getter, so findViewById runs again on each access and no view reference is cached.
     */
    val clickView: ImageView get() = itemView.findViewById(R.id.image)

    /**
     * Because the optional callback comes before glide, a caller that leaves out the callback must
     * pass glide as a named argument.
     */
    fun update(
        imageUrl: String,
        imageLoadedCallback: ImageLoadedCallback? = null,
        glide: RequestManager
    ) {
        glide.load(imageUrl)
            .centerCrop()
            .thumbnail(0.1f)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Timber.w(e, "ImageHolder.update image loading failed")
                    // Returning false tells Glide the listener did not handle the failure, so
                    // Glide still applies its default error handling to the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    imageLoadedCallback?.onLoaded()
                    // Returning false lets Glide set the drawable on the ImageView and run the
                    // cross-fade as usual.
                    return false
                }
            })
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(itemView.findViewById(R.id.image))
    }
}

/*
 * Binds each url in images to an ImageHolder, which loads it with the shared glide and reports the
 * load to imageLoadedCallback.
 */
package io.dalnozo.gog.client.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import io.dalnozo.gog.client.ui.model.ImageClickResult
import io.dalnozo.gog.client.ui.viewholder.ImageHolder
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

/**
 * One page per image url; a click on a page publishes it on imageSelectPublisher.
 */
class ImagePagerAdapter(
    private val imageLoadedCallback: ImageLoadedCallback,
    private val imageSelectPublisher: PublishSubject<ImageClickResult>,
    private val glide: RequestManager
) : RecyclerView.Adapter<ImageHolder>() {

    /**
     * Assigning a new list notifies nothing, so the adapter must be refreshed after replacing it.
     */
    var images: List<String> = emptyList()

    override fun getItemCount() = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageHolder.newInstance(parent)

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val image = images[position]
        holder.update(image, imageLoadedCallback, glide)
        holder.clickView.setOnClickListener {
            // The position is read when the click happens, not at bind time. The view is held
            // weakly, so a published result does not keep it alive.
            imageSelectPublisher.onNext(ImageClickResult(image, holder.bindingAdapterPosition, WeakReference(holder.clickView)))
        }
    }
}

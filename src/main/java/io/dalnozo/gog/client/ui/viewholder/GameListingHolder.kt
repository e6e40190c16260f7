/*
 * Binds one GogListingProduct to a RecyclerView cell that is either a row in a sequential list or
 * a tile in a grid, with the sequentialStream flag picking the layout, image styling and badge
 * wording. Child views are looked up lazily, some with a fallback id and some nullable, because
 * the three layouts do not share every view. update fills the cell from real data and
 * updateAsPlaceHolder puts it in a loading state. Holders are reused, so each branch sets every
 * view it touches to a definite state and leaves nothing from the previous item.
 */
package io.dalnozo.gog.client.ui.viewholder

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.ui.view.LoadingLayout
import io.dalnozo.gog.client.utils.UiUtils

import java.text.SimpleDateFormat

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

class GameListingHolder(
    itemView: View,
    private val sequentialStream: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Without a dedicated game_click view, the whole item takes clicks.
     */
    val clickView: View by lazy { itemView.findViewById<View>(R.id.game_click) ?: itemView }
    /**
     * The layouts name the cover image differently, so game_image is tried first and then
     * gameImage.
     */
    val imageView: ImageView by lazy { itemView.findViewById(R.id.game_image) ?: itemView.findViewById(R.id.gameImage) }
    val winView: ImageView by lazy { itemView.findViewById(R.id.game_win) }
    val osxView: ImageView by lazy { itemView.findViewById(R.id.game_osx) }
    val linuxView: ImageView by lazy { itemView.findViewById(R.id.game_linux) }
    private val releaseView: TextView by lazy { itemView.findViewById(R.id.game_year) }
    private val titleView: TextView by lazy { itemView.findViewById(R.id.game_name) }
    /**
     * This and the other nullable views exist only in some layouts, so every use goes through a
     * safe call.
     */
    private val priceView: TextView? by lazy { itemView.findViewById(R.id.game_price) }
    private val wasPriceView: TextView? by lazy { itemView.findViewById(R.id.game_was_price) }
    private val discountView: TextView? by lazy { itemView.findViewById(R.id.game_discount) }
    private val ratingView: TextView by lazy { itemView.findViewById(R.id.game_rating) ?: itemView.findViewById(R.id.gameRating) }
    private val starView: ImageView by lazy { itemView.findViewById(R.id.game_star) }
    private val wishlistBadge: TextView by lazy { itemView.findViewById(R.id.badge_wishlist) }
    private val libraryBadge: TextView by lazy { itemView.findViewById(R.id.badge_library) }
    private val loadingLayout: LoadingLayout? by lazy { itemView.findViewById(R.id.loading_layout) }
    private val ratingSeparator: View? by lazy { itemView.findViewById(R.id.rating_separator) }
    /**
     * The pattern keeps only the year, so a timestamp in 2015 becomes "2015".
     */
    private val yearFormatter: SimpleDateFormat by lazy { SimpleDateFormat("yyyy") }

    /**
     * Reading wasPriceView here resolves the lazy lookup once, when the holder is built, rather
     * than on each bind.
     */
    init {
        // Strike through the original price shown next to a discount
        wasPriceView?.let {
            // OR-ing the flag keeps any paint flags the layout already set.
            it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    fun update(
        game: GogListingProduct,
        coverImage: String?,
        inLibrary: Boolean,
        inWishlist: Boolean,
        glide: RequestManager
    ) {
        titleView.text = game.title
        // A holder last used as a placeholder may still be animating, so the animation is stopped
        // before the view is hidden.
        loadingLayout?.let {
            it.stopAnimation()
            it.visibility = View.GONE
        }
        if (coverImage != null) {
            // List rows get a fixed square, circle-cropped cover with a 1dp border. Grid tiles get
            // a center crop with rounded corners.
            if (sequentialStream) {
                val size = itemView.resources.getDimensionPixelSize(R.dimen.list_image_size)
                glide.load(coverImage)
                    .placeholder(R.drawable.ic_pc_desktop_30perc_pad_grey)
                    .override(size, size)
                    .apply(RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(UiUtils.dipToPixels(1, itemView.context), ResourcesCompat.getColor(itemView.resources, R.color.primaryDarkColor, itemView.context.theme))))
                    .into(imageView)
            } else {
                glide.load(coverImage)
                    .placeholder(R.drawable.ic_pc_desktop_30perc_pad_grey_hor)
                    .transform(CenterCrop(), RoundedCorners(itemView.resources.getDimensionPixelSize(R.dimen.grid_corner_radius)))
                    .into(imageView)
            }
            imageView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so the cell keeps its size.
            imageView.visibility = View.INVISIBLE
        }

        // Coming soon takes precedence over any release date.
        if (game.isComingSoon) {
            releaseView.setText(R.string.soon)
            releaseView.visibility = View.VISIBLE
        } else if (game.releaseDate != null) {
            releaseView.text = yearFormatter.format(game.releaseDateMillis)
            releaseView.visibility = View.VISIBLE
        } else {
            releaseView.visibility = View.GONE
        }

        val price = game.price
        // Only an explicit false hides the price. The price also needs a formatted final amount.
        if (game.isPriceVisible != false && price.formattedFinalAmount() != null) {
            priceView?.text = price.formattedFinalAmount()
            priceView?.visibility = View.VISIBLE
            // The struck-through base price and the percentage appear only for discounted prices
            // and are hidden otherwise, so a reused holder shows no stale discount.
            if (price.isDiscounted) {
                discountView?.text = price.formattedDiscountPercentage()
                wasPriceView?.text = price.formattedBaseAmount()
                wasPriceView?.visibility = View.VISIBLE
                discountView?.visibility = View.VISIBLE
            } else {
                wasPriceView?.visibility = View.GONE
                discountView?.visibility = View.GONE
            }
        } else {
            // The price slot stays INVISIBLE to keep the layout stable, while the discount views
            // collapse.
            priceView?.visibility = View.INVISIBLE
            wasPriceView?.visibility = View.GONE
            discountView?.visibility = View.GONE
        }

        // Unreleased games show no rating even when one is available.
        if (game.formattedRating() != null && !game.isComingSoon) {
            ratingView.text = game.formattedRating()
            ratingView.visibility = View.VISIBLE
            starView.visibility = View.VISIBLE
        } else {
            ratingView.visibility = View.GONE
            starView.visibility = View.GONE
        }

        val worksOn = game.worksOn
        winView.visibility = if (worksOn.windows) View.VISIBLE else View.GONE
        osxView.visibility = if (worksOn.mac) View.VISIBLE else View.GONE
        linuxView.visibility = if (worksOn.linux) View.VISIBLE else View.GONE

        // Ownership wins over the wishlist: a game that is both in the library and on the wishlist
        // shows only the library badge.
        wishlistBadge.visibility = if (inWishlist && !inLibrary) View.VISIBLE else View.GONE
        if (wishlistBadge.visibility == View.VISIBLE) {
            // The compact list rows use the short badge wording.
            wishlistBadge.setText(if (sequentialStream) R.string.wishlist_short else R.string.wishlist)
        }

        libraryBadge.visibility = if (inLibrary) View.VISIBLE else View.GONE
        if (libraryBadge.visibility == View.VISIBLE) {
            libraryBadge.setText(if (sequentialStream) R.string.library_short else R.string.library)
        }

        // Owned games are dimmed with the alpha from resources. Everything else is reset to fully
        // opaque, because a recycled holder may still hold the dimmed value.
        val alpha = if (inLibrary) ResourcesCompat.getFloat(itemView.resources, R.dimen.libary_alpha) else 1.0f
        imageView.alpha = alpha
        titleView.alpha = alpha

        // This must run after the rating and release views are set, because it reads their final
        // visibility. The separator shows only when both are visible.
        ratingSeparator?.visibility = if (ratingView.visibility == View.VISIBLE && releaseView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * Shows a loading state: blank title, a layout-specific loading drawable and the running
     * loading animation. Most detail views become INVISIBLE rather than GONE, so the cell keeps
     * the geometry of a filled cell.
     */
    fun updateAsPlaceHolder() {
        titleView.text = ""
        if (sequentialStream) {
            imageView.setImageResource(R.drawable.bg_loading_seq)
        } else {
            imageView.setImageResource(R.drawable.bg_loading_grid)
        }
        imageView.visibility = View.VISIBLE
        loadingLayout?.visibility = View.VISIBLE
        loadingLayout?.startAnimation()
        releaseView.visibility = View.INVISIBLE
        wishlistBadge.visibility = View.GONE
        libraryBadge.visibility = View.GONE
        priceView?.visibility = View.INVISIBLE
        wasPriceView?.visibility = View.GONE
        discountView?.visibility = View.GONE
        winView.visibility = View.INVISIBLE
        osxView.visibility = View.INVISIBLE
        linuxView.visibility = View.INVISIBLE
        ratingView.visibility = View.INVISIBLE
        starView.visibility = View.INVISIBLE
        ratingSeparator?.visibility = View.GONE
    }

    companion object {
        /**
         * Sequential mode wins over the listing type. The grid uses the library layout only for
         * library listings.
         */
        fun createView(
            parent: ViewGroup,
            sequentialStream: Boolean,
            listingType: ListingType
        ): View {
            val layoutId = if (sequentialStream) {
                R.layout.holder_game_listing_seq
            } else if (listingType.isLibrary()) {
                R.layout.holder_game_listing_grid_lib
            } else {
                R.layout.holder_game_listing_grid
            }
            // attachToRoot is false because RecyclerView attaches the view itself.
            return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        }

        fun newInstance(
            parentView: ViewGroup,
            sequentialStream: Boolean,
            listingType: ListingType
        ): GameListingHolder {
            // The same sequentialStream value goes to both the layout choice and the holder, so
            // update's branches match the inflated layout.
            return GameListingHolder(
                createView(parentView, sequentialStream, listingType),
                sequentialStream
            )
        }
    }
}

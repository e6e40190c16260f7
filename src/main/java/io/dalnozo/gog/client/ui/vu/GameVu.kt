/*
 * Shows the detail screen for one game. Its widgets are looked up lazily from the inflated layout.
 * onCreate wires a vertical detail list and an image pager, and onDestroy detaches them. Callers
 * push data in through the two update overloads, updatePriceView and updateBuyView, and product
 * and listing data are stored in the shared GameAdapter, which backs gameListing and gameProduct.
 * Outgoing actions are Rx streams: purchase URLs on urlPublisher (also handed to GameAdapter),
 * pager taps on imageSelectPublisher, and wishlist clicks on wishlistActionObserver. displayImages
 * opens a full-screen viewer starting at the tapped image.
 */
package io.dalnozo.gog.client.ui.vu

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding2.view.RxView
import com.rd.PageIndicatorView2
import com.stfalcon.imageviewer.StfalconImageViewer

import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.business.service.AnalyticsService
import io.dalnozo.gog.client.business.service.GogService
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.GogPrice
import io.dalnozo.gog.client.data.model.GogProductV2
import io.dalnozo.gog.client.ui.adapter.GameAdapter
import io.dalnozo.gog.client.ui.adapter.ImageLoadedCallback
import io.dalnozo.gog.client.ui.adapter.ImagePagerAdapter
import io.dalnozo.gog.client.ui.model.ImageClickResult
import io.dalnozo.gog.client.utils.ListingUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout

import timber.log.Timber
import android.animation.Animator

class GameVu(
  inflater: LayoutInflater,
  activity: Activity,
  fragment: Fragment? = null,
  parentView: ViewGroup? = null
) : BaseVu(inflater, activity, fragment, parentView) {

  /**
   * Resolved from the app-wide Kodein container on first access, and only the share and buy click
   * handlers use it.
   */
  private val analyticsService: AnalyticsService by App.kodein.lazy.instance()

  override val toolbar: Toolbar get() = toolbarView
  override fun getRootViewLayoutId() = R.layout.vu_game

  /**
   * Both getters read straight through to the adapter, so they reflect whatever the most recent
   * update call stored there.
   */
  val gameListing get() = adapter.gameListing
  val gameProduct get() = adapter.gameProduct

  private val toolbarView: Toolbar by lazy { rootView.findViewById<Toolbar>(R.id.toolbar) }
  private val priceView: TextView by lazy { rootView.findViewById<TextView>(R.id.game_price) }
  private val wasPriceView: TextView by lazy { rootView.findViewById<TextView>(R.id.game_was_price) }
  private val discountView: TextView by lazy { rootView.findViewById<TextView>(R.id.game_discount) }
  private val buyView: MaterialButton by lazy { rootView.findViewById<MaterialButton>(R.id.game_buy) }
  private val wishView: MaterialButton by lazy { rootView.findViewById<MaterialButton>(R.id.game_wishlist) }
  private val shareView: MaterialButton by lazy { rootView.findViewById<MaterialButton>(R.id.game_share) }
  private val badgeLibrary: View by lazy { rootView.findViewById<CardView>(R.id.card_badge_library) }
  private val listView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.game_list) }
  private val pagerView: ViewPager2 by lazy { rootView.findViewById<ViewPager2>(R.id.image_pager) }
  /**
   * Shares urlPublisher with the buy button, so subscribers to urlObserver receive URLs from both
   * the list adapter and the buy button.
   */
  private val adapter: GameAdapter by lazy { GameAdapter(urlPublisher) }
  private val pageIndicator: PageIndicatorView2 by lazy { rootView.findViewById<PageIndicatorView2>(R.id.pageIndicator) }

  private val urlPublisher: PublishSubject<String> by lazy { PublishSubject.create<String>() }
  internal val imageSelectPublisher: PublishSubject<ImageClickResult> by lazy {
    PublishSubject.create<ImageClickResult>()
  }
  /**
   * hide() exposes only the Observable side, so outside code can subscribe but cannot push values
   * into the subject.
   */
  val urlObserver: Observable<String> get() = urlPublisher.hide()
  val imageSelectObserver: Observable<ImageClickResult> get() = imageSelectPublisher.hide()
  /**
   * Emits once per click on the wishlist button; when update disables the button for library
   * games, clicks are not delivered.
   */
  val wishlistActionObserver: Observable<Any> by lazy { RxView.clicks(wishView) }

  /**
   * Glide request manager tied to the activity; the pager adapter and the full-screen viewer both
   * load through it.
   */
  internal val glide: RequestManager by lazy { Glide.with(activity) }

  /**
   * The callback fades the static game_image placeholder out over 500 ms when a pager image first
   * reports loaded; hasLoaded turns every later onLoaded call into a no-op, so the fade runs once
   * per view.
   */
  private val pagerAdapter: ImagePagerAdapter by lazy {
    ImagePagerAdapter(object: ImageLoadedCallback {
        var hasLoaded = false
        override fun onLoaded() {
          if (hasLoaded) {
            return
          }
          // Fade out the placeholder image once the first pager image has loaded.
          hasLoaded = true
          rootView.findViewById<ImageView>(R.id.game_image).animate()
              .setDuration(500)
              .setListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                  Timber.d("onAnimationStart")
                }
                override fun onAnimationRepeat(animation: Animator?) {
                }
                override fun onAnimationEnd(animation: Animator?) {
                  // keep this hidden from now on
                  rootView.findViewById<ImageView>(R.id.game_image).visibility = View.GONE
                  // Alpha goes back to 1 after the view is GONE, so it is not left fully
                  // transparent if anything shows it again.
                  rootView.findViewById<ImageView>(R.id.game_image).alpha = 1f
                  Timber.d("onAnimationEnd")
                }
                override fun onAnimationCancel(animation: Animator?) {
                }
              })
              .alpha(0f)
              .start()

        }
      }, imageSelectPublisher,
      glide)
  }

  override fun onCreate() {
    super.onCreate()

    baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // ORs the strike-through flag into the existing flags, so other paint flags survive and the
    // old price renders crossed out.
    wasPriceView.paintFlags = wasPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

    listView.adapter = adapter
    listView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
    // getDrawable can return null; in that case the decoration keeps its default divider drawable.
    activity.getDrawable(R.drawable.deco_list_divider)?.let {
      dividerItemDecoration.setDrawable(it)
    }
    listView.addItemDecoration(dividerItemDecoration)

    // The pager starts with no images; they arrive later through update(GogProductV2).
    pagerView.adapter = pagerAdapter
  }

  override fun onDestroy() {
    listView.layoutManager = null
    pagerView.adapter = null
    super.onDestroy()
  }

  /**
   * A product with no small images leaves the pager's previous images in place and does not change
   * the visibility of the pager or its indicator.
   */
  fun update(game: GogProductV2) {
    Timber.d("update: images = ${game.getSmallImages()}")
    with(game.getSmallImages()) {
      if (isNotEmpty()) {
        pagerAdapter.images = this
        pagerAdapter.notifyDataSetChanged()
        pageIndicator.visibility = View.VISIBLE
        pagerView.visibility = View.VISIBLE
      }
    }

    // Wires sharing from the product links only while the button is still disabled, so a link
    // already set by setShareView, for example from the listing overload, is kept.
    if (!shareView.isEnabled) {
      game.links.product_card?.run {
        setShareView(this, game.id, game.title)
      }
    }

    adapter.gameProduct = game
    adapter.notifyDataSetChanged()
  }

  /**
   * Returns early after destroy, because the lookups and adapter updates below touch views that
   * are being torn down.
   */
  fun update(game: GogListingProduct, inLibrary: Boolean, inWishlist: Boolean) {
    if (destroyed) return // Don't update after destruction.

    rootView.findViewById<CollapsingToolbarLayout>(R.id.toolbar_collapse).title = game.title

    // The library state takes priority over the wishlist state: with inWishlist=true and
    // inLibrary=true, the else branch runs and gives a grey bordered icon, no text, a disabled
    // button and alpha 0.5.
    if (inWishlist && !inLibrary) {
      wishView.setIconResource(R.drawable.ic_wishlist_filled)
      wishView.setIconTintResource(R.color.primaryColor)
      wishView.backgroundTintList =
          ResourcesCompat.getColorStateList(activity.resources,
              R.color.wishlist_colorstates,
              activity.theme)
      wishView.setText(R.string.wishlist)
      wishView.iconPadding = activity.resources.getDimensionPixelSize(R.dimen.pad_small)
    } else {
      wishView.setIconResource(R.drawable.ic_wishlist_border)
      wishView.backgroundTintList =
          ResourcesCompat.getColorStateList(activity.resources,
              R.color.transparent_colorstates,
              activity.theme)
      wishView.text = ""
      wishView.iconPadding = 0
      if (inLibrary) {
        wishView.setIconTintResource(R.color.grey_light)
      } else {
        wishView.setIconTintResource(R.color.primaryColor)
      }
    }

    wishView.isEnabled = !inLibrary
    wishView.alpha = if (inLibrary) {
      0.5f
    } else {
      1.0f
    }

    badgeLibrary.visibility = if (inLibrary) {
      View.VISIBLE
    } else {
      View.GONE
    }

    // Unlike the product overload, this always rewires sharing from links generated from the
    // listing, replacing any earlier listener.
    ListingUtils.genLinks(game, GogService.BASE_WEB_HOST).product_card?.run {
      setShareView(this, game.id, game.title)
    }

    adapter.gameListing = game
    adapter.notifyDataSetChanged()
  }

  /**
   * Each call replaces the previous click listener, so the newest url, id and title are what get
   * shared and logged.
   */
  private fun setShareView(url: String, id: String, title: String) {
    shareView.setOnClickListener {
      analyticsService.eventGameLink(AnalyticsService.GameLinkType.ProductLink, url, id, title)
      val sendIntent = Intent()
      sendIntent.action = Intent.ACTION_SEND
      sendIntent.type = "text/plain"
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, "\"${title}\" on GOG")
      sendIntent.putExtra(Intent.EXTRA_TEXT, url)
      activity.startActivity(
          Intent.createChooser(sendIntent, "Share $title")
      )
    }
    // Enabling the button here is the flag that update(GogProductV2) checks before setting up
    // sharing itself.
    shareView.isEnabled = true // Can enter this path multiple times.
  }

  fun updatePriceView(price: GogPrice) {
    if (destroyed) return // Don't update after destruction.

    // A missing final amount hides the whole price card. Otherwise the final price is shown, plus
    // the struck base price and the percentage when isDiscounted is true.
    if (price.formattedFinalAmount() != null) {
      priceView.text = price.formattedFinalAmount()
      priceView.visibility = View.VISIBLE
      if (price.isDiscounted) {
        discountView.text = price.formattedDiscountPercentage()
        wasPriceView.text = price.formattedBaseAmount()
        wasPriceView.visibility = View.VISIBLE
        discountView.visibility = View.VISIBLE
      } else {
        wasPriceView.visibility = View.GONE
        discountView.visibility = View.GONE
      }
      // The card only appears 300 ms after its texts have been filled in.
      rootView.findViewById<CardView>(R.id.card_price).postDelayed({
        rootView.findViewById<CardView>(R.id.card_price).visibility = View.VISIBLE
      }, 300)
    } else {
      priceView.visibility = View.GONE
      wasPriceView.visibility = View.GONE
      discountView.visibility = View.GONE
      rootView.findViewById<CardView>(R.id.card_price).visibility = View.GONE
    }
  }

  fun updateBuyView(
    price: GogPrice,
    game: GogProductV2,
    inLibrary: Boolean,
    inWishlist: Boolean
  ) {
    if (destroyed) return // Don't update after destruction.

    // Purchase needs all three: a purchase link, availability for sale and a formatted final
    // amount. If any is missing, the else branch disables the button.
    if (game.links.purchase_link != null && game.isAvailableForSale
        && price.formattedFinalAmount() != null) {
      // The click logs analytics and then emits the purchase link on urlPublisher instead of
      // opening it here, leaving navigation to subscribers.
      buyView.setOnClickListener {
        analyticsService.eventGameLink(
            AnalyticsService.GameLinkType.PurchaseLink,
            game.links.purchase_link,
            game.id,
            game.title)
        urlPublisher.onNext(game.links.purchase_link)
      }
      // For an owned game with a final amount of "$9.99", the label becomes "GIFT $9.99";
      // otherwise it is "BUY $9.99".
      val buyString = if (!inLibrary) "BUY " else "GIFT "
      buyView.text = "$buyString${price.formattedFinalAmount()}"
      buyView.isEnabled = true
    } else {
      // A game visible in the catalog but not purchasable reads "Soon"; one not visible reads "Not
      // for sale".
      buyView.text = if (game.isVisibleInCatalog) {
        "Soon"
      } else {
        "Not for sale"
      }
      buyView.isEnabled = false
      // Clears any earlier listener, so a disabled button keeps no stale purchase handler.
      buyView.setOnClickListener(null)
    }
  }

  /**
   * Opens a full-screen viewer starting at the tapped position. result.position must be a valid
   * index into bestImages, because it is used directly as a list index.
   */
  fun displayImages(result: ImageClickResult) {
    val index = result.position
    // Uses the product's best images when a product is set, and falls back to the pager's small
    // images otherwise.
    val bestImages = adapter.gameProduct?.getBestImages() ?: pagerAdapter.images
    val transitionImage = result.image
    val transitionTargetImage = bestImages[index]

    // The overlay's own page indicator is kept in step with swipes through
    // withImageChangeListener.
    val overlayView = activity.layoutInflater.inflate(R.layout.pager_overlay, null)
    val overlayPageIndicator = overlayView.findViewById<PageIndicatorView2>(R.id.pageIndicator).apply {
      count = bestImages.size
      setSelected(index)
    }

    activity.let {
      // For the tapped image, the small image already shown in the pager is used as the thumbnail,
      // so the transition has content at once. Other images load with a 10% thumbnail and a
      // cross-fade.
      val imageViewerBuilder = StfalconImageViewer.Builder<String>(it, bestImages) { view, image ->
        if (transitionTargetImage == image) {
          Timber.d("load transition image")
          glide.load(image)
              .thumbnail(glide.load(transitionImage))
              .into(view)
        } else {
          glide.load(image)
              .thumbnail(0.1F)
              .transition(DrawableTransitionOptions.withCrossFade())
              .into(view)
        }

      }
          .withBackgroundColor(ResourcesCompat.getColor(activity.resources, R.color.black,
              activity.theme))
          .withStartPosition(index)
          .allowZooming(true)
          .withOverlayView(overlayView)
          .withImageChangeListener { position -> overlayPageIndicator.setSelected(position) }
      // If the source ImageView is no longer available, the viewer opens without an animated
      // transition from it.
      result.imageView.get()?.let { sourceImageView ->
        imageViewerBuilder.withTransitionFrom(sourceImageView)
      }
      imageViewerBuilder.show()
    }
  }

  /**
   * Both footer helpers pass the footer layout to the base class's message and error display,
   * together with the root view.
   */
  fun showFooterMessage(@StringRes textRes: Int) {
    showMessage(textRes, rootView, rootView.findViewById<ConstraintLayout>(R.id.footer))
  }

  fun showFooterError(@StringRes textRes: Int) {
    showError(textRes, rootView, rootView.findViewById<ConstraintLayout>(R.id.footer))
  }
}

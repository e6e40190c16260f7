/*
 * Runs a results screen: a pull-to-refresh frame around a RecyclerView, fed by a paged adapter
 * that subclasses supply, plus an empty-state view that also shows in-content errors. User actions
 * leave as Rx streams exposed through hidden PublishSubjects. Data comes in through
 * submitPagedData, the library, wishlist and login updaters, and the error methods. The adapter's
 * sequentialStream flag decides between list and grid, and updateListLayout rebuilds the
 * RecyclerView to match. onCreate installs the pull-to-refresh handlers and onDestroy detaches
 * them.
 */
package io.dalnozo.gog.client.ui.vu

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.appbar.AppBarLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.ui.activity.GameActivity
import io.dalnozo.gog.client.ui.adapter.GamePagedListAdapter
import io.dalnozo.gog.client.ui.model.GameClickResult
import io.dalnozo.gog.client.ui.presenter.GamePresenter
import io.dalnozo.gog.client.ui.view.GridItemDecorator
import io.dalnozo.gog.client.ui.view.LoadingLayout
import io.dalnozo.gog.client.ui.viewholder.EmptyStateHolder
import io.dalnozo.gog.client.utils.UiUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator
import timber.log.Timber

@Suppress("RedundantCompanionReference")
abstract class ResultsVu(
    inflater: LayoutInflater,
    activity: Activity,
    fragment: Fragment? = null,
    parentView: ViewGroup? = null
) : BaseVu(inflater, activity, fragment, parentView) {

    override fun getRootViewLayoutId() = R.layout.vu_results

    abstract protected val adapter: GamePagedListAdapter
    abstract val listingType: ListingType

    override val toolbar: Toolbar? = null

    /**
     * Emits on each pull-to-refresh gesture; hide() keeps subscribers from casting the stream back
     * to a Subject and emitting into it.
     */
    protected val refreshPublisher by lazy { PublishSubject.create<Any>() }
    val refreshObservable
        get() = refreshPublisher.hide()

    protected val gameSelectedPublisher by lazy { PublishSubject.create<GameClickResult>() }
    val gameSelectedObservable: Observable<GameClickResult>
        get() = gameSelectedPublisher.hide()

    protected val wishlistActionPublisher by lazy { PublishSubject.create<GogListingProduct>() }
    val wishlistActionObservable: Observable<GogListingProduct>
        get() = wishlistActionPublisher.hide()

    /**
     * View lookups run on first access, so rootView must already be inflated by then.
     */
    protected val ptrView by lazy { rootView.findViewById<PtrFrameLayout>(R.id.pullToRefresh)}
    private var ptrUiHandler: PtrUIHandler? = null

    protected val listView by lazy { rootView.findViewById<RecyclerView>(R.id.list_results) }
    private val sequentialLayoutManager by lazy { LinearLayoutManager(activity) }
    private val sequentialDividerDecoration by lazy {
        DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
            ContextCompat.getDrawable(activity, R.drawable.deco_list_divider)?.let {
                setDrawable(it)
            }
        }
    }

    private val gridLayoutManager by lazy {
        // Uses 3 columns when UiUtils.isHorizontal is true and 2 otherwise; gridDividerDecoration
        // computes the same count so its spacing matches the grid.
        val columns = if (UiUtils.isHorizontal(activity.resources)) 3 else 2
        GridLayoutManager(activity, columns)
    }

    /**
     * The adapter holds the real flag; changing it swaps the layout and rebinds every item so
     * holders redraw in the new style, while setting the same value does nothing.
     */
    var sequentialLayout: Boolean
        get() = adapter.sequentialStream
        set(value) {
            if (adapter.sequentialStream != value) {
                adapter.sequentialStream = value
                updateListLayout()
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
        }

    val gridDividerDecoration: RecyclerView.ItemDecoration by lazy {
        val columns = if (UiUtils.isHorizontal(activity.resources)) 3 else 2
        GridItemDecorator(activity, 16, columns)
    }

    /**
     * Lazy, so the abstract listingType is read only after the subclass has initialised it, not
     * during base-class construction.
     */
    protected val emptyStateHolder by lazy {
        val view = rootView.findViewById<View>(R.id.empty_state)
        Timber.d("emptyStateHolder: view = $view")
        EmptyStateHolder(view, listingType)
    }

    /**
     * Null means no error; any text is shown through emptyStateHolder.
     */
    private var errorMessage: String? = null

    override fun onCreate() {
        super.onCreate()
        // The adapter must be attached before updateListLayout, which reads the layout mode from
        // it.
        listView.adapter = adapter
        updateListLayout()
        listView.itemAnimator = SlideInUpAnimator(OvershootInterpolator(2f))

        ptrView.headerView = View.inflate(activity, R.layout.layout_loading_inline, null)
        // Falls back to treating the whole header as the LoadingLayout when no child has the
        // loading_view id.
        val ptrLoadingLayout =
            ptrView.headerView.findViewById<LoadingLayout>(R.id.loading_view) ?: ptrView.headerView as LoadingLayout

        ptrView.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refreshPublisher.onNext(true)
            }

            private fun isAppBarExpanded(): Boolean {
                val appBar = activity.findViewById<AppBarLayout>(R.id.app_bar)
                // Expanded means no collapse offset; for example, height 200 and bottom 200 pass,
                // while a 50px collapse gives bottom 150 and fails.
                return appBar.height - appBar.bottom == 0
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull may start only when the app bar is fully expanded and the list cannot
                // scroll further up, so the gesture doesn't fight normal scrolling.
                return isAppBarExpanded() && !listView.canScrollVertically(-1)
            }
        })
        // Only the spinner matters here: it starts when a pull is prepared and stops on reset; the
        // other callbacks just log.
        ptrUiHandler = object : PtrUIHandler {
            override fun onUIReset(frame: PtrFrameLayout?) {
                Timber.d("pullToRefresh: onUIReset")
                ptrLoadingLayout.stopAnimation()
            }

            override fun onUIRefreshPrepare(frame: PtrFrameLayout?) {
                Timber.d("pullToRefresh: onUIRefreshPrepare")
                ptrLoadingLayout.startAnimation()
            }

            override fun onUIRefreshBegin(frame: PtrFrameLayout?) {
                Timber.d("pullToRefresh: onUIRefreshBegin")
            }

            override fun onUIRefreshComplete(frame: PtrFrameLayout?) {
                Timber.d("pullToRefresh: onUIRefreshComplete")
            }

            override fun onUIPositionChange(
                frame: PtrFrameLayout?,
                isUnderTouch: Boolean,
                status: Byte,
                ptrIndicator: PtrIndicator?
            ) {
                Timber.d("pullToRefresh: pullToRefresh:  isUnderTouch = $isUnderTouch, status= $status")
            }
        }
        ptrView.addPtrUIHandler(ptrUiHandler)
    }

    override fun onDestroy() {
        // Removes the handlers installed in onCreate, which capture this object and its views.
        ptrView.setPtrHandler(null)
        ptrUiHandler?.run {
            ptrView.removePtrUIHandler(this)
        }
        ptrUiHandler = null
        super.onDestroy()
    }

    override fun hideLoading() {
        Timber.d("hideLoading: pullToRefresh = $ptrView")
        // Ends any running pull-to-refresh animation whenever loading finishes.
        ptrView.refreshComplete()
        super.hideLoading()
    }

    fun submitPagedData(pagedList: PagedList<GogListingProduct>) {
        Timber.d("submitPagedData: pagedList = $pagedList")
        adapter.submitList(pagedList)
    }

    fun updateEmptyState(nuIsEmpty: Boolean) {
        Timber.d("updateEmptyState: nuIsEmpty = $nuIsEmpty")
        // Becoming empty always refreshes the error text; otherwise it acts only when visibility
        // actually changes. So hiding a visible empty state also clears the error, and false while
        // already hidden does nothing.
        if (nuIsEmpty || nuIsEmpty != isEmptyShowing()) {
            emptyStateHolder.update(errorMessage)
            emptyStateHolder.itemView.visibility = if (nuIsEmpty) View.VISIBLE else View.GONE
            if (!nuIsEmpty) clearInContentError()
        }
    }

    /**
     * Set equality compares contents, so the full rebind happens only when membership really
     * changes.
     */
    fun updateLibrary(nuLibrary: Set<String>) {
        if (nuLibrary != adapter.library) {
            adapter.library = nuLibrary
            adapter.notifyDataSetChanged()
        }
    }

    fun updateWishlist(nuWishlist: Set<String>) {
        if (nuWishlist != adapter.wishlist) {
            adapter.wishlist = nuWishlist
            adapter.notifyDataSetChanged()
        }
    }

    fun updateLoggedIn(isLoggedIn: Boolean) {
        if (isLoggedIn != adapter.isLoggedIn) {
            // Only the flag is stored; no rebind is triggered here, unlike the library and
            // wishlist updates.
            adapter.isLoggedIn = isLoggedIn
        }
    }

    fun clearInContentError() {
        // Acts only when an error is set, then pushes null to the holder so it drops the message.
        errorMessage?.run {
            errorMessage = null
            emptyStateHolder.update(errorMessage)
        }
    }

    fun showInContentError(errorMsgRes: Int) {
        showInContentError(activity.getString(errorMsgRes))
    }

    /**
     * Repeated identical messages skip the holder update, but the refresh animation always ends.
     * The empty state is forced visible only when the adapter has no data and the message is
     * non-empty; with data present, the message is stored but stays hidden.
     */
    fun showInContentError(errorMsg: String) {
        Timber.d("showError: errorMsg = $errorMsg")
        if (errorMessage != errorMsg) {
            errorMessage = errorMsg
            emptyStateHolder.update(errorMessage)
        }
        ptrView.refreshComplete()
        if (!adapter.hasData && errorMsg.isNotEmpty() && !isEmptyShowing()) {
            updateEmptyState(true)
        }
    }

    fun displayGame(game: GogListingProduct, rank: Int, order: SortOrder, sharedViewRef: WeakReference<View>) {
        val gameIntent = Intent(activity, GameActivity::class.java)
        // The game goes to GameActivity as a Parcelable under KEY_GAME, with its rank under
        // KEY_RANK.
        gameIntent.putExtra(GamePresenter.KEY_GAME, game as Parcelable)
        gameIntent.putExtra(GamePresenter.KEY_RANK, rank)

        val sharedView = sharedViewRef.get()
        // A shared-element transition needs an image on the game and a shared view the weak
        // reference still holds; otherwise the activity opens without it, and a true hasTransition
        // implies sharedView is non-null.
        val hasTransition = game.image?.run {
            sharedView != null
        } ?: false

        if (hasTransition) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, sharedView!!, activity.getString(R.string.shared_view_transition_name))
            activity.startActivity(gameIntent, options.toBundle())
        } else {
            activity.startActivity(gameIntent)
        }
    }

    fun forceRefreshList() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Treats the empty-state view's visibility as the record of whether the empty state is shown.
     */
    private fun isEmptyShowing() = emptyStateHolder.itemView.visibility == View.VISIBLE

    /**
     * The other mode's decoration is removed before this one is added, so only one spacing style
     * applies; the grid gets a white background and the list stays transparent.
     */
    protected fun updateListLayout() {
        if (sequentialLayout) {
            listView.layoutManager = sequentialLayoutManager
            listView.removeItemDecoration(gridDividerDecoration)
            listView.addItemDecoration(sequentialDividerDecoration)
            listView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            listView.layoutManager = gridLayoutManager
            listView.removeItemDecoration(sequentialDividerDecoration)
            listView.addItemDecoration(gridDividerDecoration)
            listView.setBackgroundResource(R.color.white)
        }
    }

    /**
     * Glide requests are tied to the activity's lifecycle.
     */
    protected val glide: RequestManager by lazy { Glide.with(activity) }

    /**
     * True once something meaningful is on screen: the empty state, an error message, or adapter
     * data.
     */
    val hasValidData: Boolean
        get() = isEmptyShowing() || !errorMessage.isNullOrEmpty() || adapter.hasData
}

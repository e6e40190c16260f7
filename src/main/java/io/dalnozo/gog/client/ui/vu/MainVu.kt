/*
 * Runs the main screen: a toolbar, a tabbed results pager, sort and filter buttons, a right-hand
 * filter drawer, a search view and a profile menu. User actions leave through PublishSubjects,
 * which are exposed as read-only Observables, and through the filter apply and clear streams.
 * State comes back in through the update and set methods, which write a FilterState, sort order,
 * query, layout and user into the views. Menu items can be missing when those setters run, so the
 * value is parked in pendingUser, requestedSearchQuery or requestedSequentialStream and replayed
 * once the menu is bound. The drawer keeps two-way maps between filter values and menu item ids,
 * and remembers the last checked id of each single-choice group.
 */
package io.dalnozo.gog.client.ui.vu

import android.app.Activity
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.RequestManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.Category
import io.dalnozo.gog.client.data.model.Feature
import io.dalnozo.gog.client.data.model.FilterItem
import io.dalnozo.gog.client.data.model.FilterType
import io.dalnozo.gog.client.data.model.GogUser
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.data.model.OSystem
import io.dalnozo.gog.client.data.model.Price
import io.dalnozo.gog.client.data.model.Release
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.ui.activity.MainActivity
import io.dalnozo.gog.client.ui.adapter.ResultsPagerAdapter
import io.dalnozo.gog.client.ui.fragment.LoginFragment
import io.dalnozo.gog.client.ui.model.FilterState
import io.dalnozo.gog.client.utils.ListingUtils
import io.dalnozo.gog.client.utils.UiUtils
import io.dalnozo.gog.client.utils.isListingDefault
import io.dalnozo.gog.client.utils.supportsSortOrder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * View abstraction for the main screen.
 */
class MainVu(
    inflater: LayoutInflater,
    activity: Activity,
    fragment: Fragment? = null,
    parentView: ViewGroup? = null
) :
    BaseVu(inflater, activity, fragment, parentView) {

    /**
     * Lazy lookups like this one need rootView to be inflated before first access, so none of
     * these views may be touched before onCreate.
     */
    override val toolbar: Toolbar by lazy { rootView.findViewById<Toolbar>(R.id.toolbar) }
    /**
     * Listeners push into these subjects; outside code reads them only through the getters below.
     */
    internal val orderSelectedPublisher: PublishSubject<SortOrder> by lazy { MainVuOrderSelectedPublisher() }
    internal val profileSelectedPublisher: PublishSubject<Any> by lazy { MainVuProfileSelectedPublisher() }
    val filterApplyObserver: Observable<FilterState> by lazy { MainVuFilterApplyObserver(this)() }
    /**
     * Emits once per tap on the drawer's clear button; what clearing does is left to the
     * subscriber.
     */
    val filterClearObserver: Observable<Any> by lazy {
        val filterClear = rootView.findViewById<MaterialButton>(R.id.filter_clear)
        RxView.clicks(filterClear)
    }
    internal val sequentialLayoutToggledPublisher: PublishSubject<Any> by lazy { MainVuSequentialLayoutToggledPublisher() }
    private val listingTypeChangePublisher: PublishSubject<ListingType> by lazy { MainVuListingTypeChangePublisher() }
    private val searchPublisher: PublishSubject<String> by lazy { MainVuSearchPublisher() }
    /**
     * Header at index 0 of the filter drawer, holding the close button and the five group chips.
     */
    private val filterHeader: View by lazy { rootView.findViewById<NavigationView>(R.id.filter_view).getHeaderView(0) }
    private val glide: RequestManager by lazy { MainVuGlide(activity)() }

    /**
     * Flattened id sets of each group, used by the drawer listener to classify a tapped item and
     * by isRadioId.
     */
    private val priceIds: Set<Int> by lazy { mapPriceToUi.values.toSet() }
    private val releaseIds: Set<Int> by lazy { mapReleaseToUi.values.toSet() }
    private val catIds: Set<Int> by lazy { mapCatToUi.values.toSet() }
    private val oSystemIds: Set<Int> by lazy { mapOSystemToUi.values.toSet() }
    private val featureIds: Set<Int> by lazy { mapFeatureToUi.values.toSet() }

    private val mapCatToUi: Map<Category, Int> by lazy { MainVuCatToUi() }
    /**
     * Inverts the forward map; if two values shared an id, associate would keep only the last
     * pair, so ids are expected to be unique.
     */
    private val mapUiToCat: Map<Int, Category> by lazy { mapCatToUi.entries.associate { it.value to it.key } }
    private val mapPriceToUi: Map<Price, Int> by lazy { MainVuPriceToUi() }
    private val mapUiToPrice: Map<Int, Price> by lazy { mapPriceToUi.entries.associate { it.value to it.key } }
    private val mapReleaseToUi: Map<Release, Int> by lazy { MainVuReleaseToUi() }
    private val mapUiToRelease: Map<Int, Release> by lazy { mapReleaseToUi.entries.associate { it.value to it.key } }
    private val mapOSystemToUi: Map<OSystem, Int> by lazy { MainVuOSystemToUi() }
    private val mapUiToOSystem: Map<Int, OSystem> by lazy { mapOSystemToUi.entries.associate { it.value to it.key } }
    private val mapFeatureToUi: Map<Feature, Int> by lazy { MainVuFeatureToUi() }
    private val mapUiToFeature: Map<Int, Feature> by lazy { mapFeatureToUi.entries.associate { it.value to it.key } }
    private val logoutPublisher: PublishSubject<Any> by lazy { MainVuLogoutPublisher() }

    /**
     * Last checked item ids of the single-choice filter groups
     */
    private var lastPriceId: Int? = null
    /**
     * Null means no item of that group is checked.
     */
    private var lastReleaseId: Int? = null
    private var lastCatId: Int? = null

    /**
     * VM mutable ui
     */
    internal val resultsPager: ViewPager by lazy { rootView.findViewById<ViewPager>(R.id.results_pager) }
    /**
     * Bound when the options menu is created and dropped in onDestroy; while null,
     * updateSearchQuery stores its query in requestedSearchQuery instead.
     */
    var searchView: SearchView? = null
    internal var profileMenuItem: MenuItem? = null
    /**
     * Pages are fragments managed by the activity's support fragment manager.
     */
    private val resultsPagerAdaper: PagerAdapter by lazy {
        ResultsPagerAdapter(
            baseActivity.supportFragmentManager,
            activity.resources
        )
    }
    /**
     * User handed to setLoggedInUser before profileMenuItem existed; the menu-created callback
     * applies it and setLoggedInUser then clears it.
     */
    internal var pendingUser: GogUser? = null
    var layoutMenuItem: MenuItem? = null
    /**
     * Layout choice waiting for layoutMenuItem; updateListLayoutMenu clears it once an item takes
     * the icon.
     */
    internal var requestedSequentialStream: Boolean? = null
    /**
     * Query waiting for searchView; updateSearchQuery clears it once the view receives it.
     */
    internal var requestedSearchQuery: String? = null

    /**
     * hide() wraps the subject so subscribers can observe but cannot call onNext on it.
     */
    val orderSelectedObservable: Observable<SortOrder>
        get() = orderSelectedPublisher.hide()

    val profileSelectedObservable: Observable<Any>
        get() = profileSelectedPublisher.hide()

    val sequentialLayoutToggledObservable: Observable<Any>
        get() = sequentialLayoutToggledPublisher.hide()

    val listingTypeChangeObserver: Observable<ListingType>
        get() = listingTypeChangePublisher.hide()

    val searchObserver: Observable<String>
        get() = searchPublisher.hide()

    val logoutObserver: Observable<Any>
        get() = logoutPublisher.hide()

    override fun getRootViewLayoutId(): Int = R.layout.vu_main

    override fun onCreate() {
        super.onCreate()
        // The toolbar becomes the support action bar, so the home button shows the custom
        // indicator set below instead of the default arrow.
        baseActivity.setSupportActionBar(rootView.findViewById<Toolbar>(R.id.toolbar))
        //customize these default toolbar behaviors
        baseActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_bar)
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // In landscape the collapsing app bar starts collapsed to leave room for results.
        if (UiUtils.isHorizontal(rootView.resources)) {
            //no fancy action bar
            rootView.findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false)
        }
        // The adapter must be set before setupWithViewPager, because the tab layout builds its
        // tabs from the adapter's pages.
        resultsPager.adapter = resultsPagerAdaper
        rootView.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(resultsPager)
        resultsPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The page position is used directly as the ListingType code, so page order must
                // match the codes; selectListingType relies on the same mapping in reverse.
                listingTypeChangePublisher.onNext(ListingType.fromCode(position))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        rootView.findViewById<MaterialButton>(R.id.sort_button).setOnClickListener(MainVuSortClick(this))
        rootView.findViewById<MaterialButton>(R.id.filter_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openDrawer()
            }
        })

        filterHeader.findViewById<ImageView>(R.id.filterClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeDrawer()
            }
        })
        // Each chip shows or hides its own sub-menu group in the drawer menu, for example
        // unchecking the price chip hides every price item.
        filterHeader.findViewById<Chip>(R.id.chipCat).setOnCheckedChangeListener { _,
                                                                            isChecked ->
            rootView.findViewById<NavigationView>(R.id.filter_view).menu.findItem(R.id.menu_cat).isVisible = isChecked
        }
        filterHeader.findViewById<Chip>(R.id.chipFeature).setOnCheckedChangeListener { _, isChecked ->
            rootView.findViewById<NavigationView>(R.id.filter_view).menu.findItem(R.id.menu_feature).isVisible =
                isChecked
        }
        filterHeader.findViewById<Chip>(R.id.chipPrice).setOnCheckedChangeListener { _, isChecked ->
            rootView.findViewById<NavigationView>(R.id.filter_view).menu.findItem(R.id.menu_price).isVisible = isChecked
        }
        filterHeader.findViewById<Chip>(R.id.chipRelease).setOnCheckedChangeListener { _, isChecked ->
            rootView.findViewById<NavigationView>(R.id.filter_view).menu.findItem(R.id.menu_release).isVisible =
                isChecked
        }
        filterHeader.findViewById<Chip>(R.id.chipSystem).setOnCheckedChangeListener { _, isChecked ->
            rootView.findViewById<NavigationView>(R.id.filter_view).menu.findItem(R.id.menu_system).isVisible =
                isChecked
        }
        // Handles a tap on any filter item: toggles it, enforces single choice for category, price
        // and release, and recolors the group's chip.
        rootView.findViewById<NavigationView>(R.id.filter_view).setNavigationItemSelectedListener { item ->
            Timber.d("NavigationItemSelectedListener, item = $item, id = ${item.itemId}, releaseIds = $releaseIds, checked = ${item.isChecked}")
            Timber.d("NavigationItemSelectedListener, lastCatId = $lastCatId, lastPriceId = $lastPriceId, lastReleaseId = $lastReleaseId")
            // Any id outside the category, price, release and feature sets is treated as an
            // operating system item.
            val type = when (item.itemId) {
                in catIds -> FilterType.Cat
                in priceIds -> FilterType.Price
                in releaseIds -> FilterType.Release
                in featureIds -> FilterType.Feature
                else -> FilterType.OSystem
            }
            val wasChecked = item.isChecked
            // The listener returns false, so NavigationView does not mark the item itself; the
            // checked state is flipped here by hand.
            item.isChecked = !wasChecked
            // category, price and release behave as radio groups
            if (type in setOf(FilterType.Cat, FilterType.Price, FilterType.Release)) {
                if (item.isChecked) {
                    val lastId = when (type) {
                        FilterType.Cat -> lastCatId
                        FilterType.Price -> lastPriceId
                        else -> lastReleaseId
                    }
                    // Example: price item A is checked and stored in lastPriceId, the user taps B;
                    // B becomes checked, A is unchecked through the menu and lastPriceId becomes
                    // B. Re-tapping B alone takes the else branch below.
                    if (lastId == null || lastId != item.itemId) {
                        lastId?.let {
                            rootView.findViewById<NavigationView>(R.id.filter_view).menu.findItem(it)?.isChecked = false
                        }
                        when (type) {
                            FilterType.Cat -> lastCatId = item.itemId
                            FilterType.Price -> lastPriceId = item.itemId
                            else -> lastReleaseId = item.itemId
                        }
                    }
                } else {
                    // The only checked item of the group was unchecked, so the group now has no
                    // selection.
                    when (type) {
                        FilterType.Cat -> lastCatId = null
                        FilterType.Price -> lastPriceId = null
                        else -> lastReleaseId = null
                    }
                }
            }
            val uiMap: Map<Int, FilterItem> = when (type) {
                FilterType.Cat -> mapUiToCat
                FilterType.Price -> mapUiToPrice
                FilterType.Release -> mapUiToRelease
                FilterType.OSystem -> mapUiToOSystem
                else -> mapUiToFeature
            }
            // The chip gets the activated color if at least one item of its group is still checked
            // after this tap, otherwise the theme's normal button color.
            val colorRes = getFilterChipColor(
                getSelectedSubMenu(
                    rootView.findViewById<NavigationView>(R.id.filter_view).menu,
                    uiMap
                ).any()
            )
            val chip = when (type) {
                FilterType.Cat -> filterHeader.findViewById<Chip>(R.id.chipCat)
                FilterType.Price -> filterHeader.findViewById<Chip>(R.id.chipPrice)
                FilterType.Release -> filterHeader.findViewById<Chip>(R.id.chipRelease)
                FilterType.OSystem -> filterHeader.findViewById<Chip>(R.id.chipSystem)
                else -> filterHeader.findViewById<Chip>(R.id.chipFeature)
            }
            chip.setChipBackgroundColor(colorRes)

            // Returning false keeps the drawer open and stops NavigationView from highlighting the
            // item as a navigation destination.
            return@setNavigationItemSelectedListener false
        }
        (baseActivity as MainActivity).onMenuCreated = MainVuMenuInit(this)
    }

    /**
     * Menu-bound views are released before the base teardown so they do not outlive this view.
     */
    override fun onDestroy() {
        searchView = null
        profileMenuItem = null
        layoutMenuItem = null
        super.onDestroy()
    }

    /**
     * Binds the three toolbar menu items once the menu exists and replays whatever was requested
     * earlier: pending user or logged-out state, the stored search query, and the stored layout
     * icon.
     */
    private fun menuCreatedCallback(mainVu: MainVu): ((Menu) -> Unit) =
        { menu ->
            menu.findItem(R.id.profile_menu).also {
                mainVu.profileMenuItem = it
                // pendingUser set means a login arrived before the menu; otherwise the profile
                // item starts in the logged-out look.
                mainVu.pendingUser?.also {
                    mainVu.setLoggedInUser(it)
                } ?: kotlin.run {
                    mainVu.setLoggedOutUser()
                }
            }

            (menu.findItem(R.id.menu_search).actionView as SearchView).also {
                mainVu.searchView = it
                // The query listener is attached before the stored query is applied, so replaying
                // the query also reaches searchPublisher.
                mainVu.listenToSearchResults(it)
            }.also {
                mainVu.requestedSearchQuery?.apply {
                    mainVu.updateSearchQuery(this)
                }
            }

            mainVu.layoutMenuItem = menu.findItem(R.id.layout_menu).also {
                mainVu.requestedSequentialStream?.apply {
                    mainVu.updateListLayoutMenu(it, this)
                }
                it.setOnMenuItemClickListener {
                    // A tap only signals a toggle; the new icon comes back later through
                    // updateListLayoutMenu.
                    mainVu.sequentialLayoutToggledPublisher.onNext(true)
                    true
                }
            }
        }

    /**
     * Sets the sequential or grid icon on the layout item. Without an item the choice is kept in
     * requestedSequentialStream, for example a call with true before the menu exists stores true,
     * and the menu callback later shows the sequential icon.
     */
    fun updateListLayoutMenu(
        menuItem: MenuItem? = layoutMenuItem,
        sequentialLayout: Boolean
    ) {
        menuItem?.apply {
            if (sequentialLayout) {
                setIcon(R.drawable.ic_view_sequential)
            } else {
                setIcon(R.drawable.ic_view_grid)
            }
            requestedSequentialStream = null
        } ?: kotlin.run {
            requestedSequentialStream = sequentialLayout
        }
    }

    internal fun closeDrawer() {
        // Skips the drawer call when this view is destroyed or the activity is finishing, so late
        // callbacks do not touch a dead layout.
        if (destroyed || activity.isFinishing) {
            return
        }
        // The filter drawer is attached to the right edge, hence Gravity.RIGHT here and in
        // openDrawer.
        rootView.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.RIGHT)
    }

    private fun openDrawer() {
        if (destroyed || activity.isFinishing) {
            return
        }
        rootView.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.RIGHT)
    }

    /**
     * Activated groups use the dedicated chip color resource; inactive ones fall back to the
     * theme's colorButtonNormal.
     */
    private fun getFilterChipColor(activated: Boolean): ColorStateList? {
        return if (activated) {
            ContextCompat.getColorStateList(activity, R.color.filter_chip_color_activated)
        } else {
            UiUtils.getStyleColorStateList(R.attr.colorButtonNormal, activity)
        }
    }

    /**
     * Shows the sort order title for the listing type on the sort button, and highlights the
     * button only when the order differs from that listing's default and the listing actually
     * supports it; an unsupported order keeps the plain color.
     */
    fun updateOrderSelection(
        order: SortOrder,
        listingType: ListingType
    ) {

        rootView.findViewById<MaterialButton>(R.id.sort_button).setText(
            ListingUtils.mapSortOrderToTitleRes(
                order,
                listingType
            )
        )
        if (order.isListingDefault(listingType).not() &&
            listingType.supportsSortOrder(order)
        ) {
            rootView.findViewById<MaterialButton>(R.id.sort_button).setTextColor(
                UiUtils.getStyleColor(
                    R.attr.colorSecondary,
                    activity
                )
            )

        } else {
            rootView.findViewById<MaterialButton>(R.id.sort_button).setTextColor(
                UiUtils.getStyleColor(
                    R.attr.colorOnPrimary,
                    activity
                )
            )
        }
    }

    /**
     * A non-empty query expands the search view and submits it (submit flag true); without a view
     * it is stored for the menu callback. A null or empty query only drops any stored request and
     * leaves the view untouched.
     */
    fun updateSearchQuery(searchQuery: String?) {
        val sw = searchView
        Timber.d("updateSearchQuery: searchQuery = $searchQuery, sw != null = ${sw != null}")
        if (searchQuery.isNullOrEmpty().not()) {
            sw?.apply {
                isIconified = false
                setQuery(searchQuery, true)
                requestedSearchQuery = null
            } ?: kotlin.run {
                requestedSearchQuery = searchQuery
            }
        } else {
            requestedSearchQuery = null
        }
    }

    /**
     * Switches the filter button between its filtered and plain label and color, judging only the
     * filter parts that apply to the listing type.
     */
    fun updateFilterApplied(
        filter: FilterState,
        listingType: ListingType
    ) {
        // ignore the parts of the filter that don't apply to the listing type
        val filterToCheck = when {
            // Library listings ignore price and features, wishlists ignore features, so a
            // price-only filter in the library is judged on a copy with price removed.
            listingType.isLibrary() -> {
                filter.copy(
                    priceCode = null,
                    featureCodeList = emptyList()
                )
            }
            listingType.isWishlist() -> {
                filter.copy(
                    featureCodeList = emptyList()
                )
            }
            else -> {
                filter
            }
        }

        if (filterToCheck.isSet()) {
            rootView.findViewById<MaterialButton>(R.id.filter_button).setText(R.string.filtered)
            rootView.findViewById<MaterialButton>(R.id.filter_button).setTextColor(
                UiUtils.getStyleColor(
                    R.attr.colorSecondary,
                    activity
                )
            )
        } else {
            rootView.findViewById<MaterialButton>(R.id.filter_button).setText(R.string.filter)
            rootView.findViewById<MaterialButton>(R.id.filter_button).setTextColor(
                UiUtils.getStyleColor(
                    R.attr.colorOnPrimary,
                    activity
                )
            )
        }
    }

    /**
     * Pushes a FilterState into the drawer: chip checked states and colors, sub-menu visibility,
     * then the checked items of every group.
     */
    fun updateFilterSelection(filter: FilterState, listingType: ListingType) {
        Timber.d("updateFilterSelection: filter = $filter")
        val menu = rootView.findViewById<NavigationView>(R.id.filter_view).menu
        filterHeader.also {
            it.findViewById<Chip>(R.id.chipCat).apply {
                isChecked = filter.showCats
            }.also { chip ->
                chip.chipBackgroundColor = getFilterChipColor(
                    filter.catCode?.isEmpty()?.not() ?: false
                )
            }

            it.findViewById<Chip>(R.id.chipSystem).apply {
                isChecked = filter.showSystem
            }.also { chip ->
                chip.chipBackgroundColor =
                    getFilterChipColor(
                        filter.systemCodeList.isEmpty().not()
                    )
            }

            it.findViewById<Chip>(R.id.chipRelease).apply {
                isChecked = filter.showRelease
            }.also { chip ->
                chip.chipBackgroundColor =
                    getFilterChipColor(
                        filter.releaseCode?.isEmpty()?.not() ?: false
                    )
            }

            it.findViewById<Chip>(R.id.chipPrice).apply {
                // Price filtering is off in the library: the chip is forced unchecked, uncolored
                // and disabled there.
                isChecked = if (listingType.isLibrary()) false else filter.showPrice
            }.also { chip ->
                chip.chipBackgroundColor = if (listingType.isLibrary()) getFilterChipColor(false) else {
                    getFilterChipColor(
                        filter.priceCode?.isEmpty()?.not() ?: false
                    )
                }
                chip.isEnabled = listingType.isLibrary().not()
            }

            it.findViewById<Chip>(R.id.chipFeature).apply {
                // Features apply only to store listings; elsewhere the chip is unchecked,
                // uncolored and disabled.
                isChecked = if (listingType.isStore()) filter.showFeature else false
            }.also { chip ->
                chip.chipBackgroundColor = if (listingType.isStore()) getFilterChipColor(
                    filter.featureCodeList.isEmpty().not()
                ) else {
                    getFilterChipColor(false)
                }
                chip.isEnabled = listingType.isStore()
            }
        }

        // Chip listeners fire only when the checked state changes, so visibility is also set here
        // directly, with the same library and store rules as the chips.
        menu.findItem(R.id.menu_cat).isVisible = filter.showCats

        menu.findItem(R.id.menu_feature).isVisible = if (listingType.isStore()) filter.showFeature else false

        menu.findItem(R.id.menu_price).isVisible = if (listingType.isLibrary()) false else filter.showPrice

        menu.findItem(R.id.menu_system).isVisible = filter.showSystem

        menu.findItem(R.id.menu_release).isVisible = filter.showRelease

        // Single-value codes are wrapped in a set; a null code gives an empty set, which unchecks
        // every item of the group.
        updateFilterSubMenu(
            menu,
            mapCatToUi,
            filter.catCode?.let { setOf(it) } ?: emptySet(),
            FilterType.Cat
        )

        updateFilterSubMenu(
            menu,
            mapPriceToUi,
            filter.priceCode?.let { setOf(it) } ?: emptySet(),
            FilterType.Price
        )

        updateFilterSubMenu(
            menu,
            mapReleaseToUi,
            filter.releaseCode?.let { setOf(it) } ?: emptySet(),
            FilterType.Release
        )

        updateFilterSubMenu(
            menu,
            mapFeatureToUi,
            filter.featureCodeList.toSet(),
            FilterType.Feature
        )

        updateFilterSubMenu(
            menu,
            mapOSystemToUi,
            filter.systemCodeList.toSet(),
            FilterType.OSystem
        )
    }

    /**
     * Rebuilds a FilterState from what the drawer currently shows; the unchecked casts hold
     * because each reverse map yields only its own value type.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun filterMenuToState(): FilterState {
        val menu = rootView.findViewById<NavigationView>(R.id.filter_view).menu
        return filterHeader.let {
            FilterState(
                category = getSelectedSubMenu(menu, mapUiToCat).firstOrNull() as? Category,
                showCats = it.findViewById<Chip>(R.id.chipCat).isChecked,
                showPrice = it.findViewById<Chip>(R.id.chipPrice).isChecked,
                showRelease = it.findViewById<Chip>(R.id.chipRelease).isChecked,
                showSystem = it.findViewById<Chip>(R.id.chipSystem).isChecked,
                showFeature = it.findViewById<Chip>(R.id.chipFeature).isChecked,
                price = getSelectedSubMenu(menu, mapUiToPrice).firstOrNull() as? Price,
                release = getSelectedSubMenu(menu, mapUiToRelease).firstOrNull() as? Release,
                systemList = getSelectedSubMenu(menu, mapUiToOSystem) as List<OSystem>,
                featureList = getSelectedSubMenu(menu, mapUiToFeature) as List<Feature>
            )
        }
    }

    /**
     * Walks the map's ids in map order and returns the values whose menu items are checked; each
     * id is expected to exist in the menu.
     */
    private fun getSelectedSubMenu(
        menu: Menu,
        mapUiToFilterItem: Map<Int, FilterItem>
    ): List<FilterItem> {
        return mapUiToFilterItem.keys.mapNotNull { uiId ->
            if (menu.findItem(uiId).isChecked)
                mapUiToFilterItem[uiId]
            else
                null
        }
    }

    /**
     * Checks each menu item whose value code is in selected and unchecks the rest, writing
     * isChecked only when it differs.
     */
    private fun updateFilterSubMenu(
        menu: Menu,
        uiMap: Map<out FilterItem, Int>,
        selected: Set<String>,
        filterType: FilterType
    ) {
        uiMap.entries.forEach {
            val menuItem = menu.findItem(it.value)
            val isChecked = selected.contains(it.key.code)
            if (menuItem.isChecked != isChecked) {
                menuItem.isChecked = isChecked
            }
            // For single-choice groups the checked id is recorded so the drawer listener can
            // uncheck it on the next pick; features and systems just continue to the next entry.
            if (isChecked) {
                when (filterType) {
                    FilterType.Cat -> lastCatId = it.value
                    FilterType.Price -> lastPriceId = it.value
                    FilterType.Release -> lastReleaseId = it.value
                    else -> return@forEach
                }
            }
        }
    }

    fun showOffline() {
        // Offline is shown through the shared error display with the no-internet text.
        showError(activity.getString(R.string.error_no_internet))
    }

    fun showAppVersion(version: String) {
        // The version view is looked up safely and filled only in landscape and only while still
        // hidden, so repeat calls change nothing.
        rootView.findViewById<TextView>(R.id.app_version)?.also {
            if (UiUtils.isHorizontal(activity.resources) &&
                it.visibility != View.VISIBLE
            ) {
                it.text = version
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * True for ids in the single-choice groups (price, release, category).
     */
    fun isRadioId(resId: Int): Boolean {
        return resId in priceIds || resId in releaseIds || resId in catIds
    }

    internal fun listenToSearchResults(nuSearchView: SearchView) {
        nuSearchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Returning false leaves submit handling to SearchView's default behavior.
                    Timber.d("onQueryTextSubmit: $query")
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    Timber.d("onQueryTextChange: $newText")
                    // Every keystroke is published, with a null text sent as an empty string;
                    // returning true marks the change as handled.
                    searchPublisher.onNext(newText.orEmpty())
                    return true
                }

            }
        )
    }

    /**
     * Moves the pager only when the target differs from the current page, and without animation;
     * the page change listener then publishes the new listing type.
     */
    fun selectListingType(nuListingType: ListingType) {
        if (nuListingType != ListingType.fromCode(resultsPager.currentItem)) {
            this.resultsPager.setCurrentItem(nuListingType.code, false)
        }
    }

    fun showLogin() {
        // The login fragment is added only if none with its tag exists, so repeated calls do not
        // stack copies.
        baseActivity.supportFragmentManager.findFragmentByTag(LoginFragment.TAG) ?: kotlin.run {
            with(LoginFragment()) {
                baseActivity.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom,
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom
                    )
                    .add(android.R.id.content, this, LoginFragment.TAG)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Shows the user's profile image (loaded through glide) and logged-in title, and rebuilds the
     * profile sub-menu with logout and cancel. Without a bound menu item the user is kept in
     * pendingUser.
     */
    fun setLoggedInUser(user: GogUser) {
        val menuItem = profileMenuItem
        Timber.d("setLoggedInUser: profileMenuItem = $menuItem, user = $user")
        menuItem?.apply {
            UiUtils.setProfileImage(
                user,
                this,
                activity,
                glide
            )
            setTitle(R.string.profile_title_logged_in)
            subMenu.apply {
                clear()
                add(R.string.profile_logout).also {
                    it.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT)
                    it.setIcon(R.drawable.ic_logout)
                    it.setOnMenuItemClickListener {
                        // Logout is only signalled; the logged-out look is applied when
                        // setLoggedOutUser is called.
                        logoutPublisher.onNext(true)
                        true
                    }
                }
                add(R.string.profile_cancel)
            }
            pendingUser = null
        } ?: kotlin.run {
            pendingUser = user
        }
    }

    fun setLoggedOutUser() {
        Timber.d("setLoggedOutUser")
        // Clearing pendingUser first keeps the menu callback from later restoring a user who has
        // since logged out.
        pendingUser = null
        profileMenuItem?.apply {
            subMenu.clear()
            this.setIcon(R.drawable.ic_person_white_24dp)
            this.setTitle(R.string.profile_title_loggedout_out)
        }
    }
}

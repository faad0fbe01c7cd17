/*
 * Runs a map screen's bottom sheet that lists POIs. It wires the RecyclerView to the given adapter
 * and binds the category and subcategory tabs to an activity-scoped MapXBottomSheetViewModel. It
 * also keeps the sheet's LockableBottomSheetBehavior in step with that view model and with the
 * search flags in PoiListFragmentViewModel. Filtered POI lists arrive through LiveData and go to
 * the listener, then are sorted on a background dispatcher and handed to the adapter. Each settled
 * sheet state is stored in the view model and re-applied on the first layout, and every public
 * method that moves the sheet relies on init having assigned bottomSheetBehavior.
 */
package com.renvodex.android.te2.maps.mapx

import io.te2.poi.util.distanceFrom
import android.location.Location
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.view.CategoryTabLayout
import com.renvodex.android.te2.maps.view.PoiListFragmentViewModel
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import io.te2.poi.adapter.PoiListAdapter
import io.te2.poi.view.SubCategoryTabLayout
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The view must be the sheet itself, and its parent must be a CoordinatorLayout. The two listener
 * lambdas receive POI lists as they arrive, before any sorting.
 */
internal data class MapXBottomSheetDelegate(
    val activity: FragmentActivity,
    val mapXFragment: MapXFragment,
    private val lifecycleOwner: LifecycleOwner,
    private val view: View,
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback,
    private val filteredPoiListener: (filteredPoiList: List<Poi>) -> Unit,
    private val allPoiListener: (allPois: List<Poi>) -> Unit,
    private val adapter: PoiListAdapter,
    private val locationProvider: suspend () -> Location?,
    private val initialCategoryId: String?,
    private val showFullyExpanded: Boolean = false,
    private val mapSearchByTitle: Boolean = false
) {
    /**
     * Guards the layout listener so the peek height and starting state are applied on the first
     * layout only, and later relayouts don't move a sheet the user has positioned.
     */
    private var initialPeekSet = false
    private val categoryTabLayout: CategoryTabLayout = view.findViewById(R.id.categoryTabLayout)
    private val subCategoryTabLayout: SubCategoryTabLayout = view.findViewById(R.id.subCategoryTabLayout)
    private val recyclerView: RecyclerView = view.findViewById(R.id.mapXBottomSheetRecyclerView)
    /**
     * 100dp in pixels, the fallback peek height; at density 2.75 this is 275 px.
     */
    private var defaultPoiPeekHeight = (mapXFragment.resources.displayMetrics.density * 100).toInt()
    private var sortSetting = PoiSortSetting.DISTANCE
    /**
     * Holds the sort in flight so a newer filtered list cancels it, and a slower older sort can't
     * overwrite the newer list in the adapter.
     */
    private var sortJob: Job? = null
    private var categoryTabListener: TabLayout.OnTabSelectedListener? = null
    private var subCategoryTabListener: TabLayout.OnTabSelectedListener? = null
    private val mapXBottomSheetViewModel: MapXBottomSheetViewModel
    private val poiListFragmentViewModel: PoiListFragmentViewModel
    private lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<View>

    init {
        val parent = view.parent
        // BottomSheetBehavior.from needs CoordinatorLayout layout params, so a wrong parent fails
        // here with a clear message instead.
        if (parent !is CoordinatorLayout) {
            throw IllegalArgumentException("MapXBottomSheet must be a child of a CoordinatorLayout")
        }

        // Scoping to the activity shares both view models with other fragments of the same
        // activity, and they outlive this delegate.
        val viewModelProvider = ViewModelProvider(activity)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))

        val model = viewModelProvider.get(MapXBottomSheetViewModel::class.java)

        model.allPoisLiveData.observe(lifecycleOwner) { allPois ->
            allPoiListener(allPois)
        }
        model.filteredPoiList.observe(lifecycleOwner) { pair ->
            filteredPoiListener(pair.first)
            // Sort off the main thread, then hand the result to the list adapter
            sortJob?.cancel()
            // sortPoiList reads sortSetting and the location at run time, so a sort started before
            // a setting change uses whichever value it reads.
            sortJob = model.launch(Dispatchers.Default) {
                val sortedPois = pair.first.sortPoiList()
                // The adapter is a UI object and is only updated back on the main thread.
                withContext(Dispatchers.Main) {
                    adapter.setPoiList(sortedPois)
                }
            }
        }

        // The tab listeners read the mapXBottomSheetViewModel field, which is assigned below
        // before any user tap can reach them.
        setUpTabs(model)

        // Pre-seeds the stored state so the first-layout restore opens the sheet fully expanded.
        if (showFullyExpanded) {
            model.bottomSheetState = BottomSheetBehavior.STATE_EXPANDED
        }

        mapXBottomSheetViewModel = model
        poiListFragmentViewModel = viewModelProvider.get(PoiListFragmentViewModel::class.java)

        // The unchecked cast throws ClassCastException if the layout declares a plain
        // BottomSheetBehavior instead of the lockable one.
        bottomSheetBehavior = BottomSheetBehavior.from(view) as LockableBottomSheetBehavior<View>

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                bottomSheetCallback.onSlide(bottomSheet, slideOffset)
                // model.bottomSheetState holds only the last settled state. A drag that starts
                // from expanded is turned into half-expanded, unless a search list is shown
                // without see-on-map.
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_DRAGGING) {
                    val bottomSheetState = model.bottomSheetState
                    if (bottomSheetState != null) {
                        if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED &&
                            (!poiListFragmentViewModel.searchActivated || poiListFragmentViewModel.seeResultsOnMap)
                        ) {
                            halfExpandBottomSheet()
                        }
                    }
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // COLLAPSED and SETTLING leave the flag alone, so collapsing keeps whichever mode
                // collapseBottomSheet or collapseToSelectorHeight chose.
                if (newState != BottomSheetBehavior.STATE_COLLAPSED &&
                    newState != BottomSheetBehavior.STATE_SETTLING) {
                    poiListFragmentViewModel.isFullyCollapsed = false
                }
                bottomSheetCallback.onStateChanged(bottomSheet, newState)
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        if (poiListFragmentViewModel.searchActivated &&
                            poiListFragmentViewModel.seeResultsOnMap
                        ) {
                            mapXFragment.fixRecycler(false)
                        }
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (poiListFragmentViewModel.searchActivated &&
                            poiListFragmentViewModel.seeResultsOnMap
                        ) {
                            mapXFragment.fixRecycler(true)
                        }
                    }
                    // While a search is active, leaving the full list for half-expanded or
                    // collapsed switches into see-on-map mode. The flag is set before the fragment
                    // is told.
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        if (poiListFragmentViewModel.searchActivated &&
                            !poiListFragmentViewModel.seeResultsOnMap
                        ) {
                            poiListFragmentViewModel.seeResultsOnMap = true
                            mapXFragment.activateSeeOnMap()
                        }
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        if (poiListFragmentViewModel.searchActivated &&
                            !poiListFragmentViewModel.seeResultsOnMap
                        ) {
                            poiListFragmentViewModel.seeResultsOnMap = true
                            mapXFragment.activateSeeOnMap()
                        }
                    }
                }
                // Only settled states are stored, so the first-layout restore never receives
                // DRAGGING or SETTLING.
                if (newState != BottomSheetBehavior.STATE_DRAGGING &&
                    newState != BottomSheetBehavior.STATE_SETTLING) {
                    if (model.bottomSheetState == null ||
                        newState != model.bottomSheetState) {
                        model.bottomSheetState = newState
                    }
                }
            }
        })
        // With fit-to-contents off, HALF_EXPANDED is a separate stop between collapsed and
        // expanded.
        bottomSheetBehavior.isFitToContents = false
        // The tab layout's position and height are only known after layout, so the peek height is
        // computed here and not in init.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (!initialPeekSet) {
                initialPeekSet = true
                if (!poiListFragmentViewModel.isFullyCollapsed) {
                    bottomSheetBehavior.peekHeight = getSelectorHeight()
                    val state = model.bottomSheetState
                    bottomSheetBehavior.state = state ?: BottomSheetBehavior.STATE_HALF_EXPANDED
                } else {
                    collapseBottomSheet()
                }
            }
        }
    }

    /**
     * Can run more than once, through setCategories. It first removes the previous listeners so a
     * tab event isn't handled twice, and does nothing while the view model has no categories.
     */
    private fun setUpTabs(viewModel: MapXBottomSheetViewModel) {
        val categoryList = viewModel.categories
        if (categoryList != null) {
            categoryTabListener?.let { categoryTabLayout.removeOnTabSelectedListener(it) }
            subCategoryTabListener?.let { subCategoryTabLayout.removeOnTabSelectedListener(it) }
            categoryTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            subCategoryTabLayout.tabMode = TabLayout.MODE_SCROLLABLE

            categoryTabLayout.categories = categoryList?.filterNotNull()
            categoryTabLayout.isSmoothScrollingEnabled = true

            // The initial category is applied again on every rebuild, and the subcategory resets
            // to position 0, the "all" tab from setChildTabTitles.
            if (initialCategoryId != null) {
                val position = viewModel.getCategoryPosition(initialCategoryId)
                if (position != null) {
                    viewModel.selectedCategoryPosition = position
                    viewModel.selectedSubCategoryPosition = 0
                    viewModel.onCategorySelected(position)
                }
            }

            // These selections happen before the listeners are attached, so they don't call
            // onCategorySelected a second time.
            categoryTabLayout.getTabAt(viewModel.selectedCategoryPosition)?.select()

            viewModel.selectedCategory?.let { setChildTabTitles(it) }

            subCategoryTabLayout.isSmoothScrollingEnabled = true
            subCategoryTabLayout.getTabAt(viewModel.selectedSubCategoryPosition)?.select()

            this.categoryTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let { onCategoryTabSelectedOrReselected(it.position) }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    tab?.let { onCategoryTabSelectedOrReselected(it.position) }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // do nothing
                }

                // Reselection follows the same path, so tapping the current tab re-applies the
                // filter and rebuilds the subcategory titles.
                private fun onCategoryTabSelectedOrReselected(position: Int) {
                    mapXBottomSheetViewModel.onCategorySelected(position)

                    val selectedCategory = mapXBottomSheetViewModel.selectedCategory
                    if (selectedCategory != null) {
                        setChildTabTitles(selectedCategory)
                    }
                }
            }.also { categoryTabListener = it })

            this.subCategoryTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    onSubCategoryTabSelectedOrReselected(tab)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    onSubCategoryTabSelectedOrReselected(tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // do nothing
                }

                private fun onSubCategoryTabSelectedOrReselected(tab: TabLayout.Tab?) {
                    tab?.let { mapXBottomSheetViewModel.onSubCategorySelected(it.position) }
                    // The banner is refreshed even when tab is null.
                    mapXFragment.updateWaitTimeBannerMessage()
                }
            }.also { subCategoryTabListener = it })
        }
    }

    /**
     * Bottom edge of the category tabs plus the sheet's top padding, e.g. y 48 + height 120 +
     * padding 16 = 184 px. A result of 0, as before layout, falls back to 100dp.
     */
    private fun getSelectorHeight() =
        (categoryTabLayout.y + categoryTabLayout.height + view.paddingTop).toInt() .takeIf {
            it != 0
        } ?: defaultPoiPeekHeight

    /**
     * Skips the rebuild when the ids match in order, so an unchanged list doesn't reset tab
     * selection.
     */
    fun setCategories(categories: List<Category>) {
        if (isSameAsViewModelCategories(categories)) return
        mapXBottomSheetViewModel.categories = categories
        setUpTabs(mapXBottomSheetViewModel)
    }

    /**
     * Compares ids position by position: [a, b] against [a, c] fails at index 1. A null stored
     * list returns false, so the first call always rebuilds.
     */
    private fun isSameAsViewModelCategories(categories: List<Category>): Boolean {
        mapXBottomSheetViewModel.categories?.let { list ->
            if (list.size != categories.size) return false
            list.forEachIndexed { index, category ->
                if (category?.id != categories[index]?.id) return false
            }
            return true
        }
        return false
    }

    /**
     * The first title joins the "all" string with the category label. Each child label is
     * upper-cased and added, and children with a null label get no tab.
     */
    private fun setChildTabTitles(category: Category) {
        val subCategoryLabels = arrayListOf(
            view.context.getString(R.string.all) + " ${category.label}"
        )
        category.children?.let {
            it.forEach { childCategory ->
                childCategory.label?.let { label ->
                    subCategoryLabels.add(label.uppercase(Locale.getDefault()))
                }
            }
        }
        subCategoryTabLayout.titles = subCategoryLabels
    }

    private fun refreshSortedPoiList() {
        mapXBottomSheetViewModel.refreshSortedPois()
    }

    /**
     * fromInt throws NoSuchElementException for any value other than 0 or 1. The new setting takes
     * effect only when the next sort runs, after the view model refresh.
     */
    fun setPoiSortSetting(sortingSelected: Int) {
        sortSetting = PoiSortSetting.fromInt(sortingSelected)
        refreshSortedPoiList()
    }

    /**
     * Sorts by distance only when DISTANCE is chosen and a location is available. Otherwise it
     * sorts by lower-cased name, and POIs without a name sort first.
     */
    private suspend fun List<Poi>.sortPoiList(): List<Poi> {
        val location = locationProvider()
        return if (sortSetting == PoiSortSetting.DISTANCE && location != null) {
            sortedBy { poi -> poi.distanceFrom(location) }
        } else {
            sortedBy { it.name?.lowercase(Locale.getDefault()) }
        }
    }

    private enum class PoiSortSetting(val sortValue: Int) {
        DISTANCE(0), ALPHA(1);

        companion object {
            fun fromInt(value: Int): PoiSortSetting {
                return values().first { it.sortValue == value }
            }
        }
    }

    /**
     * Peeks at the handle height plus top padding. Values of 10 px or less, such as a handle not
     * yet laid out (0 + 8 padding = 8), keep the previous peek height.
     */
    fun collapseBottomSheet() {
        poiListFragmentViewModel.isFullyCollapsed = true
        val handleViewHeight = view.findViewById<View>(R.id.handleContainer).height + view.paddingTop
        if (handleViewHeight > 10) {
            bottomSheetBehavior.peekHeight = handleViewHeight
        }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Keeps the current peek height and isFullyCollapsed, so the sheet collapses to whichever
     * height was last set.
     */
    fun onMapMoved() {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Unlike collapseBottomSheet, leaves the category tabs showing by peeking at the selector
     * height and clearing the fully-collapsed flag.
     */
    fun collapseToSelectorHeight() {
        poiListFragmentViewModel.isFullyCollapsed = false
        bottomSheetBehavior.peekHeight = getSelectorHeight()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expandBottomSheet() {
        poiListFragmentViewModel.isFullyCollapsed = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun lockBottomSheetScroll() {
        bottomSheetBehavior.isSwipeEnabled = false
    }

    fun unlockBottomSheetScroll() {
        bottomSheetBehavior.isSwipeEnabled = true
    }

    fun halfExpandBottomSheet() {
        poiListFragmentViewModel.isFullyCollapsed = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    fun hideCategoryTab() {
        categoryTabLayout.visibility = View.GONE
        subCategoryTabLayout.visibility = View.GONE
    }

    fun showCategoryTab() {
        categoryTabLayout.visibility = View.VISIBLE
        subCategoryTabLayout.visibility = View.VISIBLE
    }

    fun searchPois(query: String) {
        // Lower-cased with Locale.ROOT so matching doesn't depend on the device language.
        // mapSearchByTitle is passed to the view model with the query.
        val loworeQuery: String = query.lowercase(Locale.ROOT)
        mapXBottomSheetViewModel.updateFilteredPoisByQuery(loworeQuery, mapSearchByTitle)
    }

    /**
     * TabLayout returns -1 when no tab is selected.
     */
    fun getCurrentCategory() = categoryTabLayout.selectedTabPosition

    fun selectCategory(position: Int) {
        categoryTabLayout.getTabAt(position)?.select()
    }

    fun selectedCategoryHasWaitTime() = mapXBottomSheetViewModel.categoryFilterHasWaitTimes()

    /**
     * Reads the last settled state stored in the view model, not the behavior's live state, so it
     * is false mid-drag even from expanded.
     */
    fun isStateExpanded() = mapXBottomSheetViewModel.bottomSheetState == BottomSheetBehavior.STATE_EXPANDED
}

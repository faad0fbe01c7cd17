/*
 * Shows a Compose tab pager whose pages list lifts, trails and activities, in the order and with
 * the starting tab given by the fragment arguments. onCreate turns the arguments into listOfTabs,
 * currentTab, showWaitTimes, venueId and cacheAge, and must run before onCreateView, because the
 * pager and the view-model factories read those fields. Each page collects a view model's state
 * flow and shows a loading, error, list or no-results screen for it. The no-results screen opens
 * the filter activity, and an OK result from it sets the lifts view model to its success state.
 * OnLifecycleEvent turns ON_START into data reloads for the pages.
 */
package com.solleto.home.view

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solleto.corecompose.RefAppTheme
import com.solleto.home.HomeRepository
import com.solleto.home.R
import com.solleto.home.liftfilters.LiftTrailsFilterActivity
import com.solleto.home.viewmodel.ActivitiesUiState
import com.solleto.home.viewmodel.ActivitiesViewModel
import com.solleto.home.viewmodel.LiftsUiState
import com.solleto.home.viewmodel.LiftsViewModel
import com.solleto.home.viewmodel.TrailsUiState
import com.solleto.home.viewmodel.TrailsViewModel
import com.solleto.home.viewmodel.factories.ActivitiesViewModelFactory
import com.solleto.home.viewmodel.factories.LiftsViewModelFactory
import com.solleto.home.viewmodel.factories.TrailsViewModelFactory
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.renvodex.te2.core.model.PointOfInterestResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LiftsTrailsComposeFragment : Fragment() {
    /**
     * The factory lambda runs on first access, so cacheAge is read then; any access before
     * onCreate sets it would pass 0.
     */
    private val liftsViewModel: LiftsViewModel by viewModels { LiftsViewModelFactory(requireActivity().application, cacheAge) }
    /**
     * Index into listOfTabs of the page shown first; it stays 0 when no current-item argument is
     * given.
     */
    private var currentTab: Int = 0
    private var showWaitTimes: Boolean = false
    private var venueId = ""
    /**
     * Filled by a background coroutine in onCreate only when showWaitTimes is true, so it reads
     * empty until that coroutine finishes.
     */
    var poiDataList: List<PointOfInterestResult> = emptyList()
    /**
     * Overwritten from a view model's lastUpdateTime each time LiftsPage or ActivitiesPage
     * recomposes.
     */
    var lastUpdateTime: String = ""
    private var cacheAge: Int = 0
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listOfTabs: List<LiftTrailActivityType>

    /**
     * Parcelled by constant name, so createFromParcel restores the constant through valueOf, and
     * an unknown name throws IllegalArgumentException.
     */
    enum class LiftTrailActivityType : Parcelable {
        LIFT, TRAIL, ACTIVITIES;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<LiftTrailActivityType> {
            override fun createFromParcel(parcel: Parcel): LiftTrailActivityType {
                // A null string in the parcel throws NullPointerException here.
                return LiftTrailActivityType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<LiftTrailActivityType?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same constants as LiftTrailActivityType; passed as the current-item argument and turned into
     * a tab index in onCreate.
     */
    enum class LiftOrTrail : Parcelable {
        LIFT, TRAIL, ACTIVITIES;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<LiftOrTrail> {
            override fun createFromParcel(parcel: Parcel): LiftOrTrail {
                return LiftOrTrail.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<LiftOrTrail?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment built without arguments fails at creation rather than showing an empty pager.
        val args = arguments ?: throw IllegalStateException("Must apply arguments to LiftsTrailsMainFragment fragment")
        // Unknown strings are dropped, so ["lifts", "foo", "trails"] gives [LIFT, TRAIL]; a
        // missing list makes the trailing !! throw NullPointerException.
        listOfTabs = args.getStringArrayList(ARG_LIST_OF_STRING)
            ?.mapNotNull {
                when (it) {
                    "lifts" -> LiftTrailActivityType.LIFT
                    "trails" -> LiftTrailActivityType.TRAIL
                    "activities" -> LiftTrailActivityType.ACTIVITIES
                    else -> null
                }

            }!!
        args.getParcelable<LiftOrTrail>(ARG_CURRENT_ITEM)?.let {
            // A requested type that has no tab falls back to page 0.
            val trailTabIndex = if (listOfTabs.contains(LiftTrailActivityType.TRAIL)) listOfTabs.indexOf(LiftTrailActivityType.TRAIL) else 0
            val liftTabIndex = if (listOfTabs.contains(LiftTrailActivityType.LIFT)) listOfTabs.indexOf(LiftTrailActivityType.LIFT) else 0
            // LIFT resolves to the position of the LIFT tab, TRAIL to the TRAIL tab's position. For
            // tabs [TRAIL, LIFT], LIFT opens page 1.
            currentTab = when (it) {
                LiftOrTrail.LIFT -> liftTabIndex
                LiftOrTrail.TRAIL -> trailTabIndex
                // With tabs [LIFT, TRAIL], asking for ACTIVITIES opens page 0.
                LiftOrTrail.ACTIVITIES -> if (listOfTabs.contains(LiftTrailActivityType.ACTIVITIES)) listOfTabs.indexOf(LiftTrailActivityType.ACTIVITIES) else 0
            }
        }

        // A missing flag reads as false, so no cached status is loaded.
        showWaitTimes = args.getBoolean(ARG_SHOW_WAIT_TIMES)
        venueId = args.getString(ARG_VENUE_ID, "")

        if (showWaitTimes) {
            // The assignment runs off the main thread, with no ordering against composition, which
            // may first read the empty list.
            GlobalScope.launch {
                poiDataList = HomeRepository.getCachedPoiStatus() ?: emptyList()
            }
        }
        cacheAge = args.getInt(ARG_CACHE_AGE)
    }

    /**
     * Registered in a property initializer so registration happens while the fragment is built,
     * before it starts. Only RESULT_OK with a non-null data intent changes state; cancels and
     * empty results leave the lifts state as it was.
     */
    private val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent != null) {
                // Moves the lifts view model out of its current state, such as NoResultsForFilter,
                // into success after filters were applied.
                liftsViewModel.setSuccessLiftsState()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the fragment's view tree
            // lifecycle rather than to the view's detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RefAppTheme {
                    // TabsPagerContent returns a composable lambda, which is invoked right away
                    // inside the theme.
                    TabsPagerContent(this@LiftsTrailsComposeFragment)()
                }
            }
        }
    }

    @Composable
    fun LiftsTrailsActivitiesPager(titleListEnum: List<LiftTrailActivityType> = listOf()) {
        // Titles keep the order of titleListEnum, so one pager index selects both the tab title
        // and the page type.
        val titleList = titleListEnum.map {
            when (it) {
                LiftTrailActivityType.LIFT -> getString(R.string.lifts).uppercase()
                LiftTrailActivityType.TRAIL -> getString(R.string.trails).uppercase()
                LiftTrailActivityType.ACTIVITIES -> getString(R.string.activities).uppercase()
            }
        }
        // currentTab sets only the first page; the remembered state then keeps the page the user
        // moved to across recompositions.
        val pagerState = rememberPagerState(initialPage = currentTab)
        val coroutineScope = rememberCoroutineScope()
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The highlighted tab follows pagerState.currentPage, so swiping the pager moves the
            // indicator too; the scope remembered here is handed to TabRowContent.
            TabRow(
                // Our selected tab is our current page
                selectedTabIndex = pagerState.currentPage,
                indicator = { TabIndicatorContent(pagerState)(it) },
                tabs = {
                    TabRowContent(
                        titleList,
                        pagerState,
                        coroutineScope
                    )()
                }
            )

            // Page count equals the title count, so every page index is valid for titleListEnum.
            HorizontalPager(count = titleList.size, state = pagerState) { page ->
                TabContentPage(titleListEnum[page])
            }
        }
    }

    @Composable
    private fun TabContentPage(liftTrailActivity: LiftTrailActivityType) {
        // An exhaustive when, so a new enum constant fails to compile until it gets a page.
        when (liftTrailActivity) {
            LiftTrailActivityType.LIFT -> LiftsPage()
            LiftTrailActivityType.TRAIL -> TrailsPage()
            LiftTrailActivityType.ACTIVITIES -> ActivitiesPage()
        }
    }

    /**
     * The same keys must be used by newInstance to write and by onCreate to read, or the reads
     * fall back to defaults or throw.
     */
    companion object {
        private const val ARG_LIST_OF_STRING = "tabs_args_list"
        private const val ARG_CURRENT_ITEM = "current tab"
        private const val ARG_SHOW_WAIT_TIMES = "show_wait_times"
        private const val ARG_VENUE_ID = "venue_id"
        private const val ARG_CACHE_AGE = "cache_age"
        const val expandedAngleInDegrees: Float = 180f

        /**
         * Use this method to instantiate an instance of the fragment
         *
         */
        @JvmStatic
        fun newInstance(
            listOfTabs: List<String>,
            currentItem: LiftOrTrail,
            showWaitTimes: Boolean,
            venueId: String,
            cacheAge: Int
        ): LiftsTrailsComposeFragment {
            val f = LiftsTrailsComposeFragment()
            // The tab list is copied into an ArrayList so onCreate can read it with
            // getStringArrayList; currentItem goes in as a Parcelable.
            val args = bundleOf(
                ARG_LIST_OF_STRING to ArrayList(listOfTabs),
                ARG_CURRENT_ITEM to currentItem,
                ARG_VENUE_ID to venueId,
                ARG_SHOW_WAIT_TIMES to showWaitTimes,
                ARG_CACHE_AGE to cacheAge
            )
            f.arguments = args
            return f
        }
    }

    /**
     * All three view models are resolved here because its ON_START handler passes them all to
     * refreshLiftsPage. activity?.application!! throws if the fragment has no activity.
     */
    @Composable
    private fun LiftsPage(
        liftsModel: LiftsViewModel = viewModel(
            factory = LiftsViewModelFactory(
                activity?.application!!,
                cacheAge
            )
        ),
        trailsModel: TrailsViewModel = viewModel(
            factory = TrailsViewModelFactory(
                activity?.application!!,
                cacheAge
            )
        ),
        activitiesModel: ActivitiesViewModel = viewModel(
            factory = ActivitiesViewModelFactory(
                activity?.application!!,
                cacheAge
            )
        )
    ) {
        // Reading the collected value makes each new emission recompose this page.
        val liftsUiState = liftsModel.liftsStateFlow.collectAsState().value
        val coroutineScope = rememberCoroutineScope()
        // ON_START comes again each time the fragment restarts, for example after returning from
        // the filter activity, so the data is reloaded each time.
        OnLifecycleEvent { owner, event ->
            if (event == Lifecycle.Event.ON_START)
                coroutineScope.launch {
                    refreshLiftsPage(liftsModel, trailsModel, activitiesModel)
                }
        }
        // Copies the view model's time into the fragment field on every recomposition of this
        // page.
        lastUpdateTime = liftsModel.lastUpdateTime
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            when (liftsUiState) {
                is LiftsUiState.Loading -> {
                    LiftTrailsActivitiesListSharedCompose().LoadingScreen()
                }
                is LiftsUiState.Error -> {
                    LiftTrailsActivitiesListSharedCompose().ShowError()
                }
                is LiftsUiState.Success -> {

                    // A list with exactly one lift gets the surface color; any other size,
                    // including zero, gets the background color.
                    val isOneElement = liftsUiState.liftsList.size == 1
                    val bgColor =
                        if (isOneElement) MaterialTheme.colors.surface else MaterialTheme.colors.background
                    Scaffold (
                        backgroundColor = bgColor,
                    ){
                        LiftsPageColumnContent(liftsUiState, this@LiftsTrailsComposeFragment, liftsUiState.liftsList, liftsModel)(it)
                    }
                }
                is LiftsUiState.NoResultsForFilter -> {
                    LiftTrailsActivitiesListSharedCompose().NoResultForFilterPage {
                        // The filter activity receives the enum name, here "LIFT", as a plain
                        // string.
                        navigateToLiftTrailsFilterActivity(LiftTrailActivityType.LIFT.name)
                    }
                }
            }

        }
    }

    /**
     * cacheAge goes with the type name to the filter activity, and its result comes back through
     * startForResult.
     */
    fun navigateToLiftTrailsFilterActivity(liftsTrailActivity: String) {
        val intent =
            LiftTrailsFilterActivity.newIntent(requireActivity(), liftsTrailActivity, cacheAge)
        startForResult.launch(intent)
    }

    @Composable
    private fun TrailsPage(
        trailsModel: TrailsViewModel = viewModel(
            factory = TrailsViewModelFactory(
                activity?.application!!,
                cacheAge
            )
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            // Collected inside the Box, so emissions recompose this page's content.
            val trailsUiState = trailsModel.trailsStateFlow.collectAsState().value
            when (trailsUiState) {
                TrailsUiState.Loading -> {
                    LiftTrailsActivitiesListSharedCompose().LoadingScreen()
                }
                is TrailsUiState.Error -> {
                    LiftTrailsActivitiesListSharedCompose().ShowError()
                }
                is TrailsUiState.Success -> {
                    // Same rule as the lifts page: one trail gets the surface color, any other
                    // count the background.
                    val isOneElement = trailsUiState.trailsList.size == 1
                    val bgColor =
                        if (isOneElement) MaterialTheme.colors.surface else MaterialTheme.colors.background
                    Scaffold(
                        backgroundColor = bgColor,
                    ) {
                        TrailsPageContent(
                            trailsUiState,
                            this@LiftsTrailsComposeFragment,
                            trailsUiState.trailsList,
                            trailsModel
                        )(it)
                    }
                }
                // Matched without is, like Loading, so both are compared by equality against
                // single instances.
                TrailsUiState.NoResultsForFilter -> {
                    LiftTrailsActivitiesListSharedCompose().NoResultForFilterPage {
                        navigateToLiftTrailsFilterActivity(LiftTrailActivityType.TRAIL.name)
                    }
                }
            }
        }
    }

    @Composable
    private fun ActivitiesPage(
        activitiesModel: ActivitiesViewModel = viewModel(
            factory =
            ActivitiesViewModelFactory(
                activity?.application!!,
                cacheAge
            )
        )
    ) {
        // Opened on this tab, the lifts page that refreshes all three pages is not composed.
        OnLifecycleEvent { _, event ->
            if (event == Lifecycle.Event.ON_START) activitiesModel.getActivitiesConditions()
        }
        // Takes the time from the fragment's lifts view model, not from activitiesModel; if
        // nothing touched that property before, this access creates it.
        lastUpdateTime = liftsViewModel.lastUpdateTime
        val activitiesUiState = activitiesModel.activitiesStateFlow.collectAsState().value
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            when (activitiesUiState) {
                is ActivitiesUiState.Loading -> {
                    LiftTrailsActivitiesListSharedCompose().LoadingScreen()
                }
                is ActivitiesUiState.Error -> {
                    LiftTrailsActivitiesListSharedCompose().ShowError()
                }
                is ActivitiesUiState.Success -> {
                    // Unlike the lifts and trails pages, no background color is set, so the
                    // Scaffold's default applies.
                    Scaffold {
                        LiftsTrailsActivitiesPageContent(
                            activitiesUiState,
                            this@LiftsTrailsComposeFragment
                        )(it)
                    }
                }

                is ActivitiesUiState.NoResultsForFilter -> {
                    LiftTrailsActivitiesListSharedCompose().NoResultForFilterPage {
                        navigateToLiftTrailsFilterActivity(LiftTrailActivityType.ACTIVITIES.name)
                    }
                }
            }
        }
    }

    /**
     * Registers one lifecycle observer per lifecycle owner; rememberUpdatedState lets the newest
     * onEvent run without registering again. A LifecycleRegistry delivers catch-up events to a
     * newly added observer, so a page composed after the fragment started still receives ON_START.
     */
    @Composable
    fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
        // Safely update the current `onEvent` lambda when a new one is provided
        val eventHandler = rememberUpdatedState(onEvent)
        // Keep track of the current lifecycle owner
        val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
        // Keyed on the owner: a new owner disposes the old observer and registers on the new
        // lifecycle.
        DisposableEffect(lifecycleOwner.value) {
            val lifecycle = lifecycleOwner.value.lifecycle
            // Create an observer that triggers our remembered callback
            val observer = LifecycleEventObserver { owner, event ->
                eventHandler.value(owner, event)
            }

            lifecycle.addObserver(observer)
            // When the effect leaves the Composition, remove the observer
            onDispose {
                // Removing the observer when the composable leaves the composition keeps a page
                // that is no longer shown from reacting to later events.
                lifecycle.removeObserver(observer)
            }
        }
    }

}

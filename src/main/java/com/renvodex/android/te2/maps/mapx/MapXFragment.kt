/*
 * Runs the map screen: a MapView of points of interest, a bottom sheet that lists them by category
 * through MapXBottomSheetDelegate, a peek card for the tapped point, and a search toolbar that
 * takes typed or spoken queries. Three activity-scoped view models hold the state, and LiveData
 * observers registered in onViewCreated and onActivityCreated push map images, POI lists, user
 * position, compass bearing, wait-time banners and virtual-queue data into the views. Search mode
 * is kept in two flags of PoiListFragmentViewModel, searchActivated and seeResultsOnMap.
 * activateSearch, activateSeeOnMap, clearSearch and deactivateSearch each set those flags, the
 * toolbars and the sheet state together. onPause stores the map's scale and center, and onResume
 * reapplies them once the map reports ready. onDestroyView drops the view-bound references.
 */
package com.renvodex.android.te2.maps.mapx

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController

import com.solleto.queueing.dto.QueueingPoiState
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.perf.FirebasePerformance
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.databinding.FragmentMapXBinding
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.view.MapView
import com.renvodex.android.te2.maps.view.PoiListFragmentViewModel
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.hasWaitTime
import com.renvodex.te2.core.util.KeyboardUtils

import io.te2.poi.MapsModuleListener
import io.te2.poi.PoiModuleRepository
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.adapter.PoiListAdapter
import io.te2.poi.util.StringsResources
import io.te2.poi.util.addVQWaitTimeOnTags
import io.te2.poi.util.distanceFrom

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

import timber.log.Timber

class MapXFragment : Fragment() {
    private var _binding: FragmentMapXBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because _binding is null outside that
     * window; observers tied to viewLifecycleOwner are removed before it is cleared.
     */
    internal val binding get() = _binding!!

    /**
     * Built in onViewCreated only when the adapter exists, and cleared in onDestroyView; every
     * call goes through ?. so it is a no-op before creation and after destruction.
     */
    private var mapXBottomSheetDelegate: MapXBottomSheetDelegate? = null
    /**
     * Activity-scoped, so search flags, queries and selection survive this fragment's view being
     * destroyed and rebuilt, for example after returning from the detail screen; onActivityCreated
     * and onViewCreated rebuild the UI from them.
     */
    private val poiModuleViewModel by activityViewModels<PoiModuleViewModel>()
    val mapsModuleViewModel by activityViewModels<MapsModuleViewModel>()
    private val poiListFragmentViewModel by activityViewModels<PoiListFragmentViewModel>()

    private var mapsModule: MapsModule? = null

    /**
     * Category index saved by activateSearch (0 when there is no delegate) and restored by
     * deactivateSearch, so leaving search returns to the category the user had open.
     */
    private var selectedTabPosition = 0
    private var isSecondTagVisible = false
    private var mapviewX: MapView? = null
    private var recenterFab: FloatingActionButton? = null
    private var adapter: PoiListAdapter? = null
    private var locationTurnedOn: Boolean? = null
    /**
     * Recomputed on every onViewCreated from ARG_SHOW_LIST_VIEW, and forced true while a list
     * search is active; onResume expands the sheet whenever it is true.
     */
    private var showFullyExpanded = false
    private var mapsModuleListener: MapsModuleListener? = null
    /**
     * Filled by the coroutine launched on each map selection and passed to the detail screen by
     * goToPoiDetails, which sends whatever value it holds at that moment.
     */
    private var walkingTime: String? = null
    /**
     * Kept so that stopPoiPeekTimer can cancel the countdown timer of the first custom tag before
     * the peek is rebound or hidden.
     */
    private var poiPeekViewHolder: PoiListAdapter.PoiViewHolder? = null

    private var errorDialog: AlertDialog? = null

    /**
     * Reapplies the scale and center that onPause saved; on the first display mapScaleAndCenter is
     * null and nothing happens.
     */
    private val mapReadyScaleAndCenterObserver = Observer<Any?> {
        mapsModuleViewModel.mapScaleAndCenter?.run { binding.mapView.animateScaleAndCenterOnReady(first, second) }
    }

    /**
     * Attached again after each setImage call in updateMapImage, so the view model is told the map
     * is ready for the current image.
     */
    private val mapReadyObserver = Observer<Any?> {
        mapsModuleViewModel.setMapReady(true)
    }

    var sortSpinner: Spinner? = null

    // Create an task to perform after x amount of time between keystrokes
    private var analyticsTimer: Timer = Timer()

    /**
     * Debounce window in milliseconds: typing "cafe" with 200 ms between keys cancels the timers
     * for "c", "ca" and "caf", so only "cafe" is logged, 500 ms after the last key.
     */
    private val searchTermAnalyticsDelay = 500L

    /**
     * Null bearings are ignored, so the map keeps its last orientation.
     */
    private val compassBearingObserver = Observer<Float?> {
        if (it != null) {
            binding.mapView.setCompassBearingOrientation(it)
        }
    }

    /**
     * Applies the banner message in two places: the sheet banner (wait_time_tv inside
     * group_wait_time) and the wait-time line of the POI peek.
     */
    private val waitTimeBannerMessageObserver = Observer<String?> {
        val waitTimeTv = binding.root.findViewById<TextView>(R.id.wait_time_tv)
        val groupWaitTime = binding.root.findViewById<Group>(R.id.group_wait_time)


        //Only show the banner when the selected category has wait times
        if (mapXBottomSheetDelegate?.selectedCategoryHasWaitTime() == true) {
            setWaitTimeMessage(it, waitTimeTv, groupWaitTime, false)
        } else {
            setWaitTimeMessage(null, waitTimeTv, groupWaitTime, false)
        }



        // Any non-null message turns ride status on, including an empty string. For "" the banner
        // stays hidden, because setWaitTimeMessage rejects empty text, but the list still shows
        // ride status.
        if (it != null) {
            isSecondTagVisible = true
            adapter?.shouldShowRideStatus = true
            adapter?.notifyDataSetChanged()
        } else {
            isSecondTagVisible = false
            adapter?.shouldShowRideStatus = false
            adapter?.notifyDataSetChanged()
        }

        // The selection is read from its current value, not observed, so this branch only runs
        // when the banner message changes.
        val selectedPoi = mapsModuleViewModel.selectedPoiLiveData.value?.poi

        selectedPoi?.run {
            // A reservation shows up as a tag whose label equals the localized reservation label;
            // showPoiPeek adds such a tag.
            val hasReservation = tags.find { it.label == getString(R.string.virtual_queue_active_reservation_label) } != null
            // Inside run, the POI is the receiver, so `it` is still the banner message. The peek
            // shows it only for POIs with a wait time and no reservation, and then hides the
            // second custom tag so the two do not overlap.
            if (hasWaitTime() && !hasReservation) {
                setWaitTimeMessage(it, binding.poiPeekWaitTimeTv, null, true)
                binding.poiPeek.poiSecondCustomTagView.visibility = View.GONE
            } else {
                binding.poiPeekWaitTimeTv.visibility = View.GONE
            }
        } ?: run {
            binding.poiPeekWaitTimeTv.visibility = View.GONE
        }
    }

    /**
     * An empty query shows the placeholder in the theme's nav text color and hides the see-on-map
     * link; any other query is shown in black as the collapsed toolbar's text.
     */
    private val mapsQuerySearchObserver = Observer<String> {
        val textView = binding.searchFieldToolbar.searchFieldTextView
        if (it.isEmpty()) {
            val tv = TypedValue()
            activity?.theme?.resolveAttribute(R.attr.textColorNav, tv, true)
            textView.setTextColor(tv.data)
            binding.root.findViewById<View>(R.id.group_see_on_map_tv).visibility = View.GONE
            textView.text = getString(R.string.search_attractions)
        } else {
            textView.setTextColor(requireContext().getColor(R.color.colorBlack))
            textView.text = it
        }
    }

    /**
     * showPoiPeek and hidePoiPeekAnimation call checkIsInVenue(false) and checkIsInVenue(true) on
     * the view model, so this observer also follows the peek opening and closing.
     */
    private val checkIsInVenueObserver = Observer<Boolean> {
        if (it) {
            showRecenterFAB()
        } else {
            hideRecenterFAB()
        }
    }

    /**
     * Raised when the map is pressed from the detail screen; it leaves search mode and hides the
     * keyboard.
     */
    private val mapPressedInPoiDetail = EventObserver<Unit> {
        //hide keyboard and poi list
        deactivateSearch()
        KeyboardUtils.hideSoftKeyboard(context, view)
    }

    /**
     * Positions are treated as normalized map coordinates: only x and y both within 0..1 inclusive
     * are drawn. For example (0.4, 1.2) clears the marker and hides the recenter button, and a
     * null position hides the button too.
     */
    private val userPositionObserver = Observer<Position?> {
        if (it != null) {

            binding.mapView.run {
                if (it.x in 0.0..1.0 && it.y in 0.0..1.0) {
                    setCurrentPosition(it)
                } else {
                    setCurrentPosition(null)
                    hideRecenterFAB()
                }

                // isFirstTE2Loading is a fragment property, not a view one, so the initial snap to
                // the user happens once per fragment instance, even across view recreation.
                if (isFirstTE2Loading) {
                    //Initial snap
                    centerToUserPositionWithoutPanCallback(this)
                    isFirstTE2Loading = false
                }
            }

        } else {
            hideRecenterFAB()
        }
    }

    /**
     * true swaps the magnifier icon for the back and clear buttons, as used in see-on-map mode.
     * isInvisible keeps the hidden icons' space, so the toolbar does not shift.
     */
    private fun hideSearchFieldIcon(hide: Boolean) {
        if (hide) {
            binding.searchFieldToolbar.searchFieldIcon.isInvisible = true
            binding.searchFieldToolbar.searchFieldBack.isVisible = true
            binding.searchFieldToolbar.searchFieldClear.isVisible = true
        } else {
            binding.searchFieldToolbar.searchFieldIcon.isVisible = true
            binding.searchFieldToolbar.searchFieldBack.isInvisible = true
            binding.searchFieldToolbar.searchFieldClear.isInvisible = true
        }
    }

    /**
     * Shows the message only when it is non-empty, the view model's shouldShowWaitTimes() returns
     * false, and either no search is active or the call is for the peek (seeOnMap). With a group,
     * the group's visibility is toggled; without one, as for the peek, the text view's visibility
     * is toggled.
     */
    private fun setWaitTimeMessage(message: String?, waitTimeTv: TextView, groupWaitTime: Group?, seeOnMap: Boolean) {
        if (!message.isNullOrEmpty() && !mapsModuleViewModel.shouldShowWaitTimes() && (!poiListFragmentViewModel.searchActivated || seeOnMap)) {
            waitTimeTv.text = message
            if (groupWaitTime != null) {
                groupWaitTime.isVisible = true
            } else {
                waitTimeTv.isVisible = true
            }
            // Tapping the banner passes the host activity and an empty string to the module
            // listener's locationCheck.
            waitTimeTv.setOnClickListener {
                activity?.let {
                    mapsModuleListener?.locationCheck(it, "")
                }
            }

        } else {
            if (groupWaitTime != null) {
                groupWaitTime.isVisible = false
            } else {
                waitTimeTv.isVisible = false
            }
        }
    }

    /**
     * Anchors the button to the bottom sheet before showing it. recenterFab is assigned at the end
     * of onViewCreated, before onActivityCreated registers the observer that calls this.
     */
    private fun showRecenterFAB() {
        val params = recenterFab?.layoutParams as CoordinatorLayout.LayoutParams
        params.anchorId = R.id.map_x_bottom_sheet
        recenterFab?.layoutParams = params
        recenterFab?.show()
    }

    /**
     * Re-anchors the button to the peek card before hiding it; it does nothing while recenterFab
     * or its layout params are null.
     */
    private fun hideRecenterFAB() {
        recenterFab?.layoutParams?.let {
            val params = it as CoordinatorLayout.LayoutParams
            params.anchorId = binding.poiPeek.poiListItem.id
            recenterFab?.layoutParams = params
            recenterFab?.hide()
        }
    }

    /**
     * Passed true from onResume and false from onPause.
     */
    private fun setMapMode(isVisible: Boolean) {
        mapsModule?.setMapIsVisible(isVisible)
    }

    private var isFirstTE2Loading = true

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires. It
     * takes the first recognized phrase, puts it in the search field and moves the cursor to its
     * end; setText fires the TextWatcher, which runs the search.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.let {
                    if (it.isNotEmpty()) {
                        val query = it[0]
                        binding.root.findViewById<EditText>(R.id.poi_search_edit_text).run {
                            setText(query)
                            setSelection(text.length)
                        }
                    }
                }
            }
        }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The adapter is created here with an empty list; MapXBottomSheetDelegate fills it later.
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = FragmentMapXBinding.inflate(inflater, container, false)

        // A selection from the list logs a search-result event only while searching, using the POI
        // name or its id when the name is null, and then opens the detail screen.
        adapter = PoiListAdapter(emptyList(), object : PoiListAdapter.PoiListListener {
            override fun poiItemSelected(poi: Poi) {
                if (poiListFragmentViewModel.searchActivated) {
                    CoreAnalytics.log(CoreAnalyticsEventFactory.searchResultSelected(poi.name ?: poi.id))
                }
                goToPoiDetails(poi)
            }
        }, poiModuleViewModel.getPoiDataProvider(), Glide.with(requireActivity()), poiModuleViewModel.shouldShowRideStatus(), poiModuleViewModel.hideFastTrackWaitTimes(), requireContext()).apply {
            // Distance is only computed when the module has a location; otherwise the provider
            // returns null.
            distanceProvider = { poi ->
                mapsModule?.locationLiveData?.value?.run { poi.distanceFrom(this) }
            }
        }

        // The module listener is read once here and cleared in onDestroyView.
        mapsModule = MapsModule.getInstance()
        mapsModuleListener = mapsModule?.moduleListener

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The trace measures this method and is stopped at its end.
        val myTrace = FirebasePerformance.startTrace("MapXFragmentOnViewCreated")

        super.onViewCreated(view, savedInstanceState)

        binding.mapView.apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorMapBackground))
            // Order of steps: store the selection, hide the recenter button, show or hide the
            // peek, then refresh the banner so waitTimeBannerMessageObserver sees the new
            // selection. The walking time is then computed off the main flow.
            onPoiSelectedListener = object : MapView.OnPoiSelectedListener {
                override fun onPoiSelected(selectedPoi: MapPoiWrapper?) {
                    mapsModuleViewModel.setSelectedPoi(selectedPoi)
                    hideRecenterFAB()
                    if (selectedPoi != null) {
                        showPoiPeek(selectedPoi)
                    } else {
                        hidePoiPeek()
                    }
                    poiModuleViewModel.updateWaitTimeBannerMessage()
                    // Launched in the fragment's lifecycleScope. The minutes are formatted with
                    // walk_time_format_string; a null selection or position yields null.
                    lifecycleScope.launch {
                        walkingTime = selectedPoi?.poi?.position?.let { mapsModuleViewModel.getWalkingTimeMinutes(it) }
                            ?.let { String.format(getString(R.string.walk_time_format_string), it) }
                    }
                }
            }
            setMinimumTileDpi(320)
            // A user pan closes the peek (collapsing the sheet) and notifies the delegate.
            // centerToUserPositionWithoutPanCallback turns this off for programmatic moves.
            onPanListener = {
                hidePoiPeek()
                mapXBottomSheetDelegate?.onMapMoved()
            }
        }

        // The user position drives the marker, the first snap and the recenter button.
        mapsModuleViewModel.currentLocationLiveData.observe(viewLifecycleOwner, userPositionObserver)

        mapviewX = binding.mapView

        // Passed to MapXBottomSheetDelegate. Expanding fades the hidden header in. Dragging
        // deselects the POI and fades the header out if it is visible. Half-expanding cancels a
        // fade-in that is still running.
        val onSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            private val objectAnimator = ObjectAnimator.ofFloat(binding.bottomSheetHiddenHeader, "alpha", 0f, 1f)

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {

                    BottomSheetBehavior.STATE_DRAGGING -> {
                        deselectPoi()
                        if (binding.bottomSheetHiddenHeader.alpha > 0.0f) {
                            ObjectAnimator.ofFloat(binding.bottomSheetHiddenHeader, "alpha", 1f, 0f).apply {
                                // Uses the platform's short animation duration.
                                duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                                start()
                            }
                        }
                    }

                    BottomSheetBehavior.STATE_EXPANDED -> {
                        objectAnimator.start()
                        poiModuleViewModel.updateWaitTimeBannerMessage()
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> { }

                    BottomSheetBehavior.STATE_COLLAPSED -> { }

                    BottomSheetBehavior.STATE_SETTLING -> { }

                    BottomSheetBehavior.STATE_HALF_EXPANDED -> { objectAnimator.cancel() }

                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) { }

        }

        // Shared by the two callbacks below: onAllPoisUpdated sets it, and the highlighted-POI
        // observer uses it once and resets it to null.
        var defaultFocusPoiId: String? = null

        // Reads a target POI id from the parent fragment's arguments. If details are requested,
        // all arguments are cleared so coming back does not reopen the detail screen; otherwise
        // the id is kept until the highlighted list is drawn.
        val onAllPoisUpdated: (List<Poi>) -> Unit = { allPois ->
            val poiId = parentFragment?.arguments?.getString(ARG_POI_ID)
            val showPoiDetails = parentFragment?.arguments?.getBoolean(ARG_SHOW_POI_DETAILS)

            if (poiId != null) {
                allPois.find { it.id == poiId }?.let {
                    if (showPoiDetails == true) {
                        parentFragment?.arguments?.clear()
                        goToPoiDetails(it)
                    } else {
                        //Defer to after wrappedHighlightedPois update
                        defaultFocusPoiId = poiId
                    }
                }
            }
        }

        // If the current selection is no longer in the filtered list, the map selection and peek
        // are cleared without collapsing the sheet. The no-results label then appears only during
        // an active search with non-empty text and an empty result list.
        val onWrappedHighlightedPoisUpdated: (List<Poi>) -> Unit = { filteredPois ->
            mapsModuleViewModel.selectedPoiLiveData.value?.poi?.let { selectedPoi ->
                if (!filteredPois.contains(selectedPoi)) {
                    binding.mapView.setSelectedPoi(null)
                    hidePoiPeek(collapse = false)
                }
            }

            mapsModuleViewModel.setHighlightedPoi(filteredPois)
            binding.root.findViewById<View>(R.id.search_no_results_tv).isVisible = filteredPois.isEmpty() && poiListFragmentViewModel.searchActivated &&
                binding.root.findViewById<EditText>(R.id.poi_search_edit_text).text.isNotEmpty()
            //Check if search text length has more than 0
            if (filteredPois.isNotEmpty() && poiListFragmentViewModel.searchActivated && binding.root.findViewById<EditText>(R.id.poi_search_edit_text).text.toString().isNotEmpty() && !poiListFragmentViewModel.seeResultsOnMap) {
                // The see-on-map link appears only while the search field has focus. The sort
                // spinner also needs the user to be in the venue and advanced sorting to be
                // enabled.
                val searchEditText = binding.root.findViewById<EditText>(R.id.poi_search_edit_text)

                if (searchEditText?.isFocused == true) {
                    binding.root.findViewById<View>(R.id.group_see_on_map_tv).isVisible = true
                    if (PoiModuleRepository.isInVenue && mapsModuleViewModel.isAdvancedPoiSortingEnabled()) {
                        sortSpinner?.isVisible = true
                    } else {
                        sortSpinner?.isVisible = false
                    }
                } else {
                    binding.root.findViewById<View>(R.id.group_see_on_map_tv).isVisible = false
                }
            } else {
                binding.root.findViewById<View>(R.id.group_see_on_map_tv).isVisible = false
            }
        }


        // Read before the block below overwrites it with null, so the category passed in is used
        // once.
        val initialCategoryId = parentFragment?.arguments?.getString(ARG_TARGET_CATEGORY)
        // Consumes the list-view and category arguments, so a later view recreation does not apply
        // them again.
        parentFragment?.arguments?.let {
            showFullyExpanded = it.getBoolean(ARG_SHOW_LIST_VIEW, false)
            it.putString(ARG_TARGET_CATEGORY, null)
            it.putBoolean(ARG_SHOW_LIST_VIEW, false)
        }

        // Stickers are fetched only when the core configuration enables web map stickers.
        if (CoreModule.baseModuleConfig.showWebMapStickers) {
            mapsModuleViewModel.fetchStickers(this, binding.mapView)
        }

        // Outside see-on-map mode, an active list search forces the sheet fully open; with no
        // search, the stored query is reset to empty.
        if (!poiListFragmentViewModel.seeResultsOnMap) {
            if (poiListFragmentViewModel.searchActivated) {
                showFullyExpanded = true
            } else {
                poiListFragmentViewModel.changeQuery("")
            }
        }

        // The location lambda gives the delegate a location only while PoiModuleRepository reports
        // the user in the venue, so distances are not used outside it.
        mapXBottomSheetDelegate = adapter?.let { adapter ->
            MapXBottomSheetDelegate(requireActivity(),
                    this,
                    viewLifecycleOwner,
                    binding.root.findViewById(R.id.map_x_bottom_sheet),
                    onSheetCallback,
                    onWrappedHighlightedPoisUpdated,
                    onAllPoisUpdated,
                    adapter,
                    { if (PoiModuleRepository.isInVenue) mapsModule?.locationLiveData?.value else null },
                    initialCategoryId,
                    showFullyExpanded,
                    MapsModule.getInstance()?.mapsModuleConfig!!.mapSearchByTitle
            )
        }

        // These observers feed each map layer from the view model: all POIs, highlighted POIs,
        // landmarks and stickers.
        mapsModuleViewModel.wrappedPois.observe(viewLifecycleOwner) {
            binding.mapView.showPois(it)
        }
        // The deferred focus id is used for this one update and then cleared, so later filter
        // changes do not refocus it.
        mapsModuleViewModel.wrappedHighlightedPois.observe(viewLifecycleOwner) {
            binding.mapView.showHighlightedPois(it, defaultFocusPoiId)
            defaultFocusPoiId = null
        }

        mapsModuleViewModel.wrappedLandmarkPois.observe(viewLifecycleOwner,
                Observer { list -> binding.mapView.setLandmarkPoi(list)})

        mapsModuleViewModel.wrappedMapStickers.observe(viewLifecycleOwner,
                Observer { list -> binding.mapView.setStickerList(list)})

        // A null category list is passed as empty; with fast track on, each category update also
        // refreshes virtual-queue wait times at once.
        mapsModuleViewModel.categoriesLiveData.observe(viewLifecycleOwner) {
            mapXBottomSheetDelegate?.setCategories(it ?: emptyList())
            if (mapsModuleViewModel.isFastTrackEnabled()) {
                mapsModuleViewModel.refreshVirtualQueueWaitTimesNow()
            }
        }

        // The virtual-queue observers exist only when fast track is enabled; queue state is also
        // requested while the park system is open.
        if (mapsModuleViewModel.isFastTrackEnabled()) {
            mapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(viewLifecycleOwner) {
                adapter?.setVirtualQueueWaitTime(it, mapsModuleViewModel.isParkSystemOpen())
                if (mapsModuleViewModel.isParkSystemOpen()) {
                    mapsModuleViewModel.getVirtualQueueState()
                }
            }
            // Removes any observers this view lifecycle owner already has on the reservation data
            // before adding this one.
            mapsModuleViewModel.virtualQueueReservationByPoiIdLiveData.removeObservers(viewLifecycleOwner)
            // A null or empty reservation list clears reservations in the adapter; either way the
            // peek is asked to refresh.
            mapsModuleViewModel.virtualQueueReservationByPoiIdLiveData.observe(viewLifecycleOwner) { it ->
                if (it != null && it.isNotEmpty()) {
                    adapter?.setActiveReservations(it, poiListFragmentViewModel.searchActivated)
                } else {
                    adapter?.setActiveReservations(null)
                }
                mapsModuleViewModel.updatePoiPeek()

            }
        }

        // Restores a selection that survived in the view model, for example after returning from
        // details: the map marks it and the peek opens with animation.
        mapsModuleViewModel.selectedPoiLiveData.value?.let { mapPoiWrapper ->
            hideRecenterFAB()
            binding.mapView.setSelectedPoi(mapPoiWrapper)
            showPoiPeek(mapPoiWrapper)
        }

        // A null URL pair is ignored; updateMapImage also returns early when the main URL is null.
        mapsModuleViewModel.fetchMapImageLiveData().observe(viewLifecycleOwner) { mapUrls ->
            mapUrls?.run { updateMapImage(mapImageUrl, mapImagePreviewUrl) }
        }

        mapsModuleViewModel.currentLocationLiveData.observe(viewLifecycleOwner, userPositionObserver)

        mapsModuleViewModel.locationOnOffLiveData.observe(viewLifecycleOwner, {
            if (it) {
                onLocationTurnedOn()
            } else {
                onLocationTurnedOff()
            }
        })

        // getContentIfNotHandled lets each event reopen the peek at most once, without the slide
        // animation.
        mapsModuleViewModel.hideReOpenPoiPeekLiveData.observe(viewLifecycleOwner, {
            if (it != null && it.getContentIfNotHandled() == true) {
                mapsModuleViewModel.selectedPoiLiveData.value?.let { poi ->
                    hideRecenterFAB()
                    binding.mapView.setSelectedPoi(poi)
                    showPoiPeek(poi, false)
                }
            }
        })

        mapsModuleViewModel.userCompassBearingLiveData.observe(viewLifecycleOwner, compassBearingObserver)

        if (initialCategoryId == null) {
            //Launching via category view, do not focus on selected poi
            mapsModuleViewModel.selectedPoiLiveData.value?.let {
                binding.mapView.setSelectedPoi(it)
            }
        }

        // The button recenters with true passed to centerMapToCurrentPositionFab.
        binding.recenterMapXFab.setOnClickListener { mapviewX?.centerMapToCurrentPositionFab(true) }
        recenterFab = binding.recenterMapXFab

        setupSearchToolbar()

        myTrace.stop()
    }

    /**
     * Clears the selection on the map and in the view model and hides the peek card. Unlike
     * hidePoiPeek, it neither stops the peek timer nor collapses the sheet.
     */
    private fun deselectPoi() {
        binding.mapView.setSelectedPoi(null)
        mapsModuleViewModel.setSelectedPoi(null)
        hidePoiPeekAnimation()
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Observers registered here can use binding because the view already exists at this point.
        val myTrace = FirebasePerformance.startTrace("MapXFragmentOnActivityCreated")

        super.onActivityCreated(savedInstanceState)

        poiListFragmentViewModel.mapsQuerySearchLiveData.observe(viewLifecycleOwner, mapsQuerySearchObserver)

        poiModuleViewModel.waitTimeBannerMessageLiveData.observe(viewLifecycleOwner, waitTimeBannerMessageObserver)

        mapsModuleViewModel.checkIsInVenue.observe(viewLifecycleOwner, checkIsInVenueObserver)

        mapsModuleViewModel.mapPressedInPoiDetailLiveData.observe(viewLifecycleOwner, mapPressedInPoiDetail)

        // Search state is rebuilt unless validateMapPressedInPoiDetail() returns true: see-on-map
        // mode either collapses the sheet or reactivates see-on-map, and a plain active search
        // reopens the search UI.
        if (!mapsModuleViewModel.validateMapPressedInPoiDetail()) {

            if (poiListFragmentViewModel.seeResultsOnMap) {
                if (poiListFragmentViewModel.isFullyCollapsed) {
                    mapXBottomSheetDelegate?.collapseBottomSheet()
                } else {
                    activateSeeOnMap()
                }
            } else if (poiListFragmentViewModel.searchActivated) {
                activateSearch()
            }
        }

        myTrace.stop()
    }

    override fun onResume() {
        val myTrace = FirebasePerformance.startTrace("MapXFragmentOnResume")

        super.onResume()

        // Refreshing on each resume keeps the banner in step with changes made while the fragment
        // was paused.
        poiModuleViewModel.updateWaitTimeBannerMessage()

        // Removing before observing leaves a single registration, however many times the fragment
        // resumes.
        binding.mapView.mapReadyLiveData.removeObserver(mapReadyScaleAndCenterObserver)
        binding.mapView.mapReadyLiveData.observe(viewLifecycleOwner, mapReadyScaleAndCenterObserver)

        setMapMode(true)

        // A sheet that is already expanded gets its header fully opaque directly, because the
        // state callback's fade-in only runs on a state change.
        mapXBottomSheetDelegate?.apply {
            if (this@MapXFragment.showFullyExpanded) {
                expandBottomSheet()
            }
            if (isStateExpanded()) {
                binding.bottomSheetHiddenHeader.alpha = 1f
            }
        }
        mapsModuleViewModel.validateLocationPermissionsEnabled()
        if (mapsModuleViewModel.isParkSystemOpen()) {
            mapsModuleViewModel.getVirtualQueueState()
        }

        myTrace.stop()
    }

    /**
     * Saves the pan listener, nulls it so the programmatic recenter does not close the peek or
     * notify the delegate, then restores it.
     */
    private fun centerToUserPositionWithoutPanCallback(view: MapView) {
        val mapPanListenerBackup = view.onPanListener
        view.onPanListener = null
        view.centerMapToCurrentPositionFab(true)
        view.onPanListener = mapPanListenerBackup
    }

    /**
     * collapse defaults to true; the highlighted-list callback passes false so the sheet keeps its
     * state when the selection is filtered out.
     */
    private fun hidePoiPeek(collapse: Boolean = true) {
        stopPoiPeekTimer()
        hidePoiPeekAnimation()
        if (collapse) {
            mapXBottomSheetDelegate?.collapseToSelectorHeight()
        }
    }

    private fun hidePoiPeekAnimation() {
        mapsModuleViewModel.checkIsInVenue(true)
        // clearAnimation is needed because the slide-in uses fillAfter, which would otherwise keep
        // its final transform on the hidden view.
        binding.poiPeek.poiListItem.clearAnimation()
        binding.poiPeek.poiListItem.visibility = View.GONE

        binding.poiPeekWaitTimeTv.isVisible = false
    }

    /**
     * Cancels the countdown of the peek's first custom tag and drops the holder, so a replaced
     * peek cannot keep ticking.
     */
    private fun stopPoiPeekTimer() {
        poiPeekViewHolder?.let { poiPeekViewHolder ->
            poiPeekViewHolder.firstCustomTagView?.cancelCountDownTimer()
        }
        poiPeekViewHolder = null
    }

    /**
     * Steps: stop the old timer, show the card, optionally slide it in, add virtual-queue tags,
     * bind the POI, then collapse the sheet.
     */
    private fun showPoiPeek(mapPoi: MapPoiWrapper, isAnimate: Boolean = true) {
        stopPoiPeekTimer()
        var areLocationsClosed = false
        mapsModuleViewModel.checkIsInVenue(false)
        binding.poiPeek.poiListItem.run {
            visibility = View.VISIBLE
            if (isAnimate) {
                // Slides up from its own height: with a 200 px card it starts 200 px lower and
                // reaches its place in 250 ms, and fillAfter holds the end position.
                val translate = TranslateAnimation(
                        0f, 0f, height.toFloat(), 0f
                )
                translate.duration = 250
                translate.fillAfter = true
                this.startAnimation(translate)
            }
        }

        // Virtual-queue data is added only with fast track enabled and fast-track wait times not
        // hidden in the module.
        if (mapsModuleViewModel.isFastTrackEnabled() && !mapsModule!!.hideFastTrackWaitTimes) {
            val queuePoi = mapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.value?.te2PoiIdMap?.get(mapPoi.poi.id)
            val poi = mapPoi.poi
            addVQWaitTimeOnTags(poi, queuePoi, StringsResources(
                    context?.getString(io.te2.poi.R.string.virtual_queue_wait_time_label),
                    context?.getString(io.te2.poi.R.string.virtual_queue_queue_is_full_label),
                    context?.getString(io.te2.poi.R.string.virtual_queue_wait_time_value_label)
            ))

            // Either closed state marks the location as closed for applyPoiToPeek.
            if (queuePoi?.state == QueueingPoiState.CLOSED || queuePoi?.state == QueueingPoiState.FULL_AND_CLOSED) {
                areLocationsClosed = true
            }

            //Check if there is a user reservation
            val queueReservationTagLabel = context?.getString(io.te2.poi.R.string.virtual_queue_active_reservation_label)
            // The POI's tags are changed in place, so the old reservation tag is removed before
            // the current one is added; showing the same POI twice therefore leaves one tag, not
            // two.
            poi.tags.removeAll { it.label == queueReservationTagLabel }
            // Reservations are pairs of POI id and reservation; the first pair whose id matches
            // supplies the enter time, use-by time and cancel flag.
            val reservation = mapsModuleViewModel.virtualQueueReservationByPoiIdLiveData.value?.find {
                it.first == mapPoi.poi.id
            }?.second
            val start = reservation?.enterTime
            val end = reservation?.useByTime
            reservation?.run {
                poi.tags.add(Tag(
                        label = queueReservationTagLabel,
                        value = start,
                        uiVisible = true,
                        useByTime = end,
                        isCancellable = cancelable
                ))
            }
        }

        // A fresh holder wraps the same peek view each time, and it is stored so the next show or
        // hide can stop its timer.
        val view = binding.poiPeek.poiListItem.run {
            poiPeekViewHolder = PoiListAdapter.PoiViewHolder(this)
            poiPeekViewHolder
        }
        // Tapping the peek logs a map-banner event (the name, or the id when null) and opens
        // details with the icon and title as shared elements.
        applyPoiToPeek(view!!, mapPoi, areLocationsClosed, mapsModuleViewModel.isParkSystemOpen()) {
            CoreAnalytics.log(CoreAnalyticsEventFactory.poiMapBannerSelected(it.name ?: it.id))
            goToPoiDetails(it, view.poiIconImageView, view.poiTitleTextView)
        }

        mapXBottomSheetDelegate?.collapseBottomSheet()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog and timer are released first; the timer cannot be reused after cancel, and
        // sendSearchDetailsAnalytics creates a new one for each non-empty term.
        errorDialog?.dismiss()
        errorDialog = null
        analyticsTimer.cancel()
        mapsModuleListener = null
        // The map view is recycled before the reference is dropped.
        mapviewX?.recycle()
        mapviewX = null
        recenterFab = null
        mapXBottomSheetDelegate = null
        _binding = null
        mapsModule = null
        poiPeekViewHolder = null
        adapter = null
        sortSpinner = null
    }


    /**
     * Used from list selection; the shared-element image is the peek card's icon view, not the
     * tapped row's.
     */
    private fun goToPoiDetails(poi: Poi) {
        val action = MapXFragmentDirections.actionMapXFragmentToPoiDetailFragment(poi, walkingTime, mapsModuleViewModel.isParkSystemOpen())
        val imageView = binding.poiPeek.poiListItem.findViewById<View>(R.id.poi_icon_image_view)
        val extras = FragmentNavigatorExtras(imageView to "imageView")
        findNavController().navigate(action, extras)
    }

    /**
     * Used from the peek, whose own icon and title become the transition views.
     */
    private fun goToPoiDetails(poi: Poi, imageView: ImageView, textView: TextView) {
        val action = MapXFragmentDirections.actionMapXFragmentToPoiDetailFragment(poi, walkingTime, mapsModuleViewModel.isParkSystemOpen())
        val extras = FragmentNavigatorExtras(imageView to "imageView", textView to "titleTextView")
        findNavController().navigate(action, extras)
    }

    override fun onPause() {
        super.onPause()
        val mapView = binding.mapView
        // With no map center, the elvis return leaves the saved scale and center unchanged and
        // also skips setMapMode(false).
        mapsModuleViewModel.mapScaleAndCenter = Pair(mapView.scale, mapView.center ?: return)
        setMapMode(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Forwards this fragment to the host activity's onAttachFragment.
        activity?.onAttachFragment(this)
    }

    /**
     * Synchronized on the fragment instance. A null main URL returns before anything changes; the
     * preview URL may be null.
     */
    @Synchronized
    private fun updateMapImage(mapImageUri: String?, mapImagePreviewUri: String?) {

        Timber.d("_xxx_updateMapImage: ")

        val mMapView = binding.mapView

        mMapView.setImage(mapImageUri ?: return, mapImagePreviewUri)

        // Re-registered after every new image so the view model learns when the current image is
        // ready.
        mMapView.mapReadyLiveData.removeObserver(mapReadyObserver)
        mMapView.mapReadyLiveData.observe(viewLifecycleOwner, mapReadyObserver)

    }

    /**
     * Rewrites the banner text only while the banner group is visible.
     */
    private fun onLocationTurnedOff() {
        locationTurnedOn = true
        if (binding.root.findViewById<Group>(R.id.group_wait_time).visibility == View.VISIBLE) {
            binding.root.findViewById<TextView>(R.id.wait_time_tv).text = getString(R.string.location_services_msg)
        }
    }

    /**
     * Restores the wait-time text only while the banner group is visible and the fragment is
     * resumed; a venue id containing "VRTP" selects its own message resource.
     */
    private fun onLocationTurnedOn() {
        locationTurnedOn = false
        if (binding.root.findViewById<Group>(R.id.group_wait_time).visibility == View.VISIBLE && isResumed) {
            //Reopen wait times
            if (CoreModule.baseModuleConfig.venueId.contains("VRTP")) {
                binding.root.findViewById<TextView>(R.id.wait_time_tv).text = getString(R.string.wait_times_msg_vrtp)
            } else {
                binding.root.findViewById<TextView>(R.id.wait_time_tv).text = getString(R.string.wait_times_msg)
            }
        }
    }

    /**
     * Search mode switches between clear and microphone buttons, sends debounced analytics and
     * filters the list. The query is pushed to the view model on every change, which also updates
     * the collapsed toolbar through mapsQuerySearchObserver.
     */
    private fun setupSearchToolbar() {
        binding.root.findViewById<EditText>(R.id.poi_search_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (poiListFragmentViewModel.searchActivated) {
                    if (binding.root.findViewById<EditText>(R.id.poi_search_edit_text).text.toString().isEmpty()) {
                        // Change to microphone
                        binding.root.findViewById<View>(R.id.poi_search_clear).visibility = View.GONE
                        binding.root.findViewById<View>(R.id.poi_voice_search).visibility = View.VISIBLE
                    } else {
                        binding.root.findViewById<View>(R.id.poi_search_clear).visibility = View.VISIBLE
                        binding.root.findViewById<View>(R.id.poi_voice_search).visibility = View.GONE
                    }
                    val currentSearchTerm = s.toString()
                    sendSearchDetailsAnalytics(currentSearchTerm)
                    searchPois(currentSearchTerm)
                }
                poiListFragmentViewModel.changeQuery(binding.root.findViewById<EditText>(R.id.poi_search_edit_text).text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Assigned here, so the highlighted-list callback leaves the spinner alone until this has
        // run.
        sortSpinner = binding.root.findViewById(R.id.sort_results)
        // Set search editText behavior on press enter
        binding.root.findViewById<EditText>(R.id.poi_search_edit_text).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done hides the keyboard, and an empty field also leaves search mode.
                KeyboardUtils.hideSoftKeyboard(context, view)
                //Check if search text is empty
                if (binding.root.findViewById<EditText>(R.id.poi_search_edit_text).text.isEmpty()) {
                    //Deactivate search field
                    deactivateSearch()
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        binding.root.findViewById<EditText>(R.id.poi_search_edit_text).onFocusChangeListener = View.OnFocusChangeListener { view, focused ->
            if (focused) {
                //show search options
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Each time the field gains focus the soft input is toggled and the see-on-map
                // link is shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                binding.root.findViewById<View>(R.id.group_see_on_map_tv).visibility = View.VISIBLE
            }
        }

        //Voice search
        binding.root.findViewById<View>(R.id.poi_voice_search).setOnClickListener { startVoiceRecognitionActivity() }

        //back arrow
        binding.root.findViewById<View>(R.id.poi_search_back).setOnClickListener { deactivateSearch() }

        //Clear
        binding.root.findViewById<View>(R.id.poi_search_clear).setOnClickListener { clearSearch() }

        //Search performing
        binding.root.findViewById<View>(R.id.search_field_text_view).setOnClickListener { activateSearch() }

        // close out the search & map if the little X is pressed
        binding.root.findViewById<View>(R.id.search_field_clear).setOnClickListener { clearSearch() }

        // or collapse it
        binding.root.findViewById<View>(R.id.search_field_back).setOnClickListener { deactivateSearch() }

        // see filtered items on the map
        binding.root.findViewById<View>(R.id.see_on_map_tv).setOnClickListener { activateSeeOnMap() }

        //Sorting spinner for bottom sheet
        val spinnerAdapter = ArrayAdapter.createFromResource(requireContext(), R.array.sort_array, R.layout.poi_filter_spinner_item)

        // Items come from R.array.sort_array: position 0 is treated as distance sort, any other as
        // alphabetical.
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)

        sortSpinner?.adapter = spinnerAdapter

        sortSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The selected view's text is replaced with the matching sort title and the
                // delegate gets the position. With no view, the selection is only reapplied
                // without animation.
                if (view != null) {
                    if (position == 0) {
                        (view as TextView).text = requireContext().getString(R.string.poi_sort_distance_title)
                    } else {
                        (view as TextView).text = requireContext().getString(R.string.poi_sort_alpha_title)
                    }
                    mapXBottomSheetDelegate?.setPoiSortSetting(position)
                } else {
                    sortSpinner?.setSelection(position, false)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    }

    /**
     * Setting empty text fires the TextWatcher, but that only searches while searchActivated is
     * true, so searchPois("") is also called directly. The field keeps focus and the expanded
     * search layout is shown.
     */
    private fun clearSearch() {
        poiListFragmentViewModel.seeResultsOnMap = false
        binding.root.findViewById<EditText>(R.id.poi_search_edit_text).setText("")
        searchPois("")
        binding.root.findViewById<EditText>(R.id.poi_search_edit_text).requestFocus()
        binding.root.findViewById<EditText>(R.id.poi_search_edit_text).setSelection(binding.root.findViewById<EditText>(R.id.poi_search_edit_text).text.length)
        mapXBottomSheetDelegate?.expandBottomSheet()
        mapXBottomSheetDelegate?.hideCategoryTab()
        binding.root.findViewById<View>(R.id.filterby).visibility = View.VISIBLE
        binding.root.findViewById<View>(R.id.search_field_toolbar).visibility = View.GONE
        binding.root.findViewById<View>(R.id.poi_search_toolbar).visibility = View.VISIBLE
        binding.root.findViewById<View>(R.id.group_see_on_map_tv).visibility = View.GONE

    }

    /**
     * The category is saved before the tabs are hidden so deactivateSearch can restore it. The
     * sheet is expanded and locked, the search toolbar is revealed and filled from the stored
     * query, and any map selection is cleared.
     */
    private fun activateSearch(isFieldSetFocus: Boolean = true) {
        poiListFragmentViewModel.searchActivated = true
        poiListFragmentViewModel.seeResultsOnMap = false
        selectedTabPosition = mapXBottomSheetDelegate?.getCurrentCategory() ?: 0
        mapXBottomSheetDelegate?.expandBottomSheet()
        mapXBottomSheetDelegate?.hideCategoryTab()
        mapXBottomSheetDelegate?.lockBottomSheetScroll()

        binding.root.findViewById<View>(R.id.filterby).visibility = View.VISIBLE
        binding.root.findViewById<View>(R.id.search_field_toolbar).visibility = View.GONE
        binding.root.findViewById<View>(R.id.poi_search_toolbar).visibility = View.VISIBLE
        hideWaitTimesMessage()
        // The reveal is skipped when the toolbar is not attached; its end fills the field again.
        binding.root.findViewById<View>(R.id.poi_search_toolbar).also { searchReveal(it) }
        setPoiSearchText(isFieldSetFocus)

        deselectPoi()

    }

    /**
     * Reverses activateSearch: both flags are cleared, the sheet is half-expanded and unlocked
     * with the saved category selected, the query is emptied, the map recenters on the user and
     * the handle returns to default colors.
     */
    private fun deactivateSearch() {
        poiListFragmentViewModel.searchActivated = false
        poiListFragmentViewModel.seeResultsOnMap = false
        KeyboardUtils.hideSoftKeyboard(context, view)
        mapXBottomSheetDelegate?.halfExpandBottomSheet()
        mapXBottomSheetDelegate?.showCategoryTab()
        mapXBottomSheetDelegate?.selectCategory(selectedTabPosition)
        mapXBottomSheetDelegate?.unlockBottomSheetScroll()

        binding.root.findViewById<View>(R.id.filterby).visibility = View.VISIBLE
        binding.bottomSheetHiddenHeader.alpha = 0f
        binding.root.findViewById<View>(R.id.search_field_toolbar).visibility = View.VISIBLE
        binding.root.findViewById<View>(R.id.poi_search_toolbar).visibility = View.GONE
        binding.root.findViewById<View>(R.id.group_see_on_map_tv).visibility = View.GONE

        // The banner was hidden when search started, so it is recomputed here.
        poiModuleViewModel.updateWaitTimeBannerMessage()

        poiListFragmentViewModel.changeQuery("")
        hideSearchFieldIcon(false)
        mapviewX?.centerMapToCurrentPositionFab(true)
        deselectPoi()
        changeColorHandleContainerDefault()

    }

    private fun hideWaitTimesMessage() {
        binding.poiPeekWaitTimeTv.visibility = View.GONE
        binding.root.findViewById<Group>(R.id.group_wait_time).visibility = View.GONE
    }


    /**
     * Both flags are set to true, so handleBack and the wait-time logic treat see-on-map as a
     * search. The sheet is half-expanded with tabs hidden, and the collapsed toolbar shows the
     * query with back and clear buttons.
     */
    fun activateSeeOnMap() {
        KeyboardUtils.hideSoftKeyboard(context, view)
        poiListFragmentViewModel.searchActivated = true
        poiListFragmentViewModel.seeResultsOnMap = true
        mapXBottomSheetDelegate?.halfExpandBottomSheet()
        mapXBottomSheetDelegate?.hideCategoryTab()
        mapXBottomSheetDelegate?.unlockBottomSheetScroll()

        binding.root.findViewById<View>(R.id.filterby).visibility = View.GONE
        binding.bottomSheetHiddenHeader.alpha = 0f
        binding.root.findViewById<View>(R.id.search_field_toolbar).visibility = View.VISIBLE
        binding.root.findViewById<View>(R.id.poi_search_toolbar).visibility = View.GONE
        binding.root.findViewById<View>(R.id.group_see_on_map_tv).visibility = View.GONE
        hideWaitTimesMessage()
        hideSearchFieldIcon(true)
        changeColorHandleContainerSeeOnMap()
    }

    /**
     * INVISIBLE keeps the filter row's space while the sheet is expanded; GONE removes it
     * otherwise.
     */
    fun fixRecycler(isBottomSheetExpanded: Boolean) {
        if (isBottomSheetExpanded) {
            binding.root.findViewById<View>(R.id.filterby).visibility = View.INVISIBLE
        } else {
            binding.root.findViewById<View>(R.id.filterby).visibility = View.GONE
        }
    }

    private fun startVoiceRecognitionActivity() {
        try {
            // Requests free-form recognition; the result arrives in startForResult.
            startForResult.launch(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...")
            })
        } catch (e: ActivityNotFoundException) {
            // With no speech recognizer installed, an error dialog is shown and kept so
            // onDestroyView can dismiss it.
            activity?.let {
                errorDialog = AlertDialog.Builder(it).setMessage(R.string.no_speech_recognition_application_found_error).setPositiveButton(R.string.dismiss) { dlg, _ -> dlg.dismiss() }.create()
                errorDialog?.show()
            }
        }
    }

    private fun sendSearchDetailsAnalytics(currentSearchTerm: String) {
        // An empty term neither schedules nor cancels. Typing "ab" then deleting both letters
        // within 500 ms leaves the task for "a" pending, so "a" is logged.
        if (currentSearchTerm.isNotEmpty()) {
            analyticsTimer.cancel()
            analyticsTimer = Timer()
            val timeToSendSearch = object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's own background thread, not the main thread.
                    CoreAnalytics.log(CoreAnalyticsEventFactory.searchDetails(currentSearchTerm))
                }
            }
            analyticsTimer.schedule(timeToSendSearch, searchTermAnalyticsDelay)
        }
    }

    /**
     * See-on-map styling: the handle container takes the theme's card background color and the
     * handle turns dark.
     */
    private fun changeColorHandleContainerSeeOnMap() {
        val mContainer = binding.root.findViewById<View>(R.id.handleContainer)
        val mHandle = binding.root.findViewById<ImageView>(R.id.handle)
        mContainer.context?.run {
            val tv = TypedValue()
            theme?.resolveAttribute(R.attr.backgroundCardColor, tv, true)
            mContainer.backgroundTintList = ColorStateList.valueOf(tv.data)
            mHandle.setColorFilter(getColor(R.color.colorDarkHighlight))
        }
    }

    /**
     * Default styling: the container takes the theme's primary color and the handle turns white.
     */
    private fun changeColorHandleContainerDefault() {
        val mContainer = binding.root.findViewById<View>(R.id.handleContainer)
        val mHandle = binding.root.findViewById<ImageView>(R.id.handle)
        mContainer.context?.run {
            val tv = TypedValue()
            theme.resolveAttribute(R.attr.colorPrimary, tv, true)
            mContainer.backgroundTintList = ColorStateList.valueOf(tv.data)
            mHandle.setColorFilter(getColor(R.color.colorWhite))
        }
    }

    /**
     * setText fires the TextWatcher, so in search mode the search and its analytics run again for
     * the same term.
     */
    private fun setPoiSearchText(isFieldSetFocus: Boolean = true) {
        binding.apply {
            if (isFieldSetFocus) {
                root.findViewById<EditText>(R.id.poi_search_edit_text).requestFocus()
            }
            root.findViewById<EditText>(R.id.poi_search_edit_text).setText(poiListFragmentViewModel.mapsQuerySearchLiveData.value ?: "")
            root.findViewById<EditText>(R.id.poi_search_edit_text).setSelection(root.findViewById<EditText>(R.id.poi_search_edit_text).text.length)
        }
    }

    /**
     * Public entry point for refreshing the wait-time banner.
     */
    fun updateWaitTimeBannerMessage() {
        poiModuleViewModel.updateWaitTimeBannerMessage()
    }

    /**
     * The reveal circle is centered two action-button widths from the right edge at half the
     * toolbar height. For a 1080 px toolbar and a 144 px button width, cx is 1080 - 288 = 792, and
     * the radius grows from 0 to 792.
     */
    private fun searchReveal(searchToolbar: View) {
        if (!searchToolbar.isAttachedToWindow) return
        // previously invisible view

        // get the center for the clipping circle
        val cx = searchToolbar.width - resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * 2
        val cy = -resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2

        // get the final radius for the clipping circle
        val finalRadius = cx.toFloat()

        // create the animator for this view (the start radius is zero)
        ViewAnimationUtils.createCircularReveal(searchToolbar, cx, searchToolbar.height / 2, 0f, finalRadius).apply {
            // make the view visible and start the animation
            this.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            // When the animation ends, the field gets focus again and is refilled from the stored
            // query.
            this.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    setPoiSearchText()
                }
            })
            this.start()
        }
    }


    /**
     * Filtering is done by the delegate, whose results come back through
     * onWrappedHighlightedPoisUpdated.
     */
    private fun searchPois(query: String) {
        mapXBottomSheetDelegate?.searchPois(query)
    }

    /**
     * Leaves search mode entirely; deactivateSearch is what half-expands the sheet.
     */
    fun halfExpandBottomSheetMap() {
        deactivateSearch()
    }

    /**
     * Back is consumed only while searchActivated is true, which covers see-on-map mode as well;
     * otherwise it is left to the caller.
     */
    fun handleBack(): Boolean {
        return if (poiListFragmentViewModel.searchActivated) {
            deactivateSearch()
            true
        } else {
            false
        }
    }

    /**
     * The ARG_ keys are read from the parent fragment's arguments, not from this fragment's own.
     */
    companion object {
        const val TAG = "MapXFragment"
        const val ARG_POI_ID = "poi_id"
        const val ARG_TARGET_CATEGORY = "target_category"
        const val ARG_SHOW_LIST_VIEW = "show_list_view"
        const val ARG_SHOW_POI_DETAILS = "show_poi_details"
        private const val REQUEST_CODE = 1234
        const val SCREEN_MAP_ANALYTICS_TAG = "POIMap"
    }
}

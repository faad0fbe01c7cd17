/*
 * Shows a name-sorted list of points of interest in a RecyclerView and keeps its wait-time display
 * in step with a view model shared across the activity. Lists come in through setPois, either
 * called directly or from the dining LiveData. setPois applies wait-time status, sorts the list,
 * hands it to the adapter and switches between the list, loading and no-result views. Observers
 * registered in onViewCreated and onResume react to sign-in, in-venue and location-service
 * changes, and each of them funnels into refreshWaitTimesInformation. Swipe-to-refresh and
 * onResume re-subscribe to the refresh-time LiveData and ask the view model for fresh virtual
 * queue wait times.
 */
package io.te2.poi.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import io.te2.poi.PoiDataProvider
import io.te2.poi.PoiModuleRepository
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.R
import io.te2.poi.adapter.PoiListAdapter
import com.renvodex.android.te2.maps.util.WaitTimeUtils
import java.util.ArrayList
import java.util.Locale
import java.util.Timer

/**
 * Acts as both the adapter's selection callback and the swipe-refresh callback, so each is wired
 * by passing this.
 */
open class PoiListFragment : Fragment(), PoiListAdapter.PoiListListener, SwipeRefreshLayout.OnRefreshListener {

    internal var adapter: PoiListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private lateinit var waitTimesUpdatedTextView: TextView
    private var waitTimesUpdatedTextContainer: LinearLayout? = null
    private var updateTimer: Timer? = null
    /**
     * setPois refills this list in place, but updateWaitTimes replaces the reference with a new
     * list.
     */
    internal var poiList: MutableList<Poi> = ArrayList()
    private var selectedCategory: Category? = null
    private var noPoisTextView: TextView? = null
    /**
     * Read in onCreate and used only by setPois, to show the no-search-result container when an
     * update is empty.
     */
    private var isFromSearch = false
    private var mIsDining = false
    private lateinit var progressBar: ProgressBar
    private lateinit var loadingMessage: TextView
    private lateinit var noSearchResultContainer: ViewGroup
    internal var mapsDataProvider: PoiDataProvider? = null

    internal lateinit var waitTimesTextView: TextView
    /**
     * Told when a detail is opened and when a category filter is applied.
     */
    @Deprecated("Move this functionality to a viewModel")
    internal var diningListener: DiningListener? = null
    /**
     * Zero means the "just updated" text is shown and stops observeWaitTimes from restarting the
     * update timer.
     */
    private var minutesLastUpdated = 0
    /**
     * When set, the next onResume applies this list instead of the current one and then clears it.
     */
    private var mNewWaitTimePoiList: List<Poi>? = null
    /**
     * Scoped to the activity, so other fragments in the same activity share this instance.
     */
    private val poiModuleViewModel by activityViewModels<PoiModuleViewModel>()

    interface DiningListener {
        fun diningDetailsViewed(poi: Poi)
        fun diningFilterApplied(category: Category)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both flags stay false.
        arguments?.let { arguments ->
            mIsDining = arguments.getBoolean(ARG_IS_DINING, false)
            isFromSearch = arguments.getBoolean(ARG_IS_FROM_SEARCH, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_poi_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        noPoisTextView = view.findViewById(R.id.no_pois_text_view)
        noSearchResultContainer = view.findViewById(R.id.no_search_result_container)
        recyclerView = view.findViewById(R.id.poi_list_recycler_view)
        waitTimesUpdatedTextView = view.findViewById(R.id.wait_times_updated_text_view)
        waitTimesUpdatedTextContainer = view.findViewById(R.id.wait_times_updated_text_container)
        progressBar = view.findViewById(R.id.progress_bar)
        loadingMessage = view.findViewById(R.id.message_text_view)
        waitTimesTextView = view.findViewById(R.id.waitTimesTextView)
        swipeRefreshLayout!!.setOnRefreshListener(this)
        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built only when a provider exists; otherwise every adapter?. call below
        // does nothing.
        mapsDataProvider = poiModuleViewModel.getPoiDataProvider()

        // Status is applied before sorting so the adapter gets the final order.
        poiList = updatePoiStatus(poiList)
        sortPoiList(poiList)

        adapter = mapsDataProvider?.let {
            PoiListAdapter(
                poiList,
                this,
                it,
                glideRequests,
                poiModuleViewModel.shouldShowRideStatus(),
                poiModuleViewModel.hideFastTrackWaitTimes(),
                context,
            )
        }
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context)

        // The loading views stay up until setPois receives a non-empty list.
        if (poiList.isEmpty()) {
            progressBar.visibility = View.VISIBLE
            loadingMessage.visibility = View.VISIBLE
        }

        poiModuleViewModel.apply {

            // Only dining mode gets its list from LiveData; in other modes the list must be
            // supplied through setPois.
            if (mIsDining) {
                diningPoiListLiveData.observe(viewLifecycleOwner, diningPoisObserver)
            }

            waitTimeBannerMessageLiveData.observe(viewLifecycleOwner, waitTimeBannerMessageObserver)

            isUserSignedInLiveData.observe(viewLifecycleOwner, userSignedInObserver)


            // The virtual queue observers exist only when fast track is enabled.
            if (isFastTrackEnabled) {
                virtualQueuePoiWaitTimesLiveData.observe(viewLifecycleOwner) { vq ->
                    adapter?.setVirtualQueueWaitTime(vq, isParkSystemOpen())
                    if (isParkSystemOpen()) {
                        // Queue state is requested only while the park system is open, and again
                        // on each new wait-time value.
                        getVirtualQueueState()
                    }
                }

                // A null value leaves reservations untouched, while an empty map clears them by
                // passing null.
                virtualQueueReservationByPoiIdLiveData.observe(viewLifecycleOwner){
                    if(it != null){
                        if(it.isNotEmpty()){
                            adapter?.setActiveReservations(it)
                        }else{
                            adapter?.setActiveReservations(null)
                        }
                    }

                }
            }
        }
    }

    /**
     * Sorts without regard to case, using the default locale, with unnamed entries last; for
     * example ["beta", null, "Alpha"] becomes ["Alpha", "beta", null].
     */
    private fun sortPoiList(data: MutableList<Poi>) {
        data.sortWith { first, second ->
            when {
                first.name == null -> {
                    if (second.name == null) 0 else 1
                }
                second.name == null -> {
                    -1
                }
                else -> {
                    (first.name?.lowercase(Locale.getDefault()) ?: "")
                        .compareTo(second.name?.lowercase(Locale.getDefault()) ?: "")
                }
            }
        }
    }

    /**
     * The spinner is stopped at once rather than when data arrives, because the refresh requests
     * run asynchronously.
     */
    override fun onRefresh() {
        observeWaitTimes()
        poiModuleViewModel.refreshVirtualQueueWaitTimes()
        swipeRefreshLayout!!.isRefreshing = false
    }

    /**
     * A null list is ignored and the current list is kept. An empty list that is not from search
     * changes no views, so the loading indicator stays visible.
     */
    fun setPois(nullablePoiList: List<Poi>?) {
        if (nullablePoiList == null) {
            return
        }
        val data = updatePoiStatus(nullablePoiList.toMutableList())

        poiList.clear()
        poiList.addAll(data)
        sortPoiList(poiList)

        adapter?.setPoiList(poiList)
        // Views are touched only while the fragment is attached, but the list and the banner are
        // still updated.
        if (isAdded) {
            if (poiList.size > 0) {
                recyclerView?.scrollToPosition(0)
                noPoisTextView?.visibility = View.GONE
                progressBar.visibility = View.GONE
                loadingMessage.visibility = View.GONE
                swipeRefreshLayout?.visibility = View.VISIBLE
                noSearchResultContainer.visibility = View.GONE
            } else if (isFromSearch) {
                swipeRefreshLayout!!.visibility = View.GONE
                noSearchResultContainer.visibility = View.VISIBLE
            }
        }

        poiModuleViewModel.updateWaitTimeBannerMessage()
    }

    /**
     * A null category is ignored. A non-null one also enables onShouldShowWaitTimes, which does
     * nothing until a category is set.
     */
    fun setCategory(category: Category?) {
        if (category != null) {
            selectedCategory = category
            diningListener?.diningFilterApplied(category)
            poiModuleViewModel.categorySelected(category)
        }
    }

    /*
     * PoiListAdapter.PoiListListener
     */
    override fun poiItemSelected(poi: Poi) {
        // The keyboard is hidden first, so it does not cover the detail screen.
        hideSoftInput()

        diningListener?.diningDetailsViewed(poi)

        poiModuleViewModel.poiSelected(poi)
    }

    private fun hideSoftInput() {
        try {
            (requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager).hideSoftInputFromWindow(requireView().windowToken, 0)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        // A pending list takes priority; otherwise the current list is re-merged with itself to
        // refresh its status.
        if (mNewWaitTimePoiList != null) {
            updateWaitTimes(mNewWaitTimePoiList!!)
            mNewWaitTimePoiList = null
        } else {
            updateWaitTimes(poiList)
        }

        observeWaitTimes()

        if (isVisible) {
            poiModuleViewModel.poiListPageViewed()
        }
        onShouldShowWaitTimes()

        poiModuleViewModel.apply {
            updateWaitTimeBannerMessage()
            // These observe with the fragment as owner. Re-adding the same observer with the same
            // owner on each resume is ignored by LiveData.
            checkIsInVenue.observe(this@PoiListFragment, inVenueObserver)
            locationServicesOnLiveData.observe(this@PoiListFragment, locationServicesChangeObserver)
            refreshVirtualQueueWaitTimes()
        }

        // The banner is hidden while location is on and the user is in the venue.
        if (context?.let { WaitTimeUtils.isLocationTurnedOn(it) } == true &&
            isInVenue() &&
            waitTimesTextView.visibility == View.VISIBLE) {
            waitTimesTextView.visibility = View.GONE
        }
    }

    private fun isInVenue() = PoiModuleRepository.isInVenue()

    /**
     * Asserts a non-null value; a null emission would throw.
     */
    private val refreshTimeObserver = Observer<Int?> {
        minutesLastUpdated = it!!
        waitTimesLastUpdated()
    }

    /**
     * The LiveData may be absent, and then nothing is observed.
     */
    private fun observeWaitTimes() {
        poiModuleViewModel.refreshTimeLiveData?.observe(this, refreshTimeObserver)

        // The timer is restarted only when some minutes have already passed since the last update.
        if (minutesLastUpdated != 0) {
            poiModuleViewModel.restartUpdateWaitTimeTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer is cancelled and dropped on pause.
        updateTimer?.cancel()
        updateTimer = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view-bound objects; later adapter?. calls become no-ops until the view is
        // recreated.
        adapter = null
        recyclerView = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs on both hide and show.
        poiModuleViewModel.poiListPageViewed()
        onShouldShowWaitTimes()
    }

    /**
     * For example, 5 gives the wait_time_updated text followed by "5 " and the min_ago text.
     */
    private fun waitTimesLastUpdated() {
        if (minutesLastUpdated == 0) {
            waitTimesUpdatedTextView.text = getString(R.string.wait_times_just_updated)
        } else {
            waitTimesUpdatedTextView.text = "${getString(R.string.wait_time_updated)}$minutesLastUpdated ${getString(R.string.min_ago)}"
        }
    }

    /**
     * Does nothing unless a category is selected, the container is bound and the fragment is
     * visible, and otherwise leaves the container's visibility as it is.
     */
    fun onShouldShowWaitTimes() {
        if (selectedCategory != null && waitTimesUpdatedTextContainer != null && isVisible) {
            if (poiModuleViewModel.shouldShowWaitTimes(adapter!!.pois)) {
                waitTimesUpdatedTextContainer!!.visibility = View.VISIBLE
            } else {
                waitTimesUpdatedTextContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * Reuses any existing bundle, so ARG_IS_DINING survives. isFromSearch is read only in
     * onCreate, so this must be called before then, and before the fragment's state is saved or
     * setArguments throws.
     */
    fun setAdditionalArguments(waitTimesEnabledInVenue: Boolean, isFromSearch: Boolean = false) {
        val arguments = arguments ?: Bundle()
        arguments.putBoolean(KEY_WAIT_TIMES_ENABLED_IN_VENUE, waitTimesEnabledInVenue)
        arguments.putBoolean(ARG_IS_FROM_SEARCH, isFromSearch)
        setArguments(arguments)
    }

    /**
     * Returns a fresh mutable copy of the utility's result.
     */
    fun updatePoiStatus(data: MutableList<Poi>): MutableList<Poi> {
        return WaitTimeUtils.updateRideWaitTimes(
            data,
            poiModuleViewModel.shouldShowWaitTimes(data)
        ).toMutableList()
    }

    /**
     * Merges the new wait times into the current list and replaces poiList with the result, then
     * redraws every row.
     */
    fun updateWaitTimes(newWaitTimePoiList: List<Poi>) {
        val data = WaitTimeUtils.updateRideWaitTimes(
            poiList,
            newWaitTimePoiList,
            poiModuleViewModel.shouldShowWaitTimes(newWaitTimePoiList)
        )
        poiList = data.toMutableList()
        adapter?.notifyDataSetChanged()
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Copies the list before handing it to setPois.
     */
    private var diningPoisObserver = Observer<List<Poi>?> { setPois(it?.toMutableList()) }
    private val waitTimeBannerMessageObserver = object: Observer<String?> {

        // Starts empty, so the first non-empty message is always reported.
        var lastMessage : String = ""

        override fun onChanged(waitTimeBannerMessage: String?) {
            // The banner is hidden for empty messages, in dining mode, or while the map view is
            // showing.
            if(waitTimeBannerMessage.isNullOrEmpty() ||
                mIsDining || poiModuleViewModel.isMapsViewShowing) {
                waitTimesTextView.visibility = View.GONE
                return
            }

            waitTimesTextView.apply {
                text = waitTimeBannerMessage
                visibility = View.VISIBLE

                setOnClickListener {
                    // The click is ignored once the fragment is detached or hidden.
                    if (isAdded && isVisible) {
                        poiModuleViewModel.locationCheck(activity, SCREEN_POI_LIST)
                    }
                }
            }

            //if message is same, don't track again
            if(lastMessage == waitTimeBannerMessage) return

            //record the current message as last one
            lastMessage = waitTimeBannerMessage
            // Reported only when the message text changes.
            poiModuleViewModel.notifyRightWaitTimeBannerShown(SCREEN_POI_LIST)
        }
    }

    /**
     * Inside the venue, wait times show unless anonymous users are gated and the user is not
     * signed in. Outside the venue, or on null, they are hidden.
     */
    private val inVenueObserver = Observer<Boolean?> {
        if (it == true) {
            refreshWaitTimesInformation(
                poiModuleViewModel?.run {
                    if (isAnonymousRWTGated()) return@run isUserSignedIn()
                    return@run true
                } ?: true
            )
        } else {
            refreshWaitTimesInformation(false)
        }
    }

    /**
     * Sign-in state maps directly onto whether wait times are shown.
     */
    private val userSignedInObserver = Observer<Boolean> {
        if (it) {
            refreshWaitTimesInformation(true)
        } else {
            refreshWaitTimesInformation(false)
        }
    }

    /**
     * With location on, wait times show when in the venue or when location does not gate them,
     * still subject to the sign-in gate. With location off, or on null, they are hidden.
     */
    private val locationServicesChangeObserver  = Observer<Boolean?> {
        if (it == true) {
            refreshWaitTimesInformation(
                poiModuleViewModel?.run {
                    if (isInVenue() || !isLocationRWTGated()) {
                        if (isAnonymousRWTGated()) return@run isUserSignedIn()
                        return@run true
                    }
                    return@run false
                } ?: true
            )
        } else {
            refreshWaitTimesInformation(false)
        }
    }

    /**
     * Pushes the flag to the rows, then recomputes the banner and the updated-time container.
     */
    private fun refreshWaitTimesInformation(shouldShowWaitTimes: Boolean){
        adapter?.refreshPoiWaitTimesDisplay(shouldShowWaitTimes)
        poiModuleViewModel.updateWaitTimeBannerMessage()
        onShouldShowWaitTimes()
    }

    /**
     * Returns a new RequestManager bound to this fragment's lifecycle on each access.
     */
    private val glideRequests: RequestManager
        get() = Glide.with(this)

    companion object {
        const val TAG = "PoiListFragment"
        const val SCREEN_POI_LIST = "POIList"
        const val KEY_WAIT_TIMES_ENABLED_IN_VENUE = "waitTimesEnabled"
        const val ARG_IS_FROM_SEARCH = "arg-poi-is-from-search"
        const val ARG_IS_DINING = "arg_is_dining"
        const val ARG_POI_LIST = "arg-poi-list"

        // Replaces the whole bundle, so an ARG_IS_DINING flag set earlier is lost.
        @Deprecated("PoiList causes crash")
        @JvmStatic
        fun PoiListFragment.setAdditionalArguments(poiList: List<Poi>, waitTimesEnabledInVenue: Boolean, isFromSearch: Boolean){
            val arguments = Bundle()
            arguments.putParcelableArrayList(ARG_POI_LIST, ArrayList(poiList))
            arguments.putBoolean(KEY_WAIT_TIMES_ENABLED_IN_VENUE, waitTimesEnabledInVenue)
            arguments.putBoolean(ARG_IS_FROM_SEARCH, isFromSearch)
            setArguments(arguments)
        }

        // Always creates the dining-mode variant; other settings come from setAdditionalArguments.
        fun newInstance(): PoiListFragment {
            val fragment = PoiListFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_DINING, true)
            fragment.arguments = args
            return fragment
        }
    }
}

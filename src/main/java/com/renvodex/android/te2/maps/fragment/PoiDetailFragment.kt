/*
 * Shows the detail screen for one point of interest: name, description, hero image, tag pills,
 * menu, show times, associated events, a walking-time button and call-to-action buttons. The POI
 * arrives either whole in the arguments or as an id resolved through MapsModuleViewModel, and in
 * both cases setUpViewsForPoi and then populateUI fill the views. Later emissions of several
 * LiveData streams (wait-time banner, venue check, walking time, virtual-queue CTA state, POI
 * status) rerun parts of that rendering. Views are bound in onCreateView, observers are registered
 * in onActivityCreated against the view lifecycle, and onResume/onPause start and stop a
 * minute-based wait-time refresh loop and location callbacks. The flags hasAction,
 * hasActiveReservation and poiNotWalkable are shared by these paths and decide whether a later
 * render may replace the CTA row, the wait-time tag value or the walk-time label.
 */
package com.renvodex.android.te2.maps.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solleto.queueing.dto.QueueingPoiInfo
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.VirtualQueueCTA
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.adapter.PoiAssociatedEventsAdapter
import com.renvodex.android.te2.maps.analytics.MapsAnalytics
import com.renvodex.android.te2.maps.poi.ActiveReservationCTAPoi
import com.renvodex.android.te2.maps.poi.PoiStatusLiveData
import com.renvodex.android.te2.maps.util.ImageUtils
import io.te2.poi.util.TagUtil
import com.renvodex.android.te2.maps.util.TimeFormatUtils
import com.renvodex.android.te2.maps.util.WaitTimeUtils
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.BuyConfigByPoi
import com.renvodex.te2.core.model.Entry
import com.renvodex.te2.core.model.Event
import com.renvodex.te2.core.model.Menu
import com.renvodex.te2.core.model.Option
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.ReplaceConfig
import com.renvodex.te2.core.model.StandardConfig
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.UpSellConfig
import com.renvodex.te2.core.util.FontUtils
import com.renvodex.te2.core.util.TimeUtils
import com.renvodex.te2.core.view.UnwalkableDestinationSnackbar
import io.te2.poi.LocationUpdateListener
import io.te2.poi.MapsModuleListener
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.util.StringsResources
import io.te2.poi.util.addVQWaitTimeOnTags
import io.te2.poi.view.CustomTagView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.absoluteValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield

/**
 * Implements LocationUpdateListener so that, between onResume and onPause, position changes and
 * location on/off switches update the walk button and the wait-time banner.
 */
class PoiDetailFragment : Fragment(), LocationUpdateListener {
    /**
     * All three view models are scoped to the host activity, so their streams and state are shared
     * with other screens of that activity rather than owned by this fragment.
     */
    private val poiDetailViewModel: PoiDetailViewModel by activityViewModels()
    /**
     * onCreateView gives up when both mPoiId and mPoi are null; when only the id is given, mPoi is
     * filled by the POI lookup observed in onActivityCreated.
     */
    private var mPoiId: String? = null
    internal var mPoi: Poi? = null
    private var mVenueTimeZone: TimeZone? = null
    /**
     * Formatted walking time shown beside the walk button; seeded from the arguments and replaced
     * whenever the walking-time LiveData emits a non-null value.
     */
    private var walkingTime: String? = null
    private lateinit var nameTextView: TextView
    private lateinit var descriptionTextView: TextView
    internal lateinit var walkTimeTextView: TextView
    private var walkTimeTextViewDefaultTypeface: Typeface? = null
    private lateinit var showTimeTextView: TextView
    private lateinit var hiddenScheduleTextView: TextView
    private lateinit var loadingTextView: TextView
    /**
     * Nullable and checked in the banner observer, which skips hiding views while it is still
     * null.
     */
    internal var waitTimesUpdatedTextView: TextView? = null
    internal lateinit var waitTimesTextView: TextView
    private lateinit var heroImageView: ImageView
    private lateinit var upNavImageView: ImageView
    internal lateinit var walkFAB: FloatingActionButton
    private lateinit var shuttleFab: FloatingActionButton
    private lateinit var showtimeContainerLayout: RelativeLayout
    internal lateinit var tagContainerLayout: LinearLayout
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var poiDetailsLinearLayout: LinearLayout
    private lateinit var poiCTALinearLayout: LinearLayout
    private lateinit var poiMenuCTALinearLayout: LinearLayout
    private lateinit var btnMenuCTA: Button
    private lateinit var showTimesHiddenLayout: LinearLayout
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var loadingSpinner: ProgressBar
    private lateinit var loadingSpinnerPoiImage: ProgressBar
    /**
     * Read with Bundle.getInt, which yields 0 for a missing key, so after onCreate with arguments
     * this is 0 rather than null; populateUI hands it to the listener as the result receiver id.
     */
    private var containerViewId: Int? = null
    internal var moduleListener: MapsModuleListener? = null
    /**
     * Set on the first displayMenu call so that repeated renders do not append the menu views a
     * second time.
     */
    private var menuIsAdded = false
    /**
     * Minutes since the last wait-time fetch; it drives both the "updated N min ago" text and the
     * fetch in the refresh loop, and onResume resets it to 0.
     */
    private var minutesLastUpdated = 0
    /**
     * True after the unwalkable state is drawn; populateUI then leaves the "requires shuttle" or
     * "directions unavailable" text instead of writing walkingTime over it.
     */
    private var poiNotWalkable = false
    /**
     * Current state of the schedule toggle; true means only the single show time is visible.
     */
    private var isScheduleHidden = true
    private var isParkSystemOpen = false
    private var associatedEventsLayout: View? = null
    private var associatedEventsAdapter: PoiAssociatedEventsAdapter? = null
    private lateinit var associatedEventsRecyclerView: RecyclerView
    /**
     * Reset to false for each new view and set by the associated-events observer; onResume hides
     * the events section unless it is true.
     */
    private var isAssociatedEventsAvailable = false
    /**
     * True while an active-reservation button is drawn; addTagViews then shows the reservation
     * value on the wait-time tag. The CTA observer clears it before drawing each new state.
     */
    private var hasActiveReservation = false
    private var parentActivity: AppCompatActivity? = null

    /**
     * The CountDownTimer runs to the use-by time, enterTimeJob counts down to the enter time, and
     * refreshWaitTimesJob is the minute loop; each is cancelled before being replaced, so at most
     * one of each runs.
     */
    private var timer: CountDownTimer? = null
    private var enterTimeJob: Job? = null
    private var refreshWaitTimesJob: Job? = null
    private var heroContainer: ViewGroup? = null
    /**
     * True once the CTA row holds a button. populateUI rebuilds tag CTAs only while it is false,
     * so a virtual-queue button drawn earlier survives later renders; onResume clears it just
     * before requesting the queue CTA again.
     */
    private var hasAction = false
    private val mMapsModuleViewModel: MapsModuleViewModel by activityViewModels()
    private val poiModuleViewModel: PoiModuleViewModel by activityViewModels()


    companion object {
        // A tag whose action module equals this value, ignoring case, never becomes a CTA button
        // in populateUI.
        const val TAG_ACTION_MENU_VIEW = "menuview"
        const val CONTAINER_VIEW_ID = "container_view_id"
        const val ARG_POI = "arg-poi"
        const val ARG_POI_ID = "arg-poi-id"
        const val ARG_WALKING_TIME = "arg-walking-time"
        const val ARG_IS_PARK_SYSTEM_OPEN = "isParkSystemOpen"
        // Screen name passed to the location check and to the banner-shown notification.
        const val SCREEN_POI_DETAILS = "POIDetails"
        private val TAG = PoiDetailFragment::class.java.simpleName

        //refresh Wait Times
        private const val ONE_SECOND_IN_MILLI = 1000L
        // One interval of the refresh loop counts as one minute for the "updated N min ago" text.
        private const val REFRESH_WAIT_TIME_INTERVAL = 60000L //milliseconds

        // Builds the fragment from a complete Poi; the walking-time key is written only when a
        // value is given, so onCreate otherwise reads null and the time comes from the
        // walking-time LiveData.
        @JvmStatic
        fun newInstance(poi: Poi, walkingTime: String?, isParkSystemOpen: Boolean = false): PoiDetailFragment =
                PoiDetailFragment().also {
                    val bundle = Bundle()
                    bundle.putParcelable(ARG_POI, poi)
                    bundle.putBoolean(ARG_IS_PARK_SYSTEM_OPEN, isParkSystemOpen)
                    walkingTime?.also {
                        bundle.putString(ARG_WALKING_TIME, walkingTime)
                    }
                    it.arguments = bundle
                }

        // Builds the fragment from an id only. The listener lives in a field, not the bundle, so a
        // fragment recreated by the system falls back to the value the init block reads from
        // MapsModule.
        @JvmStatic
        fun newInstance(poiId: String, moduleListener: MapsModuleListener?): PoiDetailFragment =
                PoiDetailFragment().also {
                    val bundle = Bundle()
                    bundle.putString(ARG_POI_ID, poiId)
                    it.arguments = bundle
                    it.moduleListener = moduleListener
                }
    }

    /**
     * Handles kept across view recreations: the status stream is subscribed once in getWaitTimes
     * and then only refreshed, the time zone is fetched once in onActivityCreated, and the
     * walking-time stream is replaced on each fetch.
     */
    private var mPoiStatusLiveData: PoiStatusLiveData? = null
    private var mVenueTimeZoneLiveData: LiveData<TimeZone>? = null
    private var mWalkingTimeLiveData: LiveData<Long?>? = null

    /**
     * Runs on every construction, including system recreation, giving the fragment the module-wide
     * listener unless the id-based newInstance sets another.
     */
    init {
        moduleListener = MapsModule.instance?.moduleListener
    }

    /**
     * Shows the banner only for a non-empty message when the POI has wait times but they are not
     * shown directly, and hides it otherwise. In both paths the walk button is anchored and shown
     * only inside the venue with location on; elsewhere the button and its label are hidden.
     */
    private val waitTimeBannerMessageObserver = object: androidx.lifecycle.Observer<String?> {
        // Last message reported; notifyRightWaitTimeBannerShown fires only when the text changes,
        // so repeated emissions of the same message are reported once.
        var lastMessage = ""
        override fun onChanged(message: String?) {
            context?.also { context ->
                if (message != null && !TextUtils.isEmpty(message) && WaitTimeUtils.poiHasWaitTimes(mPoi)
                        && !mMapsModuleViewModel.shouldShowWaitTimes()) {
                    waitTimesUpdatedTextView?.visibility = View.VISIBLE
                    waitTimesTextView.text = message
                    waitTimesTextView.visibility = View.VISIBLE
                    // Tapping the banner asks the module listener to run its location check for
                    // this screen, provided both the listener and the activity exist.
                    waitTimesTextView.setOnClickListener {
                        if (moduleListener != null && activity != null) {
                            activity?.let { moduleListener?.locationCheck(it, SCREEN_POI_DETAILS) }
                        }
                    }
                    if (mMapsModuleViewModel.isInVenue() && WaitTimeUtils.isLocationTurnedOn(context)) {
                        // Waits for the sign-in result; when the user is not signed in the walk
                        // button is anchored under the banner, otherwise to the toolbar.
                        val isUserSignedIn = runBlocking { userSignedIn(this@PoiDetailFragment) }
                        setWalkFABAnchorId(!isUserSignedIn)
                    } else {
                        walkFAB.hide()
                        walkTimeTextView.visibility = View.GONE
                    }
                    if (lastMessage != message) {
                        poiModuleViewModel.notifyRightWaitTimeBannerShown(SCREEN_POI_DETAILS)
                        lastMessage = message
                    }
                    return
                }
                // Until onCreateView has bound the views there is nothing to hide, so this branch
                // is skipped.
                if (waitTimesUpdatedTextView != null) {
                    waitTimesUpdatedTextView?.visibility = View.GONE
                    waitTimesTextView.visibility = View.GONE
                    if (mMapsModuleViewModel.isInVenue() && WaitTimeUtils.isLocationTurnedOn(context)) {
                        // noPrompt is true when the POI has no wait times or they are shown
                        // directly; only when it is false is the button anchored to the banner.
                        val noPrompt = !WaitTimeUtils.poiHasWaitTimes(mPoi) || mMapsModuleViewModel.shouldShowWaitTimes()
                        setWalkFABAnchorId(!noPrompt)
                    } else {
                        walkFAB.hide()
                        walkTimeTextView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Inside the venue, a missing walking time triggers a fetch and a known one is shown at once
     * if location is on; outside the venue the walk button and its label are hidden.
     */
    private val checkIsInVenueObserver = androidx.lifecycle.Observer<Boolean> { isInVenue: Boolean ->
        if (isInVenue) {
            if (walkingTime == null || TextUtils.isEmpty(walkingTime)) {
                fetchLiveDataWalkingTime()
            } else {
                context?.let { context ->
                    if (WaitTimeUtils.isLocationTurnedOn(context)) showWalkingMan()
                }
            }
        } else {
            walkFAB.hide()
            walkTimeTextView.visibility = View.GONE
        }
    }

    /**
     * Each refresh event asks the view model to recompute the queue CTA for the current POI; the
     * resulting state reaches virtualQueueCTAObserver.
     */
    private val refreshVirtualQueueCTAObserver = EventObserver<Unit> {
        mMapsModuleViewModel.startVqCTAinPoiDetailFragment(mPoi)
    }

    /**
     * Recomputes the queue CTA, then, only when the queueing data has an entry keyed by this POI's
     * id, writes that queue's wait time into the POI tags using three localized labels and
     * re-renders, which rebuilds the tag rows.
     */
    private val refreshVirtualQueueWaitTime = androidx.lifecycle.Observer<QueueingPoiInfo?> { poiQueueingInfo ->
        mMapsModuleViewModel.startVqCTAinPoiDetailFragment(mPoi)
        poiQueueingInfo?.te2PoiIdMap?.get( mPoi?.id )?.let { queueingPoi ->
            mPoi?.let {
                it.addVQWaitTimeOnTags(queueingPoi,
                    StringsResources(
                        context?.getString(io.te2.poi.R.string.virtual_queue_wait_time_label),
                        context?.getString(io.te2.poi.R.string.virtual_queue_queue_is_full_label),
                        context?.getString(io.te2.poi.R.string.virtual_queue_wait_time_value_label))
                )
            }
        populateUI(inflater)
        }
    }

    /**
     * Maps each queue state to the CTA row. hasActiveReservation is cleared first and set again
     * only when an active-reservation button is drawn, so it matches the state last shown.
     */
    private val virtualQueueCTAObserver = EventObserver<VirtualQueueCTA> {
        hasActiveReservation = false
        when(it){
            VirtualQueueCTA.SignIn -> {
                showVirtualQueueCTA(getString(R.string.virtual_queue_signIn_label_cta)) {
                    mMapsModuleViewModel.openSingInToolTipDialog()
                }
            }
            is VirtualQueueCTA.BuyNow -> {
                showVirtualQueueCTA(getString(R.string.virtual_queue_buy_label_cta)) {
                    // BuyNow needs a queueing POI id; the non-null assertion throws if it is
                    // missing.
                    mMapsModuleViewModel.onReserveVirtualQueueSelected(BuyConfigByPoi(it.queueingPoiId!!))
                }
            }

            is VirtualQueueCTA.ActiveReservation -> {
                // An active reservation shows the countdown button; tapping it reopens the
                // standard reservation flow for this queue.
                showVirtualQueueCTAReservationActive(
                    enterTime = it.enterTime,
                    useByTime = it.useByTime,
                    isQueueingStateOnHold = it.isOnHold,
                    isUpSellCTAVisible = false,
                    isCancellable = it.isCancelable,
                    action = {
                        mMapsModuleViewModel.onReserveVirtualQueueSelected(StandardConfig(mPoi,it.queueingPoiId) )
                    },
                    upSellAction = {mMapsModuleViewModel.onReserveVirtualQueueSelected(UpSellConfig(mPoi,it.queueingPoiId))}
                )
            }

            is VirtualQueueCTA.ReserveNowStandard -> {
                showVirtualQueueCTA(getString(R.string.virtual_queue_reserve_label_cta)) {
                    mMapsModuleViewModel.onReserveVirtualQueueSelected(StandardConfig(mPoi, it.queueingPoiId))
                }
            }
            is VirtualQueueCTA.ReserveNowReplace -> {
                showVirtualQueueCTA(getString(R.string.virtual_queue_reserve_label_cta)) {
                    mMapsModuleViewModel.onReserveVirtualQueueSelected(ReplaceConfig(mPoi,it.queueingPoiId))
                }
            }
            is VirtualQueueCTA.ReserveNowActivate -> {
                showVirtualQueueCTA(getString(R.string.virtual_queue_reserve_label_cta)) {
                    mMapsModuleViewModel.openVirtualQueueActivateSessionToolTipDialog(it.activateSessionModalDTO, mPoi, it.queueingPoiId)
                }
            }
            is VirtualQueueCTA.HybridPurchaseUpgrades -> {
                // Hybrid states need a queueing POI id; when it is null nothing is drawn and the
                // CTA row keeps whatever it held.
                it.queueingPoiId?.let { id ->
                    showVirtualQueueCTA(getString(R.string.hybrid_virtual_queue_purchase_upgrades_cta)) {
                        mMapsModuleViewModel.onHybridPurchaseUpgrades(id)
                    }
                }
            }
            is VirtualQueueCTA.HybridPurchaseUpgradesOrReserve -> {
                it.queueingPoiId?.let { id ->
                    showVirtualQueueCTA(getString(R.string.virtual_queue_reserve_label_cta)) {
                        mMapsModuleViewModel.onHybridPurchaseUpgradesOrReserve(id)
                    }
                }
            }
            is VirtualQueueCTA.HybridActiveReservation -> {
                it.queueingPoiId?.let { id ->
                    showVirtualQueueCTAReservationActive(
                        enterTime = it.enterTime,
                        useByTime = it.useByTime,
                        isQueueingStateOnHold = it.isOnHold,
                        isUpSellCTAVisible = false,
                        isCancellable = it.isCancelable,
                        action = {
                            mMapsModuleViewModel.onHybridPurchaseUpgradesOrReserve(id)
                        },
                        upSellAction = {}
                    )
                }
            }
            is VirtualQueueCTA.HybridReserveNowActivate -> {
                it.queueingPoiId?.let { id ->
                    showVirtualQueueCTA(getString(R.string.virtual_queue_reserve_label_cta)) {
                        mMapsModuleViewModel.openHybridVirtualQueueActivateSessionToolTipDialog(it.activateSessionModalDTO, id)
                    }
                }
            }
        }
    }

    /**
     * A known time is formatted and shown when location is on. A null time means no walking route,
     * so the unwalkable state is drawn, labelled as needing a shuttle when shuttles are enabled.
     * When walking time should not be shown, the button and label are hidden.
     */
    private val fetchWalkingTimeLiveDataObserver = androidx.lifecycle.Observer<Long?> { walkingTimeMillis ->
        context?.also { context ->
            if (poiDetailViewModel.shouldShowWalkingTime) {
                if (walkingTimeMillis != null) {
                    walkingTime = TimeFormatUtils.getTimeFormatted(context, walkingTimeMillis)
                    if (WaitTimeUtils.isLocationTurnedOn(context)) showWalkingMan()
                } else {
                    if (mMapsModuleViewModel.isShuttleEnabled()) showUnwalkableFab(true)
                    else showUnwalkableFab(false)
                }
            } else {
                walkFAB.hide()
                walkTimeTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Copies status and operational status from the refreshed POI with the same id onto the
     * current one, then replaces mPoi with the result of updateWaitTimeInformation. The UI is
     * redrawn and category data refreshed even when no matching POI is found.
     */
    private val poiStatusLiveDataObserver = androidx.lifecycle.Observer<List<Poi>?> { refreshedPois: List<Poi>? ->
        Log.d(TAG, "onChanged() : $refreshedPois")
        mPoi?.let { currentPoi ->
            refreshedPois?.find { currentPoi.id == it.id }?.also { poi ->
                currentPoi.status = poi.status
                currentPoi.operationalStatus = poi.operationalStatus
                currentPoi.apply { mPoi = WaitTimeUtils.updateWaitTimeInformation(this, mMapsModuleViewModel.shouldShowWaitTimes()) }
            }
        }
        populateUI(inflater)
        mMapsModuleViewModel.refreshCategoryData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the keys written by either newInstance; a key missing from the bundle reads as
        // null, 0 or false.
        arguments?.also {
            mPoi = it.getParcelable(ARG_POI)
            mPoiId = it.getString(ARG_POI_ID)
            walkingTime = it.getString(ARG_WALKING_TIME)
            containerViewId = it.getInt(CONTAINER_VIEW_ID)
            isParkSystemOpen = it.getBoolean(ARG_IS_PARK_SYSTEM_OPEN)
        }
        // The host must be an AppCompatActivity; the cast throws otherwise.
        parentActivity = activity as AppCompatActivity
    }

    /**
     * Set in onCreateView and reused by populateUI, displayMenu, setShowTimes and the CTA
     * builders; any of them running before onCreateView would throw for the uninitialized
     * property.
     */
    internal lateinit var inflater: LayoutInflater

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a POI or an id there is nothing to show, so the host activity is finished and no
        // view is created.
        if (mPoi == null && mPoiId == null) {
            Toast.makeText(context, getString(R.string.poi_details_no_poi), Toast.LENGTH_SHORT).show()
            // Something went wrong
            activity?.finish()
            return null
        }
        this.inflater = inflater
        val view: View = inflater.inflate(R.layout.fragment_poi_details, container, false)
        nameTextView = view.findViewById(R.id.poi_details_name_text_view)
        descriptionTextView = view.findViewById(R.id.poi_details_description_text_view)
        walkTimeTextView = view.findViewById(R.id.poi_details_walk_time_text_view)
        // Kept from the layout before showUnwalkableFab or showWalkingMan switch the label to
        // bold.
        walkTimeTextViewDefaultTypeface = walkTimeTextView.typeface
        showTimeTextView = view.findViewById(R.id.time_text_view)
        hiddenScheduleTextView = view.findViewById(R.id.hidden_times_text_view)
        loadingTextView = view.findViewById(R.id.loading_text_view)
        waitTimesUpdatedTextView = view.findViewById(R.id.wait_times_updated_text_view)
        heroImageView = view.findViewById(R.id.poi_details_hero_image_view)
        upNavImageView = view.findViewById(R.id.poi_details_up_nav_image_view)
        walkFAB = view.findViewById(R.id.poi_details_walk_fab)
        shuttleFab = view.findViewById(R.id.shuttle_fab)
        showtimeContainerLayout = view.findViewById(R.id.poi_details_showtimes_relative_layout)
        tagContainerLayout = view.findViewById(R.id.poi_details_tag_relative_layout)
        nestedScrollView = view.findViewById(R.id.nested_scroll_view)
        poiDetailsLinearLayout = view.findViewById(R.id.poi_details_content_linear_layout)
        poiCTALinearLayout = view.findViewById(R.id.poi_details_cta_layout)
        poiMenuCTALinearLayout = view.findViewById(R.id.poi_details_menu_cta_layout)
        btnMenuCTA = view.findViewById(R.id.btn_menu_cta)
        showTimesHiddenLayout = view.findViewById(R.id.show_times_hidden_layout)
        collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar_layout)
        loadingSpinner = view.findViewById(R.id.loading_spinner)
        loadingSpinnerPoiImage = view.findViewById(R.id.progress_hero_image_view)
        heroContainer = view.findViewById(R.id.hero_container)
        // Both icons are tinted white whatever colour their drawables carry.
        upNavImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        walkFAB.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        waitTimesTextView = view.findViewById(R.id.waitTimesTextView)
        // With location off the walk button starts hidden; INVISIBLE keeps the label's space in
        // the layout.
        if (!WaitTimeUtils.isLocationTurnedOn(requireContext())) {
            walkFAB.hide()
            walkTimeTextView.visibility = View.INVISIBLE
        }
        associatedEventsLayout = view.findViewById(R.id.associated_events_to_poi_layout)
        associatedEventsLayout!!.visibility = View.GONE
        associatedEventsRecyclerView = view.findViewById(R.id.associated_events_to_poi_rv)
        // One-shot listener: after the first layout pass the walk button has a width, which the
        // title margin needs; removing it at once stops it running on every later layout.
        walkFAB.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                walkFAB.viewTreeObserver.removeOnGlobalLayoutListener(this)
                makeTitleTextViewSmallerForWalkingFab()
            }
        })
        // Hides the walk-time label once the content has scrolled past the vertical gap between
        // the tag container and the walk button, and shows it again above that point when location
        // access and the location setting allow. With tags at y 600 and the button at y 450 the
        // threshold is 150 px.
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            val tagViewsPosition = (tagContainerLayout.y - walkFAB.y).toInt()
            if (scrollY > tagViewsPosition.absoluteValue) {
                walkTimeTextView.visibility = View.INVISIBLE
            } else if (poiDetailViewModel.isLocationAccessible) {
                if (context != null && WaitTimeUtils.isLocationTurnedOn(requireContext())) {
                    walkTimeTextView.visibility = View.VISIBLE
                }
            }
        }
        // Notifies the listener before the activity handles back.
        upNavImageView.setOnClickListener {
            moduleListener?.onEventsBackPressed()
            requireActivity().onBackPressed()
        }
        // Posts the POI to the directions-viewed stream, then opens walking directions. mPoi must
        // be set by now or the assertion throws; a null id opens nothing.
        walkFAB.setOnClickListener {
            mMapsModuleViewModel.onPoiDirectionsViewedLiveData.postValue(mPoi)
            val poiId = mPoi!!.id
            if (poiId != null) {
                startActivity(WalkingDirectionsActivity.createIntent(view.context, poiId, mPoi))
            }
        }
        // Show times stay hidden until setShowTimes finds entries for this POI.
        showtimeContainerLayout.visibility = View.GONE
        // Clicks on an associated event are forwarded with the POI name, or an empty string when
        // it has none.
        associatedEventsAdapter = PoiAssociatedEventsAdapter(view.context,object : PoiAssociatedEventsAdapter.OnItemClickListener {
            override fun onClick(eventId: String, eventTitle: String) {
                mPoi?.let {
                    mMapsModuleViewModel.onAssociatedEventClicked(eventId, eventTitle, it.name ?: "")
                }
            }
        })
        associatedEventsRecyclerView.adapter = associatedEventsAdapter
        associatedEventsRecyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    /**
     * When either floating button is visible, widens the title's end margin by the walk button's
     * width plus its end margin so the name does not run under it; side margin 16, button margin
     * 16 and width 56 give an end margin of 88 px. The isAdded guard avoids reading resources
     * while detached.
     */
    private fun makeTitleTextViewSmallerForWalkingFab() {
        if (isAdded) {
            if (walkFAB.visibility == View.VISIBLE || shuttleFab.visibility == View.VISIBLE) {
                val params = nameTextView.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                        resources.getDimensionPixelSize(R.dimen.poi_details_margin_sides), resources.getDimensionPixelSize(R.dimen.poi_details_name_margin_top),
                        resources.getDimensionPixelSize(R.dimen.poi_details_margin_sides) + resources.getDimensionPixelSize(R.dimen.detail_view_fab_margin_end) + walkFAB.width,
                        resources.getDimensionPixelSize(R.dimen.margin_bottom))
            }
        }
        // The layout is requested even when no margin changed.
        nameTextView.requestLayout()
    }

    /**
     * Registers every observer against the view lifecycle, so each is removed with the view and
     * added again for a new one.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The time-zone live data is fetched once per fragment instance and observed for each view.
        if (mVenueTimeZoneLiveData == null) {
            mVenueTimeZoneLiveData = mMapsModuleViewModel.getVenueTimeZoneLiveData()
        }
        // Each time-zone update rebuilds show times whenever an event list is present.
        mVenueTimeZoneLiveData!!.observe(viewLifecycleOwner) { venueTimeZone: TimeZone? ->
            mVenueTimeZone = venueTimeZone
            venueTimeZone?.also { timeZone ->
                mEventList?.also { setShowTimes(timeZone, it, inflater) }
            }
        }
        // With an id, each POI emission replaces mPoi and reruns setUpViewsForPoi; associated
        // events are requested once per view.
        mPoiId?.also { poiId ->
            mMapsModuleViewModel.getPoiLiveData(poiId).observe(viewLifecycleOwner) { foundPoi ->
                foundPoi?.also {
                    mPoi = it
                    setUpViewsForPoi(it)
                }
            }
            mMapsModuleViewModel.getAssociatedEventsForPoi(poiId)
        } ?: run {
            mPoi?.also { poi ->
                setUpViewsForPoi(poi)
                if (poi.id.isNotEmpty()) {
                    val poiId = poi.id
                    mMapsModuleViewModel.getAssociatedEventsForPoi(poiId)
                    // When the menu response qualifies for a link button, the menu CTA replaces
                    // the standard CTA row; its label comes from the response or falls back to the
                    // default string. Otherwise only the menu CTA is hidden.
                    poiModuleViewModel.poiMenuLiveData.observe(this.viewLifecycleOwner) { response ->

                        val menuResponse = response?.first
                        if (menuResponse != null && poiModuleViewModel.showMenuLinkButton(menuResponse)) {
                            poiMenuCTALinearLayout.visibility = View.VISIBLE
                            poiCTALinearLayout.visibility = View.GONE
                            poiModuleViewModel.getMenuCTAText(menuResponse)?.let {
                                btnMenuCTA.text = it
                            } ?: run {
                                btnMenuCTA.text = resources.getText(R.string.poi_menu_cta)
                            }
                            btnMenuCTA.setOnClickListener {
                                poiModuleViewModel.poiMenuTap(menuResponse)
                            }
                        } else {
                            poiMenuCTALinearLayout.visibility = View.GONE
                        }
                    }

                    poiModuleViewModel.getPoiMenu(poiId, true)
                }
            }
        }
        // Reset for each new view; the associated-events observer sets it again when events
        // arrive.
        isAssociatedEventsAvailable = false
        poiModuleViewModel.waitTimeBannerMessageLiveData.observe(viewLifecycleOwner, waitTimeBannerMessageObserver)
        mMapsModuleViewModel.checkIsInVenue.observe(viewLifecycleOwner, checkIsInVenueObserver)
        mMapsModuleViewModel.virtualQueueCTALiveData.observe(viewLifecycleOwner, virtualQueueCTAObserver)
        mMapsModuleViewModel.refreshVirtualQueueCTALiveData.observe(viewLifecycleOwner, refreshVirtualQueueCTAObserver)
        mMapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(viewLifecycleOwner, refreshVirtualQueueWaitTime)
        // Only a reservation whose queueing POI maps to this POI restarts the CTA, with the extra
        // flag set to true.
        mMapsModuleViewModel.activeReservationCTAPoiLiveData.observe(viewLifecycleOwner, EventObserver<ActiveReservationCTAPoi> {
            if (mPoi?.id == it.queueingPoi?.te2PoiId) mMapsModuleViewModel.startVqCTAinPoiDetailFragment(mPoi, true)
        })
        // Events are taken through getContentIfNotHandled, so an event already handled gives no
        // list and hides the section. The list also needs a time zone, from the cached value or
        // else the LiveData's current one; without either the section stays hidden.
        mMapsModuleViewModel.associatedEventsForPoiLiveData.observe(viewLifecycleOwner) { event ->
            val events = event?.getContentIfNotHandled()
            val timezone = mVenueTimeZone ?: mMapsModuleViewModel.getVenueTimeZoneLiveData().value
            if (events.isNullOrEmpty() || timezone == null) {
                isAssociatedEventsAvailable = false
                associatedEventsLayout?.visibility = View.GONE
            } else {
                isAssociatedEventsAvailable = true
                associatedEventsLayout?.visibility = View.VISIBLE
                associatedEventsAdapter?.setData(events, timezone)
            }
        }
    }

    /**
     * Replaces everything in the CTA row with one button carrying the given label and action, and
     * sets hasAction so populateUI leaves it in place.
     */
    private fun showVirtualQueueCTA(buttonText: String, action: () -> Unit) {
        poiCTALinearLayout.removeAllViews()
        if (poiCTALinearLayout.visibility == View.GONE) {
            poiCTALinearLayout.visibility = View.VISIBLE
        }
        hasAction = true

        val button = inflater.inflate(R.layout.poi_cta_button, poiCTALinearLayout, false) as Button
        poiCTALinearLayout.addView(button)

        button.text = buttonText

        button.setOnClickListener {
            action.invoke()
        }
    }

    /**
     * Picks the reservation button's text and colour. On hold: on-hold label, warning colour, no
     * upsell, no timer. No use-by time and not cancellable: redeemable label in the queueing
     * colour. Otherwise the enter time must be non-null; if it has passed the use-by countdown
     * starts at once, if not the button takes the queueing colour and counts down to the enter
     * time first.
     */
    private fun showVirtualQueueCTAReservationActive(
        enterTime: String?,
        useByTime: String?,
        isQueueingStateOnHold: Boolean = false,
        isUpSellCTAVisible: Boolean = false,
        isCancellable: Boolean = true,
        action: () -> Unit,
        upSellAction: () -> Unit
    ) {
        hasActiveReservation = true
        poiCTALinearLayout.removeAllViews()
        if (poiCTALinearLayout.visibility == View.GONE) {
            poiCTALinearLayout.visibility = View.VISIBLE
        }
        hasAction = true

        // The upsell view is inflated every time but attached only when isUpSellCTAVisible is
        // true.
        val upsellCTA = inflater.inflate(R.layout.poi_upsell_cta_text_view, poiCTALinearLayout, false) as ConstraintLayout
        val button = inflater.inflate(R.layout.poi_cta_active_queue, poiCTALinearLayout, false) as ConstraintLayout
        val tvReservationTimeValue = button.findViewById<TextView>(R.id.poi_active_queue_time)
        // The wait-time tag is found by its label used as the view tag, and its value switched to
        // the active-reservation text.
        val waitTimeTagView = tagContainerLayout.findViewWithTag<CustomTagView>(getString(R.string.virtual_queue_wait_time_label))
        waitTimeTagView?.tagValueTextView?.text = getString(R.string.virtual_queue_active_reservation_tag_value_label)

        poiCTALinearLayout.addView(button)

        button.setOnClickListener {
            action.invoke()
        }

        if (isUpSellCTAVisible) {
            poiCTALinearLayout.addView(upsellCTA)
            upsellCTA.setOnClickListener {
                upSellAction()
            }
        }

        if (isQueueingStateOnHold) {
            tvReservationTimeValue.text = this.context?.getString(R.string.virtual_queue_on_hold_value_label)
            poiCTALinearLayout.removeView(upsellCTA)

            context?.let {
                button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.queueingWarningColor))
            }
            return
        }

        if(useByTime.isNullOrEmpty() && !isCancellable) {
            poiCTALinearLayout.removeView(upsellCTA)

            tvReservationTimeValue.text = context?.getString(R.string.virtual_queue_redeemable_reservation_value_label)

            context?.let {
                button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.queueingColor))
            }
        } else {
            val millisInFuture = TimeUtils.getMillisInFuture(enterTime!!)

            // Only a negative value skips the enter-time loop; zero goes through it, exits at once
            // and hands over to the use-by countdown.
            if (millisInFuture < 0) {
                initCountDownTimerUseByTime(useByTime, tvReservationTimeValue, button, upsellCTA)
                return
            }
            context?.let {
                button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.queueingColor))
            }
            initCountDownTimerEnterTime(enterTime, useByTime, tvReservationTimeValue, button, upsellCTA)
        }
    }

    /**
     * Counts down once per second on the fragment's lifecycle scope. With the enter time 90 s away
     * the text reads 01:30, then 01:29 and so on; after 90 steps the loop ends and the use-by
     * countdown takes over.
     */
    private fun initCountDownTimerEnterTime(
        enterTime: String?,
        useByTime: String?,
        textViewTime: TextView,
        layout: ConstraintLayout,
        upsellTextView: ConstraintLayout
    ) {
        var millisInFuture = TimeUtils.getMillisInFuture(enterTime!!)
        // The loop's job is kept so onStop can cancel it. It ends on its own when
        // the enter time is reached, then hands off to the use-by countdown.
        enterTimeJob?.cancel()
        enterTimeJob = lifecycleScope.launch {
            // count down to the enter time, then switch to the use-by countdown
            while (millisInFuture > 0) {
                // formatElapsedTime takes whole seconds, so a remainder below one second is
                // dropped; 1500 ms shows 00:01.
                textViewTime.text = DateUtils.formatElapsedTime(millisInFuture / ONE_SECOND_IN_MILLI)
                delay(ONE_SECOND_IN_MILLI)
                millisInFuture -= ONE_SECOND_IN_MILLI
            }
            initCountDownTimerUseByTime(useByTime, textViewTime, layout, upsellTextView)
        }
    }

    /**
     * Removes the upsell and, when a use-by time exists, runs a one-second CountDownTimer to it.
     * More than 15 minutes away the button reads redeemable in the queueing colour; within 15
     * minutes it takes the secondary colour and ticks. With use-by 20 minutes away the label stays
     * for about five minutes, then shows 15:00, 14:59 and down. Without a use-by time nothing else
     * is drawn.
     */
    internal fun initCountDownTimerUseByTime(
        useByTime: String?,
        textViewTime: TextView,
        layout: ConstraintLayout,
        upsellTextView: ConstraintLayout
    ) {
        poiCTALinearLayout.removeView(upsellTextView)

        if (!useByTime.isNullOrEmpty()) {
            val millisInFuture = TimeUtils.getMillisInFuture(useByTime)
            if (millisInFuture > 900000L) { // 15 minutes (900 seconds)
                textViewTime.text = context?.getString(R.string.virtual_queue_redeemable_reservation_value_label)
                context?.let {
                    layout.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.queueingColor))
                }
            }else{
                context?.let {
                    layout.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.queueingSecondaryColor))
                }
            }
            // A running timer is cancelled first so two timers never write to the same text.
            timer?.cancel()
            // The timer's total is the time left until use-by, ticking every second.
            timer = object : CountDownTimer(millisInFuture, ONE_SECOND_IN_MILLI) {
                override fun onTick(millisUntilFinished: Long) {
                    // show the remaining time once inside the last 15 minutes
                    if (millisUntilFinished <= 900000L) {
                        textViewTime.text = DateUtils.formatElapsedTime(millisUntilFinished / ONE_SECOND_IN_MILLI)
                        context?.let {
                            layout.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.queueingSecondaryColor))
                        }
                    }
                }

                // When the timer ends the text keeps its last tick.
                override fun onFinish() {
                }
            }.start()
        }
    }

    /**
     * Started on each onResume and cancelled in onPause. Every minute it updates the "last updated"
     * text and fetches wait times only once the counter has reached 4.
     */
    private fun startRefreshingWaitTimes(){
        // Trace from onResume, counter 0: after minute 1 the text reads just updated and the
        // counter becomes 1; minutes 2 and 3 read 1 and 2 min ago; minute 4 reads 3 min ago, the
        // counter reaches 4, is reset and wait times are fetched. Fetches therefore come every
        // four minutes, and only while shouldShowWaitTimes is true, since the counter advances
        // only then.
        refreshWaitTimesJob?.cancel()
        refreshWaitTimesJob = lifecycleScope.launch {
            while (true) {
                delay(REFRESH_WAIT_TIME_INTERVAL)
                yield()
                updateWaitTimesLastUpdatedText()
                if (minutesLastUpdated >= 4) {
                    minutesLastUpdated = 0
                    getWaitTimes()
                }
            }
        }

    }

    /**
     * Only a POI with a type gets show times, when zone and events are known, and a walking-time
     * fetch. The page view goes to the module listener when one is set, otherwise to the view
     * model's LiveData; then the views are filled and a screen analytics item is sent.
     */
    private fun setUpViewsForPoi(poi: Poi?) {
        poi?.type?.also {
            val venueTimeZone = mVenueTimeZone
            val events = mEventList
            if (venueTimeZone != null && events != null) setShowTimes(venueTimeZone, events, inflater)
            fetchLiveDataWalkingTime()
        }
        moduleListener?.also {
            mPoi?.also { poi ->
                moduleListener?.poiDetailsPageViewed(poi)
            }
        } ?: run {
            mPoi?.also { poi ->
                poiDetailViewModel.updatePoiDetailsPageViewedLiveData(poi)
            }
        }

        populateUI(inflater)

        activity?.also {
            MapsAnalytics.sendMapsAnalyticsItem(it, MapsAnalytics.MapsAnalyticsItem.POIDetailsScreen, poi?.name)
        }
    }

    /**
     * Only POIs with a position are fetched; each call asks for a new LiveData and observes it
     * with the view lifecycle.
     */
    private fun fetchLiveDataWalkingTime() {
        mPoi?.position?.also {
            mWalkingTimeLiveData = poiDetailViewModel.fetchWalkingTimeLiveData(mPoi?.position)
            mWalkingTimeLiveData?.observe(viewLifecycleOwner, fetchWalkingTimeLiveDataObserver)
        }
    }

    /**
     * Marks the POI unwalkable, hides the walk button and shows the shuttle button instead, moving
     * the label onto it in bold disabled colour; tapping the shuttle button shows the
     * unwalkable-destination snackbar. Nothing happens without a context.
     */
    private fun showUnwalkableFab(isShuttleEnabled: Boolean) {
        context?.also { context ->
            poiNotWalkable = true
            walkFAB.hide()
            walkTimeTextView.apply {
                val walkTimeLP = this.layoutParams as CoordinatorLayout.LayoutParams
                walkTimeLP.anchorId = R.id.shuttle_fab
                this.layoutParams = walkTimeLP
                text = if(isShuttleEnabled) getString(R.string.requires_shuttle) else getString(R.string.directions_unavailable)
                setTextColor(ContextCompat.getColor(context, R.color.colorDisabled))
                typeface = FontUtils.getBoldTypeFace(context)
            }
            shuttleFab.apply {
                show()
                setColorFilter(ContextCompat.getColor(context, R.color.colorWhite))
                setOnClickListener {
                    view?.also {
                        val snackbar = UnwalkableDestinationSnackbar(context, it)
                        snackbar.show()
                    }
                }
            }
        }
    }

    /**
     * Reverses showUnwalkableFab: the label goes back to the walk button with the walking time and
     * the shuttle button is hidden. The banner is hidden when wait times are shown directly, and
     * the title margin is refitted for the visible button.
     */
    private fun showWalkingMan() {
        poiNotWalkable = false
        val walkTimeLP = walkTimeTextView.layoutParams as CoordinatorLayout.LayoutParams
        walkTimeLP.anchorId = R.id.poi_details_walk_fab
        walkTimeTextView.layoutParams = walkTimeLP
        walkTimeTextView.text = walkingTime
        walkTimeTextView.typeface = FontUtils.getBoldTypeFace(context)
        walkTimeTextView.visibility = View.VISIBLE
        walkFAB.show()
        shuttleFab.hide()
        if (waitTimesTextView.visibility == View.VISIBLE && mMapsModuleViewModel.shouldShowWaitTimes()) {
            waitTimesTextView.visibility = View.GONE
        }
        makeTitleTextViewSmallerForWalkingFab()
    }

    /**
     * The counter is reset before the refresh loop starts, and hasAction is cleared just before
     * the queue CTA is requested, so either that CTA or the tag CTAs can fill the row on the next
     * render.
     */
    override fun onResume() {
        super.onResume()
        activity?.onAttachFragment(this)
        mMapsModuleViewModel.refreshCategoriesNow()
        mMapsModuleViewModel.apply {
            this@PoiDetailFragment.isParkSystemOpen = isParkSystemOpen()
            poiStatusLiveData?.refreshWaitTimes()
        }
        if (!isAssociatedEventsAvailable) {
            associatedEventsLayout?.visibility = View.GONE
        }
        // Location callbacks start here and stop in onPause.
        poiDetailViewModel.registerLocationUpdateListener(this)
        minutesLastUpdated = 0
        startRefreshingWaitTimes()
        poiModuleViewModel.updateWaitTimeBannerMessage()
        // A banner already showing is hidden whenever wait times are shown directly.
        if (context != null && waitTimesTextView.visibility == View.VISIBLE && mMapsModuleViewModel.shouldShowWaitTimes()) {
            waitTimesTextView.visibility = View.GONE
        }
        hasAction = false
        mMapsModuleViewModel.startVqCTAinPoiDetailFragment(mPoi)

    }

    /**
     * Pairs with onResume: stops the refresh loop and location callbacks while the screen is not
     * in the foreground.
     */
    override fun onPause() {
        super.onPause()
        refreshWaitTimesJob?.cancel()
        poiDetailViewModel.unregisterLocationUpdateListener(this)
    }

    @Deprecated("Deprecated in super.", ReplaceWith("Unit"))
    override fun onOrientationUpdate(orientationInDegrees: Float) {
        // Unused Method.
    }

    /**
     * Drops references tied to the old view and stops the countdowns inside tag views. The
     * listener is cleared too, so for a new view page views and CTA clicks go through the view
     * model instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        moduleListener = null
        associatedEventsLayout = null
        associatedEventsAdapter = null
        timer = null
        customTagViews?.forEach { it.cancelCountDownTimer() }
    }

    /**
     * Renders everything derived from mPoi and returns early without one. Menus come inline or
     * from a URL fetch, tag CTAs are rebuilt only while hasAction is false, image and texts are
     * set on the UI thread, and tag rows are laid out after the next layout pass because they need
     * the container width.
     */
    private fun populateUI(inflater: LayoutInflater) {
        val poi = mPoi ?: return

        // Inline menus take precedence; the URL is fetched only when menus is null, and the
        // loading indicators stay until a menu or a null result arrives.
        poi.menus?.also {
            displayMenu(poi.menus)
        } ?: poi.menuUrl?.also {
            loadingTextView.visibility = View.VISIBLE
            loadingSpinner.visibility = View.VISIBLE
            poiDetailViewModel.getMenu(poi).observe(viewLifecycleOwner) { menu: List<Menu>? ->
                menu?.also { displayMenu(it) } ?: run {
                    loadingTextView.visibility = View.GONE
                    loadingSpinner.visibility = View.GONE
                }
            }
        }

        if (!hasAction) {
            poiCTALinearLayout.removeAllViews()
            val tags = poi.tags.filter {tag: Tag ->
                // Filter out unsupported urls from server
                tag.action?.appNav?.let { appNav ->
                    return@filter DeepLinkFactory.createDeepLinkFromUrlString(appNav) != DeepLinkFactory.DeepLink.UNSUPPORTED
                }
                // Tags without an app-nav value are kept.
                return@filter true
            }
            tags.forEach { tag ->

                val action = tag.action

                val link = action?.options?.get("url")
                val deepLink: DeepLinkFactory.DeepLink? = link?.let {
                    DeepLinkFactory.createDeepLinkFromUrlString(it)
                }

                // CTA button
                if (action?.options != null && action.module != null && !action.module.equals(TAG_ACTION_MENU_VIEW, ignoreCase = true)) {
                    if (poiCTALinearLayout.visibility == View.GONE) {
                        poiCTALinearLayout.visibility = View.VISIBLE
                    }
                    // Each qualifying tag appends its own button titled by its title option, so
                    // several tags give several buttons.
                    hasAction = true
                    val button = inflater.inflate(R.layout.poi_cta_button, poiCTALinearLayout, false) as Button
                    poiCTALinearLayout.addView(button)
                    button.text = action.options?.get(Option.TITLE.value)
                    button.setOnClickListener {
                        // An app link is opened by viewing the URL in its url query parameter; a
                        // link without that parameter does nothing on tap, and a failed launch is
                        // ignored.
                        if(deepLink is DeepLinkFactory.DeepLink.AppLink) {
                            // if deep link is an app link we launch intent with app link
                            val target = Uri.parse(link).getQueryParameter("url") ?: return@setOnClickListener
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
                            } catch (anf: ActivityNotFoundException) {
                                // With no app able to open the link, it is ignored.
                            }
                        } else {
                            // Other actions go to the module listener with the container id, which
                            // is -1 only when no arguments were read; without a listener the POI
                            // and tag are posted to the view model.
                            val resultReceiverId = containerViewId ?: -1
                            activity?.also { activity ->
                                val supportFragmentManager = activity.supportFragmentManager
                                moduleListener?.also {
                                    moduleListener?.callToActionClicked(poi, tag, resultReceiverId, supportFragmentManager)
                                } ?: run {
                                    poiDetailViewModel.updatePoiDetailsCallToActionClickedLiveData(androidx.core.util.Pair<Poi, Tag>(poi, tag))
                                }
                            }
                        }
                    }
                }
            }
        }

        // If no action, hide CTA layout.
        if (!hasAction) {
            poiCTALinearLayout.visibility = View.GONE
        }

        // The placeholder is looked up in the activity's view tree, not this fragment's, and is
        // visible whenever there is no image or no image URL.
        activity?.also { activity ->
            activity.runOnUiThread {
                val imageUrl = poi.image?.url
                val imageDescription = poi.image?.contentDescription
                val imgPlaceholder = activity.findViewById<View>(R.id.img_poi_details_placeholder)
                imgPlaceholder.visibility = if (poi.image == null || imageUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                if (poi.image != null && !imageUrl.isNullOrEmpty()) {
                    ImageUtils.loadImage(activity, imageUrl, this.heroImageView, this.loadingSpinnerPoiImage)
                    this.heroImageView.contentDescription = imageDescription
                } else {
                    this.heroImageView.contentDescription = getString(R.string.poi_detail_error_image_content_description)
                }
                nameTextView.text = poi.name
                descriptionTextView.text = poi.description
                // Tag rows need the container's measured width, so they are built in a one-shot
                // layout listener; every render adds a new listener, and addTagViews clears the
                // container before building.
                tagContainerLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        tagContainerLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        addTagViews(tagContainerLayout, tagContainerLayout.width)
                    }
                })
            }

            // Keeps the unwalkable text when that state is drawn.
            if (!poiNotWalkable) walkTimeTextView.text = walkingTime


        }
    }

    /**
     * Appends title, section and product views to the details layout in nesting order, with the
     * literal text "null" for missing entries, then makes the toolbar scroll and collapse with the
     * content. Later calls only hide the loading indicators.
     */
    private fun displayMenu(menu: List<Menu>?) {
        // Check if the menu has already been added to avoid duplicate views
        if (!menuIsAdded) {
            menuIsAdded = true
            menu?.also { menu ->
                for (m in menu) {
                    val titleView = inflater.inflate(R.layout.fragment_poi_details_menu_title, poiDetailsLinearLayout, false) as TextView
                    titleView.text = m.title
                    poiDetailsLinearLayout.addView(titleView)
                    for (ps in m.productSelections.orEmpty()) {
                        val sectionView = inflater.inflate(R.layout.fragment_poi_details_menu_section, poiDetailsLinearLayout, false) as TextView
                        sectionView.text = ps?.title ?: "null"
                        poiDetailsLinearLayout.addView(sectionView)
                        ps?.also {
                            for (pr in ps.products.orEmpty()) {
                                val productTitleView = inflater.inflate(R.layout.fragment_poi_details_menu_product_title, poiDetailsLinearLayout, false) as TextView
                                productTitleView.text = pr?.title ?: "null"
                                poiDetailsLinearLayout.addView(productTitleView)
                                val productContentView = inflater.inflate(R.layout.fragment_poi_details_menu_product_content, poiDetailsLinearLayout, false) as TextView
                                productContentView.text = pr?.description ?: "null"
                                poiDetailsLinearLayout.addView(productContentView)
                            }
                        }
                    }
                }
            }
            val params = collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            collapsingToolbarLayout.requestLayout()
        }
        loadingTextView.visibility = View.GONE
        loadingSpinner.visibility = View.GONE
    }

    /**
     * Tag views from the last build, kept so onDestroyView can stop their countdown timers.
     */
    private var customTagViews: List<CustomTagView>? = null

    /**
     * Packs tag views into horizontal rows that fit containerWidth. The wait-time tag always
     * starts a new row, pill tags join it or open their own, and other tags fill the current row
     * and wrap when the next would reach the width.
     */
    private fun addTagViews(tagContainerLayout: ViewGroup, containerWidth: Int) {
        activity?.also { activity ->
            val display = activity.windowManager.defaultDisplay
            val size = Point()

            display.getSize(size)
            val rowParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val tagParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val marginStart = resources.getDimensionPixelSize(R.dimen.poi_details_margin_sides)
            val marginEnd = resources.getDimensionPixelSize(R.dimen.detail_view_tag_margin_end)

            //set the margin on the row layouts
            rowParams.setMargins(
                0, 0, 0,
                    resources.getDimensionPixelSize(R.dimen.detail_view_tag_row_margin_bottom)
            )
            //set the margin on each tag
            tagParams.setMargins(marginStart, 0, marginEnd, 0)

            var rowTagView = LinearLayout(context)
            rowTagView.orientation = LinearLayout.HORIZONTAL

            tagContainerLayout.removeAllViews()
            tagContainerLayout.addView(rowTagView)

            // Row width starts with the container margin counted on both sides; a 16 px margin
            // starts rows at 32.
            var currentRowWidth = resources.getDimensionPixelSize(R.dimen.poi_details_tag_container_margin) * 2

            var isRowAdded = false
            // get the tags to display and build the views for them
            val filteredTags = TagUtil.buildPreferredTags(mPoi?.tags ?: emptyList(), tagContainerLayout.context, isParkSystemOpen)
            if (poiModuleViewModel.shouldShowRideStatus()) {
                // When ride status is shown, filter out any pill tags (i.e. wait time or closed) that have a valueLabel
                if (filteredTags.isNotEmpty()) {
                    filteredTags.removeAll { isPill(it.label) && it.valueLabel != null }
                }
            }

            // The active-reservation tag is never drawn here; the reservation shows on the CTA
            // button and as the wait-time tag's value.
            filteredTags.removeAll { it.label == getString(R.string.virtual_queue_active_reservation_label) }
            if(mMapsModuleViewModel.hideFastTrackWaitTimes()) {
                // When fast-track wait times are hidden, the queue wait-time tag is removed before
                // views are built, so the own-row branch below does not see it.
                filteredTags.removeAll { it.label == getString(R.string.virtual_queue_wait_time_label) }
            }

            // Without a context the build stops here, leaving the cleared container with one empty
            // row.
            val context = context ?: return
            val tagViews = TagUtil.buildTagViews(context, filteredTags, isParkSystemOpen)
            customTagViews = tagViews

            //measure the views and find the widest one
            var minFullyVisibleTagWidth = 0
            // Each tag is measured up front, since the packing below reads measuredWidth before
            // the tags are laid out.
            for (tag in tagViews.orEmpty()) {
                tag.layoutParams = tagParams
                tag.measure(size.x, size.y)
                if (tag.measuredWidth > minFullyVisibleTagWidth) minFullyVisibleTagWidth = tag.measuredWidth
            }

            // add the tag views to rows
            customTagViews?.forEach { tagView ->

                // get the views' width and spacing
                val labelTagWidth = tagView.measuredWidth
                // Space the tag takes in a row: its width plus both margins.
                val tagEndMargin = marginStart + marginEnd + labelTagWidth
                if (tagView.tag != null && tagView.tag as String == getString(R.string.virtual_queue_wait_time_label)) {
                    // wait time tag goes on its own row
                    rowTagView.layoutParams = rowParams
                    val pair = setLayoutParamsMarginEnd(marginEnd)
                    tagView.layoutParams = pair.first
                    tagView.setOnClickListener {
                        mMapsModuleViewModel.openVirtualQueueWaitTimeToolTipDialog()
                    }
                    if(hasActiveReservation){
                        tagView.tagValueTextView.text = getString(R.string.virtual_queue_active_reservation_tag_value_label)
                    }
                    // The wait-time tag always opens a fresh row after the current one, even when
                    // that row is still empty.
                    rowTagView = LinearLayout(context)
                    rowTagView.orientation = LinearLayout.HORIZONTAL
                    tagContainerLayout.addView(rowTagView)
                    rowTagView.addView(tagView)
                    // Row width restarts at this tag plus its margins, and isRowAdded records that
                    // a wait-time row exists for pills to join.
                    currentRowWidth = labelTagWidth + marginStart + (pair.second ?: marginEnd)
                    isRowAdded = true
                } else if (tagView.tag != null && isPill(tagView.tag as String)) {
                    // pill tag
                    if(!isRowAdded) {
                        // Before any wait-time row exists, each pill opens a row of its own;
                        // afterwards pills join the current row and open the wait-time tooltip on
                        // tap.
                        rowTagView.layoutParams = rowParams
                        rowTagView = LinearLayout(context)
                        rowTagView.orientation = LinearLayout.HORIZONTAL
                        tagContainerLayout.addView(rowTagView)
                    } else {
                        tagView.setOnClickListener {
                            mMapsModuleViewModel.openVirtualQueueWaitTimeToolTipDialog()
                        }
                    }
                    rowTagView.addView(tagView)
                    // Setting the width to the full container makes the next ordinary tag fail the
                    // fit test and start a new row.
                    currentRowWidth = containerWidth
                }
                /*
                * If current tag length + current row width is smaller than container width,
                * add the current tag to the current row.
                * */
                else if (currentRowWidth + tagEndMargin < containerWidth) {

                    // Example with a 1000 px container, rows starting at 32 and margins 16 and 8:
                    // a 200 px tag needs 224, and 256 is below 1000, so it joins; a 300 px tag
                    // brings the row to 580; a 400 px tag needs 424, and 1004 is not below 1000,
                    // so it wraps.
                    tagView.layoutParams = setLayoutParamsMarginEnd(marginEnd).first
                    rowTagView.addView(tagView)
                    currentRowWidth += tagEndMargin
                    /*
                    * Otherwise, add another row then add the current tagView to the new row.
                    * (1) Set the layout params of the current row.
                    * (2) Create and add the new row to the parent layout
                    * (3) set currentRowWidth = tagView.width
                    * */
                } else {
                    rowTagView.layoutParams = rowParams
                    tagView.layoutParams = setLayoutParamsMarginEnd(marginEnd).first
                    rowTagView = LinearLayout(context)
                    rowTagView.orientation = LinearLayout.HORIZONTAL
                    tagContainerLayout.addView(rowTagView)
                    rowTagView.addView(tagView)
                    // A new row starts with the tag width plus its margins, matching how widths are
                    // added in the fit branch.
                    currentRowWidth = tagEndMargin
                }
                tagView.alpha = 1f
            }
        } ?: run {
            Log.i(TAG, "addTagViews: getActivity is null")
        }
    }

    /**
     * Case-insensitive match of a label against the wait time, sorry, closed and queue wait-time
     * strings; a null label matches none.
     */
    private fun isPill(label: String?) : Boolean = (
        label.equals(getString(R.string.wait_time), true) ||
        label.equals(getString(R.string.sorry), true) ||
        label.equals(getString(R.string.closed), true) ||
        label.equals(getString(R.string.virtual_queue_wait_time_label), true)
    )

    /**
     * Returns fresh params with the standard start margin and the given end margin, paired with
     * that end margin for the row-width sums.
     */
    private fun setLayoutParamsMarginEnd(marginEnd: Int): androidx.core.util.Pair<ViewGroup.LayoutParams, Int> {
        val tagParamsWithMarginEnd = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tagParamsWithMarginEnd.setMargins(
                resources.getDimensionPixelSize(R.dimen.poi_details_margin_sides),
                0,
                marginEnd,
                0
        )
        return androidx.core.util.Pair(tagParamsWithMarginEnd, marginEnd)
    }

    /**
     * Events used for show times; setShowTimes runs only when this and the venue time zone are
     * both present.
     */
    private var mEventList: List<Event>? = null


    /**
     * Every position change asks for the banner message to be recomputed.
     */
    override fun onLocationUpdate(position: Position?) {
        poiModuleViewModel.updateWaitTimeBannerMessage()
    }

    override fun onLocationTurnedOff() {
        walkFAB.hide()
        walkTimeTextView.visibility = View.GONE
        poiModuleViewModel.updateWaitTimeBannerMessage()
    }

    /**
     * The walk button returns here only when wait times are shown directly; otherwise the banner
     * observer decides after the message update.
     */
    override fun onLocationTurnedOn() {
        if (mMapsModuleViewModel.shouldShowWaitTimes()) {
            walkFAB.show()
            makeTitleTextViewSmallerForWalkingFab()
            walkTimeTextView.visibility = View.VISIBLE
        }
        poiModuleViewModel.updateWaitTimeBannerMessage()
    }

    /**
     * Builds a show-time string in the venue time zone. A start in a later year first adds a comma
     * and the year. Full-day entries show the posted-onsite text, entries timed in the venue add
     * it after a comma, and others show the start as h:mm a, plus an en dash and the end when they
     * differ, as in 2:00 PM – 3:30 PM. The text is set only while attached.
     */
    internal fun setTimeText(timeZone: TimeZone, entry: Entry, textView: TextView) {
        val sb = StringBuilder()
        val dateFormat = SimpleDateFormat("h:mm a")
        dateFormat.timeZone = timeZone
        val entryCalendar = Calendar.getInstance()
        entryCalendar.time = entry.start
        val year = entryCalendar.get(Calendar.YEAR)
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        if (year > currentYear) sb.append(", ").append(year)
        if (entry.isFullDay) {
            sb.append(getString(R.string.events_detail_posted_onsite))
        } else if (entry.timesDisplayedInVenue) {
            sb.append(", ").append(getString(R.string.events_detail_posted_onsite))
        } else {
            val startDateString = dateFormat.format(entry.start)
            val endDateString = dateFormat.format(entry.end)
            sb.append(startDateString)
            if (startDateString != endDateString) sb.append(' ').append(getString(R.string.en_dash)).append(' ').append(endDateString)
        }
        if (isAdded) textView.text = sb.toString()
    }

    /**
     * Gathers the schedule entries of every event linked to this POI, adds one hidden row per
     * entry, and counts upcoming ones. No entries hides the section with the no-shows text; only
     * past entries give the no-more-shows text; one upcoming entry is shown alone with the toggle
     * hidden; several show the first upcoming in list order with the toggle available.
     */
    private fun setShowTimes(timeZone: TimeZone, data: List<Event>, inflater: LayoutInflater) {
        showtimeContainerLayout.visibility = View.GONE
        val entries = ArrayList<Entry>()
        for (ev in data) {
            val aPois = ev.associatedPois
            if (aPois.contains(mPoi?.id)) {
                entries.addAll(ev.schedule.entries)
            }
        }

        val currentTime = Date()
        val upcomingEntries = ArrayList<Entry>()
        var allPastEvents = true
        for (entry in entries) {
            showtimeContainerLayout.visibility = View.VISIBLE
            if (showTimeTextView.text == "" && entries.size == 0) {
                setTimeText(timeZone, entry, showTimeTextView)
            } else {
                val showEntry = inflater.inflate(R.layout.poi_show_time, showTimesHiddenLayout, false) as TextView
                showTimesHiddenLayout.addView(showEntry)
                setTimeText(timeZone, entry, showEntry)
            }
            // Only entries starting strictly after now count as upcoming; one already running
            // counts as past.
            if (currentTime.before(entry.start)) {
                upcomingEntries.add(entry)
                allPastEvents = false
            }
        }

        //hide show times by default
        showTimesHiddenLayout.visibility = View.GONE

        //set up on click listener
        hiddenScheduleTextView.text = getString(R.string.show_schedule)
        // The toggle swaps the single time for the full hidden list and flips its label.
        hiddenScheduleTextView.setOnClickListener {
            if (isScheduleHidden) {
                showTimeTextView.visibility = View.GONE
                showTimesHiddenLayout.visibility = View.VISIBLE
                hiddenScheduleTextView.text = getString(R.string.hide_schedule)
                isScheduleHidden = false
            } else {
                showTimeTextView.visibility = View.VISIBLE
                showTimesHiddenLayout.visibility = View.GONE
                hiddenScheduleTextView.text = getString(R.string.show_schedule)
                isScheduleHidden = true
            }
        }

        if (entries.size == 0 && allPastEvents) {
            hiddenScheduleTextView.visibility = View.GONE
            hiddenScheduleTextView.text = ""
            showtimeContainerLayout.visibility = View.GONE
            showTimeTextView.text = getString(R.string.no_shows_today)
            showtimeContainerLayout.visibility = View.GONE
        } else if (entries.size < 2 && allPastEvents) {
            showTimesHiddenLayout.visibility = View.GONE
            showTimeTextView.text = getString(R.string.no_more_shows_today)
            hiddenScheduleTextView.text = getString(R.string.show_schedule)
        } else if (entries.size > 0) {
            showtimeContainerLayout.visibility = View.VISIBLE
            if (entries.size > 1 && allPastEvents) {
                showTimesHiddenLayout.visibility = View.GONE
                showTimeTextView.text = getString(R.string.no_more_shows_today)
                hiddenScheduleTextView.text = getString(R.string.show_schedule)
            } else if (entries.size == 1 && allPastEvents) {
                hiddenScheduleTextView.visibility = View.GONE
                hiddenScheduleTextView.text = ""
            } else if (!allPastEvents && upcomingEntries.size == 1) {
                showTimesHiddenLayout.visibility = View.GONE
                setTimeText(timeZone, upcomingEntries[0], showTimeTextView)
                hiddenScheduleTextView.visibility = View.GONE
                hiddenScheduleTextView.text = ""
            } else {
                setTimeText(timeZone, upcomingEntries[0], showTimeTextView)
            }
        }
    }

    /**
     * The first call subscribes with the fragment as owner, so the subscription outlives view
     * recreations and is never added twice; later calls only ask for a refresh.
     */
    private fun getWaitTimes() {
        if (mPoiStatusLiveData == null) {
            mPoiStatusLiveData = mMapsModuleViewModel.poiStatusLiveData
            mPoiStatusLiveData?.observe(this, poiStatusLiveDataObserver)
        } else {
            mPoiStatusLiveData!!.refreshWaitTimes()
        }
    }

    /**
     * At 0 the text says just updated; otherwise it joins the updated label, the count and "min
     * ago", so 3 reads as updated, 3, min ago. The count then rises by one and wraps to 0 at 5.
     * Nothing changes while wait times are not shown.
     */
    private fun updateWaitTimesLastUpdatedText() {
        if (mMapsModuleViewModel.shouldShowWaitTimes()) {
            val text: String
            if (minutesLastUpdated == 0) {
                text = getString(R.string.wait_times_just_updated)
            } else {
                text = getString(R.string.wait_time_updated) + minutesLastUpdated +" "+ getString(R.string.min_ago)
            }
            waitTimesUpdatedTextView?.text = text
            minutesLastUpdated++
            if (minutesLastUpdated >= 5) minutesLastUpdated = 0
        }
    }

    /**
     * Anchors the walk button under the banner when the sign-in prompt is shown, otherwise to the
     * toolbar, then shows the button and label and refits the title margin.
     */
    private fun setWalkFABAnchorId(isSigningPromptShown: Boolean) {
        var walkFabLayoutParams = walkFAB.layoutParams as CoordinatorLayout.LayoutParams
        if (isSigningPromptShown) walkFabLayoutParams.anchorId = waitTimesTextView.id
        else walkFabLayoutParams.anchorId = collapsingToolbarLayout.id
        walkFAB.layoutParams = walkFabLayoutParams
        walkFAB.show()
        walkTimeTextView.visibility = View.VISIBLE
        makeTitleTextViewSmallerForWalkingFab()
    }

    /**
     * Tells the view model the map was pressed on this screen before the activity handles back.
     */
    fun onBackPressedPoiDetail() {
        mMapsModuleViewModel.mapPressedInPoiDetail()
        requireActivity().onBackPressed()
    }

    /**
     * onResume requests the queue CTA again, which can restart these countdowns.
     */
    override fun onStop() {
        super.onStop()
        // Cancels the use-by timer and the enter-time loop.
        timer?.cancel()
        timer = null
        enterTimeJob?.cancel()
        enterTimeJob = null
    }
}

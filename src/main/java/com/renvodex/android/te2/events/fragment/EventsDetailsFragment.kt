/*
 * Shows the details of a single event and lets the user get walking directions, open a
 * call-to-action link or add a time to the device calendar. Arguments from newInstance are read in
 * onCreate, onCreateView binds the views, and onActivityCreated creates the view models and
 * observers; when the event arrives, event2Observer turns its schedules into processedSchedules
 * and then calls setupDetailView. The fields event and processedSchedules are shared by the time
 * text, the calendar picker and the tag views. Navigation and analytics go through the
 * activity-scoped Events2ViewModel, and LiveData from the fragment-scoped Events2DetailsViewModel
 * drives the walking FAB.
 */
package com.renvodex.android.te2.events.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.analytics.EventsAnalytics
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.CompleteEventAttribute
import com.renvodex.android.te2.events.events2.Events2DetailsViewModel
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.events.util.ShowOptionsHelper
import com.renvodex.android.te2.events.view.EventsDetailTagView
import com.renvodex.android.te2.events.view.TagContainerLayout
import com.renvodex.te2.core.CustomTagView2
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.events.EventSchedule2
import com.renvodex.te2.core.events.filterOutPastSchedules
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.util.DateStringUtil
import com.renvodex.te2.core.util.FontUtils
import com.renvodex.te2.core.util.ImageUtils
import com.renvodex.te2.core.view.UnwalkableDestinationSnackbar

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

import kotlin.jvm.JvmStatic

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

@Suppress("DEPRECATION")
class EventsDetailsFragment : Fragment() {

    @kotlin.Suppress("PrivatePropertyName")
    private val TAG = EventsDetailsFragment::class.java.simpleName

    /**
     * Caps how many schedule entries processSchedules builds and how many lines
     * setMultipleTimesText shows.
     */
    @Suppress("PrivatePropertyName")
    private val MAX_NUMBER_OF_SCHEDULES_TO_SHOW = 10

    private lateinit var mEventId: String
    private var mEventSent: Boolean = false

    /**
     * Selected date in epoch milliseconds, read from the arguments. Schedules are trimmed and
     * expanded from this moment onward, and it is 0 when the argument is absent.
     */
    private var mSelectedDate: Long = 0
    internal var appBarLayout: AppBarLayout? = null
    private var headerImageView: ImageView? = null
    private var nestedScrollView: NestedScrollView? = null
    private var titleTextView: TextView? = null
    private var eventDescriptionTextView: TextView? = null
    private var backNavigationImageView: ImageView? = null
    private var eventDataLinearLayout: ConstraintLayout? = null
    private var eventNameTextView: TextView? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    internal var eventTimeTextView: TextView? = null
    /**
     * Walking-directions button; its visibility and enabled state follow the details view model's
     * LiveData.
     */
    private var fab: FloatingActionButton? = null
    /**
     * Replaces fab when the destination needs a shuttle or cannot be walked to; tapping it shows a
     * snackbar.
     */
    private var unwalkableFab: FloatingActionButton? = null
    private var fabContainer: LinearLayout? = null
    private var fabTextView: TextView? = null
    internal var toolbar: Toolbar? = null
    private var events2ViewModel: Events2ViewModel? = null
    private var events2DetailsViewModel: Events2DetailsViewModel? = null
    /**
     * Last event delivered by event2Observer; the tag, location and calendar handlers read it
     * later.
     */
    private var event: CompleteEvent? = null
    private var fullScheduleTextView: TextView? = null
    private var buttonIdList: MutableList<Int>? = null
    private var viewRoot: View? = null
    /**
     * Output of processSchedules; the time text, the full-schedule toggle and the calendar picker
     * all index into this list.
     */
    private var processedSchedules: List<EventSchedule2>? = null
    private var heroContainer: ViewGroup? = null
    private var tagContainerLayout: TagContainerLayout? = null
    /**
     * When true, setupDetailView opens the full schedule right away by simulating a tap on the
     * toggle.
     */
    private var isShowMore: Boolean = false
    private var eventDetailsCTALayout: LinearLayout? = null
    private var eventDetailsCTAButton: Button? = null
    private var addToCalendarImageView: ImageView? = null
    private var addToCalendarTextView: TextView? = null

    /**
     * Fallback path used when every schedule of the event has already ended. The event!! is safe
     * only because event2Observer assigns event before it registers this observer.
     */
    private val selectedDayObserver = Observer<List<EventSchedule2>?> { eventSchedules ->
        processedSchedules = processSchedules(eventSchedules)
        setupDetailView(event!!)

        setEventDetailsPageViewed()
    }

    /**
     * Entry point for event data: a null event means loading failed, and anything else is
     * rendered.
     */
    private val event2Observer = Observer<CompleteEvent> { event ->
        if (event != null) {
            this.event = event

            // Filter past times from the list
            // We might get 0 results after filtering out past times, so null should be handled in SelectedDayObserver
            val now = DateTime(mSelectedDate)
            // Null when the event has no schedule list. Null is passed on to processSchedules and
            // then to setupDetailView, so no time text is produced.
            val schedules = this.event?.allSchedules?.let { filterOutPastSchedules(it, now) }
            // An empty list after filtering means all times are past, so the schedules of the
            // selected day are fetched instead. This observer is bound to the fragment lifecycle,
            // not to viewLifecycleOwner.
            if (schedules != null && schedules.isEmpty()) {
                events2ViewModel?.let {
                    val selectedDay = Date(mSelectedDate)
                    it.getSelectedDateEventSchedules(event, selectedDay)?.observe(this,
                        selectedDayObserver)
                }
            } else {
                processedSchedules = processSchedules(schedules)

                setupDetailView(event)

                setEventDetailsPageViewed()
            }
        } else {
            // On failure the alert leaves the screen when it is dismissed, whether by OK or by
            // tapping outside, and the error is logged to analytics.
            AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_AppCompat_Dialog)
                    .setMessage(R.string.network_error)
                    .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .setOnDismissListener {
                        requireActivity().onBackPressed()
                    }
                    .create()
                    .show()
            CoreAnalytics.log(CoreAnalyticsEventFactory.errorAlertPresented(
                    ErrorAlertType, R.string.network_error))
        }
    }

    /**
     * A walking-time string arriving means directions are available, so the label and the FAB are
     * both shown.
     */
    private val walkingTimeTextObserver = Observer<String> { walkingTimeString ->
        fabTextView?.text = walkingTimeString
        fabTextView?.visibility = View.VISIBLE
        fab?.show()
    }

    /**
     * Converts dp to pixels with the system display density. For example, at density 2.0, 16 dp
     * gives 32 px; the fractional part is truncated.
     */
    fun getDp(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate: called")
        // Arguments are mandatory because newInstance is the expected way to build this fragment;
        // without them creation fails at once.
        val args = arguments ?: throw IllegalArgumentException("SelectedDate and EventId" +
                " must not be null")
        mEventId = args.getString(EVENT_ID, "")
        isShowMore = args.getBoolean(SHOW_MORE, false)
        mSelectedDate = args.getLong(SELECTED_DATE)

        // Hides the host's action bar while this screen shows its own toolbar. The options menu is
        // enabled so that onPrepareOptionsMenu can hide search.
        if (activity is AppCompatActivity &&
                (activity as AppCompatActivity).supportActionBar != null) {
            (activity as AppCompatActivity).supportActionBar!!.hide()
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        Log.d(TAG, "onCreateView: called")
        val root = inflater.inflate(R.layout.fragment_events_details, container, false)

        viewRoot = root
        setupUI(root)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Activity scope, so this instance is the one the host activity and its other fragments
        // get. The show and report calls made on it reach whatever observes it there.
        events2ViewModel = ViewModelProviders.of((context as FragmentActivity))
                .get(Events2ViewModel::class.java)
        // Fragment scope: init must run before the LiveData below is observed. Observers use
        // viewLifecycleOwner, so they detach when the view is destroyed.
        events2DetailsViewModel = ViewModelProviders.of(this).get(Events2DetailsViewModel::class.java).apply {
            init(mEventId)
            completeEventLiveData.observe(viewLifecycleOwner, event2Observer)
            walkingTimeTextLiveData.observe(viewLifecycleOwner, walkingTimeTextObserver)
            // In-venue uses the wider right title margin so the name does not run under the FAB;
            // out of venue uses equal margins.
            showWalkingManButtonLiveData.observe(viewLifecycleOwner) { shouldShowWalkingMan ->
                if (shouldShowWalkingMan == true) {
                    fab?.show()
                    setTitleTextViewMarginInVenue()
                } else {
                    fab?.hide()
                    setTitleTextViewMarginOutOfVenue()
                }
            }
            enableWalkingManButtonLiveData.observe(viewLifecycleOwner) { shouldEnableWalkingMan ->
                fab?.isEnabled = shouldEnableWalkingMan == true
            }
            // Shuttle and unwalkable both disable walking. Only the unwalkable case replaces the
            // FAB label with "directions unavailable"; the shuttle case keeps the current text.
            requiresShuttleLiveData.observe(viewLifecycleOwner) {
                disableWalkingDirections()
                showUnwalkableFab(isShuttleEnabled = true)
            }
            poiIsUnwalkableLiveData.observe(viewLifecycleOwner) {
                disableWalkingDirections()
                showUnwalkableFab(isShuttleEnabled = false)
            }
        }
    }

    private fun showUnwalkableFab(isShuttleEnabled: Boolean) {
        setTitleTextViewMarginInVenue()
        fab?.hide()
        unwalkableFab?.show()

        // Anchor fabTextView to the unwalkableFab icon
        fabTextView?.let {
            // The label stays next to whichever FAB is visible; this re-anchors it from fab to the
            // unwalkable button.
            val params = it.layoutParams as CoordinatorLayout.LayoutParams
            params.anchorId = R.id.events_unwalkable_fab
            it.layoutParams = params
            if (!isShuttleEnabled) {
                it.text = getString(R.string.directions_unavailable)
            }
            it.setTextColor(ContextCompat.getColor(it.context, R.color.colorDisabled))
            it.typeface = FontUtils.getBoldTypeFace(it.context)
        }

        unwalkableFab?.setOnClickListener {
            // view is null after the view is destroyed, in which case the tap does nothing.
            view?.let {
                val snackbar = UnwalkableDestinationSnackbar(requireContext(), it)
                snackbar.show()
            }
        }
    }

    /** The walking FAB stays off: the place can't be reached on foot (or only by shuttle). */
    private fun disableWalkingDirections() {
        fab?.isEnabled = false
    }

    private fun setTitleTextViewMarginOutOfVenue() {
        // The cast throws if the title has no margin layout params, or if called before setupUI.
        val layoutParams = eventNameTextView?.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(getDp(16), getDp(16), getDp(16), getDp(16))
    }

    private fun setTitleTextViewMarginInVenue() {
        val layoutParams = eventNameTextView?.layoutParams as ViewGroup.MarginLayoutParams
        // Right margin of 96 dp, against 16 dp out of venue, leaves room for the FAB beside the
        // title.
        layoutParams.setMargins(getDp(16), getDp(16), getDp(96), getDp(16))
    }

    override fun onStart() {
        super.onStart()
        // Closes any options sheet left open, such as the calendar time picker or the location
        // picker.
        ShowOptionsHelper.dismissOptions()
    }

    override fun onResume() {
        super.onResume()
        // Reported here as well as from the observers; mEventSent makes sure only the first call
        // that has an event loaded sends the analytics.
        setEventDetailsPageViewed()

        fab?.setOnClickListener {
            val poiList = event?.poiList ?: emptyList()
            // One place goes straight to its walking path. Zero or several places open the picker,
            // which gets an empty list when there are none.
            when (poiList.size) {
                1 -> {
                    val poi = poiList[0]
                    events2ViewModel?.showPoiWalkingPath(poi)
                    events2ViewModel?.reportLocationDirectionTapped(event?.title ?: "", poi.name ?: "")
                }
                else -> {
                    events2ViewModel?.showPoiPicker(poiList)
                    events2ViewModel?.reportMultipleLocationDirectionsTapped(event?.title ?: "")
                }
            }
        }
    }

    /**
     * Caches every view once per view creation; onDestroyView clears them again.
     */
    private fun setupUI(root: View) {

        collapsingToolbarLayout = root.findViewById(R.id.collapsingToolBar)
        eventDataLinearLayout = root.findViewById(R.id.eventDataLinearLayout)
        headerImageView = root.findViewById(R.id.header_image_view)
        appBarLayout = root.findViewById(R.id.appBarLayout)
        eventDescriptionTextView = root.findViewById(R.id.description)

        backNavigationImageView = root.findViewById(R.id.back_image_view)
        titleTextView = root.findViewById(R.id.toolbar_title_text_view)
        nestedScrollView = root.findViewById(R.id.nestedScroll)
        eventNameTextView = root.findViewById(R.id.event_name)
        fabContainer = root.findViewById(R.id.fab_container)
        fab = root.findViewById(R.id.fab)
        unwalkableFab = root.findViewById(R.id.events_unwalkable_fab)
        fabTextView = root.findViewById(R.id.fab_text)
        toolbar = root.findViewById(R.id.toolbar)
        eventTimeTextView = root.findViewById(R.id.time_text_view)
        fullScheduleTextView = root.findViewById(R.id.full_schedule_textView)
        buttonIdList = ArrayList()
        heroContainer = root.findViewById(R.id.hero_container)
        eventDetailsCTALayout = root.findViewById(R.id.event_details_cta_layout)
        eventDetailsCTAButton = root.findViewById(R.id.event_details_cta_button)
        addToCalendarImageView = root.findViewById(R.id.add_to_calendar_image_view)
        addToCalendarTextView = root.findViewById(R.id.add_to_calendar_text_view)
        tagContainerLayout = root.findViewById(R.id.tags_container)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Search is hidden on this screen because onCreate turned the options menu on.
        val search = menu.findItem(R.id.action_search)
        if (search != null)
            search.isVisible = false
    }

    /**
     * Fills every view from the event and from processedSchedules. It runs on each event or
     * schedule update, so listeners are rebuilt each time and the toggle state resets to the
     * single time.
     */
    internal fun setupDetailView(event: CompleteEvent) {
        Log.d(TAG, "setupDetailView: called ${event.id}")
        backNavigationImageView?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        backNavigationImageView?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        val imageView = headerImageView
        val imageUrl = event.mainImageUrl
        val context = context
        if (imageView != null && context != null) {
            // A null URL is still loaded, as an empty string, so the placeholder hero image is
            // shown.
            if (imageUrl != null) {
                ImageUtils.loadImage(context, imageUrl, imageView,
                        R.drawable.ic_noimage_hero)
            } else {
                ImageUtils.loadImage(context, "", imageView,
                        R.drawable.ic_noimage_hero)
            }
        }

        eventNameTextView?.text = event.title
        val screenSize = Point()
        requireActivity().windowManager.defaultDisplay.getSize(screenSize)
        val extraPadding =
            resources.getDimension(R.dimen.detail_view_fab_right_margin).toInt()

        // Title width = screen width − FAB width − extra margin, so the name wraps before reaching
        // the FAB. It needs fab bound, and fab reports 0 width before layout.
        eventNameTextView?.let { it.width = screenSize.x - fab!!.width - extraPadding }
        setTimeText(eventTimeTextView!!)

        val schedules = processedSchedules
        // The toggle appears only when there is more than one time to show.
        if (schedules != null && schedules.size > 1) {
            fullScheduleTextView!!.visibility = View.VISIBLE
            // The listener keeps its own state: the first tap expands to the full list, the next
            // shows one time again, and so on.
            fullScheduleTextView!!.setOnClickListener(object : View.OnClickListener {
                var showsSingleTime = true
                override fun onClick(v: View) {
                    if (showsSingleTime) {
                        setMultipleTimesText(eventTimeTextView!!)
                        fullScheduleTextView!!.setText(R.string.event_prompt_hide_full_schedule)
                    } else {
                        setTimeText(eventTimeTextView!!)
                        fullScheduleTextView!!.setText(R.string.event_prompt_full_schedule)
                    }
                    showsSingleTime = !showsSingleTime
                }
            })
            if (isShowMore) {
                fullScheduleTextView?.callOnClick()
            }
        } else {
            fullScheduleTextView!!.visibility = View.GONE
        }

        eventDescriptionTextView?.text = event.description
        // Applies only when an image object exists but its source is empty. The FAB is pushed down
        // and the back arrow is centred vertically instead of offset.
        if (event.mainImage != null && TextUtils.isEmpty(event.mainImage!!.src)) {
            fabContainer?.setPadding(0,
                    resources.getDimensionPixelSize(R.dimen.detail_view_fab_top_margin), 0, 0)

            val params = backNavigationImageView?.layoutParams as RelativeLayout.LayoutParams

            params.topMargin = 0
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            backNavigationImageView?.layoutParams = params
            nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > (eventDescriptionTextView!!.y - fab!!.y).toInt()) {
                    fabTextView?.visibility = View.GONE
                } else {
                    if (!TextUtils.isEmpty(fabTextView?.text)) {
                        fabTextView?.visibility = View.VISIBLE
                    }
                }
            })
        }
        viewRoot?.let {
            setupTags(it.context)
        }

        val callToActionText = event.callToAction?.label
        val callToActionLink = event.callToAction?.link
        // The call-to-action button shows only when both a label and a link are present.
        if (!callToActionText.isNullOrEmpty() && !callToActionLink.isNullOrEmpty()) {
            val callToActionDeeplink = DeepLinkFactory.createDeepLinkFromUrlString(callToActionLink)
            eventDetailsCTALayout?.visibility = View.VISIBLE
            eventDetailsCTAButton?.text = callToActionText
            eventDetailsCTAButton?.setOnClickListener {
                if (callToActionDeeplink is DeepLinkFactory.DeepLink.AppLink) {
                    // App links carry their real target in the "url" query parameter and open in
                    // an outside app; when the parameter is missing, the tap does nothing.
                    val target = Uri.parse(callToActionLink).getQueryParameter("url") ?: return@setOnClickListener
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
                    } catch (anf: ActivityNotFoundException) {
                        // With no app able to open the link, it is ignored.
                    }
                } else {
                    // Any other link opens the in-app web view through the shared view model and
                    // is reported as a CTA tap.
                    events2ViewModel?.showWebView(event)
                    EventsAnalytics.sendEventsAnalyticsItem(requireActivity(),
                            EventsAnalytics.EventsAnalyticsItem.EventDetailCta, event.id)
                }
            }
        }

        // Runs once per schedule, so the last schedule in the list decides whether the
        // add-to-calendar controls are visible.
        event.schedules?.forEach {
            if (it.timesDisplayedInVenue) {
                addToCalendarImageView?.visibility = View.GONE
                addToCalendarTextView?.visibility = View.GONE
            } else {
                addToCalendarImageView?.visibility = View.VISIBLE
                addToCalendarTextView?.visibility = View.VISIBLE
            }
        }

        addToCalendarImageView?.setOnClickListener { addToCalendarClick(event) }
        addToCalendarTextView?.setOnClickListener { addToCalendarClick(event) }
    }

    @Deprecated("")
    internal fun setupDetailView() {
    }

    /**
     * Expands or trims schedules for display: null or empty input comes back as it was, and output
     * stops at MAX_NUMBER_OF_SCHEDULES_TO_SHOW entries.
     */
    private fun processSchedules(schedules: List<EventSchedule2>?): List<EventSchedule2>? {
        if (schedules == null || schedules.isEmpty()) {
            return schedules
        }
        val venueTimeZone = DateTimeZone.forID(Events2Module.currentVenueTimeZone.id)

        val selectedAtTimeOfDay = DateTime(mSelectedDate)
        val processedSchedules = mutableListOf<EventSchedule2>()
        for (schedule in schedules) {
            // Once the cap is reached the remaining schedules are skipped, not removed.
            if (processedSchedules.size >= MAX_NUMBER_OF_SCHEDULES_TO_SHOW) {
                continue
            }
            // Full-day schedules without on-site times are split into one entry per day, starting
            // from whichever is later, the selected moment or the event start.
            if (schedule.isFullDay && !schedule.timesDisplayedInVenue) {
                val eventStart = DateTime(schedule.start)
                val eventEnd = DateTime(schedule.end)

                var processedFrom = if (selectedAtTimeOfDay.isBefore(eventStart)) eventStart  else selectedAtTimeOfDay
                while (processedFrom.isBefore(eventEnd) &&
                        processedSchedules.size < MAX_NUMBER_OF_SCHEDULES_TO_SHOW) {
                    // Keeps the wall-clock fields but puts them in the venue zone, then snaps to
                    // that day's midnight. The entry covers that midnight to the next one.
                    val processedTo = processedFrom.withZoneRetainFields(venueTimeZone).withTimeAtStartOfDay()
                    val nextDay = processedTo.plusDays(1)
                    // With a single input schedule, an event spanning three days, selected before
                    // it starts, gives three day-long entries. With several input schedules, each
                    // day adds an entry that carries the original start and end.
                    processedSchedules.add(if (schedules.size > 1) {
                        EventSchedule2(
                                schedule.eventId,
                                eventStart.toDate(),
                                eventEnd.toDate(),
                                true,
                                schedule.timesDisplayedInVenue)
                    } else {
                        EventSchedule2(
                                schedule.eventId,
                                processedTo.toDate(),
                                nextDay.toDate(),
                                true,
                                schedule.timesDisplayedInVenue)
                    })

                    processedFrom = processedFrom.plusDays(1)
                }
            } else if (schedule.timesDisplayedInVenue) {
                val eventStart = DateTime(schedule.start)
                val eventEnd = DateTime(schedule.end)

                var processedFrom = if (selectedAtTimeOfDay.isBefore(eventStart)) eventStart  else selectedAtTimeOfDay
                while (processedFrom.isBefore(eventEnd) &&
                    processedSchedules.size < MAX_NUMBER_OF_SCHEDULES_TO_SHOW) {
                    val processedTo = processedFrom.withZoneRetainFields(venueTimeZone).withTimeAtStartOfDay()
                    val nextDay = processedTo.plusDays(1)
                    processedSchedules.add(if (schedules.size > 1) {
                        EventSchedule2(
                            schedule.eventId,
                            eventStart.toDate(),
                            eventEnd.toDate(),
                            isFullDay = false,
                            timesDisplayedInVenue = true)
                    } else {
                        EventSchedule2(
                            schedule.eventId,
                            processedTo.toDate(),
                            nextDay.toDate(),
                            isFullDay = false,
                            timesDisplayedInVenue = true)
                    })

                    processedFrom = processedFrom.plusDays(1)
                }
            } else {
                // Ordinary timed schedules are kept unchanged.
                processedSchedules.add(schedule)
            }
        }
        return processedSchedules
    }

    /**
     * One time goes straight to the calendar app. Several times open a picker whose positions
     * match processedSchedules. The tap is reported even when there is nothing to add.
     */
    private fun addToCalendarClick(event: CompleteEvent) {
        processedSchedules?.let {
            if (it.isNotEmpty()) {
                if (it.size == 1) {
                    if (it[0].isFullDay) {
                        startCalendarIntentAllDay(event.title, event.description,
                                event.allLocationNames, it[0].start)
                    } else {
                        startCalendarIntent(event.title, event.description,
                                event.allLocationNames, it[0].start, it[0].end)
                    }
                } else {
                    val options: MutableList<String> = mutableListOf()
                    it.forEach {
                        val dateTimeSummary = StringBuilder()
                        // Picker labels use the venue time zone from Events2Module rather than the
                        // venue LiveData used by the time text.
                        createDateTimeString(it, Events2Module.currentVenueTimeZone.id,
                                dateTimeSummary)
                        options.add(dateTimeSummary.toString())
                    }

                    ShowOptionsHelper.showOptions(requireContext(), options, viewRoot!!,
                            R.string.choose_a_time, object : ShowOptionsHelper.OnOptionSelectedListener {
                                override fun onOptionSelected(position: Int) {
                                    val schedule = it[position]
                                    ShowOptionsHelper.dismissOptions()
                                    if (schedule.isFullDay) {
                                        startCalendarIntentAllDay(event.title, event.description,
                                                event.allLocationNames, schedule.start)
                                    } else {
                                        startCalendarIntent(event.title, event.description,
                                                event.allLocationNames, schedule.start, schedule.end)
                                    }
                                }
                            })
                }
            }
        }
        events2ViewModel?.reportAddToCalendarTapped()
    }

    /**
     * Builds a calendar insert with exact start and end in milliseconds. Any failure, such as no
     * app handling the intent, shows an error dialog.
     */
    private fun startCalendarIntent(title: String?, description: String?, location: String?, startTime: Date, endTime: Date) {
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.time)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.time)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            showCalendarErrorDialog(title)
        }
    }

    private fun startCalendarIntentAllDay(title: String?, description: String?,
                                           location: String?, startTime: Date) {
        // The start is converted to the venue day, and only year, month and day are carried into
        // the calendar.
        val venueTimeZone = DateTimeZone.forID(Events2Module.currentVenueTimeZone.id)
        val startOfDay = DateTime(startTime).withZone(venueTimeZone).withTimeAtStartOfDay()
        // Joda months run 1–12 and Calendar months 0–11, so for example Joda month 3 becomes
        // Calendar month 2. The GregorianCalendar uses the device's default zone.
        val calendar = GregorianCalendar(startOfDay.year, startOfDay.monthOfYear - 1,
                startOfDay.dayOfMonth)
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.timeInMillis)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            showCalendarErrorDialog(title)
        }
    }

    /**
     * The dialog appears only while the fragment is attached; the error is reported only when
     * there is an event name.
     */
    private fun showCalendarErrorDialog(eventName: String?) {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(getString(R.string.add_to_calendar_error))
            builder.setNeutralButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
        }
        eventName?.let {
            events2ViewModel?.reportAddToCalendarError(eventName)
        }
    }

    @Suppress("NAME_SHADOWING")
    private fun setupTags(context: Context) {
        val tags = mutableListOf<CustomTagView2>()
        getLocationTagView(context)?.let {
            tags.add(it)
        }
        event?.attributes?.forEach {
            getAttributeTagView(it, context)?.let {
                tags.add(it)
            }
        }
        if (tags.isNotEmpty()) {
            tagContainerLayout?.addChildViews(tags)
        }
    }

    /**
     * Joins the value labels with commas; for example, labels A, B and C give "A, B, C". An
     * attribute with no values produces no tag.
     */
    private fun getAttributeTagView(attribute: CompleteEventAttribute, context: Context):
        CustomTagView2? {
        if (attribute.value.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            val values = attribute.value
            stringBuilder.append(values[0].label)
            (1 until values.size.toInt()).forEach {
                stringBuilder.append(", ")
                stringBuilder.append(values[it].label)
            }

            return EventsDetailTagView.createTagView(context).apply {
                setLabel(attribute.label)
                setValue(stringBuilder.toString())
                // The icon is fetched only for a non-empty URL, so an attribute without one keeps
                // the tag's default icon.
                if (attribute.imageUrl.isNotEmpty()) {
                    loadImage(getIconImageView(), attribute.imageUrl)
                }
            }
        }
        return null
    }

    private fun loadImage(iv: ImageView, url: String, placeHolderResId: Int = 0) {
        if (placeHolderResId != 0) {
            Glide.with(this).load(url).placeholder(placeHolderResId).into(iv)
        } else {
            Glide.with(this).load(url).into(iv)
        }
    }

    private fun getLocationTagView(context: Context): CustomTagView2? {
        // No places means no tag. One place shows its name, and a null name also means no tag.
        // Several places show a generic "multiple locations" label.
        val locationText: String? = when (event?.poiList?.size ?: 0) {
            0 -> {
                null
            }
            1 -> {
                event?.poiList?.get(0)?.name
            }
            else -> {
                getString(R.string.event_location_multiple)
            }
        }

        if (locationText == null) {
            return null
        }

        return EventsDetailTagView.createLocationTagView(context).apply {
            setOnClickListener { onLocationClicked() }
            setIconImageResource(R.drawable.sic_location_24)
            setLabel(getString(R.string.location))
            setValue(locationText)
        }
    }

    /**
     * Several places open a picker, and one place opens its details directly; with none nothing
     * happens.
     */
    private fun onLocationClicked() {
        val count = event?.poiList?.size ?: 0
        if (count > 1) {
            showLocationOptionsList()
            events2ViewModel?.reportMultipleLocationDetailsShowPrompt(event?.title ?: "")
        } else if (count == 1) {
            getPoiAt(0)?.let { showPoiDetails(it) }
        }
    }

    private fun showLocationOptionsList() {
        // Unnamed places are left out, so picker positions index into namedPois, not poiList.
        // getOrNull guards any position outside it.
        val namedPois = event?.poiList?.filter { it.name != null } ?: emptyList()
        val options = namedPois.mapNotNull { it.name }
        val context = requireContext()
        ShowOptionsHelper.showOptions(context, options, viewRoot!!, 0,
            object : ShowOptionsHelper.OnOptionSelectedListener {
                override fun onOptionSelected(position: Int) {
                    val poi = namedPois.getOrNull(position)
                    poi?.let {
                        ShowOptionsHelper.dismissOptions()
                        events2ViewModel?.showPoiDetail(it)
                        reportShowPoiDetails(it, true)
                    }
                }
            })
    }

    /**
     * Picks the analytics call depending on whether the place was chosen from the
     * multiple-location picker.
     */
    private fun reportShowPoiDetails(poi: Poi, separateMultiple: Boolean) {
        val eventTitle = event?.title ?: ""
        val poiName = poi.name ?: ""
        if (separateMultiple) {
            events2ViewModel?.reportMultipleLocationDetailsShow(eventTitle, poiName)
        } else {
            events2ViewModel?.reportLocationDetailsShow(eventTitle, poiName)
        }
    }

    private fun showPoiDetails(poi: Poi) {
        events2ViewModel?.showPoiDetail(poi)
        reportShowPoiDetails(poi, false)
    }

    private fun getPoiAt(index: Int): Poi? {
        val poiCount = event?.poiList?.size ?: 0
        // Returns null for an index outside poiList, including when there is no event or no list.
        val poi: Poi? = if ((0 <= index) && (index < poiCount)) {
            event?.poiList?.get(index)
        } else {
            null
        }
        return poi
    }

    /**
     * Replaces any earlier venue observer, including the one set by setMultipleTimesText, and
     * shows one time in the venue's zone.
     */
    private fun setTimeText(textView: TextView) {
        events2DetailsViewModel?.let { viewModel ->
            viewModel.venueLiveData?.removeObservers(viewLifecycleOwner)
            viewModel.venueLiveData?.observe(viewLifecycleOwner, Observer { venue ->
                val schedules = processedSchedules
                if (venue == null || schedules == null || schedules.isEmpty()) {
                    return@Observer
                }

                val dateTimeSummary = StringBuilder()
                val selectedDateTimestamp = mSelectedDate

                // Shows the first schedule ending after the selected moment, or the last one if
                // all have ended. For example, with ends at 10:00 and 14:00 and a selection at
                // 12:00, it shows the second.
                val commingOrCurrentSchedule = schedules.find { it.end.time > selectedDateTimestamp }
                val selectedSchedule = commingOrCurrentSchedule?: schedules[schedules.size - 1]

                createDateTimeString(selectedSchedule, venue.timeZone,
                        dateTimeSummary)
                textView.text = dateTimeSummary.toString()
            })
        }
    }

    /**
     * Lists upcoming schedules one per line, counted against the current clock rather than the
     * selected date, and shows at most MAX_NUMBER_OF_SCHEDULES_TO_SHOW.
     */
    internal fun setMultipleTimesText(textView: TextView) {
        events2DetailsViewModel?.let { viewModel ->
            viewModel.venueLiveData?.removeObservers(viewLifecycleOwner)
            viewModel.venueLiveData?.observe(viewLifecycleOwner, Observer { venue ->
                val schedules = processedSchedules
                if (venue == null || schedules == null || schedules.isEmpty()) {
                    return@Observer
                }

                val dateTimeSummary = StringBuilder()
                val currentTimestamp = System.currentTimeMillis()
                var scheduleCount = 0
                var first = true
                schedules.forEach {
                    if (it.end.time > currentTimestamp) {
                        // return@forEach acts as a continue, so entries past the cap are counted
                        // but not appended.
                        if (++scheduleCount > MAX_NUMBER_OF_SCHEDULES_TO_SHOW) {
                            return@forEach
                        }
                        if (!first) {
                            dateTimeSummary.append('\n')
                        }
                        first = false
                        createDateTimeString(it, venue.timeZone, dateTimeSummary)
                    }
                }
                textView.text = dateTimeSummary.toString()
            })
        }
    }

    /**
     * Appends the start date, then the year only when the start falls in a later year, then "all
     * day", the posted-on-site note or a time range, depending on the schedule's flags.
     */
    private fun createDateTimeString(eventTime: EventSchedule2, timeZoneId: String,
                                     stringBuilder: StringBuilder) {
        val sdf = SimpleDateFormat("h:mm a")
        sdf.timeZone = TimeZone.getTimeZone(timeZoneId)
        val startTime = eventTime.start
        val endTime = eventTime.end
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone(timeZoneId)
        val startDateString =
                DateStringUtil.getStringForDate(context, cal, startTime, DateStringUtil.Mode.LOCAL)
        val endDateString =
                DateStringUtil.getStringForDate(context, cal, endTime, DateStringUtil.Mode.LOCAL)

        stringBuilder.append(startDateString)
        val currentYear = Calendar.getInstance()
        val startDateCal = Calendar.getInstance()
        startDateCal.time = startTime
        val startDateYear = startDateCal.get(Calendar.YEAR)
        // The year is compared using the device's default zone, not the venue zone passed in.
        if (startDateYear > currentYear.get(Calendar.YEAR)) stringBuilder.append(", " + startDateYear)
        if (eventTime.isFullDay) {
            stringBuilder.append(' ').append(getString(R.string.all_day))
        } else if (eventTime.timesDisplayedInVenue) {
            stringBuilder
                .append(", ").append(getString(R.string.events_detail_posted_onsite))
        } else {
            stringBuilder.append(' ')
            val start = sdf.format(startTime)
            // The end date is repeated only when it differs from the start date. For example, 2:00
            // PM to 4:00 PM on the same day reads "2:00 PM – 4:00 PM".
            val end = if (endDateString != startDateString) {
                endDateString + " " + sdf.format(endTime)
            } else {
                sdf.format(endTime)
            }
            stringBuilder.append(start)
            // When start and end format the same, only the start time is shown, without a dash.
            if (start != end) {
                stringBuilder.append(' ')
                    .append(getString(R.string.en_dash))
                    .append(' ')
                    .append(end)
            }
        }
    }

    /**
     * Sends the details-viewed analytics once per fragment instance, and only after both the event
     * and the details view model are available.
     */
    private fun setEventDetailsPageViewed() {
        if (events2DetailsViewModel != null && !mEventSent && event != null) {
            EventsAnalytics.sendEventsAnalyticsItem(requireActivity(), EventsAnalytics.EventsAnalyticsItem.EventDetails, event?.title)
            events2ViewModel!!.eventDetailsPageViewed(event!!)
            mEventSent = true
        }
    }

    /**
     * Drops view references and the listeners that capture this fragment. The details view model
     * is fetched again the next time onActivityCreated runs.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        collapsingToolbarLayout = null
        eventDataLinearLayout = null
        headerImageView = null

        eventDescriptionTextView = null
        appBarLayout = null
        fabContainer = null
        fab = null
        unwalkableFab?.setOnClickListener(null)
        unwalkableFab = null
        backNavigationImageView?.setOnClickListener(null)
        backNavigationImageView = null
        titleTextView = null
        nestedScrollView = null
        eventNameTextView = null
        eventTimeTextView = null
        fabTextView = null
        toolbar = null
        heroContainer = null
        fullScheduleTextView?.setOnClickListener(null)
        fullScheduleTextView = null
        events2DetailsViewModel = null
        viewRoot = null
        tagContainerLayout?.children?.forEach {
            it.setOnClickListener(null)
        }
        tagContainerLayout = null
        eventDetailsCTALayout = null
        eventDetailsCTAButton = null
        addToCalendarImageView = null
        addToCalendarTextView = null
    }

    companion object {
        private const val EVENT_ID = "eventId"
        private const val SHOW_MORE = "SHOW_MORE"
        private const val SELECTED_DATE = "SelectedDate"

        @JvmStatic
        fun newInstance(eventId: String, selectedDate: Date, isShowMore: Boolean = false): EventsDetailsFragment {
            val eventsDetailsFragment = EventsDetailsFragment()
            val args = Bundle()
            args.putString(EVENT_ID, eventId)
            args.putBoolean(SHOW_MORE, isShowMore)
            args.putLong(SELECTED_DATE, selectedDate.time)
            eventsDetailsFragment.arguments = args
            return eventsDetailsFragment
        }
    }
}

/*
 * Shows an events screen with a featured-event banner, a tab strip bound to a ViewPager, a
 * calendar button that opens a date picker, and a search menu action. Data comes from an
 * activity-scoped Events2ViewModel through three LiveData observers registered in
 * onActivityCreated. Each trending or category emission rebuilds the pager adapter, re-attaches
 * the tab listeners and reselects the tab position that onStop saved in the view model. View
 * fields are bound in onCreateView and nulled in onDestroyView, and the observers use
 * viewLifecycleOwner so they stop before the views go away.
 */
package com.renvodex.android.te2.events.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.adapter.EventsPagerAdapter
import com.renvodex.android.te2.events.analytics.EventsAnalytics
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.CompleteEventsCategory
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.events.view.EventsTabLayout
import com.renvodex.te2.core.events.EventSchedule2
import com.renvodex.te2.core.util.DateStringUtil
import com.renvodex.te2.core.util.ImageUtils
import com.renvodex.te2.core.view.Te2DatePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class EventsListFragment2 : Fragment() {

    private var featuredEvent: CompleteEvent? = null

    /**
     * These view references are valid only between onCreateView and onDestroyView, and the many !!
     * dereferences below depend on being called inside that window.
     */
    private var eventsTab: EventsTabLayout? = null
    private var calendarView: ImageButton? = null
    private var featuredEventLayout: View? = null
    private var featuredEventImage: ImageView? = null
    private var featuredEventTitle: TextView? = null
    private var featuredEventDescription: TextView? = null
    private var viewPager: ViewPager? = null
    private var loadingIndicator: View? = null
    /**
     * Both listeners are kept so attachTabListeners can remove the previous pair before adding new
     * ones.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Assigned in onActivityCreated, and the observers, click handlers and onStop all read it, so
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var events2ViewModel: Events2ViewModel

    /**
     * Theme passed to the date picker when the calendar button is tapped.
     */
    private var mDialogTheme: Int = R.style.DialogTheme

    /**
     * A non-null event fills in the banner and reports it as shown, while null hides the banner
     * and reports it as not shown.
     */
    private val featuredEventObserver = Observer<CompleteEvent?> { featuredEvent ->
        if (featuredEvent != null) {
            this.featuredEvent = featuredEvent
            featuredEventLayout!!.visibility = View.VISIBLE

            featuredEventTitle!!.text = featuredEvent.title
            // This can be null, which gives three cases: a full-day schedule, a timed schedule, or
            // no schedule, which blanks the description.
            val featuredSchedule = featuredEvent.getCurrentFeaturedScheduleOrNext

            // The isAllDay flag passed on is simply the schedule's isFullDay value.
            if (featuredSchedule?.isFullDay == true) {
                getFeaturedEventDisplayDate(featuredSchedule, true, featuredEventDescription)
            } else if (featuredSchedule != null) {
                getFeaturedEventDisplayDate(featuredSchedule, false, featuredEventDescription)
            } else {
                featuredEventDescription!!.text = ""
            }

            val stickerImageURL = featuredEvent.stickerImageUrl
            val featuredEventImage = featuredEventImage
            val context = context

            // The image is loaded only while both the image view and the context exist; a null
            // sticker URL becomes an empty string, and both calls pass the same placeholder
            // drawable.
            if (featuredEventImage != null && context != null) {
                if (stickerImageURL != null) {
                    ImageUtils.loadImage(context, stickerImageURL, featuredEventImage, R.drawable.ic_noimage_hero)
                } else {
                    ImageUtils.loadImage(context, "", featuredEventImage, R.drawable.ic_noimage_hero)
                }
            }

            // The listener is set again on every emission, so a tap always acts on the most
            // recently emitted event.
            featuredEventLayout!!.setOnClickListener { onFeaturedEventClicked(featuredEvent, this, it) }

            events2ViewModel.featuredEventIsShown(true)
        } else {
            featuredEventLayout!!.visibility = View.GONE
            events2ViewModel.featuredEventIsShown(false)
        }
    }

    /**
     * A null or empty trending list builds the tabs without the trending tab and reports that no
     * trending events were shown.
     */
    private val trendingEventsListObserver = Observer<List<CompleteEvent>?> { it ->

        if (it != null && !it.isEmpty()) {
            eventsTab!!.setTabTitles(true)
        } else {
            eventsTab!!.setTabTitles(false)
            events2ViewModel.reportNoTrendingEventsShown(true)
        }
        // The tabs are made again from Today: the categories' tabs, which the categories observer adds, with them.
        events2ViewModel.eventsCategoryMutableLiveData.value?.takeIf { Events2Module.showCategoryTabs && it.isNotEmpty() }?.let { eventsTab!!.addCategoryTabs(it) }

        // The adapter is sized to the tab count just rebuilt, and its flag matches the one given
        // to setTabTitles, so the pages line up with the tabs.
        val tabCount = eventsTab!!.tabCount
        val adapter = EventsPagerAdapter(childFragmentManager, tabCount, !events2ViewModel.trendingEvent2LiveData.value.isNullOrEmpty())
        viewPager!!.adapter = adapter
        // A new adapter is installed each time, so the listeners are re-attached to keep the tabs
        // and pager in sync.
        attachTabListeners()

        // This restores the saved position; getTabAt gives null when that index is past the tab
        // count, and then nothing is selected.
        val tabAt = eventsTab!!.getTabAt(events2ViewModel.positionEventTabLayout)
        tabAt?.select()
    }

    /**
     * This does nothing unless category tabs are enabled and the list is non-empty, so an empty
     * emission leaves the current tabs and adapter in place.
     */
    private val categoryEventsListObserver = Observer<List<CompleteEventsCategory>?> { it ->
        if (Events2Module.showCategoryTabs && it != null && !it.isEmpty()) {
            eventsTab!!.addCategoryTabs(it)
            val tabCount = eventsTab!!.tabCount
            val adapter = EventsPagerAdapter(childFragmentManager, tabCount, !events2ViewModel.trendingEvent2LiveData.value.isNullOrEmpty())
            viewPager!!.adapter = adapter
            attachTabListeners()

            val tabAt = eventsTab!!.getTabAt(events2ViewModel.positionEventTabLayout)
            tabAt?.select()
        }
    }

    /**
     * Writes the description inside a venue observer, so the text is redrawn whenever the venue
     * changes; removeObservers first drops every observer this owner holds on the venue data, so
     * repeated featured emissions don't stack up.
     */
    private fun getFeaturedEventDisplayDate(featuredSchedule: EventSchedule2, isAllDay: Boolean, featuredEventDescription: TextView?) {

        val venueLiveData = events2ViewModel.venueLiveData
        venueLiveData.removeObservers(viewLifecycleOwner)
        venueLiveData.observe(viewLifecycleOwner, Observer { venue ->
            val timezoneId = venue?.timeZone ?: ""
            val dateString = StringBuilder()

            if (isAllDay) {
                val theDay = featuredSchedule.start
                val theMonth = featuredSchedule.start
                val allDay = resources.getString(R.string.event_schedule_all_day)

                // Both parts are formatted from the start date in the device's default zone, not
                // the venue zone, giving the abbreviated weekday, then the abbreviated month with
                // a two-digit day, then the all-day label.
                featuredEventDescription?.text = SimpleDateFormat("EE").format(theDay) + ", " + SimpleDateFormat("MMM dd").format(theMonth) + ", " + allDay
            } else {
                val timeFormat = SimpleDateFormat("h:mm a")

                // Times and date-only strings in the timed branch use the venue zone.
                timeFormat.timeZone = TimeZone.getTimeZone(timezoneId)

                val startDate = featuredSchedule.start
                val endDate = featuredSchedule.end
                val cal = Calendar.getInstance()
                cal.timeZone = TimeZone.getTimeZone(timezoneId)
                // The start and end date-only strings are compared further down to detect a
                // schedule that runs across days.
                val startDateOnlyStr = DateStringUtil.getStringForDate(context, cal, startDate, DateStringUtil.Mode.LOCAL)
                val endDateOnlyStr = DateStringUtil.getStringForDate(context, cal, endDate, DateStringUtil.Mode.LOCAL)

                dateString.append(startDateOnlyStr)

                // The year is appended only when the start year is later than the current year,
                // both taken in the default zone; an event in the current year shows no year.
                val startCal = Calendar.getInstance()
                startCal.time = startDate
                val startYear = startCal.get(Calendar.YEAR)
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                if (startYear > currentYear) {
                    dateString.append(", " + startYear)
                }


                if (featuredSchedule.isFullDay) {
                    dateString.append(' ').append(getString(R.string.all_day))
                } else if (featuredSchedule.timesDisplayedInVenue) {
                    dateString.append(", ").append(getString(R.string.events_detail_posted_onsite))
                } else {
                    dateString.append(' ')

                    var startTimeStr = timeFormat.format(startDate)
                    var endTimeStr = timeFormat.format(endDate)

                    // Show the end date too when the schedule ends on another day
                    if (endDateOnlyStr != startDateOnlyStr) {
                        endTimeStr = "$endDateOnlyStr $endTimeStr"
                    }
                    dateString.append(startTimeStr)
                    // When start and end format the same, only the start time is shown.
                    if (startTimeStr != endTimeStr) {
                        dateString.append(' ').append(getString(R.string.en_dash)).append(' ').append(endTimeStr)
                    }
                }
                featuredEventDescription?.text = dateString.toString()
            }
        })
    }

    /**
     * The page listener moves the tab indicator as the pager swipes, and the tab listener moves
     * the pager and reports taps; removing the old pair first keeps repeated rebuilds from firing
     * duplicate callbacks.
     */
    private fun attachTabListeners() {
        pageChangeListener?.let { viewPager!!.removeOnPageChangeListener(it) }
        tabSelectedListener?.let { eventsTab!!.removeOnTabSelectedListener(it) }
        pageChangeListener = TabLayout.TabLayoutOnPageChangeListener(eventsTab).also { viewPager!!.addOnPageChangeListener(it) }
        tabSelectedListener = EventsTabListener(events2ViewModel, viewPager!!).also { eventsTab!!.addOnTabSelectedListener(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the options menu callbacks below are invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_events_list_2, container, false)

        eventsTab = v.findViewById(R.id.events_today_trending_tab_layout)
        calendarView = v.findViewById(R.id.events_calendar_button)
        featuredEventLayout = v.findViewById(R.id.featured_event_layout)
        featuredEventImage = v.findViewById(R.id.featured_events_image)
        featuredEventTitle = v.findViewById(R.id.featured_event_title_tv)
        featuredEventDescription = v.findViewById(R.id.featured_event_description_tv)
        viewPager = v.findViewById<View>(R.id.pager) as ViewPager
        loadingIndicator = v.findViewById(R.id.loading_container)

        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to the activity, so it outlives this fragment's view and keeps
        // the saved tab position across view recreation.
        events2ViewModel = ViewModelProviders.of(requireActivity()).get(Events2ViewModel::class.java)

        // The analytics item depends on the saved tab: position 0 sends EventList, and any other
        // position sends EventListTrending.
        if (events2ViewModel.positionEventTabLayout == 0) {
            val activity = requireActivity()
            EventsAnalytics.sendEventsAnalyticsItem(activity, EventsAnalytics.EventsAnalyticsItem.EventList, "")
        } else {
            val activity = requireActivity()
            EventsAnalytics.sendEventsAnalyticsItem(activity, EventsAnalytics.EventsAnalyticsItem.EventListTrending, "")
        }

        //Calendar view
        calendarView!!.setOnClickListener {
            // The view model is given CALENDAR_SELECTED (2) before the picker opens.
            events2ViewModel.setSelectedTab(CALENDAR_SELECTED)
            startDatePickerDialog(mDialogTheme)
        }

        // The observers are fragment fields that outlive the view, and LiveData rejects adding the
        // same observer with a different owner, so each is removed before it is observed again.
        events2ViewModel.featuredEvent2LiveData.removeObserver(featuredEventObserver)
        events2ViewModel.featuredEvent2LiveData.observe(viewLifecycleOwner, featuredEventObserver)


        events2ViewModel.trendingEvent2LiveData.removeObserver(trendingEventsListObserver)
        events2ViewModel.trendingEvent2LiveData.observe(viewLifecycleOwner, trendingEventsListObserver)


        // The return value is not used here.
        events2ViewModel.getEventsCategoryLiveData()
        // The tab label list is shared before the category observer can add tabs.
        events2ViewModel.currentTabList = eventsTab!!.tabLabelList

        events2ViewModel.eventsCategoryMutableLiveData.removeObserver(categoryEventsListObserver)
        events2ViewModel.eventsCategoryMutableLiveData.observe(viewLifecycleOwner, categoryEventsListObserver)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_events_list_menu, menu)
    }

    /**
     * The search item is forced visible, and its icon is tinted only when a context is available.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val searchMenuItem: MenuItem? = menu.findItem(R.id.action_search)
        searchMenuItem?.let {
            it.isVisible = true
        }

        context?.let {
            val tintColor = it.getColor(R.color.colorTitleBarText)
            if (searchMenuItem != null) {
                searchMenuItem.icon?.setTint(tintColor)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            // The search tap is forwarded to the view model; the super result is still returned,
            // so the tap is not marked as consumed here.
            events2ViewModel.showSearchPage()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // The selected tab is saved so the observers and onActivityCreated can restore it after
        // the view is recreated.
        events2ViewModel.positionEventTabLayout = eventsTab!!.selectedTabPosition
    }

    /**
     * Views are released here, while the observers stop with viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        viewPager = null
        eventsTab = null
        calendarView = null
        featuredEventLayout = null
        featuredEventImage = null
        featuredEventTitle = null
        featuredEventDescription = null
        loadingIndicator = null
    }

    private fun startDatePickerDialog(theme: Int) {
        // The picker receives the view model's max date, the current time and the theme.
        val dialog = Te2DatePickerDialog.newInstance(
                events2ViewModel.getMaxDate(),
                System.currentTimeMillis(),
                theme)
        dialog.setOnDateSetListener(object : Te2DatePickerDialog.Te2DatePickerDialogListener {
            override fun onDialogDateSet(year: Int, month: Int, dayOfMonth: Int) {
                // The picked day is turned into local midnight plus 1 ms in the default zone; the
                // time fields are cleared because getInstance starts at the current moment.
                val cal = Calendar.getInstance()
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 1)

                val calendarDate = cal.time
                events2ViewModel!!.selectCalendarDate(calendarDate)
            }
        })
        dialog.show(childFragmentManager, getString(R.string.tag_date_picker_dialog))
    }

    /**
     * Only selection is handled: the pager moves to the tab and the position is reported to the
     * view model, while reselect and unselect do nothing.
     */
    private class EventsTabListener constructor(val events2ViewModel: Events2ViewModel, val viewPager: ViewPager) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabSelected(tab: TabLayout.Tab?) {

            tab?.let {

                viewPager.currentItem = it.position
                events2ViewModel.setSelectedTab(tab.position)
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): EventsListFragment2 {
            // Takes no arguments, and all state comes from the shared view model.
            return EventsListFragment2()
        }

        private const val CALENDAR_SELECTED = 2

        /**
         * Reports the title only when it is non-null, then selects the event by id and sends the
         * featured-event analytics item with that id.
         */
        private fun onFeaturedEventClicked(event: CompleteEvent, fragment: EventsListFragment2, view: View) {

            (event.title)?.let {
                fragment.events2ViewModel.featuredEventTapped(event.title)
            }

            fragment.events2ViewModel.setSelectedEvent(event.id)

            val activity = fragment.requireActivity()
            EventsAnalytics.sendEventsAnalyticsItem(activity, EventsAnalytics.EventsAnalyticsItem.EventFeatureEvent, event.id)
        }
    }
}

/*
 * Shows the events for one chosen day, taking that day from its arguments as epoch milliseconds
 * and showing it as a formatted title. Once the activity exists, it binds to the activity-scoped
 * Events2ViewModel, observes the per-day events LiveData and asks the view model to load the day.
 * Results come back through selectedDayObserver, which narrows them to the day, fills the adapter
 * and switches between the list and the empty text. setNewDate repeats the load for another day,
 * while the calendar button's picker sends its choice to the view model instead. Item clicks,
 * empty results and failures are all reported through the view model.
 */
package com.renvodex.android.te2.events.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.adapter.EventsListAdapter
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.events.events2.convertToDisplaySelectedDateData
import com.renvodex.te2.core.view.Te2DatePickerDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SelectedEventFragment : Fragment() {

  /**
   * Assigned in onActivityCreated, so calling setNewDate or any report before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var events2ViewModel: Events2ViewModel

  /**
   * Set in onCreate and replaced by setNewDate; the observer and every report read the current
   * value, so results arriving after a change are narrowed to the new day.
   */
  private lateinit var selectedDateEvent: Date
  private var selectedDateEventString: String? = null
  private var mDialogTheme: Int = R.style.DialogTheme

  /**
   * These view references exist only between setUpUI and onDestroyView, which is why each is
   * nullable and safe-called.
   */
  private var eventsTitleTextView: TextView? = null
  private var calendarView: ImageButton? = null
  private var recyclerView: RecyclerView? = null
  private var loadingIndicator: View? = null
  private var emptyListTextView: TextView? = null
  private var eventsListAdapter: EventsListAdapter? = null

  /**
   * The loading indicator is hidden on every result. A null list reports a failure, and an empty
   * list reports no events; both fall through to the empty view.
   */
  private val selectedDayObserver = Observer<List<CompleteEvent>> { completeEventsList ->
    hideLoadingIndicator()
    when {
      completeEventsList == null -> {
        reportLoadingSelectedEventsFailed()
      }
      completeEventsList.isNotEmpty() -> {
        // Filtering uses the venue time zone, so a non-empty list can still shrink to nothing for
        // this day.
        val selectedDateEvents: List<CompleteEvent> = completeEventsList.convertToDisplaySelectedDateData(
            selectedDateEvent, Events2Module.currentVenueTimeZone)
        // The adapter gets the date before the data it will show.
        eventsListAdapter?.setNewSelectedDate(selectedDateEvent)
        eventsListAdapter?.setData(selectedDateEvents)
        if (selectedDateEvents.isNotEmpty()) {
          hideEmptyViewForTheRecyclerView()
          // Returning here skips the empty-view call below, which only the null, empty and
          // filtered-to-empty paths reach.
          return@Observer
        } else {
          reportNoEvents()
        }

      }
      else -> {
        reportNoEvents()
      }
    }
    showEmptyViewForTheRecyclerView()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // getLong returns 0 for a missing key, so a missing key, a 0 value or no bundle at all throws
    // IllegalArgumentException.
    arguments?.let {
      val selectedDateEventMills = it.getLong(SELECTED_DATE_EVENT)
      if (selectedDateEventMills != 0L) {
        selectedDateEvent = Date(selectedDateEventMills)
      } else {
        throw IllegalArgumentException("SelectedDate must not be 0")
      }
        selectedDateEventString = convertToDisplayFormat(selectedDateEvent)
    } ?: throw IllegalArgumentException("SelectedDate must not be null")
    // Needed so the search item from onCreateOptionsMenu appears.
    setHasOptionsMenu(true)
  }

  /**
   * getBestDateTimePattern reorders the "EE MMM dd" skeleton for the default locale. An empty
   * string is returned if a ParseException is caught.
   */
  private fun convertToDisplayFormat(selectedDate: Date): String {
    return try {
      val format = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EE MMM dd")
      val sdf = SimpleDateFormat(format, Locale.getDefault())
      val formattedDate = sdf.format(selectedDate)

      val sdfDayLetter = SimpleDateFormat("EE", Locale.getDefault())
      val dotw = sdfDayLetter.format(selectedDate)
      formattedDate.replace(dotw, dotw)
    } catch (e: ParseException) {
      e.printStackTrace()
      ""
    }
  }

  /**
   * The title updates at once, but the loading indicator stays visible until selectedDayObserver
   * receives the new result.
   */
  fun setNewDate(selectedDate: Date) {
    selectedDateEvent = selectedDate
    selectedDateEventString = convertToDisplayFormat(selectedDate)
    eventsTitleTextView?.text = selectedDateEventString
    showLoadingIndicator()
    events2ViewModel.getEventsListByDay(selectedDateEvent)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_selected_event, container, false)
    setUpUI(view)
    return view
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Scoped to the activity, so this fragment shares one view model instance with others in the
    // same activity.
    events2ViewModel = ViewModelProviders.of(requireActivity())[Events2ViewModel::class.java]

    calendarView?.setOnClickListener {
      events2ViewModel.setSelectedTab(CALENDAR_SELECTED)
      startDatePickerDialog(mDialogTheme)
    }
    // A new adapter is built for each view and dropped in onDestroyView.
    eventsListAdapter = EventsListAdapter(requireActivity(), OnEventsItemClickListener(), selectedDateEvent)
    recyclerView?.adapter = eventsListAdapter

    // Observing with viewLifecycleOwner stops delivery once the view is destroyed. The observer is
    // registered before the load so that the result reaches it.
    events2ViewModel.eventsListByDayLiveData.observe(viewLifecycleOwner, selectedDayObserver)
    events2ViewModel.getEventsListByDay(selectedDateEvent)
  }

  @Deprecated("Deprecated in Java")
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.fragment_events_list_menu, menu)
  }

  @Deprecated("Deprecated in Java")
  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    // The search item is forced visible and its icon tinted to the title bar text color.
    menu.findItem(R.id.action_search)?.apply {
      isVisible = true
      icon?.setColorFilter(resources.getColor(R.color.colorTitleBarText), PorterDuff.Mode.SRC_IN)
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_search -> events2ViewModel.showSearchPage()
    }
    // The superclass result is returned even after search is handled.
    return super.onOptionsItemSelected(item)
  }

  private fun setUpUI(view: View) {
    eventsTitleTextView = view.findViewById(R.id.events_today_trending_tab_layout)
    eventsTitleTextView?.text = selectedDateEventString
    calendarView = view.findViewById(R.id.events_calendar_button)
    emptyListTextView = view.findViewById(R.id.empty_list_text_view)
    recyclerView = view.findViewById(R.id.events_list_recycler_view)
    // The layout must contain this RecyclerView, or the non-null assertion throws.
    recyclerView!!.layoutManager = LinearLayoutManager(context)
    loadingIndicator = view.findViewById(R.id.loading_container)
    // The indicator stays up until the first observer call hides it.
    showLoadingIndicator()
  }

  private fun showLoadingIndicator() {
    loadingIndicator?.visibility = View.VISIBLE
  }

  private fun hideLoadingIndicator() {
    loadingIndicator?.visibility = View.GONE
  }

  private fun reportNoEvents() {
    events2ViewModel.reportNoEventsForSelectedDate(selectedDateEvent)
  }

  private fun reportLoadingSelectedEventsFailed() {
    events2ViewModel.reportSelectedDateEventsLoadingFailed(selectedDateEvent)
  }

  private fun reportItemClicked(eventTitle: String) {
    events2ViewModel.reportSelectedDateEventItemClicked(eventTitle, selectedDateEvent)
  }

  private fun showEmptyViewForTheRecyclerView() {
    emptyListTextView?.visibility = View.VISIBLE
    recyclerView?.visibility = View.GONE
  }

  private fun hideEmptyViewForTheRecyclerView() {
    emptyListTextView?.visibility = View.GONE
    recyclerView?.visibility = View.VISIBLE
  }

  private fun startDatePickerDialog(theme: Int) {

    // The picker gets the view model's max date and the current time.
    val dialog = Te2DatePickerDialog.newInstance(events2ViewModel.getMaxDate(),
        System.currentTimeMillis(), theme)

    dialog.setOnDateSetListener(object : Te2DatePickerDialog.Te2DatePickerDialogListener {
      override fun onDialogDateSet(year: Int, month: Int, day: Int) {
        // Starting from now, the time fields are reset to 00:00:00.001 local time. Calendar reads
        // MONTH as zero-based, so 0 means January.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 1)
        showLoadingIndicator()
        // The chosen date goes only to the view model and is not applied to selectedDateEvent
        // here.
        events2ViewModel.selectCalendarDate(calendar.time)
      }
    })
    dialog.show(childFragmentManager, getString(R.string.tag_date_picker_dialog))
  }

  private fun onEventsItemClicked(eventId: String) {
    events2ViewModel.setSelectedDateSelectedEvent(eventId, selectedDateEvent)
  }

  companion object {
    /**
     * Passed to setSelectedTab when the calendar button is tapped.
     */
    const val CALENDAR_SELECTED = 2
    const val SELECTED_DATE_EVENT = "SelectedDateEvent"
    const val TAG = "SelectedEventFragment"

    @JvmStatic
    fun newInstance(selectedDateEvent: Date): SelectedEventFragment {
      val fragment = SelectedEventFragment()
      val args = Bundle().apply {
        putLong(SELECTED_DATE_EVENT, selectedDateEvent.time)
      }
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Only view-bound fields are cleared here; the date and the view model survive for the next
   * view.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    eventsTitleTextView = null
    calendarView = null
    loadingIndicator = null
    emptyListTextView = null
    recyclerView = null
    eventsListAdapter = null
  }

  inner class OnEventsItemClickListener : EventsListAdapter.OnItemClickListener {
    /**
     * Records the selection through the view model first, then reports the click with the event's
     * title.
     */
    override fun onClick(eventId: String, eventTitle: String) {
      onEventsItemClicked(eventId)
      reportItemClicked(eventTitle)
    }
  }
}

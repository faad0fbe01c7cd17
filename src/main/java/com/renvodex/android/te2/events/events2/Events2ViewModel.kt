/*
 * Loads the full event list and the event categories from `Events2Module.events2Repository` and
 * derives the featured, trending, per-category and search views from that single list. Apart from
 * loading, the view model is a hub of LiveData signals: fragments call the `report…`, `show…` and
 * `set…` methods, and other screens observe the matching read-only LiveData. Loading starts in the
 * `init` block at the end of the class, which loads categories and then re-fetches the event list
 * each time the repository's connectivity flow emits true. Coroutines launched through this
 * class's own scope run on the main thread and are cancelled in `onCleared`. Methods that assign
 * `.value` must be called on the main thread, while those using `postValue` may be called from any
 * thread.
 */
package com.renvodex.android.te2.events.events2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.fragment.CategoryData
import com.renvodex.te2.core.events.EventSchedule2
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Venue
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class Events2ViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    companion object {
        const val TAG = "Events2ViewModel"
        const val EVENTS_FILTER_TODAY = 0
        const val EVENTS_FILTER_TRENDING = 1
        const val EVENTS_FILTER_DAY_SELECTION = 2
    }

    /**
     * Parent job of every coroutine started with this class's own `launch`, so cancelling it in
     * `onCleared` stops pending list, day and category loads; the `init` block uses
     * `viewModelScope` instead, which the framework cancels on its own.
     */
    val job: CompletableJob = Job()

    /**
     * Re-evaluated on each launch; adding `Dispatchers.Main` makes every `launch` body in this
     * class run on the main thread, which is why `getSelectedDateEventSchedules` and
     * `getEventsCategoryLiveData` can assign `.value` directly after their suspend calls.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Called from the connectivity collector in `init` on every true emission, so each
     * reconnection replaces the whole list and re-triggers every mapped LiveData derived from it.
     */
    internal fun fetchCompleteEventList() {
        launch {
            try {
                val eventList = Events2Module.events2Repository.getEventsListAPIData()
                eventsListMutableLiveData.postValue(eventList)
            } catch (e: Exception) {
                Timber.e(e)
                // The error event is posted only when the Crashlytics extension returns true for
                // this exception; otherwise the failure is only logged and observers see no
                // change.
                if (FirebaseCrashlytics.getInstance()
                        .ifNotExpectedRecordException(e)
                ) showErrorLoadingEventsMutableLiveData.postValue(
                    Event(Unit)
                )
            }
        }
    }

    /**
     * Single source list that feeds `featuredEvent2LiveData`, `trendingEvent2LiveData`, every
     * `getCategoryEventsListLiveData` result and `searchEvents`.
     */
    private val eventsListMutableLiveData = MutableLiveData<List<CompleteEvent>>()
    val eventsListLiveData: LiveData<List<CompleteEvent>> = eventsListMutableLiveData

    /**
     * Emits the first event flagged featured, or null when none is flagged, so an observer must
     * handle null on each reload.
     */
    val featuredEvent2LiveData: LiveData<CompleteEvent?> = eventsListLiveData.map { list ->
        list?.firstOrNull { it.isFeatured }
    }

    /**
     * Filtering happens before sorting, and `sortedBy` is stable, so trending events with equal
     * `originalIndex` keep their list order before conversion; a null source gives null rather
     * than an empty list.
     */
    var trendingEvent2LiveData: LiveData<List<CompleteEvent>?> = eventsListLiveData.map { list ->
        list?.filter { it.isTrending }?.sortedBy { it.originalIndex }?.convertToDisplayData(false)
    }

    val venueLiveData: LiveData<Venue> = VenueLiveData()

    /**
     * Each call builds a new mapped LiveData, so callers should keep the returned instance rather
     * than call this again per observation; it re-filters on every update of the full list.
     */
    fun getCategoryEventsListLiveData(categoryId: String): LiveData<List<CompleteEvent>?> {
        return eventsListLiveData.map { list ->
            if (list == null) return@map null
            list.filter { it.hasCategory(categoryId) }
        }
    }

    /**
     * Uses `postValue`, so it is callable off the main thread, but two calls before the main
     * thread runs deliver only the last tab.
     */
    fun setSelectedTab(tab: Int) {
        _onEventFilterSelectedLiveData.postValue(Event(tab))
    }

    fun reportEventItemClicked(eventName: String) {
        _reportEventItemClickedLiveData.value = Event(eventName)
    }

    fun reportTrendingEventItemClicked(eventName: String?) {
        // A null name is reported as an empty string so observers always receive a non-null value.
        _onReportTrendingEventItemClicked.value = Event(eventName ?: "")
    }

    fun reportNoEventsForToday(needReport: Boolean) {
        _reportNoEventsForTodayLiveData.value = Event(needReport)
    }

    /**
     * The observer receives the date and name joined by " - ", with the date formatted by
     * `getReportingSelectedDateString`.
     */
    fun reportSelectedDateEventItemClicked(eventName: String, eventDateSelected: Date) {
        _reportSelectedDateEventItemClickedLiveData.value =
            Event("${getReportingSelectedDateString(eventDateSelected)} - $eventName")
    }

    fun reportNoEventsForSelectedDate(eventDateSelected: Date) {
        _reportNoEventsForSelectedDateLiveData.value =
            Event(getReportingSelectedDateString(eventDateSelected))
    }

    fun reportSelectedDateEventsLoadingFailed(eventDateSelected: Date) {
        _reportSelectedDateLoadingFailedLiveData.value = Event(getReportingSelectedDateString(eventDateSelected))
    }

    fun reportNoTrendingEventsShown(needReport: Boolean) {
        _onReportNoTrendingEventsShown.value = Event(needReport)
    }

    fun reportNoCategoryEventsShown(needReport: Boolean) {
        _onReportNoCategoryEventsShown.value = Event(needReport)
    }

    fun setSelectedEvent(eventId: String) {
        _onEventSelectedLiveData.value = Event(eventId)
    }

    fun setSelectedEventFromActivity(eventId: String) {
        _onEventSelectedFromActivityLiveData.value = Event(eventId)
    }

    fun eventDetailsPageViewed(event: CompleteEvent) {
        _onEventDetailsPageViewedLiveData.value = Event(event)
    }

    fun featuredEventTapped(eventName: String) {
        _onFeaturedEventTappedLiveData.value = Event(eventName)
    }

    fun featuredEventIsShown(isShown: Boolean) {
        _isFeaturedEventShownLiveData.value = Event(isShown)
    }

    fun selectCalendarDate(date: Date) {
        // Publish the new selected Calendar date
        _selectedCalendarDate.value = Event(date)
    }

    fun reportMultipleLocationDetailsShowPrompt(eventName: String) {
        _onMultipleLocationDetailsShowPrompt.value =
            Event(eventName)
    }

    fun reportMultipleLocationDetailsShow(eventName: String, locationName: String) {
        _onMultipleLocationDetails.value = Event("$eventName - $locationName")
    }

    fun reportLocationDetailsShow(eventName: String, locationName: String) {
        _onLocationDetails.value = Event("$eventName - $locationName")
    }

    fun reportLocationDirectionTapped(eventName: String, locationName: String) {
        _reportLocationDirectionTapped.value =
            Event("$eventName - $locationName")
    }

    /**
     * The repository field is written before the event is set, because `setValue` notifies
     * observers synchronously and they may read the chosen event name from the repository.
     */
    fun reportMultipleLocationDirectionsTapped(eventName: String) {
        Events2Module.events2Repository.eventNameToChooseMultiplePoi = eventName
        _reportMultipleLocationDirectionsTapped.value =
            Event(eventName)
    }

    /**
     * Sets `Unit` each time; LiveData still notifies active observers on every assignment even
     * though the value never changes.
     */
    fun reportAddToCalendarTapped() {
        _onAddToCalendarTapped.value = Unit
    }

    fun reportAddToCalendarError(eventName: String) {
        _onAddToCalendarError.value = eventName
    }

    /**
     * Keeps the current time of day and lets `Calendar` roll over months and years. For example,
     * now plus 365 days in the default time zone is returned as epoch milliseconds.
     */
    fun getMaxDate(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date()

        // Set the maximum 'SelectedDate' on the next 365 days (365th day included)
        calendar.add(
            Calendar.DATE, 365
        )
        return calendar.timeInMillis
    }

    fun showPoiDetail(poi: Poi) {
        _showPoiDetail.value = Event(poi)
    }

    private val _onEventFilterSelectedLiveData = MutableLiveData<Event<Int>>()
    val onEventFilterSelectedLiveData: LiveData<Event<Int>> = _onEventFilterSelectedLiveData

    private val _onEventSelectedLiveData = MutableLiveData<Event<String>>()
    val onEventSelectedLiveData: LiveData<Event<String>> = _onEventSelectedLiveData

    private val _onEventSelectedFromActivityLiveData = MutableLiveData<Event<String>>()
    val onEventSelectedFromActivityLiveData: LiveData<Event<String>> =
        _onEventSelectedFromActivityLiveData

    private val _onEventDetailsPageViewedLiveData = MutableLiveData<Event<CompleteEvent>>()
    val onEventDetailsPageViewedLiveData: LiveData<Event<CompleteEvent>> =
        _onEventDetailsPageViewedLiveData

    private val _onFeaturedEventTappedLiveData = MutableLiveData<Event<String>>()
    val onFeaturedEventTappedLiveData: LiveData<Event<String>> =
        _onFeaturedEventTappedLiveData

    private val _isFeaturedEventShownLiveData = MutableLiveData<Event<Boolean>>()
    val isFeaturedEventShownLiveData: LiveData<Event<Boolean>> = _isFeaturedEventShownLiveData

    private val _onReportTrendingEventItemClicked = MutableLiveData<Event<String>>()
    val onReportTrendingEventItemClicked: LiveData<Event<String>> =
        _onReportTrendingEventItemClicked

    private val _onReportNoTrendingEventsShown = MutableLiveData<Event<Boolean>>()
    val onReportNoTrendingEventsShown: LiveData<Event<Boolean>> = _onReportNoTrendingEventsShown

    private val _selectedCalendarDate = MutableLiveData<Event<Date>>()
    val selectedCalendarDate: LiveData<Event<Date>> = _selectedCalendarDate

    private val _onMultipleLocationDetailsShowPrompt = MutableLiveData<Event<String>>()
    val onMultipleLocationDetailsShowPrompt: LiveData<Event<String>> =
        _onMultipleLocationDetailsShowPrompt

    private val _onMultipleLocationDetails = MutableLiveData<Event<String>>()
    val onMultipleLocationDetails: LiveData<Event<String>> = _onMultipleLocationDetails

    private val _onLocationDetails = MutableLiveData<Event<String>>()
    val onLocationDetails: LiveData<Event<String>> = _onLocationDetails

    private val _reportLocationDirectionTapped = MutableLiveData<Event<String>>()
    val reportLocationDirectionTapped: LiveData<Event<String>> = _reportLocationDirectionTapped

    private val _reportMultipleLocationDirectionsTapped = MutableLiveData<Event<String>>()
    val reportMultipleLocationDirectionsTapped: LiveData<Event<String>> =
        _reportMultipleLocationDirectionsTapped

    private val _showPoiDetail = MutableLiveData<Event<Poi>>()
    val showPoiDetail: LiveData<Event<Poi>> = _showPoiDetail

    private val onSearchPressedMutableLiveData = MutableLiveData<Event<Unit>>()
    val onSearchPressedLiveData: LiveData<Event<Unit>> = onSearchPressedMutableLiveData

    /**
     * Declared as `LiveData` but built as `MutableLiveData`, so only `showCategoryEventsList` can
     * write it through a smart cast; the same pattern is used for the other `LiveData`-typed
     * properties initialised with `MutableLiveData()` below.
     */
    val onSelectedCategoryLiveData: LiveData<Event<CategoryData>> = MutableLiveData()

    internal val eventsListByDayMutableLiveData = MutableLiveData<List<CompleteEvent>>()
    val eventsListByDayLiveData:
            LiveData<List<CompleteEvent>> = eventsListByDayMutableLiveData

    //Loading the Events of the date selected
    fun getEventsListByDay(date: Date) {
        // The repository result is posted as returned, using the venue's time zone from
        // `Events2Module`, so the day boundaries follow the venue rather than the device.
        launch {
            eventsListByDayMutableLiveData.postValue(
                Events2Module.events2Repository.getEventsListByDayAsync(date, Events2Module.currentVenueTimeZone)
            )
        }
    }

    //Loading the schedules of the given Event on the date selected
    fun getSelectedDateEventSchedules(event: CompleteEvent, date: Date): LiveData<List<EventSchedule2>?> {
        // Returned immediately and filled later by the coroutine, so observers first see no value,
        // then either null or the schedules.
        val liveData = MutableLiveData<List<EventSchedule2>?>()

        launch {
            // Iterate over the whole day events and apply the date selected from the Calendar
            val events = Events2Module.events2Repository.getEventsListByDayAsync(date, Events2Module.currentVenueTimeZone)
            // Null means no day list was available; an empty match below also gives null, so
            // observers cannot tell the two cases apart.
            if (events == null) {
                liveData.value = null
            } else {
                // Every entry for that day with the same id is kept. For example, two matching
                // entries with 2 and 1 schedules yield a list of 3, and entries whose `schedules`
                // is null add nothing.
                val eventsByDate = events.filter { it.id == event.id }
                if (eventsByDate.isNotEmpty()) {
                    val response = ArrayList<EventSchedule2>()
                    for (event in eventsByDate) {
                        event.schedules?.let { response.addAll(it) }
                    }
                    liveData.value = response
                } else {
                    liveData.value = null
                }
            }
        }

        return liveData
    }

    private fun getReportingSelectedDateString(selectedDateEvent: Date): String {
        // The format is month, day and four-digit year with zero-padded two-digit month and day,
        // in the device's default time zone; the string feeds the selected-date report events
        // above.
        val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy")
        return simpleDateFormat.format(selectedDateEvent)

    }

    /**
     * The getter reads `_onCTAClicked` only on access, so declaring the backing field below is
     * fine; an initializer referring to it here would read it before it is set.
     */
    val onCTAClicked: LiveData<Event<CompleteEvent>>
        get() = _onCTAClicked
    private val _onCTAClicked =
        MutableLiveData<Event<CompleteEvent>>()

    /**
     * Like `onCTAClicked`, these getters resolve their backing fields at access time, after
     * construction has finished.
     */
    val onAddToCalendarTapped: LiveData<Unit> get() = _onAddToCalendarTapped
    private val _onAddToCalendarTapped = MutableLiveData<Unit>()

    val onAddToCalendarError: LiveData<String> get() = _onAddToCalendarError
    private val _onAddToCalendarError = MutableLiveData<String>()

    fun showWebView(event: CompleteEvent) {
        _onCTAClicked.value = Event(event)
    }

    private val _onSelectedDateEventSelectedLiveData =
        MutableLiveData<Event<SelectedDateEvent>>()
    val onSelectedDateEventSelectedLiveData: LiveData<Event<SelectedDateEvent>> =
        _onSelectedDateEventSelectedLiveData

    fun showSearchPage() {
        onSearchPressedMutableLiveData.postValue(Event(Unit))
    }

    fun showCategoryEventsList(data: CategoryData) {

        // The check passes because the property is initialised with `MutableLiveData`, and the
        // smart cast exposes the setter that the `LiveData` type hides.
        if (onSelectedCategoryLiveData is MutableLiveData<Event<CategoryData>>) {
            onSelectedCategoryLiveData.value = Event(data)
        }
    }

    fun reportEventCategoryClicked(categoryName: String) {

        if (reportEventCategoryClickedLiveData is MutableLiveData<Event<String>>) {
            reportEventCategoryClickedLiveData.value = Event(categoryName)
        }
    }

    fun reportNoEventCategoryData() {

        if (reportNoEventCategoryDataLiveData is MutableLiveData<Event<Unit>>) {
            reportNoEventCategoryDataLiveData.value = Event(Unit)
        }
    }

    fun showTitle(title: String) {

        if (categoryEventsListFragmentShowTitleLiveData is MutableLiveData<Event<String>>) {
            categoryEventsListFragmentShowTitleLiveData.value = Event(title)
        }
    }

    fun searchEvents(query: String) {

        // The result list is rebuilt on every query and published whole to
        // `onQuerySearchEventLiveData`.
        val eventList: MutableList<CompleteEvent> = ArrayList()

        // Splitting on single spaces leaves empty strings for repeated spaces, which the loop
        // skips. A query of only spaces or an empty query therefore matches nothing.
        val words = query.split(" ")

        // Searches only the list already loaded; before the first successful fetch, `value` is
        // null and an empty result is published.
        eventsListLiveData.value?.forEach { event ->
            // Only the last non-empty word decides whether the event matches
            var found = false
            // Case is folded with the default locale on both sides. For example, query "jazz
            // night" against title "Night Market" tests "jazz" (false), then "night" (true), so
            // the event is included.
            words.forEach { word ->
                if (word.isNotEmpty()) {
                    found = event.title?.lowercase(
                        Locale.getDefault()
                    )?.contains(word.lowercase(Locale.getDefault()).trim()) == true
                }
            }
            if (words.isEmpty() || found) {
                eventList.add(event)
            }
        }

        // The raw query, including any extra spaces, is reported, not the trimmed words.
        if (reportSearchQueryLiveData is MutableLiveData<Event<String>>) {
            reportSearchQueryLiveData.value = Event(query)
        }

        // Assigned with `.value`, so `searchEvents` must run on the main thread.
        _onQuerySearchEventLiveData.value = eventList
    }

    //////// Events Category ///////////////////
    private val _eventsCategoryMutableLiveData = MutableLiveData<List<CompleteEventsCategory>>()
    val eventsCategoryMutableLiveData: LiveData<List<CompleteEventsCategory>> =
        _eventsCategoryMutableLiveData

    fun getEventsCategoryLiveData() {
        launch {
            try {
                val eventsCategories =
                    Events2Module.events2Repository.getCompleteEventCategoriesAsync()
                // Runs on the main thread through this class's scope, so a direct assignment is
                // used instead of `postValue`.
                _eventsCategoryMutableLiveData.value = eventsCategories
            } catch (e: Exception) {
                // Observers receive null on failure despite the non-null element type, so they
                // must treat null as "no categories".
                _eventsCategoryMutableLiveData.value = null
                Timber.e(e)
            }
        }
    }

    /**
     * Hides the results first, then reports the clearing; each assignment notifies observers
     * synchronously in this order.
     */
    fun hideSearchResults() {

        if (hideSearchResultsDataLiveData is MutableLiveData<Event<Boolean>>) {
            hideSearchResultsDataLiveData.value = Event(true)
        }

        if (reportClearSearchResultDataLiveData is MutableLiveData<Event<Unit>>) {
            reportClearSearchResultDataLiveData.value = Event(Unit)
        }
    }

    fun reportSearchEventItemClicked(eventTitle: String) {

        if (reportEventSearchClickedLiveData is MutableLiveData<Event<String>>) {
            reportEventSearchClickedLiveData.value = Event(eventTitle)
        }
    }

    fun reportNoEventSearchData() {

        if (reportNoEventSearchDataLiveData is MutableLiveData<Event<Unit>>) {
            reportNoEventSearchDataLiveData.value = Event(Unit)
        }
    }

    /**
     * Written by `fetchCompleteEventList` when loading fails; observers read it through
     * `showErrorLoadingEventsLiveData`.
     */
    val showErrorLoadingEventsMutableLiveData = MutableLiveData<Event<Unit>>()
    val showErrorLoadingEventsLiveData: LiveData<Event<Unit>> =
        showErrorLoadingEventsMutableLiveData

    private val _showPoiWalkingPathLiveData = MutableLiveData<Event<Poi>>()

    private val showPoiWalkingPathPoiPickerMutableLiveData = MutableLiveData<Event<List<String>>>()
    val showPoiWalkingPoiPickerLiveData: LiveData<Event<List<String>>> =
        showPoiWalkingPathPoiPickerMutableLiveData

    fun showPoiWalkingPath(poi: Poi) {
        _showPoiWalkingPathLiveData.postValue(Event(poi))
    }

    val showPoiWalkingPathLiveData: LiveData<Event<Poi>> = _showPoiWalkingPathLiveData

    fun showPoiPicker(pois: List<Poi>) {
        // Ids are collected in the order of `pois`, and null ids are dropped, so the picker list
        // can be shorter than the input.
        val poiIds = pois.mapTo(ArrayList(pois.size)) { it.id }.filterNotNull()
        showPoiWalkingPathPoiPickerMutableLiveData.postValue(Event(poiIds))
    }

    fun setSelectedDateSelectedEvent(eventId: String, selectedDate: Date) {
        _onSelectedDateEventSelectedLiveData.value =
            Event(SelectedDateEvent(eventId = eventId, date = selectedDate))
    }

    /**
     * Plain fields such as this one, `isEventsSearchShown` and `positionEventTabLayout` are kept
     * here so they outlast the fragment views that read and write them.
     */
    var currentTabList: List<String> = ArrayList()

    //////// Search ///////////////////
    private val _onQuerySearchEventLiveData = MutableLiveData<List<CompleteEvent>>()
    val onQuerySearchEventLiveData: LiveData<List<CompleteEvent>> =
        _onQuerySearchEventLiveData

    val hideSearchResultsDataLiveData: LiveData<Event<Boolean>> = MutableLiveData()
    val reportClearSearchResultDataLiveData: LiveData<Event<Unit>> = MutableLiveData()

    var isEventsSearchShown: Boolean = false
    val reportNoEventSearchDataLiveData: LiveData<Event<Unit>> = MutableLiveData()
    val reportEventSearchClickedLiveData: LiveData<Event<String>> = MutableLiveData()
    val reportSearchQueryLiveData: LiveData<Event<String>> = MutableLiveData()

    //////// Category ///////////////////
    val reportEventCategoryClickedLiveData: LiveData<Event<String>> = MutableLiveData()
    private val _onReportCategoryEventItemClicked = MutableLiveData<Event<String>>()
    val onReportCategoryEventItemClicked: LiveData<Event<String>> =
        _onReportCategoryEventItemClicked

    val reportNoEventCategoryDataLiveData: LiveData<Event<Unit>> = MutableLiveData()
    val categoryEventsListFragmentShowTitleLiveData: LiveData<Event<String>> = MutableLiveData()
    private val _onReportNoCategoryEventsShown = MutableLiveData<Event<Boolean>>()
    val onReportNoCategoryEventsShown: LiveData<Event<Boolean>> =
        _onReportNoCategoryEventsShown

    var positionEventTabLayout: Int = 0


    private val _reportSelectedDateEventItemClickedLiveData =
        MutableLiveData<Event<String>>()
    val reportSelectedDateEventItemClickedLiveData: LiveData<Event<String>> =
        _reportSelectedDateEventItemClickedLiveData

    private val _reportNoEventsForSelectedDateLiveData = MutableLiveData<Event<String>>()
    val reportNoEventsForSelectedDateLiveData: LiveData<Event<String>> =
        _reportNoEventsForSelectedDateLiveData

    private val _reportSelectedDateLoadingFailedLiveData = MutableLiveData<Event<String>>()
    val reportSelectedDateLoadingFailedLiveData: LiveData<Event<String>> =
        _reportSelectedDateLoadingFailedLiveData

    private val _reportEventItemClickedLiveData = MutableLiveData<Event<String>>()
    val reportEventItemClickedLiveData: LiveData<Event<String>> =
        _reportEventItemClickedLiveData

    private val _reportNoEventsForTodayLiveData = MutableLiveData<Event<Boolean>>()
    val reportNoEventsForTodayLiveData: LiveData<Event<Boolean>> =
        _reportNoEventsForTodayLiveData

    val userWantsToSeeFullCategoryList: LiveData<Event<Unit>> = MutableLiveData()
    fun userWantsToSeeFullCategoryList() {
        if (userWantsToSeeFullCategoryList is MutableLiveData<Event<Unit>>) {
            userWantsToSeeFullCategoryList.value = Event(Unit)
        }
    }

    // Runs after every property above has been initialized
    init {
        // `viewModelScope` dispatches on `Dispatchers.Main.immediate`, so this body can start
        // before construction returns, which is why the block must stay after every property it
        // reaches.
        viewModelScope.launch {
            try {
                // Load Events categories (before the collect, which returns only when the
                // connectivity flow completes, and the app's never does)
                getEventsCategoryLiveData()
                // Only true emissions trigger a fetch; a false emission leaves the last loaded
                // list in place.
                Events2Module.events2Repository.hasInternetConnectionFlow.collect { hasInternetConnection ->
                    if (hasInternetConnection) fetchCompleteEventList()
                }
            } catch (ce: CancellationException) {
                // Cancellation of `viewModelScope` when the view model is cleared ends the
                // collection here and is only logged, not reported to Crashlytics.
                Timber.e(ce)
            } catch (e: Exception) {
                Timber.e(e)
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
            }
        }
    }
}

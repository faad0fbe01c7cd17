/*
 * Loads a venue's events and event categories from the network through Events2RetrofitClient or
 * from per-venue disk caches, and turns them into CompleteEvent and CompleteEventsCategory models
 * joined with the venue's POIs. Whether data is fresh is decided by fetch timestamps kept in
 * SharedPreferences under keys prefixed with the venue id: the event list is refetched after one
 * hour and categories after one day. Dates within numberOfCachedDays of now are filtered from an
 * in-memory copy of the full list, while farther dates use a per-date request whose Deferred is
 * kept and reused. initFields must run before any fetch, and onVenueChanged resets the in-memory
 * state and rebuilds the client and keys for the new venue.
 */
package com.renvodex.android.te2.events.events2

import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import androidx.preference.PreferenceManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.EventsTestHelper
import com.renvodex.android.te2.events.events2.rest.Events2ApiResponse
import com.renvodex.android.te2.events.events2.rest.Events2CategoriesApiResponse
import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException
import com.renvodex.te2.core.events.EventSchedule2
import com.renvodex.te2.core.extensions.isSameDayOrAfter
import com.renvodex.te2.core.extensions.isSameDayOrBefore
import com.renvodex.te2.core.extensions.toDeviceTimeZoneGregorieanCalendar
import com.renvodex.te2.core.extensions.toTimeZonedGregorianCalendar
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Venue
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import timber.log.Timber

/**
 * A single lazily created instance is exposed through the companion, and all in-memory state lives
 * in its fields, so switching venue has to go through onVenueChanged.
 */
class Events2Repository {


    /**
     * Whether the walking time indicator should be shown
     * @return the data retriever's answer, or `false` if no data retriever is set
     */
    val shouldShowWalkingMan: Boolean
        get() = Events2Module.dataRetriever?.shouldShowWalkingMan() ?: false

    /**
     * Holds the two fetch timestamps that needFetchListData and needFetchCategoryData compare
     * against the current time.
     */
    internal var sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(Events2Module.application)
    /**
     * Set in initFields to the venue id followed by the suffix, for example venue "v1" gives
     * "v1_events_fetch_time", so each venue keeps its own timestamp.
     */
    private lateinit var FETCH_TIME_EVENTS_KEY: String
    private lateinit var FETCH_TIME_EVENT_CATEGORY_KEY: String

    private lateinit var client: Events2RetrofitClient
    lateinit var eventCategoryCache: EventCategoryCache

    /**
     * Last full-list response read from eventsCache by readListCache.
     */
    private var eventsData: Events2ApiResponse? = null
    /**
     * Category response kept in memory; readCategoryCacheAsync returns it before reading the disk
     * cache, and clearData resets it.
     */
    private var eventCategoryData: Events2CategoriesApiResponse? = null
    /**
     * Non-null only while a getEventsListAPIData request is running, so concurrent callers await
     * the same result instead of starting a second request.
     */
    private var completeEventListDeferred: Deferred<List<CompleteEvent>>? = null
    /**
     * Last per-date request together with its date; updateEventsByDateLiveDataAsync reuses it for
     * the same date, and getEventById searches its result.
     */
    internal var completedEvents2ByDateDeferredPair: DateDeferredPair? = null

    private lateinit var eventsCache: EventsCache

    /**
     * Schedules from the latest full-list read, from the network or the cache; a network response
     * without schedules leaves the previous value in place.
     */
    var eventsSchedule2: List<EventSchedule2>? = null

    /**
     * Freshness windows: the event list is stale after 3,600,000 ms and categories after
     * 86,400,000 ms.
     */
    private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)
    private val ONE_DAY_MILLIS: Long = TimeUnit.DAYS.toMillis(1)

    /**
     * Stores number of Days Fetch Events Details cache should be stored
     */
    private var numberOfCachedDays = 14

    /**
     * In-memory full event list, where empty means not loaded yet; getEventsListByDayAsync fills
     * it on first use and getEventById replaces it.
     */
    private var eventsMutableList = mutableListOf<CompleteEvent>()

    val hasInternetConnectionFlow: Flow<Boolean> by lazy {
        Events2Module.hasInternetConnectionFlow
    }


    /**
     * This variable is provided to manage handling of multiple locations for an event. From the Events detail we will set
     * the name of the Event (which is associated with multiple POIs) and which has lost its focus.
     * The idea is, when we come back from the chooseMultiplePoi activity to the eventDetailsActivity, we will
     * have the selected POI. Using the poiId and the event name, we can then fetch the event for which
     * the POI was selected and set it again.
     */
    var eventNameToChooseMultiplePoi = ""

    /**
     * Uses Events2Module.venueId and config, so Events2Module must be set up before instance is
     * first read.
     */
    init {
        initFields()
    }

    /**
     * Drops the in-memory lists, responses and per-date requests first, then rebuilds the keys,
     * client and caches for venueId.
     */
    fun onVenueChanged(venueId: String) {
        clearData()
        initFields(venueId)
    }

    private fun initFields(venueId: String = Events2Module.venueId) {
        val config = Events2Module.config
        val context = Events2Module.application

        val baseUrl = resolveBaseUrl(config.baseSettings.baseUrl)
        // The device language is handed to the client with the venue id and credentials.
        val language = Locale.getDefault().language

        FETCH_TIME_EVENTS_KEY = venueId + FETCH_TIME_EVENTS_KEY_SUFFIX
        FETCH_TIME_EVENT_CATEGORY_KEY = venueId + FETCH_TIME_EVENT_CATEGORY_KEY_SUFFIX

        val te2Credentials = getTe2Credentials()
        client = Events2RetrofitClient(baseUrl, Events2Module.config.authManager, venueId, language, te2Credentials)
        // dayLimit sets both the near-date window and the number of days requested by
        // fetchListData.
        numberOfCachedDays = config.dayLimit

        // In test mode the disk caches are not created here.
        if (!EventsTestHelper.testMode) {
            eventsCache = EventsCache(context, venueId)
            eventCategoryCache = EventCategoryCache(context, venueId)
        }
    }

    private fun clearData() {
        eventsMutableList = mutableListOf()
        eventsData = null
        eventCategoryData = null
        completedEvents2ByDateTaskPair = null
        completedEvents2ByDateDeferredPair = null
    }

    suspend fun getVenue(): Venue {
        return Events2Module.getVenue()
    }

    suspend fun getLastKnownLocation() = Events2Module.getLastKnownLocation()


    /**
     * Return Events for a given date after converting the JSON data fetch from TE Back-end
     * to a model that is consumed by our views.
     * This method will get called on a background Thread.
     */
    @WorkerThread
    suspend fun  getEventsListByDayAsync(date: Date, timeZone: TimeZone): List<CompleteEvent>? {
        val currentDate = Date()
        // Whole days between the date and now, in either direction, rounded down: with the default
        // 14, a date 13.9 days away gives 13 and uses the full list, while 14.2 days gives 14 and
        // makes a per-date request.
        if (abs(date.time - currentDate.time) / 1000 / 3600 / 24 < numberOfCachedDays) {
            // Loaded only once; later calls filter the same list until clearData or getEventById
            // replaces it.
            if (eventsMutableList.isEmpty()) {
                eventsMutableList = getEventsListAPIData().toMutableList()
            }
            return filterSelectedDayEvents(eventsMutableList, date, timeZone)
        }
        // Farther dates are served by a per-date request shared with any concurrent caller for the
        // same date.
        return updateEventsByDateLiveDataAsync(date)?.let {
            filterSelectedDayEvents(it, date, timeZone)
        }
    }

    /**
     * Emits one copy of an event for each matching schedule, each copy holding only that schedule,
     * so an event with two schedules on the selected day appears twice; events with null schedules
     * are skipped.
     */
    fun filterSelectedDayEvents(input: List<CompleteEvent>, selectedDate: Date, venueTimeZone: TimeZone): List<CompleteEvent> {
        // The selected day is read in the device time zone, while the schedule bounds are read in
        // the venue time zone.
        val selectedDayStart = selectedDate.toDeviceTimeZoneGregorieanCalendar()
        val currentTime = Date()
        val output = mutableListOf<CompleteEvent>()
        for (event in input) {
            event.schedules?.forEach { s ->
                val start = s.start.toTimeZonedGregorianCalendar(venueTimeZone)
                val end = s.end.toTimeZonedGregorianCalendar(venueTimeZone)
                /**
                 * For Full day events the end time will mostly end with 00:00:00
                 * this is giving issue with not comparing the event with Same day,
                 * because when added amd date will changed to next day less a second to display.
                 */
                if (s.isFullDay) {
                    end.add(Calendar.SECOND, -1)
                }
                val isSelectedDayStartAfterScheduleStart = selectedDayStart.isSameDayOrAfter(start)
                val isSelectedDayStartBeforeScheduleEnd = selectedDayStart.isSameDayOrBefore(end)
                // A schedule matches when it has not ended yet and the selected day falls on or
                // between its start and end days; for example, Mon 20:00 to Wed 02:00 matches Mon,
                // Tue and Wed.
                if (!currentTime.after(s.end) && isSelectedDayStartAfterScheduleStart && isSelectedDayStartBeforeScheduleEnd) {
                    val scheduleList = mutableListOf(s)
                    output.add(event.copy(schedules = scheduleList))
                }
            }
        }
        return output
    }

    /**
     * When the disk cache holds nothing, an empty Events2ApiResponse is converted in its place, so
     * no exception is raised here.
     */
    private suspend fun getCompleteEventListFromCache(): List<CompleteEvent> = withContext(Dispatchers.Default) {
        val cache = readListCache() ?: Events2ApiResponse()
        convertToCompleteEvent(cache)
    }

    /**
     * Uses the network when the list timestamp is over an hour old and the disk cache otherwise.
     * The finally clears the shared Deferred after it is awaited, so the next call after
     * completion, including after a failure, starts a new load.
     */
    @WorkerThread
    suspend fun getEventsListAPIData(): List<CompleteEvent> = withContext(Dispatchers.Default) {
        // Concurrent callers share one running request
        val localDeferred = completeEventListDeferred ?: async {
            if (needFetchListData()) {
                convertToCompleteEvent(fetchListData())
            } else {
                getCompleteEventListFromCache()
            }
        }
        completeEventListDeferred = localDeferred
        try {
            localDeferred.await()
        } finally {
            completeEventListDeferred = null
        }
    }

    /**
     * Throws IllegalStateException when the HTTP call fails or the body has no events. Only a
     * response with events is stored and timestamped, so a failed fetch is retried on the next
     * call, while schedules are taken from any body that has them.
     */
    suspend fun fetchListData(): Events2ApiResponse {
        val response = client.getEventsListData(numberOfCachedDays)
        if (!response.isSuccessful) {
            error("network response failed, ${response.errorBody()}")
        } else {
            val eventsResponse = response.body()
            if (eventsResponse?.schedules != null) {
                eventsSchedule2 = eventsResponse.schedules
            }
            if (eventsResponse?.events != null) {
                eventsCache.storeData(eventsResponse)
                saveFetchTimeList(System.currentTimeMillis())
                return eventsResponse
            } else {
                error("Got nothing from network")
            }
        }
    }

    /**
     * Also keeps the response in eventsData and refreshes eventsSchedule2 from it.
     */
    suspend fun readListCache(): Events2ApiResponse? {
        eventsData = eventsCache.getData()
        eventsSchedule2 = eventsData?.schedules
        return eventsData
    }

    /**
     * A missing timestamp reads as 0, so the first call always fetches; after a save at time t,
     * the next fetch happens once now exceeds t + 3,600,000.
     */
    suspend fun needFetchListData() = withContext(Dispatchers.Default) { (getFetchTimeList() + ONE_HOUR_MILLIS) < System.currentTimeMillis() }

    private fun getFetchTimeList(): Long {
        return sharedPreferences.getLong(FETCH_TIME_EVENTS_KEY, 0)
    }

    private fun saveFetchTimeList(time: Long) {
        sharedPreferences.edit().putLong(FETCH_TIME_EVENTS_KEY, time).apply()
    }


    /**
     * Links a per-date request to the date it was started for, so a call for another date is not
     * answered with its result.
     */
    data class DateDeferredPair(
            val date: Date,
            val deferred: Deferred<List<CompleteEvent>>
    )


    @WorkerThread
    private suspend fun updateEventsByDateLiveDataAsync(apiDate: Date): List<CompleteEvent> = coroutineScope {
        val pair = completedEvents2ByDateDeferredPair
        val completedEvents2List = when {
            pair == null || apiDate != pair.date -> { // New date
                async(Dispatchers.IO) { getEventsByDateDataAsync(apiDate) }
            }
            pair.deferred.isCompleted -> {
                // New retry to try again only in case of the API fail
                if (pair.deferred.getCompletionExceptionOrNull() != null)
                    async(Dispatchers.IO) { getEventsByDateDataAsync(apiDate) }
                else
                    pair.deferred
            }
            else -> pair.deferred  // The deferred is still running, no retry attempt yet
        }
        completedEvents2ByDateDeferredPair = DateDeferredPair(apiDate, completedEvents2List)
        completedEvents2List.await()
    }

    @WorkerThread
    suspend fun getEventsByDateDataAsync(date: Date): List<CompleteEvent> {
        return coroutineScope {
            // Formatted in Locale.US with the default time zone, so the digits stay ASCII whatever
            // the device locale is.
            val apiDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
            convertToCompleteEventTask(fetchDataByDate(apiDate))
        }
    }


    /**
     * Runs on GlobalScope and hands either the converted list or any Exception to the returned
     * task.
     */
    @Deprecated("Use getEventsByDateDataAsync")
    fun getEventsByDateData(date: Date): Task<List<CompleteEvent>> {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val apiDate = dateFormat.format(date)
        val tcs = TaskCompletionSource<List<CompleteEvent>>()
        GlobalScope.launch {
            try {
                val response = fetchDataByDate(apiDate)
                val dataList = convertToCompleteEventTask(response)
                tcs.setResult(dataList)
            } catch (e: Exception) {
                tcs.setException(e)
            }
        }
        return tcs.task
    }

    /**
     * Per-date responses are neither cached nor timestamped; a failed call or a body without
     * events raises IllegalStateException.
     */
    suspend fun fetchDataByDate(apiDate: String): Events2ApiResponse {
        val response = client.getEventsByDateData(apiDate)
        if (response.isSuccessful && response.body()?.events != null) {
            return response.body()!!
        } else {
            error("Got nothing from network")
        }
    }

    /**
     * Categories come from the network when their timestamp is over a day old and from the
     * in-memory or disk cache otherwise.
     */
    suspend fun getCompleteEventCategoriesAsync(): List<CompleteEventsCategory> {
        return convertToCompleteCategory(getEventCategoriesAsync())
    }

    private suspend fun getEventCategoriesAsync(): Events2CategoriesApiResponse {
        return if (needFetchCategoryData()) {
            fetchCategoryDataAsync()
        } else {
            readCategoryCacheAsync()
        }
    }

    private suspend fun fetchCategoryDataAsync(): Events2CategoriesApiResponse {
        // Saved only after a successful response, so a failed fetch is tried again on the next
        // call.
        val response = client.getEventCategoriesAsync()
        if (response.isSuccessful && response.body()?.categories != null) {
            response.body()!!.let {
                storeCategoryCache(it)
                saveFetchTimeCategory(System.currentTimeMillis())
                return it
            }
        } else {
            // Neither the disk cache nor the timestamp is written on this path.
            throw Exception("Got nothing from network")
        }
    }

    /**
     * The in-memory response is used first; otherwise the disk cache, which must hold data here,
     * is read and kept in memory.
     */
    private suspend fun readCategoryCacheAsync(): Events2CategoriesApiResponse {
        eventCategoryData?.let {
            return it
        }
        eventCategoryCache.getData()!!.let {
            eventCategoryData = it
            return it
        }
    }

    private suspend fun storeCategoryCache(data: Events2CategoriesApiResponse) {
        eventCategoryCache.storeData(data)
    }

    private fun needFetchCategoryData(): Boolean {
        val timeNow = System.currentTimeMillis()
        // With a save at time t, a fetch is needed once now exceeds t + 86,400,000; a missing key
        // reads as 0, so the first call fetches.
        val savedTime = getFetchTimeCategory() + ONE_DAY_MILLIS
        return savedTime < timeNow
    }

    private fun getFetchTimeCategory(): Long {
        return sharedPreferences.getLong(FETCH_TIME_EVENT_CATEGORY_KEY, 0)
    }

    private fun saveFetchTimeCategory(time: Long) {
        sharedPreferences.edit().putLong(FETCH_TIME_EVENT_CATEGORY_KEY, time).apply()
    }

    /**
     * Searches the in-memory list first, then the last per-date result, then a full-list load.
     */
    suspend fun getEventById(id: String): CompleteEvent? {
        val fromCache = eventsMutableList.find { id == it.id }
        if (fromCache != null) {
            return fromCache
        }
        completedEvents2ByDateDeferredPair?.let {
            // A failed per-date request is logged and the lookup continues with the full list.
            val fromDeferred = try {
                it.deferred.await().find { id == it.id }
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
            if (fromDeferred != null) {
                return fromDeferred
            }
        }

        // If the full-list load throws, the error is logged and the disk cache is converted
        // instead.
        val events = try {
            getEventsListAPIData()
        } catch (t: Throwable) {
            Timber.e(t)
            getCompleteEventListFromCache()
        }

        // Replaces the in-memory list, so later lookups and near-date filters use this result.
        eventsMutableList = events.toMutableList()
        return events.find { id == it.id }
    }


    @Deprecated("use suspend fun getAllPoi(venueId: String)")
    private fun getAllPoiTask(): Task<List<Poi>> {
        val tcs = TaskCompletionSource<List<Poi>>()
        GlobalScope.launch {
            try {
                val resultList = getAllPoi(Events2Module.venueId)
                tcs.setResult(resultList)
            } catch (e: Exception) {
                e.printStackTrace()
                tcs.setException(e)
            }
        }
        return tcs.task
    }

    private suspend fun getAllPoi(venueId: String): List<Poi> = withContext(Dispatchers.Default) {
        Events2Module.getAllPoi(venueId)
    }

    @Deprecated("use suspend fun getPoiListByIdsAsync(poiIdList: List<String>): List<Poi>")
    fun getPoiListByIds(poiIdList: List<String>): Task<List<Poi>> {
        val includePois = poiIdList.toSet()
        // The requested ids are turned into a set, so duplicate ids collapse, and the output keeps
        // the order of the full POI list.
        return getAllPoiTask().continueWith {
            if (it.result != null) it.result.filter { poi -> poi.id in includePois } else emptyList()
        }
    }

    /**
     * Same filtering as getPoiListByIds, done directly in the coroutine.
     */
    suspend fun getPoiListByIdsAsync(poiIdList: List<String>): List<Poi> {
        val includePois = poiIdList.toSet()
        val allPoi = getAllPoi(Events2Module.venueId)
        return allPoi.filter { poi -> poi.id in includePois }
    }

    /**
     * Same conversion as convertToCompleteEvent, but it runs on the caller's dispatcher instead of
     * switching to Dispatchers.Default.
     */
    suspend fun convertToCompleteEventTask(events2ApiResponse: Events2ApiResponse): List<CompleteEvent> {
        return CompleteEvent.createInstances(events2ApiResponse, getAllPoi(Events2Module.venueId), Events2Module.config.thumborFullURL)
    }

    suspend fun convertToCompleteEvent(events2ApiResponse: Events2ApiResponse): List<CompleteEvent> = withContext(Dispatchers.Default) {
        CompleteEvent.createInstances(events2ApiResponse, getAllPoi(Events2Module.venueId), Events2Module.config.thumborFullURL)
    }

    private fun convertToCompleteCategory(events2CategoriesApiResponse: Events2CategoriesApiResponse): List<CompleteEventsCategory> {
        return CompleteEventsCategory.createInstances(events2CategoriesApiResponse, Events2Module.config.thumborFullURL)
    }

    private fun resolveBaseUrl(strUrl: String): String {
        try {
            val url = URL(strUrl)
            return url.protocol + "://" + url.authority + "/"
        } catch (ignored: Exception) {
            return strUrl
        }
    }

    /**
     * Credentials.basic builds an HTTP Basic authorization value from the configured username and
     * password.
     */
    private fun getTe2Credentials(): String {
        return Credentials.basic(Events2Module.config.baseSettings.authInterceptorConfig.username,
                Events2Module.config.baseSettings.authInterceptorConfig.password)
    }

    companion object {

        private const val TAG = "Events2Repository"

        private const val FETCH_TIME_EVENTS_KEY_SUFFIX = "_events_fetch_time"
        private const val FETCH_TIME_EVENT_CATEGORY_KEY_SUFFIX = "_event_category_fetch_time"

        /**
         * Kotlin's default lazy is synchronized, so concurrent first reads share one repository.
         */
        val instance by lazy {
            Events2Repository()
        }
    }

    private var completedEvents2ByDateTaskPair: DateTaskPair? = null

    class DateTaskPair(
            val date: Date,
            val task: Task<List<CompleteEvent>>
    )

    /**
     * Raises IllegalStateException when no data retriever is set; otherwise the retriever's result
     * or exception is passed through.
     */
    @Throws(CannotReachDestinationException::class)
    suspend fun getWalkingTimeTask(poi: Poi): Long? {
        val dataRetriever = Events2Module.dataRetriever
                ?: error("Events2Module.dataRetriever is null")
        return dataRetriever.getWalkingTimeTask(poi)
    }

    /**
     * Returns an empty string when no data retriever is set or it returns null.
     */
    fun getWalkingTimeText(walkingTime: Long?): String {
        return Events2Module.dataRetriever?.getWalkingTimeText(walkingTime)
                ?: ""
    }

    /**
     * indicates whether events require shuttle transportation,
     * @return `true` if events require Shuttle transportation, `false` if not
     * @see .isShuttleEnabled
     */
    fun requiresShuttle() = Events2Module.dataRetriever?.isShuttleEnabled ?: false

}

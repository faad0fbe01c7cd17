/*
 * Decides what the home screen shows: which events to list, which messages to keep, and a stats
 * date interval read from remote config. To pick events, it drops those whose isShow is set and
 * sorts the rest with the comparator. The comparator ranks each event by its earliest future
 * start, which the minDateAfterNow extension computes. It then keeps either every promoted event
 * or the two soonest ones. The interval comes from a JSON string parsed with Moshi and falls back
 * to an interval with null dates.
 */
package io.te2.refapp.home

import android.util.Log
import com.renvodex.te2.core.model.Event
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageType
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.te2.defaults.BaseApplication
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import java.util.Collections
import java.util.Date

object HomeUtil {

    /*
     * We need to show 2 events only and with the min date
     * Also show all the events that were chosen to be in promotion
     * When the same, sort it alphabetically
     * */
    private val mEventComparator = Comparator { event1: Event, event2: Event ->
        val minDate1 = event1.minDateAfterNow
        // Each access recomputes against the current time, so the order reflects the moment of
        // sorting.
        val minDate2 = event2.minDateAfterNow
        if (minDate1 == null && minDate2 == null) {
            return@Comparator 0
        }

        // An event with no future start sorts ahead of any dated event, just as a null title sorts
        // first further down.
        if (minDate1 == null) return@Comparator -1
        if (minDate2 == null) return@Comparator 1

        val dateComparisonResult = minDate1.compareTo(minDate2)
        if (dateComparisonResult != 0) return@Comparator dateComparisonResult

        // the event dates are the same, compare the titles and order A-Z
        val title1 = event1.title
        val title2 = event2.title
        if (title1 == null && title2 == null) {
            return@Comparator 0
        }

        if (title1 == null) return@Comparator -1
        if (title2 == null) return@Comparator 1
        title1.compareTo(title2)
    }

    /**
     * Returns a new list. Null or empty input gives an empty list. Otherwise it returns all
     * promoted events in sorted order. If none are promoted, it returns the two events with the
     * soonest future start, unless themePark is true. Example: unpromoted events starting in 1, 2
     * and 3 days yield the 1-day and then the 2-day event.
     */
    fun getEventsToDisplay(eventList: List<Event>?): List<Event> {
        val cardListEvents = ArrayList<Event>()
        if (eventList == null || eventList.isEmpty()) {
            return cardListEvents
        }

        val sortedList = ArrayList<Event>()
        for (event in eventList) {
            if (!event.isShow) sortedList.add(event)
        }
        Collections.sort(sortedList, mEventComparator)
        var hasPromotedEvents = false
        val promotedEvents = extractPromotedEvents(sortedList)
        val dateMinimum = Date(Long.MAX_VALUE)
        val dateMinimumSecond = Date(Long.MAX_VALUE)
        var minDateEvent: Event? = null
        var secondMinDateEvent: Event? = null
        //Add promoted events
        if (promotedEvents.size > 0) {
            cardListEvents.addAll(promotedEvents)
            hasPromotedEvents = true
        }
        if (!hasPromotedEvents) {
            Log.d("_TAG", "setEventList: !extractPromotedEvents")
            var traceMinDate = dateMinimum
            var traceMinDateSecond = dateMinimumSecond
            //Get min and second min dates to show
            for (event in sortedList) {
                val minDateAfterNow = event.minDateAfterNow
                if (event.isShow || minDateAfterNow == null) continue
                when {
                    // Because the test is a strict before, an event tying the current soonest date
                    // drops to the second slot, so the event earlier in sorted order wins the tie.
                    minDateAfterNow.before(traceMinDate) -> {
                        traceMinDateSecond = traceMinDate
                        secondMinDateEvent = minDateEvent
                        traceMinDate = minDateAfterNow
                        minDateEvent = event
                    }
                    minDateAfterNow.before(traceMinDateSecond) -> {
                        traceMinDateSecond = minDateAfterNow
                        secondMinDateEvent = event
                    }
                }
            }
            // When themePark is true and no event is promoted, the returned list stays empty.
            if (BaseApplication.instance.baseModuleConfig?.themePark != true) {
                if (minDateEvent != null && !cardListEvents.contains(minDateEvent)) {
                    Log.d("_TAG", "setEventList: minDateEvent")
                    cardListEvents.add(minDateEvent)
                }
                if (secondMinDateEvent != null && !hasPromotedEvents && !cardListEvents.contains(
                        secondMinDateEvent
                    )) {
                    Log.d("_TAG", "setEventList: secondMinDateEvent")
                    cardListEvents.add(secondMinDateEvent)
                }
            }
        }
        return cardListEvents
    }

    /**
     * Keeps only RECOMMENDATION messages, in their original order.
     */
    fun getMessagesToDisplay(messages: List<Message>) = messages
        .filter { it.messageType == MessageType.RECOMMENDATION }

    /**
     * Pulls data configured in remote config and converts to Object.
     */
    fun getMappyStatsInterval(): MappyStatsInterval? {
        // An empty string or any parse exception yields an interval with null dates, so a null
        // result can only come from fromJson itself.
        val jsonString = RemoteConfigRepository.getMappySeasonStatsInterval()

        return if (jsonString.isNotEmpty()) {
            try {
                // Builds a new Moshi on each call; KotlinJsonAdapterFactory lets it construct the
                // data class through Kotlin reflection.
                val moshi = Moshi
                    .Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

                moshi.adapter(MappyStatsInterval::class.java).fromJson(jsonString)
            } catch (e: Exception) { MappyStatsInterval(null, null) }
        } else {
            MappyStatsInterval(null, null)
        }
    }

    /**
     * Private Methods
     */
    private fun extractPromotedEvents(sortedList: ArrayList<Event>): ArrayList<Event> {
        // Keeps promoted events in the order of the sorted input.
        val promotedEvents = ArrayList<Event>()
        for (event in sortedList) {
            if (event.isPromoted) {
                promotedEvents.add(event)
                Log.d("_TAG", "setEventList: has promoted events")
            }
        }
        return promotedEvents
    }

    private val Event.minDateAfterNow: Date?
        get() {
            val now = Date()
            // Long.MAX_VALUE is a sentinel. A start replaces it only when strictly after now, and
            // null is returned if no start beat it.
            var minDate = Date(Long.MAX_VALUE)
            val eventTimes = this.schedule.entries
            for (eventTime in eventTimes) {
                if (eventTime.start.after(now) && eventTime.start.before(minDate)) {
                    minDate = eventTime.start
                }
            }
            return if (minDate == Date(Long.MAX_VALUE)) null else minDate
        }

    data class MappyStatsInterval(
        var startDate: String?,
        var endDate: String?
    )
}

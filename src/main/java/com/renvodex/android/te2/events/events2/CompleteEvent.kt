package com.renvodex.android.te2.events.events2

import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.events2.rest.CallToAction2
import com.renvodex.android.te2.events.events2.rest.Events2ApiResponse
import com.renvodex.te2.core.events.EventSchedule2
import com.renvodex.te2.core.model.IdHolder
import com.renvodex.te2.core.model.Image2
import com.renvodex.te2.core.model.Poi
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Date
import java.util.TimeZone

/**
 * Puts full-day events (and events without a schedule) first, then orders by start time and title.
 */
fun List<CompleteEvent>.sortedByFullDayAndStartTime(): List<CompleteEvent> = sortedWith(
    compareBy(
        { it.getCurrentScheduleOrNext?.isFullDay?.not() ?: false },
        { it.getCurrentScheduleOrNext?.start },
        { it.title?.lowercase() }
    )
)

/**
 * Puts full-day events (and events without a schedule) first, then orders by start time on the selected date.
 */
fun List<CompleteEvent>.sortedByFullDayAndStartTime(selectedDate: Date): List<CompleteEvent> = sortedWith(
    compareBy(
        { it.getNextSchedule(selectedDate)?.isFullDay?.not() ?: false },
        { it.getNextSchedule(selectedDate)?.start }
    )
)

/**
 * The day is the device's current instant, filtered in the venue's time zone, then sorted by each
 * event's current or next schedule and title.
 */
fun List<CompleteEvent>.convertToDisplayTodaysData(): List<CompleteEvent> {
    val selectedDate = Date()
    val timezone = Events2Module.currentVenueTimeZone
    return (Events2Module.events2Repository.filterSelectedDayEvents(this, selectedDate, timezone) as ArrayList<CompleteEvent>)
        .sortedByFullDayAndStartTime()
}

fun List<CompleteEvent>.convertToDisplaySelectedDateData(
    selectedDate: Date,
    timeZone: TimeZone
): List<CompleteEvent> {
    // Unlike the today variant, the sort uses the schedule for selectedDate and has no title
    // tie-break.
    return (Events2Module.events2Repository.filterSelectedDayEvents(this, selectedDate, timeZone) as ArrayList<CompleteEvent>)
        .sortedByFullDayAndStartTime(selectedDate)
}

/**
 * Keeps only events with at least one schedule that has not ended yet in the venue's time zone.
 */
fun List<CompleteEvent>.convertToDisplayData(sortByTime: Boolean = true): List<CompleteEvent> {
    val currentDateTimezone = Events2Module.currentVenueTimeZone
    // The current time is taken in the venue's time zone.
    val now = DateTime.now(DateTimeZone.forTimeZone(currentDateTimezone))

    // Events with null or empty schedules are dropped, and a schedule ending exactly now counts as
    // ended.
    return filter { completedEvent ->
        completedEvent.schedules != null && completedEvent.schedules.any { schedule ->
            now.isBefore(DateTime(schedule.end))
        }
    }.run {
        // With sortByTime false, the filtered events keep their input order.
        if (sortByTime) sortedByFullDayAndStartTime() else this
    }
}

/**
 * An event with everything the screens show: its schedules, its places (POIs), its images and
 * whether it is featured or trending. [schedules] may be narrowed to the ones of a day;
 * [allSchedules] keeps them all.
 */
data class CompleteEvent(
    val id: String,
    val title: String?,
    val description: String?,
    val schedules: List<EventSchedule2>?,
    val allSchedules: List<EventSchedule2>?,
    val poiList: List<Poi>?,
    val mainImage: Image2?,
    val stickerImage: Image2?,
    val categories: List<IdHolder>?,
    val callToAction: CallToAction2?,
    val attributes: List<CompleteEventAttribute>?,
    val isFeatured: Boolean,
    val isTrending: Boolean,
    val isPromoted: Boolean,
    val originalIndex: Int
) {
    val mainImageUrl: String? get() = mainImage?.buildFullUrl()
    val stickerImageUrl: String? get() = stickerImage?.buildFullUrl()

    /** The place's name when the event has one place. */
    val locationName: String? get() = poiList?.singleOrNull()?.name

    /** Every place's name, joined by ", ". */
    val allLocationNames: String get() = poiList?.mapNotNull { it.name }?.joinToString(", ") ?: ""

    /** The schedule running now, else the next one to start. */
    val getCurrentScheduleOrNext: EventSchedule2?
        get() = getNextSchedule(Date())

    /** For the featured banner: of all the event's schedules, the one running now, else the next one. */
    val getCurrentFeaturedScheduleOrNext: EventSchedule2?
        get() = allSchedules?.filter { it.end.after(Date()) }?.minByOrNull { it.start }

    /** The first schedule that has not ended at [date]. */
    fun getNextSchedule(date: Date): EventSchedule2? =
        schedules?.filter { it.end.after(date) }?.minByOrNull { it.start }

    fun hasCategory(categoryId: String): Boolean = categories?.any { it.id == categoryId } == true

    companion object {
        /**
         * Joins the response's events with their schedules, the venue's POIs and the featured and
         * trending lists; [originalIndex] is the event's place among the trending (else featured)
         * events, or its place in the response.
         */
        fun createInstances(response: Events2ApiResponse, pois: List<Poi>?, thumborFullURL: String): List<CompleteEvent> {
            val schedulesById = response.schedules.groupBy { it.eventId }
            val featuredIds = response.featuredEvents.orEmpty().map { it.eventId }
            val trendingIds = response.trendingEvents.orEmpty().map { it.eventId }
            return response.events.mapIndexed { index, event ->
                val poiIds = event.associatedPois.orEmpty().map { it.id }
                val schedules = schedulesById[event.id]
                CompleteEvent(
                    id = event.id,
                    title = event.title,
                    description = event.description,
                    schedules = schedules,
                    allSchedules = schedules,
                    poiList = pois?.filter { it.id in poiIds },
                    mainImage = event.images?.firstOrNull { it.isTypeMain() },
                    stickerImage = event.images?.firstOrNull { it.isTypeSticker() },
                    categories = event.displayCategories,
                    callToAction = event.callToAction,
                    attributes = event.attributes?.map { CompleteEventAttribute.create(it) },
                    isFeatured = event.id in featuredIds || event.promoted == true,
                    isTrending = event.id in trendingIds,
                    isPromoted = event.promoted == true,
                    originalIndex = trendingIds.indexOf(event.id).takeIf { it >= 0 }
                        ?: featuredIds.indexOf(event.id).takeIf { it >= 0 } ?: index
                )
            }
        }
    }
}

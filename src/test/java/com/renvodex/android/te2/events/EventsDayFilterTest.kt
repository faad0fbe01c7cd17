/*
 * Checks the repository's day filter on hand-built events. Each schedule on the chosen day yields
 * its own entry carrying only that schedule. A full-day schedule that ends at the next midnight is
 * not listed on that next day, and a schedule already over is dropped. All times are built in one
 * fixed zone that is also passed to the filter, so results do not depend on the machine's zone.
 */
package com.renvodex.android.te2.events

import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.te2.core.events.EventSchedule2
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefApplication
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which events a day of the calendar lists: one entry a schedule on that day not yet over. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class EventsDayFilterTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    private val zone = TimeZone.getTimeZone("America/New_York")

    /**
     * Returns today shifted by day days in zone, at hour exactly, with minutes, seconds and
     * milliseconds cleared. For example, at(2, 14) is 14:00 two days from now.
     */
    private fun at(day: Int, hour: Int): Date = Calendar.getInstance(zone).apply {
        add(Calendar.DATE, day)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * Builds a CompleteEvent whose id is also its second argument, with the schedules passed twice
     * and every other field empty, false or 0.
     */
    private fun event(id: String, vararg schedules: EventSchedule2) = CompleteEvent(id, id, null, schedules.toList(),
        schedules.toList(), null, null, null, null, null, null, false, false, false, 0)

    @Test
    fun aDayListsEachScheduleOnItAndAFullDayEndsBeforeMidnight() {
        // The repository is taken from Events2Module, so the app has to be started before it is
        // read.
        assertTrue(RefAppTestSetup.waitForAppStart())
        val fullDay = event("full", EventSchedule2("full", at(2, 0), at(3, 0), true, false))
        val shows = event("shows", EventSchedule2("shows", at(2, 10), at(2, 11), false, false),
            EventSchedule2("shows", at(2, 14), at(2, 15), false, false))
        val past = event("past", EventSchedule2("past", at(-1, 10), at(-1, 11), false, false))
        val repository = Events2Module.events2Repository

        // Noon of day two selects that day. The result has three entries because the shows event
        // splits into one entry per schedule, ordered by start: 00:00, 10:00, 14:00.
        val dayTwo = repository.filterSelectedDayEvents(listOf(fullDay, shows, past), at(2, 12), zone)
        assertEquals(listOf("full", "shows", "shows"), dayTwo.map { it.id })
        assertEquals(listOf(at(2, 0), at(2, 10), at(2, 14)), dayTwo.map { it.schedules!!.single().start })
        // The full day's end at the next midnight is not the next day.
        assertEquals(emptyList<String>(), repository.filterSelectedDayEvents(listOf(fullDay), at(3, 12), zone).map { it.id })
        // A show that is over is not listed on its day.
        assertEquals(emptyList<String>(), repository.filterSelectedDayEvents(listOf(past), at(-1, 12), zone).map { it.id })
    }
}

package com.renvodex.te2.core.model

import java.util.Date

/** An event or show of a venue, with its showings. */
class Event(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val isShow: Boolean = false,
    val isPromoted: Boolean = false,
    val associatedPois: List<String> = listOf(),
    var schedule: Schedule = Schedule()
) {
    /** The showings, in start order. */
    class Schedule(var entries: List<Entry> = listOf())

    /** The start of the first showing after now, or null when none is left. */
    val minDateAfterNow: Date?
        get() {
            val now = Date()
            return schedule.entries.map { it.start }.filter { it.after(now) }.minOrNull()
        }

    /** Puts the showings in start order, as they arrive in any order. */
    fun updateEventTimesCategories() {
        schedule.entries = schedule.entries.sortedBy { it.start }
    }
}

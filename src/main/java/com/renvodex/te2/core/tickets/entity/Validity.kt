/*
 * Describes when a ticket is valid: dates, days of week, and several untyped restrictions.
 */
package com.renvodex.te2.core.tickets.entity

data class Validity(
        val dateSpan: DateSpan,
    val timeSpan: Any?,
        val daysOfWeek: DaysOfWeek,
    val blockoutDates: Any?,
    val validAtSites: Any?,
    val validAtLocations: Any?
)

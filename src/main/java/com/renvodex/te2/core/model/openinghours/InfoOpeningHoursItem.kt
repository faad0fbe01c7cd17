/*
 * Info detail item holding venue schedules and two optional strings.
 */
package com.renvodex.te2.core.model.openinghours

import com.renvodex.te2.core.model.InfoDetailItem

class InfoOpeningHoursItem:InfoDetailItem() {
    @Retention(AnnotationRetention.SOURCE)
    annotation class OpenStatus
    companion object {
        const val STATUS_OPEN = "open"
        const val STATUS_CLOSED = "closed"
    }

    var venueSchedule:List<VenueSchedule>? = null
    var facility:String? = null
    var promotionType:String? = null

    fun getLatestHour():Int {
        // Starts at -1 and threads the running value through each schedule, so an empty list
        // returns -1 and a null list throws.
        return venueSchedule!!.fold(-1) { latestHour, schedule -> schedule.getLatestHour(latestHour) }
    }
}

package com.renvodex.android.te2.tracker.location

/**
 * Told when the user enters or leaves a venue's boundary.
 */
interface LocationEventListener {
    fun venueEntered(venueId: String)
    fun venueExited(venueId: String)
}

package com.renvodex.te2.core.model

import java.util.Date

/** One showing of an event. */
data class Entry(
    val start: Date,
    val end: Date,
    val isFullDay: Boolean = false,
    val timesDisplayedInVenue: Boolean = false
)

package com.renvodex.te2.core.model

/** A filter the user applied to the events list. */
data class EventFilter(val id: String, val filterDescription: String)

package com.renvodex.te2.core.model

/** The place of an event that the user asked to see on the map. */
data class EventVenue(val poiId: String, val name: String?)

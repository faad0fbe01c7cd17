package com.renvodex.te2.core.model

/** An event the user selected in a list. */
data class EventWrapper(val event: Event)

package com.renvodex.te2.core.model

/** An action the user took on an event. */
data class EventTriggeredAction(val event: Event, val action: String)

package com.renvodex.android.te2.events.events2

import java.util.Date

/** An event picked from a day's list: the event and the day it was picked for. */
class SelectedDateEvent(val eventId: String, date: Date) {
    val dateSelected: Date = date
}

/*
 * Feeds the shared events list screen the view model's full event list, and narrows each list to
 * today's events with convertToDisplayTodaysData before it is shown.
 */
package com.renvodex.android.te2.events.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.convertToDisplayTodaysData

/** The Today tab: today's events, in the venue's time zone. */
class TodayEventsListFragment : CommonEventsListFragment() {
    /**
     * The map is an identity; it only changes the declared element type to the nullable list the
     * base class expects.
     */
    override fun getLiveData(): LiveData<List<CompleteEvent>?> =
        events2ViewModel.eventsListLiveData.map<List<CompleteEvent>, List<CompleteEvent>?> { it }

    override fun convertDateData(eventsList: List<CompleteEvent>): List<CompleteEvent> = eventsList.convertToDisplayTodaysData()
}

package com.renvodex.android.te2.events.fragment

import androidx.lifecycle.LiveData
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.convertToDisplayTodaysData

/** The Today tab: today's events, in the venue's time zone. */
class TodayEventsListFragment : CommonEventsListFragment() {
    override fun getLiveData(): LiveData<List<CompleteEvent>> = events2ViewModel.eventsListLiveData

    override fun convertDateData(eventsList: List<CompleteEvent>): List<CompleteEvent> = eventsList.convertToDisplayTodaysData()
}

package com.renvodex.android.te2.events.fragment

import androidx.lifecycle.LiveData
import com.renvodex.android.te2.events.events2.CompleteEvent

/** The Trending tab: the trending events in their trending order. */
class TrendingEventsListFragment : CommonEventsListFragment() {
    override fun getLiveData(): LiveData<List<CompleteEvent>?> = events2ViewModel.trendingEvent2LiveData
}

package com.renvodex.android.te2.maps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event

/** Analytics of the events shown with a POI: the event's and the POI's names of a tapped event. */
object PoiEventAnalytics {
    internal val poiAssociatedEventClicked = MutableLiveData<Event<Pair<String, String>>>()
    val reportPoiAssociatedEventClicked: LiveData<Event<Pair<String, String>>>
        get() = poiAssociatedEventClicked
}

package com.renvodex.android.te2.events.events2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event

/** Analytics of the start-location picker, observed by the app's analytics listener. */
object EventsLocationAnalytics {
    private val reportMultipleLocationDirectionsPoiSelectedMutableLiveData = MutableLiveData<Event<String>>()

    /** "event name - place name" of each place picked for directions. */
    val reportMultipleLocationDirectionsPoiSelected: LiveData<Event<String>> = reportMultipleLocationDirectionsPoiSelectedMutableLiveData

    fun reportMultipleLocationDirectionsPoiSelected(eventName: String, poiName: String) =
        reportMultipleLocationDirectionsPoiSelectedMutableLiveData.postValue(Event("$eventName - $poiName"))
}

/*
 * Produces the list of an event's places ordered by walking distance from the user, and records
 * the place the user picks. setPoiIds runs a coroutine that fetches the places by id from the
 * events repository and reads the last known location. It measures each place's straight-line
 * distance with Location.distanceBetween and publishes the list sorted ascending. poiSelected
 * wraps the chosen place in an Event on a separate LiveData.
 */
package com.renvodex.android.te2.events.events2.ui.chooselocation

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Poi
import kotlinx.coroutines.launch

/**
 * The places of an event to start walking directions from, nearest first from the user's last
 * known location (unknown distances last), and the place the user picks.
 */
class ChooseLocationViewModel : ViewModel() {
    class PoiWithDistance(val poi: Poi, val distanceInMeters: Double)

    private val poiWithDistanceListMutableLiveData = MutableLiveData<List<PoiWithDistance>?>()
    val poiWithDistanceListLiveData: LiveData<List<PoiWithDistance>?> = poiWithDistanceListMutableLiveData

    private val poiSelectedMutableLiveData = MutableLiveData<Event<Poi>>()
    val poiSelectedLiveData: LiveData<Event<Poi>> = poiSelectedMutableLiveData

    /**
     * Read from the repository on every access, so it reflects whatever event the repository last
     * stored.
     */
    val eventNameToChooseMultiplePoi: String
        get() = Events2Module.events2Repository.eventNameToChooseMultiplePoi

    fun setPoiIds(poiIds: Array<String>?) {
        viewModelScope.launch {
            // A null id array becomes an empty list, which ends in an empty published list rather
            // than null.
            val pois = Events2Module.events2Repository.getPoiListByIdsAsync(poiIds.orEmpty().toList())
            val here = Events2Module.dataRetriever?.getLastKnownLocationAsync()
            poiWithDistanceListMutableLiveData.value = pois.map { poi ->
                val distance = FloatArray(1)
                val location = poi.location
                if (here != null && location != null) {
                    // distanceBetween writes the distance in metres as a float into distance[0].
                    Location.distanceBetween(here.latitude, here.longitude, location.lat, location.lon, distance)
                    PoiWithDistance(poi, distance[0].toDouble())
                } else {
                    // Double.MAX_VALUE makes these places sort after every measured one. For
                    // example, distances 120.5, unknown and 40 come out as 40, 120.5, unknown.
                    // sortedBy is stable, so several unknown places keep their fetched order.
                    PoiWithDistance(poi, Double.MAX_VALUE)
                }
            }.sortedBy { it.distanceInMeters }
        }
    }

    fun poiSelected(poi: Poi) {
        poiSelectedMutableLiveData.value = Event(poi)
    }
}

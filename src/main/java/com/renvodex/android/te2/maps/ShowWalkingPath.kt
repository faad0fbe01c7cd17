/*
 * Asks the repository for a position from the user's last known coordinates, fetches walking
 * directions from that position to the POI, and posts them to the view model's walking-path
 * LiveData wrapped in an Event. Every failure path posts Event(null) instead.
 */
package com.renvodex.android.te2.maps

import android.location.Location

import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Position

/**
 * Computes and displays the walking path between the user's current location and a given POI.
 */
suspend fun showWalkingPath(
    model: MapsModuleViewModel,
    lastKnownLocation: Location,
    poiPosition: Position,
) {
    try {
        val nearestBoatPosition = model.mapsModuleRepository.onLocationChanged(lastKnownLocation.latitude, lastKnownLocation.longitude)
        // A null position from onLocationChanged skips fetchWalkingPath, and observers receive an
        // empty Event.
        if (nearestBoatPosition == null) {
            model._poiWalkingPathLiveData.postValue(Event(null))
            return
        }
        val directions = model.mapsModuleRepository.fetchWalkingPath(
            model.getApplication<android.app.Application>(),
            nearestBoatPosition,
            poiPosition
        )
        model._poiWalkingPathLiveData.postValue(Event(directions))
    } catch (e: Exception) {
        // An exception from either repository call is reported the same way as a missing position.
        model._poiWalkingPathLiveData.postValue(Event(null))
    }
}

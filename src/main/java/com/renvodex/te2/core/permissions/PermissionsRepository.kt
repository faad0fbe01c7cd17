package com.renvodex.te2.core.permissions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event

/** Where parts ask for the location permission; the screen that can ask the user observes it. */
object PermissionsRepository {

    private val locationPermissionsRequestMutableLiveData = MutableLiveData<Event<String>>()

    /** Each request carries the name of the part that made it. */
    val locationPermissionsRequestLiveData: LiveData<Event<String>> = locationPermissionsRequestMutableLiveData

    fun requestLocationPermissions(source: String) {
        locationPermissionsRequestMutableLiveData.postValue(Event(source))
    }
}

/*
 * Collects the Info tab's analytics signals. Each tap kind is a private MutableLiveData exposed
 * through a read-only LiveData, so only this object can emit. The report functions post a fresh
 * Event(Unit) to their stream. sendInfoAnalyticsItem logs a view-item event directly through
 * CoreAnalytics.
 */
package com.renvodex.android.te2.infos.analytics

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.livedata.Event

/**
 * The Info tab's analytics: screen views, and the park-hours taps that the app's analytics
 * listener observes.
 */
object InfoAnalytics {
    /**
     * postValue in the report functions may be called from any thread. Values arrive on the main
     * thread, and several posts made before it runs collapse into the last one.
     */
    private val reportHoursAndDirectionsTappedFromHomeMutableLiveData = MutableLiveData<Event<Unit>>()
    val reportHoursAndDirectionsTappedFromHomeLiveData: LiveData<Event<Unit>> = reportHoursAndDirectionsTappedFromHomeMutableLiveData
    private val reportHoursAndDirectionsTappedFromInfoMutableLiveData = MutableLiveData<Event<Unit>>()
    val reportHoursAndDirectionsTappedFromInfoLiveData: LiveData<Event<Unit>> = reportHoursAndDirectionsTappedFromInfoMutableLiveData
    private val reportGetDirectionToParkTappedMutableLiveData = MutableLiveData<Event<Unit>>()
    val reportGetDirectionToParkTappedLiveData: LiveData<Event<Unit>> = reportGetDirectionToParkTappedMutableLiveData
    private val reportDatesScrollArrowsTappedMutableLiveData = MutableLiveData<Event<Unit>>()
    val reportDatesScrollArrowsTappedLiveData: LiveData<Event<Unit>> = reportDatesScrollArrowsTappedMutableLiveData
    private val reportDatesScrollSwipedMutableLiveData = MutableLiveData<Event<Unit>>()
    val reportDatesScrollSwipedLiveData: LiveData<Event<Unit>> = reportDatesScrollSwipedMutableLiveData

    /**
     * A new Event is posted on every tap, so repeated taps are separate values even though each
     * carries only Unit.
     */
    fun reportHoursAndDirectionsTappedFromInfo() = reportHoursAndDirectionsTappedFromInfoMutableLiveData.postValue(Event(Unit))

    fun reportGetDirectionToParkTapped() = reportGetDirectionToParkTappedMutableLiveData.postValue(Event(Unit))

    /**
     * Logs a view-item event named after the item, with the venue as its item id.
     */
    fun sendInfoAnalyticsItem(activity: Activity, item: InfoAnalyticsItem, isInVenue: Boolean, venueId: String?) {
        // The item's name becomes the logged item, for example "ParkHours". venueId is passed
        // through as given and may be null.
        CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem(item.name, venueId))
    }

    /**
     * The private constructor keeps subclasses to the objects nested here, each carrying the name
     * string that gets logged.
     */
    sealed class InfoAnalyticsItem private constructor(val name: String) {
        object ParkHours : InfoAnalyticsItem("ParkHours")
    }
}

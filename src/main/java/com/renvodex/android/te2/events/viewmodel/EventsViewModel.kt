/*
 * Passes one-shot UI signals for the events screens through LiveData fields. Each field is created
 * as MutableLiveData but exposed as read-only LiveData, and its setter method casts it back to
 * write. Most setters set the payload synchronously, which must happen on the main thread, then
 * post null, so observers get the payload and later a null that clears it. The list-viewed and
 * no-events signals only post null, so their observers always receive null.
 */
package com.renvodex.android.te2.events.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.te2.core.model.Event
import com.renvodex.te2.core.model.EventFilter
import com.renvodex.te2.core.model.EventTriggeredAction
import com.renvodex.te2.core.model.EventVenue
import com.renvodex.te2.core.model.EventWrapper
import java.util.Calendar

/**
 * ViewModel for Events
 */
@Deprecated(message = "Please use Events2ViewModel")
class EventsViewModel : ViewModel() {

    companion object {
        val TAG: String = EventsViewModel::class.java.simpleName
    }

    /**
     * The casts in the setters depend on every field being created as MutableLiveData here.
     */
    val onEventDetailsPageViewedLiveData: LiveData<Event> = MutableLiveData()
    val onEventSelectedLiveData: LiveData<EventWrapper> = MutableLiveData()
    /**
     * This is typed Void, so null is the only value it can carry, and that null is the signal
     * itself.
     */
    val onEventListPageViewedLiveData: LiveData<Void> = MutableLiveData()
    val onEventActionTriggeredLiveData: LiveData<EventTriggeredAction> = MutableLiveData()
    val onRequestToolbarUpdateLiveData: LiveData<Boolean> = MutableLiveData()
    val onMapLocationClickLiveData: LiveData<EventVenue> = MutableLiveData()
    val onEventsFilterAppliedLiveData: LiveData<EventFilter> = MutableLiveData()
    val onEventsSubFilterAppliedLiveData: LiveData<String> = MutableLiveData()
    val onEventsDayFilterAppliedLiveData: LiveData<Calendar> = MutableLiveData()
    val onEventsSearchTermAppliedLiveData: LiveData<String> = MutableLiveData()
    val onNoEventsToShowLiveData: LiveData<Void> = MutableLiveData()

    fun eventDetailsPageViewed(event: Event) {
        (onEventDetailsPageViewedLiveData as MutableLiveData).apply {
            // Setting value dispatches to active observers at once, before the null queued on the
            // next line is delivered on a later main-thread pass.
            value = event
            postValue(null)
        }
    }

    fun onEventSelected(eventWrapper: EventWrapper) {
        (onEventSelectedLiveData as MutableLiveData).apply {
            value = eventWrapper
            postValue(null)
        }
    }

    /**
     * postValue can be called from any thread. Several posts made before the main thread runs them
     * collapse into one delivery.
     */
    fun eventListPageViewed() = (onEventListPageViewedLiveData as MutableLiveData).postValue(null)

    fun eventActionTriggered(action: EventTriggeredAction) {
        (onEventActionTriggeredLiveData as MutableLiveData).apply {
            value = action
            postValue(null)
        }
    }

    fun requestToolbarUpdate(removeElevation: Boolean) {
        (onRequestToolbarUpdateLiveData as MutableLiveData).apply {
            // For example, requestToolbarUpdate(true) gives observers true, and then null once the
            // posted value arrives.
            value = removeElevation
            postValue(null)
        }
    }

    fun onMapLocationClick(venue: EventVenue) {
        (onMapLocationClickLiveData as MutableLiveData).apply {
            value = venue
            postValue(null)
        }
    }

    fun eventsFilterApplied(eventFilter: EventFilter) {
        (onEventsFilterAppliedLiveData as MutableLiveData).apply {
            value = eventFilter
            postValue(null)
        }
    }

    fun eventsSubFilterApplied(subfilter: String) {
        (onEventsSubFilterAppliedLiveData as MutableLiveData).apply {
            value = subfilter
            postValue(null)
        }
    }

    fun eventsDayFilterApplied(selectedDate: Calendar) {
        (onEventsDayFilterAppliedLiveData as MutableLiveData).apply {
            value = selectedDate
            postValue(null)
        }
    }

    fun eventsSearchTermApplied(searchTerm: String) {
        (onEventsSearchTermAppliedLiveData as MutableLiveData).apply {
            value = searchTerm
            postValue(null)
        }
    }

    /**
     * Behaves like eventListPageViewed: the null is posted without any payload being set first.
     */
    fun noEventsToShow() = (onNoEventsToShowLiveData as MutableLiveData).postValue(null)
}

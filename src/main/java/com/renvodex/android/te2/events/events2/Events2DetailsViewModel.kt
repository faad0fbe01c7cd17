package com.renvodex.android.te2.events.events2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException
import com.renvodex.te2.core.model.Venue
import kotlinx.coroutines.launch

/**
 * One event's detail: the event, whether walking directions can be offered (in the venue, online,
 * reachable on foot), and for an event at one place the walking time there.
 */
class Events2DetailsViewModel : ViewModel() {
    private val repository get() = Events2Module.events2Repository

    val completeEventLiveData = MutableLiveData<CompleteEvent>()
    val walkingTimeTextLiveData = MutableLiveData<String>()
    val showWalkingManButtonLiveData = MutableLiveData<Boolean>()
    val enableWalkingManButtonLiveData: LiveData<Boolean> = Events2Module.dataRetriever?.hasInternetConnectionFlow?.asLiveData()
        ?: MutableLiveData(false)
    val requiresShuttleLiveData = MutableLiveData<Unit>()
    val poiIsUnwalkableLiveData = MutableLiveData<Unit>()
    val venueLiveData: LiveData<Venue>? = VenueLiveData()

    fun init(eventId: String?) {
        eventId ?: return
        viewModelScope.launch {
            val event = repository.getEventById(eventId) ?: return@launch
            completeEventLiveData.value = event
            val pois = event.poiList.orEmpty()
            val showWalkingMan = pois.isNotEmpty() && Events2Module.isUserInVenue &&
                    Events2Module.dataRetriever?.shouldShowWalkingMan() == true
            showWalkingManButtonLiveData.value = showWalkingMan
            if (!showWalkingMan) return@launch
            if (repository.requiresShuttle()) {
                requiresShuttleLiveData.value = Unit
                return@launch
            }
            // With several places the button opens the place picker, and no walking time is shown.
            val poi = pois.singleOrNull() ?: return@launch
            try {
                walkingTimeTextLiveData.value = repository.getWalkingTimeText(repository.getWalkingTimeTask(poi))
            } catch (e: CannotReachDestinationException) {
                poiIsUnwalkableLiveData.value = Unit
            }
        }
    }
}

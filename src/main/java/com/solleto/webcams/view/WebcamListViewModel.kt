/*
 * Loads the webcam list for one venue when created and exposes it as LiveData. A user's selection
 * is stored in selectedWebcam and announced through a one-shot Event, so the observer can act on
 * the click.
 */
package com.solleto.webcams.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solleto.webcams.domain.data.WebcamData
import com.solleto.webcams.repository.WebcamDataRepositoryImp
import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.launch

class WebcamListViewModel(val venueId: String) : ViewModel() {

    private val webcamMutableLiveData = MutableLiveData<List<WebcamData>>()
    val webcamLiveData: LiveData<List<WebcamData>> = webcamMutableLiveData

    private val webcamClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val webcamClickedLiveData: LiveData<Event<Unit>> = webcamClickedMutableLiveData

    // this can be null if webcam not selected
    var selectedWebcam: WebcamSelectedDetails? = null
        private set

    init {
        // Runs once for each ViewModel instance; viewModelScope cancels the load if the ViewModel
        // is cleared first.
        viewModelScope.launch {
            webcamMutableLiveData.value = WebcamDataRepositoryImp.getWebcamData(venueId)
        }
    }

    fun onWebcamSelected(webCamSelectedDetails: WebcamSelectedDetails) {
        // Set before the event is posted, so an observer that reads selectedWebcam sees the new
        // choice; postValue delivers the event later on the main thread.
        selectedWebcam = webCamSelectedDetails
        webcamClickedMutableLiveData.postValue(Event(Unit))
    }
}

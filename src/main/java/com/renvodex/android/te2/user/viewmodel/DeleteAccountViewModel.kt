/*
 * Relays the two steps of the delete-account dialog, the user confirming and the deletion
 * finishing, as Event values on two LiveData streams.
 */
package com.renvodex.android.te2.user.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.te2.core.livedata.Event

/**
 * The view model for the delete account dialog.
 */
class DeleteAccountViewModel : ViewModel() {

    private val yesClickedMutableLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val yesClickedLiveData: LiveData<Event<Boolean>> = yesClickedMutableLiveData
    private val deletedSuccessfullyMutableLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val deletedSuccessfullyLiveData: LiveData<Event<Boolean>> = deletedSuccessfullyMutableLiveData

    fun onYesClicked() {
        yesClickedMutableLiveData.value = Event(true)
        // Confirming also posts a false deletion result, replacing any earlier success on that
        // stream.
        deletedSuccessfullyMutableLiveData.value = Event(false)
    }

    fun onDeletedSuccessfully() {
        // Posts true and then resets both streams to false, on the main thread as setValue needs.
        // Active observers see each value in turn, but a later observer gets only the final false.
        deletedSuccessfullyMutableLiveData.value = Event(true)
        yesClickedMutableLiveData.value = Event(false)
        deletedSuccessfullyMutableLiveData.value = Event(false)
    }

}

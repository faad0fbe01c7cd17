/*
 * backPressed sets a new Event on the private MutableLiveData that the screen observes through
 * backPressedLiveData. Because it assigns value directly, it must be called on the main thread.
 */
package io.te2.tickets.ticketDetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.te2.core.livedata.Event

/** Tapping the full-screen barcode closes it. */
class TicketBarcodeFullscreenViewModel : ViewModel() {
    private val backPressedMutableLiveData = MutableLiveData<Event<Unit>>()
    val backPressedLiveData: LiveData<Event<Unit>> = backPressedMutableLiveData

    fun backPressed() {
        backPressedMutableLiveData.value = Event(Unit)
    }
}

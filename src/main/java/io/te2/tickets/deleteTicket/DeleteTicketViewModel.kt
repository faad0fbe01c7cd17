/*
 * Deletes a ticket by sending the repository a model whose status is "HIDDEN" and reporting the
 * result through a new LiveData for each request. The call runs in a coroutine tied to this view
 * model's lifetime.
 */
package io.te2.tickets.deleteTicket

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.te2.tickets.TicketsModule
import io.te2.tickets.TicketsRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class DeleteTicketViewModel(application: Application)
    : AndroidViewModel(application), CoroutineScope {

    val job: CompletableJob = Job()

    /**
     * Coroutines launched here run on the main thread under job. Cancelling job in onCleared
     * therefore stops any deletion that has not finished.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    private val mAddTicketRepository: TicketsRepository =
            TicketsModule.instance.ticketsRepository

    fun deleteTicket(ticketId: String?): LiveData<Boolean> {
        val deleteTicket = MutableLiveData<Boolean>()
        // A null or empty id launches nothing, so the returned LiveData never emits a value.
        if (ticketId != null && ticketId.isNotEmpty()) {
            val deleteTicketModel = DeleteTicketModel(status = "HIDDEN")
            launch {
                try {
                    mAddTicketRepository.let {
                        // A null result from the repository makes !! throw, and the catch below
                        // turns that into a null value.
                        val deleted = it.deleteTicket(ticketId, deleteTicketModel)!!
                        deleteTicket.postValue(deleted)
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so that clearing the view model ends the coroutine
                    // instead of posting null as a failure.
                    if(e is CancellationException) throw e
                    e.printStackTrace()
                    deleteTicket.postValue(null)
                }
            }
        }
        return deleteTicket
    }
}

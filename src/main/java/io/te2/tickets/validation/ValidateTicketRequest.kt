/*
 * Submits a barcode through the tickets repository and publishes the outcome on the view model's
 * LiveData, raising the loading flag around the request; a null or empty barcode returns before
 * anything is posted.
 */
package io.te2.tickets.validation

import com.renvodex.te2.core.livedata.Event

import io.te2.tickets.TicketsModule

suspend fun ValidateTicketViewModel.validateTicketRequest(barcode: String?) {
    if (barcode.isNullOrEmpty()) return
    _isLoading.postValue(true)
    try {
        val responseCode =
            TicketsModule.getInstance().ticketsRepository.addTicketThenGetResponseCodeOrThrow(
                ValidateTicketModel(barcode)
            )
        // A 204 is posted as an error code, not as success.
        if (responseCode in 200..299 && responseCode != 204)
            _onValidationSuccess.postValue(Event(Unit))
        else
            _receivedErrorCode.postValue(responseCode)

    } catch (e: Exception) {
        e.printStackTrace()
        // Fallback error code when the request itself fails
        _receivedErrorCode.postValue(666)
    }
    _isLoading.postValue(false)
}

/*
 * Holds the validation state in internal MutableLiveData that code in the module writes, each
 * exposed read-only to the fragment. isLoading and receivedErrorCode keep their last value for new
 * observers, while success is wrapped in an Event.
 */
package io.te2.tickets.validation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.te2.core.livedata.Event

/** State of a fast-track ticket validation (validateTicketRequest). */
class ValidateTicketViewModel : ViewModel() {
    internal val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    internal val _onValidationSuccess = MutableLiveData<Event<Unit>>()
    val onValidationSuccess: LiveData<Event<Unit>> = _onValidationSuccess

    internal val _receivedErrorCode = MutableLiveData<Int>()
    val receivedErrorCode: LiveData<Int> = _receivedErrorCode
}

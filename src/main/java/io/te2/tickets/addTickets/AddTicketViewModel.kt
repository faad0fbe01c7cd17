/*
 * Backs a screen where a user adds a ticket by ticket id and email, or registers one by barcode or
 * by order id and email. The nested AddTicketObservable holds the form fields for data binding.
 * Its text watchers copy typed text into those fields without notifying, and its focus-loss
 * listeners then notify bindings so error text is recomputed through validateEmail and
 * validateTicketId. Registration publishes Loading and then the repository result, or a Failure,
 * on a StateFlow of Event-wrapped states, while addTicket returns its outcome directly. Both paths
 * reach the repository taken lazily from the TicketsModule singleton.
 */
package io.te2.tickets.addTickets

import android.app.Application
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event

import io.te2.tickets.R
import io.te2.tickets.RegisterTicketResponseState
import io.te2.tickets.TicketsModule
import io.te2.tickets.TicketsRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AddTicketViewModel(application: Application) : AndroidViewModel(application) {

    val email = MutableLiveData<String>()
    private var orderID = MutableLiveData<String>()

    /**
     * Starts at NotStarted so a collector sees a defined state before any registration is
     * attempted; only the registerTicket methods write to it.
     */
    private val registerTicketEntitlementsStateMutableStateFlow: MutableStateFlow<Event<RegisterTicketResponseState>> =
        MutableStateFlow(
            Event(RegisterTicketResponseState.NotStarted)
        )

    /**
     * Read-only view of the registration state for the UI to collect.
     */
    val registerTicketEntitlementsStateFlow: StateFlow<Event<RegisterTicketResponseState>> =
        registerTicketEntitlementsStateMutableStateFlow

    private val mAddTicketRepository: TicketsRepository by lazy {
        TicketsModule.getInstance().ticketsRepository
    }

    /**
     * Created on first use and tied to this view model, so its error getters run the validators
     * below.
     */
    val addTicketObservable: AddTicketObservable by lazy {
        AddTicketObservable(this)
    }

    /**
     * Clears the three form fields through their setters; each setter calls notifyChange, so every
     * binding on the observable refreshes three times.
     */
    fun reset() {
        with(addTicketObservable) {
            setEmail(null)
            setOrderIDNumber(null)
            setBarcodeNumber(null)
        }
    }

    /**
     * Validates first and returns false without touching the repository when either value fails.
     * Otherwise it returns the repository's result, or false if that call throws; for example, a
     * ticketId of "" gives false at once.
     */
    suspend fun addTicket(
        ticketId: String?,
        email: String?
    ) =
        if (validTicket(ticketId, email)) {
            try {
                val addTicketModel = AddTicketModel(ticketId, email)
                mAddTicketRepository.addTicket(addTicketModel)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }

    /**
     * Publishes Loading before the request so the UI can show progress while the private overload
     * waits on the repository.
     */
    suspend fun registerTicket(
        barcode: String?
    ) {
        registerTicketEntitlementsStateMutableStateFlow.value = Event(RegisterTicketResponseState.Loading)
        registerTicket(TicketRegistrationsBodyModel(barcode))
    }
    /**
     * Same flow as the barcode overload, but the body is built from the order id and email, passed
     * to the constructor in that order.
     */
    suspend fun registerTicket(
        email: String?,
        orderId: String?
    ){
        registerTicketEntitlementsStateMutableStateFlow.value = Event(RegisterTicketResponseState.Loading)
        registerTicket(TicketRegistrationsBodyModel(orderId, email))
    }

    private suspend fun registerTicket(
        ticketRegistrationsBodyModel: TicketRegistrationsBodyModel
    ){
        try{
            val res = mAddTicketRepository.registerTicket(ticketRegistrationsBodyModel)
            // A Failure result is rethrown so it takes the same path as a thrown exception:
            // printed, passed to the Crashlytics extension with this class's name, and published
            // as a new Failure wrapping the caught exception.
            if (res is RegisterTicketResponseState.Failure)
                throw res.t
            registerTicketEntitlementsStateMutableStateFlow.value = Event(res)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, "AddTicketViewModel")
            registerTicketEntitlementsStateMutableStateFlow.value = Event(RegisterTicketResponseState.Failure(e))
        }
    }

    private fun validTicket(ticketId: String?, email: String?) =
        with(getApplication<Application>()) {
            val validTicketId =
                (!TextUtils.isEmpty(ticketId) && ticketId != "null" && ticketId != getString(R.string.ticket_id_validation))
            val validEmail =
                (!TextUtils.isEmpty(email) && email != "null" && email != getString(R.string.empty_email_validation) && email != getString(
                    R.string.invalid_email_validation
                ) && Patterns.EMAIL_ADDRESS.matcher(email)!!.matches())
            validTicketId && validEmail
        }

    /**
     * Returns the error text for the email field, where an empty string means no error. Null,
     * which the observable's field holds until text arrives, gives no error, so an untouched field
     * is not flagged; "" gives the empty-email message and "a@b" the invalid-email message.
     */
    fun validateEmail(email: String?): String {
        return if (email == null) {
            ""
        } else if (email.isEmpty()) {
            getApplication<Application>().getString(R.string.empty_email_validation)
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getApplication<Application>().getString(R.string.invalid_email_validation)
        } else {
            ""
        }
    }

    /**
     * Returns the ticket id error text, or null for none: null input gives null, while an empty
     * string or the literal "null" gives the ticket id message.
     */
    fun validateTicketId(ticketId: String?): String? {
        return if (ticketId == null) {
            null
        } else if (TextUtils.isEmpty(ticketId)) {
            getApplication<Application>().getString(R.string.ticket_id_validation)
        } else if (ticketId.isEmpty() || ticketId == "null") {
            getApplication<Application>().getString(R.string.ticket_id_validation)
        } else {
            null
        }
    }

    /**
     * Setters call notifyChange so every binding refreshes, but the text watchers assign fields
     * directly, so typing triggers no notification; bound values and errors refresh only through a
     * setter or a focus listener firing on focus loss.
     */
    inner class AddTicketObservable(private val mAddTicketViewModel: AddTicketViewModel) :
        BaseObservable() {

        @Bindable
        private var mEmail: String? = null

        @Bindable
        private var mOrderIDNumber: String? = null

        @Bindable
        private var mBarcodeNumber: String? = null

        fun getEmail(): String? {
            return mEmail
        }

        fun setEmail(email: String?) {
            mEmail = email
            notifyChange()
        }

        fun getOrderIDNumber(): String? {
            return mOrderIDNumber
        }

        // A new watcher is handed out on every call.
        fun getEmailTextWatcher(): TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Assigns the field directly instead of through setEmail, so typing raises no
                // change notification; emailFocusListener notifies later.
                mEmail = s?.toString()
            }
        }

        fun getBarcodeTextWatcher(): TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mBarcodeNumber = s?.toString()
            }
        }

        fun setOrderIDNumber(orderIDNumber: String?) {
            mOrderIDNumber = orderIDNumber
            notifyChange()
        }

        /**
         * Recomputed from the field's current value each time the binding is notified; an empty
         * string means no error.
         */
        @Bindable
        fun getEmailError(): String = mAddTicketViewModel.validateEmail(mEmail)

        @Bindable
        fun getOrderIdNumberError(): String? = mAddTicketViewModel.validateTicketId(mOrderIDNumber)


        /**
         * One instance kept for the observable's lifetime, unlike the email and barcode watchers,
         * which are created on each call.
         */
        val orderIdNumberTextWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mOrderIDNumber = s?.toString()
            }
        }

        /**
         * On focus loss, notifies the order id error binding so getOrderIdNumberError runs against
         * the text the watcher stored.
         */
        var orderIdNumberFocusListener: View.OnFocusChangeListener =
            View.OnFocusChangeListener { _, newFocusChange ->
                if (!newFocusChange) {
                    notifyPropertyChanged(BR.orderIdNumberError)
                }
            }

        /**
         * On focus loss, notifies only the barcode binding; no error getter exists for the
         * barcode.
         */
        var barcodeNumberFocusListener: View.OnFocusChangeListener =
            View.OnFocusChangeListener { _, newFocusChange ->
                if (!newFocusChange) {
                    notifyPropertyChanged(BR.barcodeNumber)
                }
            }

        fun getBarcodeNumber(): String? {
            return mBarcodeNumber
        }

        fun setBarcodeNumber(barcodeNumber: String?) {
            this.mBarcodeNumber = barcodeNumber
            notifyChange()
        }

        /**
         * On focus loss, notifies the email property, not an email error property.
         */
        val emailFocusListener = View.OnFocusChangeListener { view, newFocusChange ->
            if (!newFocusChange) {
                notifyPropertyChanged(BR.email)
            }
        }

    }


    companion object {
        private const val TAG = "AddTicketViewModel"
    }
}

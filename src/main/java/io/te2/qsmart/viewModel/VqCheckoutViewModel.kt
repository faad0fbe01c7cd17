package io.te2.qsmart.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingPaymentType
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.getTotalPrice
import io.te2.qsmart.purchase.VqCheckoutFragment.Companion.BuyDoneResultCode
import kotlinx.coroutines.launch

/**
 * The virtual-queue add-on checkout: buying begins with the add-on to buy (the payment page comes
 * back), and completes once the payment page hands back its authorisation (authId, from the
 * payment deep link); a payment that is not made leaves the purchase to be cancelled.
 */
class VqCheckoutViewModel(application: Application) : AndroidViewModel(application) {
    var authId: String? = null
    var addOnToBuy: AddOn? = null
    private var purchased = false

    private val buyBeginMutableLiveData = MutableLiveData<QueueingBuyBeginResult?>()
    val buyBeginLiveData: LiveData<QueueingBuyBeginResult?> = buyBeginMutableLiveData

    private val deviceDataMutableLiveData = MutableLiveData<String?>()
    val deviceDataLiveData: LiveData<String?> = deviceDataMutableLiveData

    private val progressBarVisibleMutableLiveData = MutableLiveData<Boolean>()
    val progressBarVisibleLiveData: LiveData<Boolean> = progressBarVisibleMutableLiveData

    private val errorMutableLiveData = MutableLiveData<Event<BuyDoneResultCode>>()
    val errorLiveData: LiveData<Event<BuyDoneResultCode>> = errorMutableLiveData

    private val completePurchaseClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val completePurchaseClickedLiveData: LiveData<Event<Unit>> = completePurchaseClickedMutableLiveData

    private val addAPurchaseCardClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val addAPurchaseCardClickedLiveData: LiveData<Event<Unit>> = addAPurchaseCardClickedMutableLiveData

    /** Starts buying the add-on; throws what the queueing site answers when it refuses. */
    suspend fun buyBegin() {
        val addOn = addOnToBuy ?: return
        // A purchase already begun and not yet paid is the one the payment page completes.
        if (authId != null && buyBeginMutableLiveData.value != null) return
        progressBarVisibleMutableLiveData.value = true
        try {
            buyBeginMutableLiveData.value = QSmartModule.virtualQueueBuyBegin(
                QSmartModule.venueId,
                listOf(QueueingBuyItem(addOn.id, addOn.currentCount)),
                QueueingPaymentType.ACCESSO_PAY,
                addOn.getTotalPrice()
            )
        } finally {
            progressBarVisibleMutableLiveData.value = false
        }
    }

    /** Completes the purchase the payment page authorised, if any. */
    suspend fun onCompletePurchase() {
        val paymentToken = authId ?: return
        val buyBeginResult = buyBeginMutableLiveData.value ?: return
        progressBarVisibleMutableLiveData.value = true
        try {
            val result = QSmartModule.virtualQueueBuyDone(QSmartModule.venueId, buyBeginResult, paymentToken, deviceDataMutableLiveData.value)
            if (result.success) {
                purchased = true
                completePurchaseClickedMutableLiveData.value = Event(Unit)
            } else {
                errorMutableLiveData.value = Event(BuyDoneResultCode.NotPaid)
            }
        } catch (e: QueueingException) {
            errorMutableLiveData.value = Event(
                BuyDoneResultCode.values().firstOrNull { it.value == e.code } ?: BuyDoneResultCode.UnknownErrorCode
            )
        } finally {
            progressBarVisibleMutableLiveData.value = false
        }
    }

    suspend fun onRetryPurchase() = onCompletePurchase()

    /** A new quantity is a new purchase at the new price. */
    suspend fun onAddOnSelected(addOn: AddOn, currencyCode: String) {
        addOnToBuy = addOn
        authId = null
        buyBegin()
    }

    fun buyCancel() {
        val buyBeginResult = buyBeginMutableLiveData.value ?: return
        val deviceData = deviceDataMutableLiveData.value
        viewModelScope.launch {
            try {
                QSmartModule.virtualQueueBuyCancel(QSmartModule.venueId, buyBeginResult, deviceData)
            } catch (e: Exception) {
                // nothing more to undo
            }
        }
        clear()
    }

    fun cancelIfNotWasSuccessfulPurchase() {
        if (!purchased) buyCancel()
    }

    fun clear() {
        authId = null
        addOnToBuy = null
        purchased = false
        buyBeginMutableLiveData.value = null
        deviceDataMutableLiveData.value = null
    }
}

/*
 * Android ViewModel that fronts a StripeRepository so a screen can pick a payment method, read or
 * set the charge amount, check Google Pay and observe the chosen card's display text. init must
 * run first, and only assigns the repository when CommerceModule.isStripeEnabled; every other
 * member reads that lateinit property and throws if it was never set. Coroutines launched in this
 * scope run on the main dispatcher under job, which onCleared cancels.
 */
package te2.io.commerce.stripe

import android.app.Application

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository

class StripeViewModel(app: Application) : AndroidViewModel(app), CoroutineScope {

    lateinit var stripeRepository: StripeRepository

    val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    companion object {
        private const val TAG = "StripeViewModel"
    }

    fun init(activity: AppCompatActivity) {
        if (CommerceModule.isStripeEnabled) {
            stripeRepository = StripeRepository.getInstance(activity)
        }
    }

    /**
     * Lazy, so the first answer is cached for the ViewModel's life and later repository changes
     * are not seen.
     */
    private val googlePayEnabled by lazy {
        stripeRepository.isGooglePayEnabled()
    }

    fun isGooglePayEnabled(): Boolean = googlePayEnabled

    var chargeAmount: Long
        get() = stripeRepository.chargeAmount
        set(value) {
            stripeRepository.chargeAmount = value
        }

    /**
     * Resolved on first read of cardPickerStringLiveData, so init must have run by then.
     */
    private val paymentChargeCardLiveData: LiveData<ChargeCard> by lazy {
        stripeRepository.selectedChargeCardLiveData
    }

    fun startPaymentSourceSelectionForResult() {
        stripeRepository.startPaymentSourceSelectionForResult()
        CommerceAnalytics.reportPaymentMethodScreenDisplayed()
    }

    fun startPaymentSourceSelectionForResultGooglePay() {
        // Throws if CommerceRepository.CART_CURRENCY is still null when this is called.
        stripeRepository.startPaymentSourceSelectionForResultGooglePay(CommerceRepository.CART_CURRENCY!!)
        CommerceAnalytics.reportPaymentMethodScreenDisplayed()
    }

    /**
     * Maps each emitted card to its displayString; a null card maps to null, and each non-null
     * card also reports an add-card success.
     */
    val cardPickerStringLiveData by lazy {
        Transformations.map(paymentChargeCardLiveData) { chargeCard ->
            chargeCard?.apply {
                CommerceAnalytics.reportAddCardSuccess()
            }?.displayString
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling job stops any coroutine still running in this scope.
        job.cancel()
    }
}

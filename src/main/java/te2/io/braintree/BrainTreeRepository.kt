/*
 * Singleton that opens the Braintree Drop-in payment screen and turns its activity result into a
 * chosen card and a payment nonce. startBrainTreeForResult builds the request with the current
 * client token and stores a fresh CompletableDeferred. The host activity must then pass its result
 * to onActivityResult, which completes or fails that deferred and publishes the nonce and card
 * info through LiveData. getPaymentTokenNonceOrNull lets a coroutine wait for that outcome.
 * initFields must run before client or venueId are read, and clear wipes the token and selection
 * and then asks for a new client token.
 */
package te2.io.braintree

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.GooglePaymentCardNonce
import com.braintreepayments.api.models.GooglePaymentRequest
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@SuppressLint("StaticFieldLeak")
object BrainTreeRepository {

    const val TAG = "BrainTreeRepository"
    /**
     * onActivityResult takes no request code, so the host activity must check its request code
     * against this value before calling it.
     */
    const val BRAINTREE_ACTIVITY_RESULT = 3001

    lateinit var client: BrainTreeRetrofitClient
    /**
     * Replaced on each launch of the Drop-in UI; while it is null, getPaymentTokenNonceOrNull
     * returns null without waiting.
     */
    var paymentNonceTokenDeferred: CompletableDeferred<String>? = null
    /**
     * Default client token for Drop-in; it stays empty until the observed publishable key supplies
     * a token string.
     */
    var token = ""
    /**
     * Currency for the Google Pay total; null falls back to USD.
     */
    var CART_CURRENCY: String? = null
    lateinit var venueId: String
    var poiIdMenuSelected: String = ""
    var apiPublishableKey: ApiPublishableKey? = null

    init {
        BrainTreeProvider.fetchClientToken()
        // observeForever has to be called on the main thread, hence Dispatchers.Main; the observer
        // is never removed, so every later key update overwrites token.
        GlobalScope.launch(Dispatchers.Main) {
            BrainTreeProvider.apiKeyOrErrorLiveData.observeForever { response ->
                apiPublishableKey = response?.publishableKey
                apiPublishableKey?.let {
                    // A null response sets apiPublishableKey to null but leaves token as it was; a
                    // key with no token string sets it to empty.
                    token = it.getTokenKeyString() ?: ""
                }
            }
        }
    }

    // Selected Payment Method
    private val selectedPaymentCardInfoMutableLiveData = MutableLiveData<CardPaymentInfo>()
    val selectedCardPaymentCardInfoLiveData: LiveData<CardPaymentInfo> =
            selectedPaymentCardInfoMutableLiveData

    // Selected Method Nonce Token
    private val nonceTokenMutableLiveData = MutableLiveData<String>()
    val nonceTokenLiveData: LiveData<String> =
            nonceTokenMutableLiveData

    /**
     * Only OK and CANCELED are handled; any other result code returns null and leaves the LiveData
     * and the deferred untouched, so a waiting coroutine keeps waiting until its timeout.
     */
    fun onActivityResult(resultCode: Int, data: Intent?): CardPaymentInfo? {
        var cardPaymentInfo: CardPaymentInfo? = null
        when (resultCode) {
            Activity.RESULT_OK -> {
                data?.getParcelableExtra<DropInResult>(DropInResult.EXTRA_DROP_IN_RESULT)
                        ?.apply {
                            paymentMethodNonce?.let {
                                // The nonce is published and the deferred completed for any nonce
                                // type, but card info is set only for card and Google Pay nonces;
                                // other types return null.
                                nonceTokenMutableLiveData.value = it.nonce
                                paymentNonceTokenDeferred?.complete(it.nonce)
                                when (it) {
                                    is CardNonce -> {
                                        cardPaymentInfo = CardPaymentInfo(it, it.lastFour)
                                        selectedPaymentCardInfoMutableLiveData.value = cardPaymentInfo
                                    }
                                    is GooglePaymentCardNonce -> {
                                        cardPaymentInfo = CardPaymentInfo(it, it.lastFour)
                                        selectedPaymentCardInfoMutableLiveData.value = cardPaymentInfo
                                    }
                                }
                            }
                        }
            }
            Activity.RESULT_CANCELED -> {
                cardPaymentInfo = null
                nonceTokenMutableLiveData.value = null
                selectedPaymentCardInfoMutableLiveData.value = null
                nonceTokenMutableLiveData.value = null
                // Fails the pending wait, so getPaymentTokenNonceOrNull throws this
                // CancellationException instead of running into its timeout.
                paymentNonceTokenDeferred?.completeExceptionally(
                        CancellationException("User canceled payment selection")
                )
            }
        }
        return cardPaymentInfo
    }

    fun startBrainTreeForResult(
            activity: AppCompatActivity,
            chargeAmount: Long = 0,
            token: String = this.token
    ) {
        val dropInRequest = DropInRequest()
                .clientToken(token)
                .disablePayPal()
                .disableVenmo()
                .vaultManager(true)
                .vaultCard(true)
                .allowVaultCardOverride(true)
                .collectDeviceData(true)
        if (BrainTreeModule.isGooglePayEnabled) {
            // Converts minor units to a two-decimal string, e.g. 1999 gives 19.99 and then
            // "19.99".
            val amount = String.format("%.2f", chargeAmount / 100.0)
            requestGooglePay(dropInRequest, amount)
        } else {
            dropInRequest.disableGooglePayment()
        }
        val deferred = CompletableDeferred<String>()
        // Overwrites any earlier deferred, so only the latest launch is completed by
        // onActivityResult; a coroutine still awaiting the old one is not resumed.
        paymentNonceTokenDeferred = deferred
        activity.startActivityForResult(
                dropInRequest.getIntent(activity), BRAINTREE_ACTIVITY_RESULT
        )
    }

    fun initFields(venueId: String, language: String) {
        this.venueId = venueId
        // The client is rebuilt on every call, so a new venue or language takes effect right away.
        this.client = BrainTreeRetrofitClient(
                baseUrl = BrainTreeModule.baseUrl, venueId = venueId, language = language
        )
    }

    fun clear() {
        token = ""
        apiPublishableKey = null
        selectedPaymentCardInfoMutableLiveData.value = null
        nonceTokenMutableLiveData.value = null
        BrainTreeProvider.fetchClientToken()
    }

    private fun requestGooglePay(dropInRequest: DropInRequest, chargeAmount: String) {
        val googlePaymentRequest = GooglePaymentRequest()
        val transactionInfo = TransactionInfo.newBuilder()
                .setTotalPrice(chargeAmount)
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setCurrencyCode(CART_CURRENCY ?: "USD")
                .build()

        dropInRequest.googlePaymentRequest(
                googlePaymentRequest.transactionInfo(transactionInfo)
                        .billingAddressRequired(true)
                        .googleMerchantId(BrainTreeModule.googlePayMerchantId)
        )
    }

    suspend fun getPaymentTokenNonceOrNull(): String? {
        // Waits at most 5000 ms; if no result arrives by then, withTimeout throws
        // TimeoutCancellationException.
        return withTimeout(5000) {
            paymentNonceTokenDeferred?.await()
        }
    }
}

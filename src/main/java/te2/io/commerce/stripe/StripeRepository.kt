/*
 * Connects one AppCompatActivity to a Stripe PaymentSession and, when enabled, to Google Pay, and
 * publishes the customer's chosen payment source and card as LiveData. The init block watches the
 * publishable key to set up the session, then chains LiveData from the retrieved customer to its
 * default Source and from that Source to a ChargeCard. Selection results reach the repository only
 * through onActivityResult, which the host activity must forward. In that method, the Google Pay
 * branch turns the returned token into a Source, attaches it to the customer and makes it the
 * default. completePaymentAsync hands an order to the session, whose completion provider submits
 * it and completes a Deferred. On ON_DESTROY the session is torn down and the coroutine job is
 * cancelled.
 */
package te2.io.commerce.stripe

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.CardRequirements
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentCompletionProvider
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentResultListener
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionConfig
import com.stripe.android.PaymentSessionData
import com.stripe.android.SourceCallback
import com.stripe.android.Stripe
import com.stripe.android.model.Customer
import com.stripe.android.model.Source
import com.stripe.android.model.SourceParams
import com.stripe.android.model.Token
import com.stripe.android.view.PaymentMethodsActivity
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.exception.ErrorCode422Exception
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin

/**
 * Acts as its own CoroutineScope on the main dispatcher, so coroutines launched through `launch`
 * here end when the job is cancelled on ON_DESTROY.
 */
@Suppress("ComplexInterface", "TooManyFunctions")
class StripeRepository private constructor(val activity: AppCompatActivity) : LifecycleEventObserver,
    CoroutineScope {

    companion object {
        @Suppress("MemberNameEqualsClassName")
        const val TAG = "Stripe Repository"
        /**
         * Request codes must differ from each other and from other codes the host activity uses,
         * because onActivityResult routes on them alone.
         */
        const val STRIPE_REQUEST_CODE_SELECT_SOURCE = 3003
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 3333
        /**
         * Holds at most one repository, replaced whenever getInstance is called with a different
         * activity.
         */
        private var repoInstance: StripeRepository? = null

        /**
         * Synchronized so two concurrent callers cannot each create and store an instance. If the
         * stored instance belongs to another activity, a fresh one replaces it. Example: A then B
         * yields B's instance; asking for A again builds a new one for A and drops B's.
         */
        @Synchronized
        fun getInstance(activity: AppCompatActivity): StripeRepository {
            return (repoInstance
                ?: createInstance(activity)
                ).takeIf { it.activity == activity }
                ?: createInstance(activity)
        }

        private fun createInstance(activity: AppCompatActivity): StripeRepository {
            return StripeRepository(activity).also {
                repoInstance = it
            }
        }
    }

    /**
     * Either customer is set, or errorCode and errorMessage are; the session listener below fills
     * only one side.
     */
    class StripeCustomerResult(
        val customer: Customer?,
        val errorCode: Int?,
        val errorMessage: String?
    )

    /**
     * orderResult holds "success" or "error", as set by StripePaymentCompletionProvider.
     */
    class OrderResult(
        val orderId: String?,
        val externalOrderId: String?,
        val orderResult: String
    )

    /**
     * Amount in hundredths of the currency unit, since the Google Pay request divides it by 100.
     * Each assignment is also pushed to the current payment session's cart total.
     */
    @Suppress("Untouched")
    var chargeAmount: Long = 0L
        set(value) {
            field = value
            paymentSession.setCartTotal(value)
        }

    /**
     * Cancelling job cancels work launched on this scope, such as the Google Pay readiness check;
     * GlobalScope launches below are not tied to it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Set by completePaymentAsync to the order being paid.
     */
    private var currentOrder: String? = null

    /**
     * Filled by the completion provider's callback once an order submit returns a response.
     */
    private var externalOrderId: String? = null

    private val job: CompletableJob = Job()

    /**
     * Read fresh on every access and null until the key LiveData has a value; this always takes
     * key, not testKey.
     */
    private val apiPublishableKey: String?
        get() = StripeCustomerSession.apiPublishableKeyLiveData?.value?.key

    /**
     * Last payment data returned by Google Pay, kept after the result is handled.
     */
    private var googlePayPaymentData: PaymentData? = null

    /**
     * Mirrors the session's communicating state, posted from StripePaymentSessionListener.
     */
    private val isLoadingMutableLiveData = MutableLiveData<Boolean>()

    private val stripeCustomerResultMutableLiveData = MutableLiveData<StripeCustomerResult>()

    private val stripeCustomerResultLiveData: LiveData<StripeCustomerResult>
        get() = stripeCustomerResultMutableLiveData

    /**
     * Fed from two paths: the customer's default source via addSource in init, and direct sets
     * from selection results in onActivityResult.
     */
    private val selectedSourceMediatorLiveData = MediatorLiveData<Source>()
    private val selectedSourceLiveData: LiveData<Source>
        get() = selectedSourceMediatorLiveData

    /**
     * Derived from the selected source when it is a card; the Google Pay branch also sets it
     * directly from the token.
     */
    private val selectedChargeCardMediatorLiveData = MediatorLiveData<ChargeCard>()
    val selectedChargeCardLiveData: LiveData<ChargeCard>
        get() = selectedChargeCardMediatorLiveData

    /**
     * A var because it is replaced by createNewPaymentSession whenever the selected source id
     * changes.
     */
    private var paymentSession: PaymentSession = PaymentSession(activity)

    /**
     * Starts from the module flag and is overwritten with the device readiness result by the
     * launch at the end of init.
     */
    var isGooglePayEnabled = CommerceModule.isGooglePayEnabled()
    private var paymentsClient: PaymentsClient? = null

    init {

        // Fails construction with IllegalStateException before any observer is registered, so
        // getInstance propagates it.
        if (activity.isDestroyed) {
            throw IllegalStateException("Can not call this with a destroyed activity")
        }

        // paymentsClient stays null when Google Pay is off; later `!!` uses sit behind
        // isGooglePayEnabled checks.
        if (isGooglePayEnabled) {
            // Google Pay API client for the production environment.
            paymentsClient = Wallet.getPaymentsClient(
                activity,
                Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                    .build()
            )
        }

        // Registers for ON_DESTROY, handled in onStateChanged.
        activity.lifecycle.addObserver(this)
        // Every non-null key emission calls PaymentConfiguration.init again and re-initialises the
        // current session. In test mode testKey is asserted non-null. Null emissions are ignored.
        // The observer is bound to the activity, so it is removed when the activity is destroyed.
        StripeCustomerSession.apiPublishableKeyLiveData?.observe(activity) { apiPublishableKey ->
            apiPublishableKey?.let {
                val pk = if (it.testMode == true) it.testKey!! else it.key
                PaymentConfiguration.init(pk)
                paymentSession.init(
                    StripePaymentSessionListener(),
                    PaymentSessionConfig.Builder().build()
                )
            }
        }

        // Maps every customer result to its default source, or null. Example: an error result has
        // customer null, so defaultSourceId is null and null is posted.
        selectedSourceMediatorLiveData.addSource(stripeCustomerResultLiveData) {
            val defaultSourceId = it.customer?.defaultSource
            if (defaultSourceId != null) {
                // A default id that getSourceById cannot find yields null here.
                val defaultSource = it.customer!!.getSourceById(defaultSourceId)?.asSource()
                selectedSourceMediatorLiveData.postValue(defaultSource)
            } else {
                selectedSourceMediatorLiveData.postValue(null)
            }
        }

        // Null or non-card sources clear the charge card to null.
        selectedChargeCardMediatorLiveData.addSource(selectedSourceLiveData) { source ->
            selectedChargeCardMediatorLiveData.value = source?.takeIf { it.type == "card" }?.let { ChargeCard(it) }
        }

        /* Setup Google Pay */
        launch {
            // Failures are only printed so a readiness error cannot break construction.
            try {
                if (!CommerceModule.isGooglePayEnabled()) return@launch
                // paymentsClient was created above under the same module flag.
                val isReady = isReadyToPay(paymentsClient!!)
                // Runs asynchronously, so isGooglePayEnabled can read true before the device check
                // finishes.
                isGooglePayEnabled = isReady
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The chosen method returns through onActivityResult with STRIPE_REQUEST_CODE_SELECT_SOURCE.
     */
    fun startPaymentSourceSelectionForResult() {
        activity.startActivityForResult(
            PaymentMethodsActivity.newIntent(activity),
            STRIPE_REQUEST_CODE_SELECT_SOURCE
        )
    }

    /**
     * Throws IllegalStateException when Google Pay is off or the device was found not ready.
     */
    fun startPaymentSourceSelectionForResultGooglePay(currency: String) {
        check(isGooglePayEnabled) { "Google Pay is disabled" }
        // Locale.US keeps a dot separator; example: chargeAmount 1250 gives "12.50".
        val chargeAmountString =
            String.format(Locale.US, "%.2f", chargeAmount.toDouble() / 100)
        val paymentDataRequestJson = createGPayPaymentDataRequest(chargeAmountString, currency)
        val task = paymentsClient!!.loadPaymentData(paymentDataRequestJson)
        // The Google Pay result is delivered to the activity's onActivityResult with
        // LOAD_PAYMENT_DATA_REQUEST_CODE.
        AutoResolveHelper.resolveTask(task, activity, LOAD_PAYMENT_DATA_REQUEST_CODE)
    }

    /**
     * The host activity must forward its results here; the two request codes are handled by
     * separate branches.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == STRIPE_REQUEST_CODE_SELECT_SOURCE) {
            if (resultCode == Activity.RESULT_OK) {
                // Missing data or extra gives a null source.
                val source: Source? =
                    Source.fromString(data?.getStringExtra("selected_payment"))
                // When a source was already selected and the new one has a different id, the
                // session is rebuilt before it sees the new data; with no current source the
                // existing session is kept.
                selectedSourceMediatorLiveData.value.let { currentSource ->
                    if (currentSource != null) {
                        source?.let { selectedSource ->
                            if (currentSource.id != selectedSource.id) {
                                paymentSession.onDestroy()
                                paymentSession = createNewPaymentSession()
                            }
                        }
                    }
                }
                if (data != null) {
                    paymentSession.handlePaymentData(
                        STRIPE_REQUEST_CODE_SELECT_SOURCE,
                        resultCode,
                        data
                    )
                }
                // Set even when source is null, which also clears the charge card.
                selectedSourceMediatorLiveData.value = source
            }
        }

        // The Google Pay branch needs a result intent; without one nothing is done.
        data?.let {

            if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        googlePayPaymentData = PaymentData.getFromIntent(it)

                        val card = googlePayPaymentData?.cardInfo
                        // Token JSON produced by the tokenization parameters; if it does not parse
                        // to a Token, the rest of this branch is skipped.
                        val tokenJson = googlePayPaymentData?.paymentMethodToken?.token
                        (Token.fromString(tokenJson))?.let { token ->
                            selectedChargeCardMediatorLiveData.value = ChargeCard(
                                id = token.id,
                                cardDetails = card!!.cardDetails,
                                cardNetwork = card.cardNetwork
                            )
                            Log.d(TAG, "source = ${token.id}")

                            // Stripe client built with the publishable key as currently loaded.
                            val stripe = Stripe(activity, apiPublishableKey)
                            // Custom card params carrying the Google Pay token id, used to create
                            // a reusable Source.
                            val sourceParams = SourceParams.createCustomParams().apply {
                                type = "card"
                                setToken(token.id)
                            }

                            // Steps run in order: create the source, swap the session if the id
                            // changed, publish it, attach it to the customer, make it default,
                            // then hand the intent to the session. Any failure skips the remaining
                            // steps.
                            GlobalScope.launch {
                                try {
                                    val source = createSourceSuspend(stripe, sourceParams)

                                    selectedSourceMediatorLiveData.value?.let { currentSource ->
                                        if (currentSource.id != source.id) {
                                            paymentSession.onDestroy()
                                            paymentSession = createNewPaymentSession()
                                        }
                                    }
                                    // postValue because this coroutine runs off the main thread.
                                    selectedSourceMediatorLiveData.postValue(source)

                                    val customerSource = addCustomerSource(source.id, source.type)
                                    setCustomerDefaultSource(customerSource.id, customerSource.type)
                                    paymentSession.handlePaymentData(
                                        STRIPE_REQUEST_CODE_SELECT_SOURCE,
                                        resultCode,
                                        it
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Cancellations are printed but not reported to Crashlytics.
                                    if (e !is CancellationException) {
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                    }
                                }
                            }

                        }
                    }
                    else -> {
                        // Every other result code, cancellation included, only logs the status.
                        val status = AutoResolveHelper.getStatusFromIntent(it)
                        // Log the status for debugging.
                        Log.e(TAG, status.toString())
                    }
                }
            }
        }
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_DESTROY is acted on: the session is destroyed, this observer removed and the job
        // cancelled, leaving the instance unusable.
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                paymentSession.onDestroy()
                activity.lifecycle.removeObserver(this)
                job.cancel()
            }
            else -> {
            }
        }
    }

    /**
     * Returns null while no publishable key is loaded; otherwise directs Google Pay to tokenize
     * through the Stripe gateway with the live key.
     */
    private fun createTokenizationParameters(): PaymentMethodTokenizationParameters? =
        apiPublishableKey?.let {
            PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", "stripe")
                .addParameter("stripe:publishableKey", it)
                .addParameter("stripe:version", "2018-11-08")
                .build()
        }

    /**
     * Create the Google Pay payment data request for the given price and currency.
     *
     * @return Google Pay payment data request.
     */
    private fun createGPayPaymentDataRequest(
        transactionPrice: String,
        currencyCode: String
    ): PaymentDataRequest = PaymentDataRequest.newBuilder()
        .setTransactionInfo(
            TransactionInfo.newBuilder()
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setTotalPrice(transactionPrice)
                .setCurrencyCode(currencyCode)
                .build()
        )
        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
        .setCardRequirements(
            CardRequirements.newBuilder()
                .addAllowedCardNetworks(
                    listOf(
                        WalletConstants.CARD_NETWORK_AMEX,
                        WalletConstants.CARD_NETWORK_DISCOVER,
                        WalletConstants.CARD_NETWORK_VISA,
                        WalletConstants.CARD_NETWORK_MASTERCARD
                    )
                )
                .build()
        )
        .also {
            // Applied inside also so the parameters are set on the builder before build.
            it.setPaymentMethodTokenizationParameters(createTokenizationParameters())
        }
        .build()

    /**
     * Determine the user's ability to pay with a payment method supported by the app.
     *
     * @return true if the user can pay with the Google Pay API.
     */
    @SuppressLint("LogNotTimber")
    private suspend fun isReadyToPay(paymentsClient: PaymentsClient): Boolean {
        // Returns false without any call to Google Pay when the module flag is off.
        if (!CommerceModule.isGooglePayEnabled()) {
            return false
        }

        val isReadyToPayJson = IsReadyToPayRequest.newBuilder()
            .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
            .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
            .build()
        return try {
            // Suspends until the task completes; a null result counts as false. Only ApiException
            // is turned into false; other exceptions reach the caller's catch in init.
            paymentsClient.isReadyToPay(isReadyToPayJson).await() == true
        } catch (e: ApiException) {
            Log.e(TAG, "isReadyToPay() error:", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }
    }

    /**
     * Must run on the UI thread. The session invokes the provider's completePayment, and the
     * returned Deferred completes when that submit finishes.
     */
    @UiThread
    fun completePaymentAsync(
        orderId: String,
        apiSubmitAndCheckin: ApiSubmitAndCheckin
    ): Deferred<OrderResult> {
        currentOrder = orderId
        val deferredPaymentCompletionProvider =
            StripePaymentCompletionProvider(orderId, apiSubmitAndCheckin) {
                // Stores the external id on a successful submit.
                externalOrderId = it
            }
        paymentSession.completePayment(deferredPaymentCompletionProvider)
        return deferredPaymentCompletionProvider.orderResultDeferred
    }

    // Helper function to create a payment session for each new source created
    private fun createNewPaymentSession(): PaymentSession {
        // Initialised only when a key is loaded; otherwise the new session is returned
        // uninitialised.
        return PaymentSession(activity).apply {
            if (StripeCustomerSession.apiPublishableKeyLiveData?.value != null) {
                init(StripePaymentSessionListener(), PaymentSessionConfig.Builder().build())
            }
        }
    }

    /**
     * Bridges Stripe's callback to a suspension: resumes with the source or throws the callback's
     * error.
     */
    private suspend fun createSourceSuspend(stripe: Stripe, sourceParams: SourceParams): Source {
        return suspendCoroutine { cont ->
            stripe.createSource(
                sourceParams,
                object : SourceCallback {
                    override fun onSuccess(source: Source) {
                        cont.resume(source)
                    }

                    override fun onError(error: Exception) {
                        cont.resumeWithException(error)
                    }
                }
            )
        }
    }

    // Adds the source to the current customer and returns it
    private suspend fun addCustomerSource(sourceId: String, sourceType: String): Source {
        // Turns the listener's error code and message into a plain Exception thrown to the caller.
        return suspendCoroutine { cont ->
            CustomerSession.getInstance().addCustomerSource(activity,
                sourceId,
                sourceType,
                object : CustomerSession.SourceRetrievalListener {
                    override fun onSourceRetrieved(s: Source) {
                        cont.resume(s)
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        cont.resumeWithException(Exception("error: $errorCode $errorMessage"))
                    }
                })
        }
    }

    // Sets the default card to the card that was just created
    private suspend fun setCustomerDefaultSource(sourceId: String, sourceType: String): Customer {
        // Same bridging as addCustomerSource, resuming with the updated Customer.
        return suspendCoroutine { cont ->
            CustomerSession.getInstance()
                .setCustomerDefaultSource(activity, sourceId, sourceType,
                    object : CustomerSession.CustomerRetrievalListener {
                        override fun onCustomerRetrieved(customer: Customer) {
                            cont.resume(customer)
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            cont.resumeWithException(Exception("error: $errorCode $errorMessage"))
                        }
                    })
        }
    }

    /**
     * Submits the order when the session completes payment and reports the outcome both to
     * Stripe's listener and to orderResultDeferred.
     */
    class StripePaymentCompletionProvider(
        val orderId: String,
        private var apiSubmitAndCheckin: ApiSubmitAndCheckin,
        val externalOrderIdListener: (String) -> Unit
    ) : PaymentCompletionProvider {

        private val orderResultCompletableDeferred = CompletableDeferred<OrderResult>()

        val orderResultDeferred: Deferred<OrderResult>
            get() = orderResultCompletableDeferred

        override fun completePayment(
            data: PaymentSessionData,
            listener: PaymentResultListener
        ) {
            // Runs on GlobalScope, so it is not cancelled with the repository's job.
            GlobalScope.launch {
                val cardId = data.selectedPaymentMethodId
                // Copies the request with the session's selected payment method id and keeps the
                // copy for later calls.
                apiSubmitAndCheckin = apiSubmitAndCheckin.copy(paymentMethodId = cardId)
                try {
                    val submitResponse = CommerceRepository.submitOrder(apiSubmitAndCheckin, orderId)
                    // A null submit response is reported as "error" rather than thrown.
                    if (submitResponse != null) {
                        externalOrderIdListener(submitResponse.externalOrderId)
                        listener.onPaymentResult("success")
                        orderResultCompletableDeferred.complete(
                            OrderResult(orderId, submitResponse.externalOrderId, "success")
                        )
                    } else {
                        listener.onPaymentResult("error")
                        orderResultCompletableDeferred.complete(OrderResult(orderId, null, "error"))
                    }
                } catch (ex: ErrorCode422Exception) {
                    // A 422 completes the Deferred exceptionally so its await throws; Stripe's
                    // listener is not notified on this path.
                    orderResultCompletableDeferred.completeExceptionally(ex)
                } catch (ex: Exception) {
                    // Any other failure is reported as "error" and the Deferred completes with an
                    // error result.
                    listener.onPaymentResult("error")
                    orderResultCompletableDeferred.complete(OrderResult(orderId, null, "error"))
                    if (ex !is CancellationException) {
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Inner so it can post to the repository's LiveData.
     */
    inner class StripePaymentSessionListener : PaymentSession.PaymentSessionListener {

        override fun onCommunicatingStateChanged(isCommunicating: Boolean) {
            // Posted so observers see it on the main thread.
            isLoadingMutableLiveData.postValue(isCommunicating)
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            Exception("$errorCode $errorMessage").printStackTrace()
        }

        @Suppress("LongMethod")
        override fun onPaymentSessionDataChanged(data: PaymentSessionData) {
            // Skips the customer fetch when no method is selected or the activity is finishing.
            if (data.selectedPaymentMethodId == null) {
                return
            }
            if (activity.isFinishing) {
                return
            }

            // The retrieved customer or error feeds stripeCustomerResultLiveData, which drives the
            // default-source chain set up in init.
            StripeCustomerSession.getStripeCustomerSession().retrieveCurrentCustomer(object :
                    CustomerSession.CustomerRetrievalListener {
                    override fun onCustomerRetrieved(customer: Customer) {
                        stripeCustomerResultMutableLiveData.postValue(
                            StripeCustomerResult(
                                customer,
                                null,
                                null
                            )
                        )
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        stripeCustomerResultMutableLiveData.postValue(
                            StripeCustomerResult(
                                null,
                                errorCode,
                                errorMessage
                            )
                        )
                    }
                })
        }
    }
}

package io.te2.accessopayment

/**
 * The payment module's settings: where a payment session starts (init URL from remote config),
 * the merchant, the app's deep link scheme that the payment page returns to, and the venue.
 *
 * Payment is a billing service that is not rebuilt here: see [AccessoPaymentRepository].
 */
object AccessoPaymentModule {

    /** Hands the module the signed-in user's identity token. */
    interface AccessoPaymentDataProvider {
        suspend fun getIdentityJwtToken(): String
    }

    internal var initUrl: String? = null
        private set
    internal var merchantId: String? = null
        private set
    internal var scheme: String? = null
        private set
    internal var venueId: String? = null
        private set
    internal var dataProvider: AccessoPaymentDataProvider? = null
        private set

    fun setAccessoPayInitUrl(url: String?) {
        initUrl = url
    }

    fun setMerchantId(id: String?) {
        merchantId = id
    }

    fun setAccessoPayScheme(accessoPayScheme: String?) {
        scheme = accessoPayScheme
    }

    fun setVenueId(id: String?) {
        venueId = id
    }

    fun setAccessoPaymentDataProvider(provider: AccessoPaymentDataProvider?) {
        dataProvider = provider
    }

    /** Forgets the payment session of the last order. */
    fun reset() {
        AccessoPaymentRepository.lastPaymentUrl = null
    }
}

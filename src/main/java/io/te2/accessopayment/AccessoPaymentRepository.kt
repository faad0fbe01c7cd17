package io.te2.accessopayment

import android.content.Context
import android.net.Uri

/**
 * Stand-in for the payment service (a billing service that is not rebuilt here). It builds the
 * payment page address from the module's init URL; the page (the backend stand-in's) never
 * completes a payment, so every order that costs something stays unpaid. The customer's last name
 * and email are kept on the device for the order's submission.
 */
object AccessoPaymentRepository {

    private const val PREFERENCES = "accesso_payment"
    private const val KEY_LAST_NAME = "last_name"
    private const val KEY_EMAIL = "email"

    internal var lastPaymentUrl: String? = null

    fun saveToDisk(context: Context, lastName: String, email: String) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(KEY_LAST_NAME, lastName)
            .putString(KEY_EMAIL, email)
            .apply()
    }

    fun getSavedLastName(context: Context): String? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LAST_NAME, null)

    fun getSavedEmail(context: Context): String? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_EMAIL, null)

    /**
     * The payment page for this amount, or null when no init URL is configured.
     */
    @Suppress("UNUSED_PARAMETER")
    fun fetchPaymentUrl(
        amount: Double,
        lastName: String,
        email: String,
        isSignedIn: Boolean,
        sso: String,
        style: APWebStyles
    ): String? {
        val initUrl = AccessoPaymentModule.initUrl?.takeIf { it.isNotEmpty() } ?: return null
        val url = Uri.parse(initUrl).buildUpon()
            .appendQueryParameter("merchantId", AccessoPaymentModule.merchantId ?: "")
            .appendQueryParameter("venueId", AccessoPaymentModule.venueId ?: "")
            .appendQueryParameter("amount", amount.toString())
            .appendQueryParameter("returnScheme", AccessoPaymentModule.scheme ?: "")
            .build()
            .toString()
        lastPaymentUrl = url
        return url
    }
}

/*
 * Holds process-wide Braintree settings assigned by init, a shared Moshi instance, and a helper
 * that extracts device data from a drop-in activity result. The lateinit fields throw if they are
 * read before init runs, so init must come before any token fetch, which reads application.
 */
package te2.io.braintree

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.braintreepayments.api.dropin.DropInResult
import com.renvodex.te2.core.auth.AuthManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

object BrainTreeModule {
    internal lateinit var application: Application
    internal lateinit var authManager: AuthManager
    internal lateinit var baseUrl: String
    var isBrainTreeEnabled: Boolean = false
    internal lateinit var googlePayMerchantId: String
    var isGooglePayEnabled: Boolean = false

    /**
     * Dates are read and written as RFC 3339 strings, and nullSafe lets null dates pass through as
     * null.
     */
    val moshi : Moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .build()

    const val REQUEST_CODE_DROP_IN_REQUEST = 619

    fun init (isBrainTreeEnabled: Boolean,
              authManager: AuthManager,
              baseUrl: String,
              isGooglePayEnabled : Boolean,
              application: Application,
              googlePayMerchantId: String) {
        this.isBrainTreeEnabled = isBrainTreeEnabled
        this.isGooglePayEnabled = isGooglePayEnabled
        this.authManager = authManager
        this.baseUrl = baseUrl
        this.googlePayMerchantId = googlePayMerchantId
        this.application = application
    }

    fun onActivityResultGetDropInResultDeviceDataOrNull(requestCode: Int, resultCode: Int, data: Intent?): String? {
        var deviceData: String? = null
        // Only request code 3001 is handled, so any other code, a non-OK result or a null intent
        // returns null.
        if (requestCode == 3001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result = data.getParcelableExtra<DropInResult>(DropInResult.EXTRA_DROP_IN_RESULT)
                deviceData = result?.deviceData
            }
        }
        return deviceData
    }

}

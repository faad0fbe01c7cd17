/*
 * Reads braintreeClientToken from the ephemeral key by converting it to JSON with the shared Moshi
 * instance, or returns null without a key.
 */
package te2.io.braintree

import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import org.json.JSONObject

val ApiPublishableKey.tokenKeyString: String?
    get() = ephemeralKey?.let { key ->
        val adapter = BrainTreeModule.moshi.adapter(Any::class.java)
        val json = adapter.toJson(key)
        JSONObject(json)["braintreeClientToken"].toString()
    }

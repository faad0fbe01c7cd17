package com.solleto.queueing

import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingTransferResult
import com.solleto.queueing.util.HttpUtils
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Changes the guest's entitlements and reservations: dismissing entitlements, moving guests. */
class QueueingERService(val config: QueueingConfig) {

    private val DISMISS_URL_PATH = "/api/api/guest/entitlements/dismiss"
    private val TRANSFER_URL_PATH = "/api/api/guest/reservations/transfer"

    private val jsonParser = Json { jsonParserConfig(this) }

    /** @throws QueueingException when the site refuses */
    suspend fun dismissEntitlements(token: String, entitlementIds: List<String>) {
        HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), token, "${config.queueingBaseUrl}$DISMISS_URL_PATH",
            QueueingParserHelper.toDismissEntitlementsRequest(entitlementIds))
    }

    /**
     * Moves the first numberOfGuests guests to the guest with the given email, the transfer's
     * destination; a test transfer only checks that it could be done.
     * @throws QueueingException when the site refuses or answers what can't be parsed
     */
    suspend fun transferGuests(token: String, email: String, numberOfGuests: Int, testTransfer: Boolean): QueueingTransferResult {
        val request = QueueingParserHelper.toTransferRequest(email, (0 until numberOfGuests).toList(), testTransfer)
        val text = HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), token, "${config.queueingBaseUrl}$TRANSFER_URL_PATH", request, true)
        try {
            val answer = jsonParser.parseToJsonElement(text) as JsonObject
            return QueueingTransferResult(
                success = answer["success"]?.jsonPrimitive?.booleanOrNull ?: true,
                destination = answer["destination"]?.jsonPrimitive?.content ?: email,
                transferredGuests = answer["guests"]?.jsonPrimitive?.intOrNull ?: numberOfGuests
            )
        } catch (e: Throwable) {
            throw QueueingException(-700, "Unknown error: ${e.message}")
        }
    }
}

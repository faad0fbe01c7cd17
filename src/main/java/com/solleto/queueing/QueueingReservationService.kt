/*
 * Each call posts to the site's guest reservation endpoints on a new HTTP client with the guest's
 * token. A reservation takes two calls in order: beginReservation returns only the confirmation
 * code, and endReservation sends that code back and parses the site's guest data into the
 * reservation. Cancel and view ignore the reply, and QueueingParserHelper builds the request
 * bodies and does the parsing.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingReservationInfo
import com.solleto.queueing.util.HttpUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Makes ride reservations in two steps (begin gives a confirmation code, end confirms it), cancels
 * them and marks them as seen.
 */
class QueueingReservationService(val config: QueueingConfig) {

    /**
     * Joined to the base URL, then followed by /begin, /end, /view or /<reservationId>/cancel.
     */
    private val RESERVATIONS_URL_PATH = "/api/api/guest/reservations"

    private val jsonParser = Json { jsonParserConfig(this) }

    /**
     * A new formatter is made for each call, so concurrent calls share no SimpleDateFormat; ZZZ
     * writes the zone as a numeric offset.
     */
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.US).format(Date())

    /** @throws QueueingException when the site refuses, e.g. the ride is full */
    suspend fun beginReservation(token: String, poiId: String, guestCount: Int): QueueingReservationInfo {
        val text = HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), token, "${config.queueingBaseUrl}$RESERVATIONS_URL_PATH/begin",
            QueueingParserHelper.toBeginReservationRequest(poiId, guestCount, now()), true)
        val code = try {
            (jsonParser.parseToJsonElement(text) as JsonObject)["confirmationCode"]!!.jsonPrimitive.content
        } catch (e: Throwable) {
            // A reply that is not an object, or that has no confirmationCode (the !! throws),
            // becomes -700, the code used when there is no HTTP status.
            throw QueueingException(-700, "Unknown error: ${e.message}")
        }
        return QueueingReservationInfo(code, null)
    }

    /** Confirms a begun reservation. @throws QueueingException when the site refuses */
    suspend fun endReservation(token: String, confirmationCode: String, guestCount: Int): QueueingReservationInfo {
        // The same time is sent in the request and handed to parseReservation.
        val time = now()
        val text = HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), token, "${config.queueingBaseUrl}$RESERVATIONS_URL_PATH/end",
            QueueingParserHelper.toEndReservationRequest(confirmationCode, guestCount, time), true)
        val reservation = try {
            QueueingParserHelper.parseReservation(time, jsonParser.decodeFromString<QueueingParserHelper.PrivateQueueingGuestData>(text))
        } catch (e: Throwable) {
            throw QueueingException(-700, "Unknown error: ${e.message}")
        }
        // Returns the caller's code, now paired with the reservation.
        return QueueingReservationInfo(confirmationCode, reservation)
    }

    suspend fun cancelReservation(token: String, reservationId: String) {
        HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), token, "${config.queueingBaseUrl}$RESERVATIONS_URL_PATH/$reservationId/cancel", "{}")
    }

    suspend fun viewReservations(token: String, reservationIds: List<String>) {
        HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), token, "${config.queueingBaseUrl}$RESERVATIONS_URL_PATH/view",
            QueueingParserHelper.toViewReservationRequest(reservationIds))
    }
}

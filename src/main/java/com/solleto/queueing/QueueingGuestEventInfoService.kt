/*
 * Fetches the signed-in guest's events JSON with a token, turns it into a QueueingGuestEventInfo,
 * reports it to QueueingManager, then returns it. Parsing merges the top-level reservations with
 * the session's ride reservations and keeps only the cached add-ons that the session holds as core
 * or regular add-ons. When the day block is absent, day and locale fields fall back to empty
 * strings, 0, 0.0 and includeTax true.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingDayInfo
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingLocale
import com.solleto.queueing.util.HttpUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Fetches what the queueing site holds for the signed-in guest: entitlements, reservations, the
 * day's session and the site's day.
 */
class QueueingGuestEventInfoService(val config: QueueingConfig) {

    /** Path for retrieving the guest's events */
    private val EVENTS_URL_PATH = "/api/api/guest/events"

    /**
     * With this configuration, unknown keys are ignored and missing keys take the defaults of
     * PrivateQueueingGuestEvents.
     */
    private val jsonParser = Json { jsonParserConfig(this) }

    /** @throws QueueingException when the request fails or the answer can't be parsed */
    suspend fun getAllEventInfo(token: String): QueueingGuestEventInfo {
        // Errors thrown by the request come from HttpUtils unchanged; the try below covers only
        // parsing.
        val text = HttpUtils.getRequest(HttpUtils.createHttpClient(), token, "${config.queueingBaseUrl}$EVENTS_URL_PATH")
        // Any parse failure becomes code -700 carrying the original message.
        val info = try {
            parseEventInfo(text)
        } catch (e: Throwable) {
            throw QueueingException(-700, "Unknown error: ${e.message}")
        }
        // QueueingManager is told only after a successful parse; on failure it is not called.
        QueueingManager.onEventInfoChanged("QueueingGuestEventInfoService", config, info)
        // On the JVM, freezeIt returns the same object.
        return freezeIt(info)
    }

    /**
     * The result depends on QueueingManager's add-on cache at call time; with nothing cached,
     * addonInfoMap is empty.
     */
    internal fun parseEventInfo(jsonString: String): QueueingGuestEventInfo {
        val parsed = jsonParser.decodeFromString<PrivateQueueingGuestEvents>(jsonString)
        val day = parsed.day
        // The session is parsed against the day id, or an empty id when there is no day.
        val session = parsed.session?.let { QueueingParserHelper.parseSession(it, day?.id ?: "") }
        // Reservations keep their JSON order; associate keeps the last entry for a repeated id.
        val reservationMap = LinkedHashMap(parsed.reservations.associate { it.id to QueueingParserHelper.parseReservation(it) })
        // putIfAbsent lets a top-level reservation win over a session reservation with the same
        // id, and new session reservations are appended after the top-level ones.
        session?.rideReservations?.forEach { (id, reservation) -> reservationMap.putIfAbsent(id, reservation) }
        val addons = QueueingManager.getAddons(config) ?: emptyMap()
        // poiMap and stateChangeEvents always start empty here.
        return QueueingGuestEventInfo(
            guestId = parsed.guestId,
            poiMap = linkedMapOf(),
            entitlementTypeMap = LinkedHashMap(parsed.entitlementTypes),
            entitlementMap = LinkedHashMap(QueueingParserHelper.parseEntitlementMap(parsed.entitlements)),
            addonInfoMap = LinkedHashMap(addons.filterKeys { session?.addons?.containsKey(it) == true || session?.coreAddons?.containsKey(it) == true }),
            stateChangeEvents = mutableListOf(),
            reservationMap = reservationMap,
            dayInfo = QueueingDayInfo(
                id = day?.id ?: "",
                open = day?.openTime ?: "",
                close = day?.closeTime ?: "",
                timeZoneOffset = day?.timeZoneOffset ?: 0
            ),
            localeObj = QueueingLocale(
                currency = day?.currency ?: "",
                currencySymbol = day?.currencySymbol ?: "",
                includeTax = day?.includeTax ?: true,
                percentage = day?.taxRate ?: 0.0
            ),
            queueingSession = session
        )
    }

    /**
     * Every field has a default, so the JSON "{}" decodes to guestId 0, no day or session, and
     * empty collections.
     */
    @Serializable
    private data class PrivateQueueingGuestEvents(
        val guestId: Int = 0,
        val day: QueueingParserHelper.PrivateQueueingGuestData? = null,
        val session: QueueingParserHelper.PrivateQueueingGuestData? = null,
        val entitlements: List<QueueingParserHelper.PrivateQueueingGuestData> = emptyList(),
        val reservations: List<QueueingParserHelper.PrivateQueueingGuestData> = emptyList(),
        val entitlementTypes: Map<String, String> = emptyMap()
    )
}

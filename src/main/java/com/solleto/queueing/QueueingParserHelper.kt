/*
 * Converts between the queueing service's text formats and the app's model types. The companion's
 * parse functions map loosely formatted state and type strings onto enums, falling back to
 * UNKNOWN. They also turn decoded PrivateQueueing* records into entitlements, reservations and
 * sessions. The to* functions build request bodies by appending JSON text to a StringBuilder, and
 * the payment ones extend the queryString carried by a QueueingBuyBeginResult. Nothing keeps state
 * between calls, so the functions can be called in any order; the nested serializable classes are
 * only the decode targets for this conversion.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddonType
import com.solleto.queueing.dto.QueueingAllowance
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingPaymentMethod
import com.solleto.queueing.dto.QueueingPaymentType
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingPoiType
import com.solleto.queueing.dto.QueueingReschedule
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationState
import com.solleto.queueing.dto.QueueingSocket
import com.solleto.queueing.util.Log
import io.ktor.http.formUrlEncode
import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * All behaviour lives in the companion object, so callers use QueueingParserHelper.parseX or toX
 * without creating an instance.
 */
class QueueingParserHelper {
    companion object {
        /**
         * Log tag used when toPaymentQueryString rejects an unsupported payment provider type.
         */
        val TAG = "QueueingParserHelper"

        /**
         * Shortcut that always allows best-guess matching, so a name like "Single Shots Deluxe"
         * still yields ONESHOT instead of UNKNOWN.
         */
        fun parseAddonType(addonName: String): QueueingAddonType {
            return parseAddonType(addonName, true)
        }

        /**
         * Matching works on the name trimmed, uppercased and stripped of all whitespace, so " Fast
         * Track " becomes "FASTTRACK". Underscores and hyphens are kept, so "FAST_TRACK" matches
         * nothing and gives UNKNOWN.
         */
        fun parseAddonType(addonName: String, bestGuess: Boolean): QueueingAddonType {
            // Normalize the addonName
            val addonNameSimpleAlphabetString = addonName.trim().uppercase()
                    .replace("\\s".toRegex(), "")

            // Exact matches come first. "ONESHOT", "SINGLESHOT" and "SINGLESHOTS" all map to the
            // same ONESHOT type.
            return when (addonNameSimpleAlphabetString) {
                "FASTTRACK" -> QueueingAddonType.FASTTRACK
                "ULTIMATE" -> QueueingAddonType.ULTIMATE
                "ONESHOT" -> QueueingAddonType.ONESHOT
                "SINGLESHOTS" -> QueueingAddonType.ONESHOT
                "SINGLESHOT" -> QueueingAddonType.ONESHOT
                "VIRTUALQUEUE" -> QueueingAddonType.VIRTUALQUEUE

                else -> {
                    // Substring checks run in a fixed order and the first hit wins.
                    // "ULTIMATEONESHOT" therefore gives ONESHOT, not ULTIMATE, because ONESHOT is
                    // tested first.
                    if (bestGuess) {
                        // make some attempt to guess addonType
                        if (addonNameSimpleAlphabetString.contains("ONESHOT"))
                            QueueingAddonType.ONESHOT
                        else if (addonNameSimpleAlphabetString.contains("SINGLESHOT"))
                            QueueingAddonType.ONESHOT
                        else if (addonNameSimpleAlphabetString.contains("VIRTUALQUEUE"))
                            QueueingAddonType.VIRTUALQUEUE
                        else if (addonNameSimpleAlphabetString.contains("FASTTRACK"))
                            QueueingAddonType.FASTTRACK
                        else if (addonNameSimpleAlphabetString.contains("ULTIMATE"))
                            QueueingAddonType.ULTIMATE
                        else
                            QueueingAddonType.UNKNOWN
                    } else {
                        // With bestGuess false, anything that is not an exact match is UNKNOWN.
                        QueueingAddonType.UNKNOWN
                    }
                }
            }
        }

        /**
         * Input is trimmed and uppercased, so " usable " gives USABLE. The text "ERRORED" maps to
         * the ERROR value, and any other text, including an empty string, gives UNKNOWN.
         */
        fun parseEntitlementState(state: String): QueueingEntitlementState {
            when (state.trim().uppercase()) {
                "USABLE" -> return QueueingEntitlementState.USABLE
                "DISMISSED" -> return QueueingEntitlementState.DISMISSED
                "ERRORED" -> return QueueingEntitlementState.ERROR
                "EXPIRED" -> return QueueingEntitlementState.EXPIRED
                "USED" -> return QueueingEntitlementState.USED
                "INACTIVE" -> return QueueingEntitlementState.INACTIVE
                "DISABLED" -> return QueueingEntitlementState.DISABLED
                "COMPLETED" -> return QueueingEntitlementState.COMPLETED
                else -> return QueueingEntitlementState.UNKNOWN
            }
        }

        /**
         * Same normalisation as parseEntitlementState. The spelling "CANCELED" with one L is the
         * only one that matches; "CANCELLED" gives UNKNOWN.
         */
        fun parseReservationState(state: String): QueueingReservationState {
            when (state.trim().uppercase()) {
                "MISSED" -> return QueueingReservationState.MISSED
                "USED" -> return QueueingReservationState.USED
                "READY" -> return QueueingReservationState.READY
                "CANCELED" -> return QueueingReservationState.CANCELED
                "COMPLETED" -> return QueueingReservationState.COMPLETED
                "WAITING" -> return QueueingReservationState.WAITING
                else -> return QueueingReservationState.UNKNOWN
            }
        }

        /**
         * Unlike the entitlement and reservation parsers, this one does not trim, so " OPEN" with
         * a leading space gives UNKNOWN. Underscores must match exactly, as in "NEARLY_FULL".
         */
        fun parsePoiState(state: String): QueueingPoiState {
            when (state.uppercase()) {
                "NOT_OPERATIONAL" -> return QueueingPoiState.NOT_OPERATIONAL
                "FULL_AND_CLOSED" -> return QueueingPoiState.FULL_AND_CLOSED
                "FULL" -> return QueueingPoiState.FULL
                "OPEN" -> return QueueingPoiState.OPEN
                "CLOSED_INDEFINITELY" -> return QueueingPoiState.CLOSED_INDEFINITELY
                "NEARLY_FULL" -> return QueueingPoiState.NEARLY_FULL
                "CLOSED" -> return QueueingPoiState.CLOSED

                else -> return QueueingPoiState.UNKNOWN
            }
        }

        /**
         * Only "RIDE", in any case, is recognised; every other type string gives UNKNOWN.
         */
        fun parsePoiType(poiType: String): QueueingPoiType {
            return when (poiType.uppercase()) {
                "RIDE" -> QueueingPoiType.RIDE
                // TODO: more poi types?
                else -> QueueingPoiType.UNKNOWN
            }

        }

        /**
         * Produces request body json formatted string:
         * {
         * "entitlementIds": ["id_1", ..., "id_N"],
         * "config": {
         * "keyname_1": "value_1",
         * ...
         * "keyname_N": "value_N"
         * }
         * }
         */
        @Suppress("unused")
        internal fun toRedeemEntitlementRequest(entitlementIds: List<String>, entitlementConfig: Map<String, String>): String {
            // The JSON is assembled by hand. Ids, config keys and values are placed between quotes
            // as given, so they must not contain characters that need JSON escaping.
            val builder = StringBuilder()
            builder.append("{ \"entitlementIds\": [ ")
            // A separator goes before every id except the first, so no trailing comma is written.
            // ["a", "b"] gives [ "a", "b" ].
            entitlementIds.forEachIndexed { index, id ->
                if (index != 0) {
                    builder.append(", ")
                }
                builder.append("\"$id\"")
            }

            // finish entitlement list
            builder.append(" ], \"config\": {")

            // add entitlement config if present
            if (entitlementConfig.isNotEmpty()) {
                // An empty config map leaves "config": {} in the body, because the opening brace
                // is written earlier and the closing one after this block.
                entitlementConfig.entries.forEachIndexed { index, entry ->
                    if (index != 0) {
                        builder.append(", ")
                    }

                    // Example: {"mode": "x"} gives "mode": "x". Values are always written as JSON
                    // strings, even when they look numeric.
                    builder.append("\"${entry.key}\": ")
                    builder.append("\"${entry.value}\"")
                }
            }

            // Finish the config + request
            builder.append("} }")

            // With ids ["a"] and an empty config the result is { "entitlementIds": [ "a" ],
            // "config": {} }.
            return builder.toString()
        }

        /**
         * Produces request body json formatted string:
         * {
         * "entitlementIds": ["id_1", ..., "id_N"]
         * }
         */
        @Suppress("unused")
        internal fun toDismissEntitlementsRequest(entitlementIds: List<String>): String {
            // Uses the same id-list layout as toRedeemEntitlementRequest but has no config object.
            val builder = StringBuilder()
            builder.append("{ \"entitlementIds\": [ ")
            // An empty id list gives { "entitlementIds": [  ]}, which is still valid JSON.
            entitlementIds.forEachIndexed { index, id ->
                if (index != 0) {
                    builder.append(", ")
                }
                // Each id is written as a quoted string as given.
                builder.append("\"$id\"")
            }
            // finish building
            builder.append(" ]}")

            // For ids ["a", "b"] the result is { "entitlementIds": [ "a", "b" ]}.
            return builder.toString()
        }

        /**
         * Produces request body json formatted string:
         *
         * {
         * "guestCount": guestCount,
         * "bufferQueueRequest": false,
         * "preferredTime": null,
         * "requestTime": "yyyy-MM-dd'T'HH:mm:ssZZZ",
         * "rideId": "XXXXX"
         * }
         */
        @Suppress("unused")
        internal fun toBeginReservationRequest(poiId: String, guestCount: Int, currentDateTimeISO8601: String): String {
            // Fields are written in a fixed order, and each one except the last, rideId, ends with
            // " ,". This way the optional requestTime can be left out without producing a dangling
            // comma.
            val builder = StringBuilder()
            builder.append("{ ")

            // Add guestCount
            builder.append("\"guestCount\": $guestCount ,")

            // bufferQueueRequest and preferredTime are constants in every request built here.
            builder.append("\"bufferQueueRequest\": false ,")
            builder.append("\"preferredTime\": null ,")

            // Add requestTime if we have timestamp(it can be empty)
            if (currentDateTimeISO8601.isNotEmpty()) {
                // When the timestamp is empty the requestTime key is left out entirely, rather
                // than sent as an empty string.
                builder.append("\"requestTime\": \"$currentDateTimeISO8601\" ,")
            }

            // poiId is sent under the key rideId. Example: ("R1", 2, "") gives { "guestCount": 2
            // ,"bufferQueueRequest": false ,"preferredTime": null ,"rideId": "R1" }.
            builder.append("\"rideId\": \"$poiId\"")
            builder.append(" }")

            // guestCount is written as a bare JSON number here, unlike toEndReservationRequest.
            return builder.toString()
        }

        /**
         * Produces request body json formatted string:
         * {
         * "requestTime": "yyyy-MM-dd'T'HH:mm:ssZZZ",
         * "confirmationCode": "XXXX",
         * "guestCount": "2"
         * }
         */
        @Suppress("unused")
        internal fun toEndReservationRequest(confirmationCode: String, guestCount: Int, currentDateTimeISO8601: String): String {
            // As in toBeginReservationRequest, the optional field comes first and ends with a
            // comma, so leaving it out keeps the JSON well formed.
            val builder = StringBuilder()
            builder.append("{ ")

            // Add requestTime if we have timestamp(it can be empty)
            if (currentDateTimeISO8601.isNotEmpty()) {
                // Left out entirely when the caller passes an empty timestamp.
                builder.append("\"requestTime\": \"$currentDateTimeISO8601\" ,")
            }
            // guestCount is quoted, so 2 is sent as the string "2". Example: ("ABC", 2, "") gives
            // { "confirmationCode": "ABC" ,"guestCount": "2" }.
            builder.append("\"confirmationCode\": \"$confirmationCode\" ,")
                    .append("\"guestCount\": \"$guestCount\"")
                    .append(" }")
            return builder.toString()
        }

        /**
         * Builds the body in a single string template with no optional parts.
         */
        internal fun toModifyReservationGuestCount(reservationId: String, guestCount: Int): String {
            // The trailing comma in this fragment separates id from guests in the final string.
            val id = "\"id\": \"$reservationId\" ,"
            // The count is sent as a quoted string: ("77", 3) gives { "id": "77" ,"guests": "3"
            // }.
            val guests = "\"guests\": \"${guestCount}\" "
            return "{ $id$guests }"
        }

        /**
         * Produces request body json formatted string:
         * {
         * "ids": [
         * "1760021",
         * "1760031"
         * ]
         * }
         */
        @Suppress("unused")
        internal fun toViewReservationRequest(reservationIds: List<String>): String {
            // The key is "ids", with a space before the colon, and the entries are quoted strings.
            val builder = StringBuilder()
            builder.append("{ \"ids\" : [")
            // Example: ["1760021", "1760031"] gives { "ids" : ["1760021", "1760031" ] }.
            reservationIds.forEachIndexed { index, id ->
                if (index != 0) {
                    builder.append(", ")
                }
                builder.append("\"$id\"")
            }

            // close array list
            builder.append(" ] }")

            // An empty list gives { "ids" : [ ] }.
            return builder.toString()
        }

        /**
         * Produces request body json formatted string:
         * {
         * "anonymous": false,
         * "deviceString": null,
         * "devices": [],
         * "info": {
         * <OPTIONAL DETAILS>
         * },
         * "paymentToken": null,
         * "addons": [
         * <BUY ITEM LIST>
         * ],
         * "paymentType": "accesso_pay",
         * "total": X.XX
         * }
         */
        @Suppress("unused")
        internal fun toBuyRequest(items: List<QueueingBuyItem>, paymentType: QueueingPaymentType,
                                  paymentStatusBaseUrl: String, disabledPaymentMethods: List<QueueingPaymentMethod>, total: Double?): String {
            // The body is built in this order: fixed anonymous and device fields, then info,
            // paymentToken, addons, paymentType and total. The two helper calls append directly
            // into the same builder, so they must run at these positions.
            val builder = StringBuilder()

            // These three fields are constants in every buy request built here.
            builder.append("{ \"anonymous\": false, \"deviceString\": null, \"devices\": [], ")

            builder.append("\"info\": {")
            //   - add payment status base url
            builder.append("\"paymentStatusBaseUrl\": \"$paymentStatusBaseUrl\"")
            //   - add the disabledPaymentMethods
            builder.append(", \"disabledPaymentMethods\": ")
            // Appends one quoted, comma-joined string, not a JSON array.
            toDisabledPaymentMethods(disabledPaymentMethods, builder)
            builder.append("}") // end info

            builder.append(", ")
                    .append("\"paymentToken\": null")

            // ADD list of addons to buy
            builder.append(", ").append("\"addons\": ")
            // Appends the addons JSON array in place, right after the "addons" key.
            toBuyItemList(items, builder)

            // Append payment type to the json
            builder.append(", ")
                    .append("\"paymentType\": \"${paymentType.toString().lowercase(Locale.getDefault())}\"")

            // Append total
            builder.append(", ").append("\"total\": ${total}")

            // A null total is written by the string template as the bare literal null.
            builder.append(" }")
            return builder.toString()
        }

        /**
         * Example: [APPLEPAY, CREDITCARD] appends "applepay,creditcard" as one quoted string. An
         * empty list appends "", an empty quoted string.
         */
        internal fun toDisabledPaymentMethods(disabledPaymentMethods: List<QueueingPaymentMethod>, requestBuilder: StringBuilder) {
            // comma separated list of the disabled payment methods inside one quoted string
            requestBuilder.append("\"")

            // Commas go between entries only, with no spaces, so no trailing comma is written.
            disabledPaymentMethods.forEachIndexed { index, paymentMethod ->
                if (index != 0) {
                    requestBuilder.append(",")
                }
                // Any method without a mapping below adds an empty string at its position.
                requestBuilder.append(toDisabledPaymentMethodString(paymentMethod))
            }

            requestBuilder.append("\"")
        }

        /**
         * Maps each of the four listed payment methods to its lowercase name. Every other value
         * gives an empty string.
         */
        internal fun toDisabledPaymentMethodString(disabledPaymentMethod: QueueingPaymentMethod): String {
            return when (disabledPaymentMethod) {
                QueueingPaymentMethod.APPLEPAY -> "applepay"
                QueueingPaymentMethod.GOOGLEPAY -> "googlepay"
                QueueingPaymentMethod.CREDITCARD -> "creditcard"
                QueueingPaymentMethod.SOFORT -> "sofort"
                else -> ""
            }
        }

        /**
         * fill in addons JSONObject
         */
        internal fun toBuyItemList(addons: List<QueueingBuyItem>, requestBuilder: StringBuilder) {
            // add outer-most array bracket around the list of addons
            requestBuilder.append("[")
            // Each item becomes an object with addonId, quantity and an empty reservations array.
            // [A1 x2] gives [{"addonId": "A1", "quantity": 2, "reservations": []}].
            addons.forEachIndexed { index, buyItem ->
                // valid json does not have trailing commas
                if (index != 0) {
                    requestBuilder.append(", ")
                }
                // start current addon
                requestBuilder.append("{")
                //   - append each item into an addon
                requestBuilder.append("\"addonId\": \"${buyItem.itemId}\"")
                //   - append quantity into the addon
                requestBuilder.append(", \"quantity\": ${buyItem.quantity}")
                //   - reservations list always starts as an empty array
                requestBuilder.append(", \"reservations\": []")
                // end current addon
                requestBuilder.append("}")
            }
            // An empty addon list still produces [], so the addons key always has an array.
            requestBuilder.append("]")
        }

        /**
         * Extends the buy-begin query string with canceled=true. The paymentProviderType argument
         * does not change the result.
         */
        internal fun toPaymentCancelQueryString(buyBeginResult: QueueingBuyBeginResult, deviceData: String?, paymentProviderType: QueueingPaymentProviderType): String {
            // append with an '&'
            return StringBuilder().apply {
                // The query string from the buy-begin result is the prefix, and the new parameters
                // are joined to it with "&".
                append(buyBeginResult.queryString)
                append("&canceled=true")
                // deviceData is form-URL-encoded as a deviceData=value pair and appended only when
                // non-null and non-empty. Example: "q=1" plus "a b" gives
                // q=1&canceled=true&deviceData=a+b.
                append(if (deviceData.isNullOrEmpty()) "" else "&" + listOf(Pair("deviceData", deviceData)).formUrlEncode())
            }.toString()
        }

        /**
         * Both supported provider types share the same prefix and deviceData handling and differ
         * only in the parameter name for the token: id for ACCESSOPAY, nonce for BT.
         */
        internal fun toPaymentQueryString(buyBeginResult: QueueingBuyBeginResult, paymentToken: String, deviceData: String?, paymentProviderType: QueueingPaymentProviderType): String {
            // Provider type decides which token key is used; any other type falls through to an
            // empty result.
            if (paymentProviderType == QueueingPaymentProviderType.ACCESSOPAY) {
                // append with an '&'
                return StringBuilder().apply {
                    append(buyBeginResult.queryString)
                    append("&id=")
                    // The token is appended as given, without URL encoding, unlike deviceData.
                    append(paymentToken)
                    // deviceData is added only when present, as in toPaymentCancelQueryString.
                    append(if (deviceData.isNullOrEmpty()) "" else "&" + listOf(Pair("deviceData", deviceData)).formUrlEncode())
                }.toString()
            } else if (paymentProviderType == QueueingPaymentProviderType.BT) {
                // append with an '&'
                return StringBuilder().apply {
                    // Same construction as the ACCESSOPAY branch, but the token goes under nonce.
                    append(buyBeginResult.queryString)
                    append("&nonce=")
                    append(paymentToken)
                    // deviceData is added only when non-null and non-empty.
                    append(if (deviceData.isNullOrEmpty()) "" else "&" + listOf(Pair("deviceData", deviceData)).formUrlEncode())
                }.toString()
            } else {
                // Any other provider type is logged as a warning instead of throwing.
                Log.w(TAG, "toQueryPaymentString: unsupported payment provider: $paymentProviderType")
                // Callers receive an empty string for an unsupported provider.
                return ""
            }
        }

        /**
         * Produces request body json formatted string:
         * {
         * "queryString": "XXXXXXXXXX"
         * }
         */
        internal fun toBuyDoneRequest(paymentConfirmationQueryString: String): String {
            // Wraps the whole payment confirmation query string as a single JSON string value. It
            // is inserted as given, so it must not contain quotes.
            return "{ " + "\"queryString\": \"$paymentConfirmationQueryString\"" + "}"
        }

        /**
         * Builds a transfer body with destination, guestIndices, really and devices, in that
         * order.
         */
        internal fun toTransferRequest(destinationAddress: String, guestIndices: List<Int>, testTransfer: Boolean): String {
            // return '{ "destination": "destinationAddress", "guestIndices": [0, 1], "really": false, "devices": []}'
            val builder = StringBuilder()
            // Opens the JSON object; destination is written first with no leading comma.
            builder.append("{ ")

            // The destination address is quoted as given.
            builder.append("\"destination\": \"$destinationAddress\"")

            // The guest indices that follow are written as bare numbers, not strings.
            builder.append(", \"guestIndices\": [")
            // This loop is used only for its appends. [0, 1] gives [0, 1], and an empty list gives
            // [].
            guestIndices.mapIndexed { index, it ->
                if (index != 0) {
                    builder.append(", ")
                }
                // Each index is appended as its decimal text.
                builder.append(it.toString())
            }
            // Closes the guestIndices array.
            builder.append("]")

            // really is the negation of testTransfer: a test transfer sends "really": false, and a
            // real one sends true.
            builder.append(", ")
                    .append("\"really\": ${!testTransfer}")

            // publish a no-op devices payload
            builder.append(", ")
                    .append("\"devices\": []")

            // Closes the object; devices is always an empty array.
            builder.append("}")
            return builder.toString()
        }

        /**
         * Converts each decoded record with the one-argument parseEntitlement, so every result has
         * an empty time and the input order is kept.
         */
        internal fun parseEntitlements(parsedEntitlements: List<PrivateQueueingGuestData>): List<QueueingEntitlement> {
            return parsedEntitlements.map {
                QueueingParserHelper.parseEntitlement(it)
            }
        }

        /**
         * Keyed by entitlement id. If two records share an id, associateBy keeps the later one.
         */
        internal fun parseEntitlementMap(parsedEntitlements: List<PrivateQueueingGuestData>): Map<String, QueueingEntitlement> {
            return parsedEntitlements.map {
                QueueingParserHelper.parseEntitlement(it)
            }.associateBy({ it.id }, { it })
        }


        /**
         * Uses an empty time string for records decoded without an accompanying timestamp.
         */
        internal fun parseEntitlement(data: PrivateQueueingGuestData): QueueingEntitlement {
            return parseEntitlement("", data)
        }
        /**
         * Builds a QueueingEntitlement from the record and its config. The time argument is passed
         * through unchanged, and the final property is always an empty map.
         */
        internal fun parseEntitlement(time: String, data: PrivateQueueingGuestData): QueueingEntitlement {
            // coreAddonId, ticketIds and the text guestCount all come from this nested config
            // rather than the top-level record.
            val c : PrivateQueueingGuestDataConfig = data.config
            // guestCount arrives as text. Empty or non-numeric text, including " 3" with a space,
            // throws NumberFormatException and becomes 0, so one bad field does not fail the whole
            // parse.
            val gc : Int = try {
                c.guestCount.toInt()
            } catch (_ : NumberFormatException) {
                0;
            }
            // The state string is mapped through parseEntitlementState, so unrecognised states
            // give UNKNOWN rather than an error.
            return QueueingEntitlement(
                time,
                data.id,
                data.config.coreAddonId,
                data.type,
                parseEntitlementState(data.state),
                data.deleted,
                data.expiresAt,
                data.config.ticketIds,
                gc,
                data.group,
                emptyMap()
            )
        }

        /**
         * Uses an empty time string, as parseEntitlement does.
         */
        internal fun parseReservation(reservation: PrivateQueueingGuestData): QueueingReservation {
            return parseReservation("", reservation)
        }
        /**
         * Copies the reservation fields one by one. Only state is converted to an enum and
         * reschedules to model objects; guestNames and productDescription are read from the nested
         * info block.
         */
        internal fun parseReservation(time: String, data: PrivateQueueingGuestData): QueueingReservation {
            // Argument order must match the QueueingReservation constructor, since these are
            // positional arguments.
            return QueueingReservation(
                time,
                data.id,
                parseReservationState(data.state),
                data.sessionId,
                data.attractionId,
                data.reservationIndex,
                data.basketId,
                data.addonId,
                data.category,
                data.guestCount,
                data.info.guestNames,
                data.maxGuestCount,
                data.guestCountModifiable,
                data.requestTime,
                data.preferredTime,
                data.offeredSlotTime,
                data.estimatedReadyTime,
                data.ignoreUseByTime,
                data.pendingUseByTime,
                data.useByTime,
                data.waitTime,
                data.reserveTime,
                data.enterTime,
                data.canceledTime,
                data.cancelReason,
                data.primary,
                data.prescheduled,
                data.deferrable,
                data.cancelable,
                data.anyTime,
                data.canBeMadeInstant,
                data.softExpiry,
                data.offerExpires,
                parseReschedules(data.reschedules),
                data.modifier,
                data.lastModifiedAt,
                data.confirmedAt,
                data.completedAt,
                data.lastViewedAt,
                data.swappable,
                data.swappedAt,
                data.pendingSwap,
                data.authCode,
                data.info.productDescription
            )
        }

        /**
         * Maps each decoded reschedule one-to-one and keeps the list order.
         */
        internal fun parseReschedules(reschedules: List<PrivateQueueingReschedule>): List<QueueingReschedule> {
            // Arguments are positional, in the order ordinal, oldTime, newTime, at, reason.
            return reschedules.map { QueueingReschedule(it.ordinal, it.oldTime, it.newTime, it.at, it.reason) }
        }

        /**
         * Builds a QueueingActiveSession from a session record, and todayDayId is applied only
         * when it is non-empty. Addon maps are reversed, ride reservations are deduplicated by id,
         * and allowance quantities are read from map keys.
         */
        internal fun parseSession(data: PrivateQueueingGuestData, todayDayId : String): QueueingActiveSession {
            // Copying in reversed order makes the result iterate opposite to the decoded order:
            // {"a":1, "b":2} gives {"b":2, "a":1}.
            val addOns = LinkedHashMap<String, Int>()
            for (entry in data.addons.entries.reversed()) {
                addOns[entry.key] = entry.value
            }

            // Core addons get the same reversed copy as addons.
            val coreAddOns = LinkedHashMap<String, Int>()
            for (entry in data.coreAddons.entries.reversed()) {
                coreAddOns[entry.key] = entry.value
            }

            // A LinkedHashMap keeps the position where an id first appeared and the value from its
            // last occurrence.
            val byId = LinkedHashMap<String, PrivateQueueingGuestData>()
            if (data.rideReservations != null) {
                for (ride in data.rideReservations) {
                    // If same id is repeated, later one overwrites earlier
                    byId[ride.id] = ride
                }
            }

            // Each remaining reservation is parsed with an empty time and keyed by its id.
            val rideReservations = LinkedHashMap<String, QueueingReservation>()
            for (ride in byId.values) {
                rideReservations[ride.id] = parseReservation(ride)
            }

            // allowances: Map<String, Int>
            // The quantity is the first key of each non-empty inner map, if it parses as a number.
            val allowances = LinkedHashMap<String, Int>()
            // Only the first key of each inner map is read; its values and any further keys are
            // ignored.
            for ((key, innerMap) in data.queueAllowances) {
                // Empty inner maps give no entry for that allowance key.
                if (innerMap.isEmpty()) continue

                // The iterator is safe to advance here because the emptiness check above has
                // already passed.
                val firstKey = innerMap.keys.iterator().next()
                // Example: {"Q1": {"2": "x"}} gives Q1 → 2. If the first key is "abc", toIntOrNull
                // returns null and Q1 is left out.
                val quantity = firstKey.toIntOrNull()

                if (quantity != null) {
                    allowances[key] = quantity
                }
            }

            // Only the listed socket fields are carried over; socketId, socketLevel, cost,
            // discount and socketFeeRequired are not copied.
            val sockets = data.sockets.map { socket ->
                QueueingSocket(
                    id = socket.id,
                    identifier = socket.identifier,
                    guestIndex = socket.guestIndex,
                    waitTimeModifier = socket.waitTimeModifier,
                    coreAddonId = socket.coreAddonId,
                    allowances = socket.allowances.map { a -> QueueingAllowance(a.id,a.attractionGroundId, a.attractionId, a.queueId, a.quantity ?: -1) }
                )
            }
            // Assembles the session from the copied record fields and the three maps and socket
            // list built above.
            val session = QueueingActiveSession(
                id = data.id,
                dayId = data.dayId,
                canceled = data.isCanceled,
                disabled = data.isDisabled,
                guestCount = data.guestCount,
                serviceLevelId = data.serviceLevelId,
                coreAddons = coreAddOns,
                addons = addOns,
                rideReservations = rideReservations,
                queueAllowances = allowances,
                sockets = sockets
            )

            // An empty todayDayId leaves the session's own todayDayId unchanged.
            if(todayDayId != "")
                // Set after construction because it is not passed through the constructor here.
                session.todayDayId = todayDayId
            // Returns the session with todayDayId set only when a non-empty value was supplied.
            return session
        }
    }

    /**
     * One decode target serves entitlements, reservations and sessions, which is why it holds the
     * union of their fields. Every field has a default, so any key may be missing. primary,
     * cancelable, swappable and includeTax default to true, and modifier defaults to 1.0.
     * rideReservations nests the same type, and info.queueData nests it again.
     */
    @Serializable
    data class PrivateQueueingGuestData(
        val id: String = "",
        val dayId: String = "",
        val type: String = "",
        val state: String = "",
        val deleted: Boolean = false,
        val expiresAt: String = "",
        val group: Int = 0,
        val config: PrivateQueueingGuestDataConfig = PrivateQueueingGuestDataConfig(),
        val isPrimary: Boolean = false,
        val rideId: String = "",
        val addonId: String = "",
        val minWait: Double = 0.0,
        val disabled: Boolean = false,
        val price: Double = 0.0,
        val totalPrice: Double = 0.0,
        val isCanceled: Boolean = false,
        val isDisabled: Boolean = false,
        val rideReservations: List<PrivateQueueingGuestData> = listOf(),
        val serviceLevelId: String = "",
        val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String>> = linkedMapOf(),
        val sockets: List<PrivateQueueingSocket> = listOf(),
        val confirmationCode: String = "",
        val sessionId: String = "",
        val attractionId: String = "",
        val reservationIndex: String = "",
        val basketId: String = "",
        val category: String = "",
        val guestCount: Int = 0,
        val maxGuestCount: Int = 0,
        val guestCountModifiable: Boolean = false,
        val requestTime: String = "",
        val preferredTime: String = "",
        val offeredSlotTime: String = "",
        val estimatedReadyTime: String = "",
        val ignoreUseByTime: Boolean = false,
        val pendingUseByTime: Boolean = false,
        val useByTime: String = "",
        val waitTime: String = "",
        val reserveTime: String = "",
        val enterTime: String = "",
        val canceledTime: String = "",
        val cancelReason: String = "",
        val primary: Boolean = true,
        val prescheduled: Boolean = false,
        val deferrable: Boolean = false,
        val cancelable: Boolean = true,
        val anyTime: Boolean = false,
        val canBeMadeInstant: Boolean = false,
        val softExpiry: Boolean = false,
        val offerExpires: String = "",
        val reschedules: List<PrivateQueueingReschedule> = listOf(),
        val modifier: Double = 1.0,
        val lastModifiedAt: String = "",
        val confirmedAt: String = "",
        val completedAt: String = "",
        val lastViewedAt: String = "",
        val swappable: Boolean = true,
        val swappedAt: String = "",
        val pendingSwap: Boolean = false,
        val coreAddons: LinkedHashMap<String, Int> = linkedMapOf(), // string--> int
        val addons: LinkedHashMap<String, Int> = linkedMapOf(), // string--> int
        val currencySymbol: String = "",
        val currency: String = "",
        val includeTax: Boolean = true,
        val taxRate: Double = 0.0,
        val openTime: String = "",
        val closeTime: String = "",
        val timeZoneOffset: Long = 0,
        val authCode: String = "",
        val info: PrivateQueueingReservationInfo = PrivateQueueingReservationInfo()
    )

    /**
     * Every field has a default, so fields absent from the payload decode as "". The attraction
     * fields describe the ride a reservation is for, queueData the queue state sent with it.
     */
    @Serializable
    data class PrivateQueueingReservationInfo (
        val guestNames: String = "",
        val contactDetail: String = "",
        val reservationName: String = "",
        val productDescription: String = "",
        val attractionId: String = "",
        val name: String = "",
        val capacity: Int = 0,
        val waitThreshold: Double = 0.0,
        val minParty: Int = 0,
        val maxParty: Int = 0,
        val lat: Double = 0.0,
        val long: Double = 0.0,
        val address: String = "",
        val timeZoneOffset: Int = 0,
        val minLeadTime: Int = 0,
        val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String?>> = LinkedHashMap(),
        val queueData: PrivateQueueingGuestData? = null,
        val schedulerConfigId: String = "",
        val mediaURL: String = ""
    )

    /**
     * The config of an entitlement. guestCount comes as text and is parsed by parseEntitlement.
     */
    @Serializable
    data class PrivateQueueingGuestDataConfig(
        val minRequestPeriods: Int = 0,
        val selectPartySize: Boolean = false,
        val coreAddonId: String = "",
        val guestCount: String = "",
        val ticketIds: List<String> = emptyList()
    )

    /**
     * Every field has a default, so a reschedule entry missing a key still decodes;
     * parseReschedules copies the five fields unchanged.
     */
    @Serializable
    data class PrivateQueueingReschedule(
        val ordinal: Int = 0,
        val oldTime: String = "",
        val newTime: String = "",
        val at: String = "",
        val reason: String = ""
    )

    // Serializable allowance entry; fields default to empty strings and a null quantity.
    @Serializable
    data class PrivateQueueingAllowance(
        val id: String = "",
        val attractionGroundId: String = "",
        val attractionId: String = "",
        val queueId: String = "",
        val quantity: Int? = null,
    )

    /**
     * Every property has a default, so input may omit any key. A missing key decodes as an empty
     * string, zero or an empty list instead of failing. The socket level and fee fields come with
     * purchasable sockets.
     */
    @Serializable data class PrivateQueueingSocket(val id: String = "", val identifier: String = "", val guestIndex: Int = 0, val waitTimeModifier: Double = 0.0, val coreAddonId: String = "", val allowances: List<PrivateQueueingAllowance> = listOf(),
                                                   val socketId: String = "", val socketLevel: String = "", val cost: Double = 0.0, val discount: Double = 0.0, val socketFeeRequired: Boolean = false)

    /**
     * Unlike the classes above, these fields have no defaults. Each key is therefore required when
     * decoding, and a missing one makes decoding fail.
     */
    @Serializable
    data class PrivateQueueingTimeData(private val time: String, private val timeZoneOffset: Long)
    /**
     * Single required field; a payload without authCode fails to decode.
     */
    @Serializable
    data class PrivateQueueingAuthCode(private val authCode: String)
    /**
     * Single required field; a payload without confirmationCode fails to decode.
     */
    @Serializable
    data class PrivateQueueingConfirmationCode(private val confirmationCode: String)
    /**
     * Every field has no default, so a service-level payload must supply all thirteen keys.
     */
    @Serializable
    data class PrivateQueueingServiceLevel(
        private val serviceLevelId: String,
        private val bundleRides: List<String>,
        private val isInstant: Boolean,
        private val isClosed: Boolean,
        private val allowReschedule: Boolean,
        private val isFixedTime: Boolean,
        private val windowSize: String,
        private val requestFrequency: String,
        private val defaultDelay: String,
        private val vipReferenceOnly: Boolean,
        private val vipTierDetailsShared: Boolean,
        private val pricingId: String,
        private val vpqGroupEnabled: Boolean
    )
    /**
     * Both fields are required: a payload missing preferredTime or modifier fails to decode.
     */
    @Serializable
    data class PrivateQueueingRebook(
        private val preferredTime: String,
        private val modifier: Double
    )
}

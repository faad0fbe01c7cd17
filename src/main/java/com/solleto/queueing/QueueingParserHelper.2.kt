package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAllowance
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingReschedule
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingSocket
import kotlinx.serialization.Serializable

class QueueingParserHelper {

    companion object {
        /**
         * This passes an empty time string.
         */
        internal fun parseEntitlement(data: PrivateQueueingGuestData): QueueingEntitlement {
            return parseEntitlement("", data)
        }
        internal fun parseEntitlement(time: String, data: PrivateQueueingGuestData): QueueingEntitlement {
            val c : PrivateQueueingGuestDataConfig = data.config
            // A guestCount that is not a plain integer, such as "", "two" or one beyond Int range,
            // becomes 0 rather than failing the whole entitlement; "3" gives 3.
            val gc : Int = try {
                c.guestCount.toInt()
            } catch (_ : NumberFormatException) {
                0;
            }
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
         * This passes an empty time string.
         */
        internal fun parseReservation(reservation: PrivateQueueingGuestData): QueueingReservation {
            return parseReservation("", reservation)
        }
        internal fun parseReservation(time: String, data: PrivateQueueingGuestData): QueueingReservation {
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

        internal fun parseReschedules(reschedules: List<PrivateQueueingReschedule>): List<QueueingReschedule> {
            return reschedules.map { QueueingReschedule(it.ordinal, it.oldTime, it.newTime, it.at, it.reason) }
        }

        internal fun parseSession(data: PrivateQueueingGuestData, todayDayId : String): QueueingActiveSession {
            val addOns = LinkedHashMap<String, Int>()
            // The session's addon maps iterate in the reverse of the source map's order. For
            // example, source order a, b, c becomes c, b, a.
            for (entry in data.addons.entries.reversed()) {
                addOns[entry.key] = entry.value
            }

            val coreAddOns = LinkedHashMap<String, Int>()
            for (entry in data.coreAddons.entries.reversed()) {
                coreAddOns[entry.key] = entry.value
            }

            // The rides are deduplicated by id before parsing, so each id is parsed once. A
            // repeated id keeps the position of its first occurrence but takes the data of its
            // last.
            val byId = LinkedHashMap<String, PrivateQueueingGuestData>()
            if (data.rideReservations != null) {
                for (ride in data.rideReservations) {
                    // If same id is repeated, later one overwrites earlier
                    byId[ride.id] = ride
                }
            }

            val rideReservations = LinkedHashMap<String, QueueingReservation>()
            for (ride in byId.values) {
                // Reservations built here carry an empty time string.
                rideReservations[ride.id] = parseReservation(ride)
            }

            // allowances: Map<String, Int>
            // The quantity is the first key of each non-empty inner map, if it parses as a number.
            val allowances = LinkedHashMap<String, Int>()
            for ((key, innerMap) in data.queueAllowances) {
                if (innerMap.isEmpty()) continue

                // Which key is "first" depends on the inner map's iteration order. For {"4": …,
                // "2": …} in that order, the quantity is 4.
                val firstKey = innerMap.keys.iterator().next()
                val quantity = firstKey.toIntOrNull()

                // Keys whose first inner key is not numeric are left out entirely rather than
                // stored as 0.
                if (quantity != null) {
                    allowances[key] = quantity
                }
            }

            // An allowance with no quantity gets -1, so it stays distinguishable from a real 0.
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

            // An empty todayDayId leaves the session's own todayDayId value untouched.
            if(todayDayId != "")
                session.todayDayId = todayDayId
            return session
        }
    }


    /**
     * Every field has a default, so fields absent from the payload decode as "".
     */
    @Serializable
    data class PrivateQueueingReservationInfo (
        val guestNames: String = "",
        val contactDetail: String = "",
        val reservationName: String = "",
        val productDescription: String = ""
    )
}

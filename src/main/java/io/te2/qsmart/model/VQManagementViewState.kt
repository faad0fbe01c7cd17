package io.te2.qsmart.model

import com.renvodex.te2.core.model.Poi
import com.solleto.queueing.dto.QueueingPoi

/** What the virtual-queue management dialog shows for a ride. */
sealed class VQManagementViewState

/** No reservation yet: the guest may book up to maxCount places; the ride is ready in about estimatedReadyTime. */
data class NoReservationState(
    val queueingPoi: QueueingPoi?,
    val poi: Poi?,
    val maxCount: Int,
    val estimatedReadyTime: String
) : VQManagementViewState()

/** The guest's active reservations for the ride. */
data class ActiveReservationState(
    val queueingPoi: QueueingPoi?,
    val te2poi: Poi?,
    val status: List<ActiveReservationUI>
) : VQManagementViewState() {
    val poi: Poi? get() = te2poi
    val activeReservations: List<ActiveReservationUI> get() = status
}

/** The guest has no entitlement that lets them queue. */
object NoAvailableEntitlementState : VQManagementViewState()

/** The reservation information could not be loaded. */
object ErrorState : VQManagementViewState()

/** The reservation from a notification could not be found. */
object NotificationErrorState : VQManagementViewState()

/** A notification's reservation needs tickets that the guest has not added. */
object NotificationNoAddedTicketsErrorState : VQManagementViewState()

/** The queueing site refused a reservation call. */
data class ReservationErrorState(
    val errorCode: ReservationErrorCode? = null,
    val queueingPoi: QueueingPoi? = null,
    val call: ReservationErrorCall
) : VQManagementViewState() {
    val reservationErrorCall: ReservationErrorCall get() = call
}

/** Errors shown in a dialog over the virtual-queue management dialog. */
sealed class VQErrorDialog

object ErrorBooking : VQErrorDialog()

object ErrorCanceling : VQErrorDialog()

object ErrorClosed : VQErrorDialog()

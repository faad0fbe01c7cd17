/*
 * Turns the error code of a reservation error state into a localized message string from the given
 * Android Context, or returns null when there is no context or the code has no message.
 */
package io.te2.qsmart.model

import android.content.Context
import com.example.qsmart.R

/**
 * Every branch calls getString through context?., so a null context yields null for every error
 * code, not only for the unmapped ones.
 */
fun ReservationErrorState.errorMessage(context: Context?): String? = when (errorCode) {
    ReservationErrorCode.BLOCKED -> context?.getString(R.string.queueing_reservation_block_error_msg)
    ReservationErrorCode.BUFFER_QUEUE_FULL -> context?.getString(R.string.queueing_reservation_full_error_msg)
    ReservationErrorCode.NO_SESSION -> context?.getString(R.string.queueing_reservation_no_session_error_msg)
    ReservationErrorCode.NO_ALLOWANCE -> context?.getString(R.string.queueing_reservation_no_allowance_error_msg)
    ReservationErrorCode.NOT_OPERATIONAL -> context?.getString(R.string.queueing_reservation_non_operational_error_msg)
    ReservationErrorCode.SESSION_DISABLED -> context?.getString(R.string.queueing_reservation_session_disabled_error_msg)
    ReservationErrorCode.REQUEST_EXPIRED -> context?.getString(R.string.queueing_reservation_request_expired_error_msg)
    ReservationErrorCode.NO_OPERATIONAL_DAY -> context?.getString(R.string.queueing_reservation_no_operational_day_error_msg)
    // LINE_CLOSED and RIDE_FULL share one "not available" string, so the user cannot tell these
    // two cases apart.
    ReservationErrorCode.LINE_CLOSED, ReservationErrorCode.RIDE_FULL -> context?.getString(R.string.queueing_reservation_not_available)
    ReservationErrorCode.CLOSED_INDEFINITELY -> context?.getString(R.string.queueing_reservation_closed_error_msg)
    // TOO_MANY_GUESTS reuses the BUFFER_QUEUE_FULL resource, so both codes show identical text.
    ReservationErrorCode.TOO_MANY_GUESTS -> context?.getString(R.string.queueing_reservation_full_error_msg)
    // These codes all get the default message, formatted with the queueing POI's name; when
    // queueingPoi?.name evaluates to null, the literal "Ride" fills the placeholder instead.
    ReservationErrorCode.ALREADY_RESERVED,
    ReservationErrorCode.NO_RIDE_REQUESTED,
    ReservationErrorCode.NO_SUCH_ATTRACTION,
    ReservationErrorCode.NO_SUCH_QUEUE,
    ReservationErrorCode.EXISTING_RESERVATION,
    ReservationErrorCode.DEVICE_SESSION,
    ReservationErrorCode.FUTURE_DAY_TIME_SLOTS_DISABLED,
    ReservationErrorCode.INVALID_ARGUMENTS,
    ReservationErrorCode.INVALID_CREDENTIALS,
    ReservationErrorCode.LOG_ON_FAILED,
    ReservationErrorCode.PRIMARY_RESERVATION_LOCKED -> context?.getString(R.string.queueing_reservation_default_error_msg, queueingPoi?.name ?: "Ride")
    // SUCCESS, a missing code and anything unmapped have no message
    else -> null
}

package com.solleto.queueing.dto

/** Result of a reservation step: the code that confirms it, and the reservation once made. */
data class QueueingReservationInfo(val confirmationCode: String, val reservation: QueueingReservation?)

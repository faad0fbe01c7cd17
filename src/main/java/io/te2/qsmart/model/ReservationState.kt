package io.te2.qsmart.model

/** What a reservation-update push says happened to a reservation. */
sealed class ReservationState

object ReservationCreated : ReservationState()

object ReservationCanceled : ReservationState()

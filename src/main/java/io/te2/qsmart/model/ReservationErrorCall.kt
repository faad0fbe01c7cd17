/*
 * Two constants, CONFIRM_RESERVATION and BEGIN_RESERVATION, whose declaration order gives them
 * ordinals 0 and 1.
 */
package io.te2.qsmart.model

enum class ReservationErrorCall {
  CONFIRM_RESERVATION, BEGIN_RESERVATION
}

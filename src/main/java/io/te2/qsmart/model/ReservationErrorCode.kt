/*
 * Maps the numeric reservation result codes to named constants and provides a reverse lookup from
 * a raw integer.
 */
package io.te2.qsmart.model

enum class ReservationErrorCode(val errorCode: Int) {
    SUCCESS(0),
    ALREADY_RESERVED(1),
    NO_RIDE_REQUESTED(2),
    NO_SUCH_ATTRACTION(10),
    LINE_CLOSED(11),
    CLOSED_INDEFINITELY(12),
    NOT_OPERATIONAL(13),
    BUFFER_QUEUE_FULL(14),
    NO_SUCH_QUEUE(15),
    NO_SESSION(20),
    NO_ALLOWANCE(21),
    EXISTING_RESERVATION(22),
    BLOCKED(23),
    RIDE_FULL(24),
    SESSION_DISABLED(25),
    REQUEST_EXPIRED(26),
    TOO_MANY_GUESTS(27),
    NO_OPERATIONAL_DAY(28),
    DEVICE_SESSION(29),
    PRIMARY_RESERVATION_LOCKED(30),
    FUTURE_DAY_TIME_SLOTS_DISABLED(31),
    INVALID_ARGUMENTS(200),
    INVALID_CREDENTIALS(201),
    LOG_ON_FAILED(202);

    companion object {
        /**
         * Scans every constant in declaration order and returns the first whose code matches, or
         * null when none does; the numbering has gaps, so 3 or 199 both give null.
         */
        fun getByValue(value: Int): ReservationErrorCode? = values().firstOrNull { it.errorCode == value }
    }
}

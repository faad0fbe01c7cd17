/*
 * Counts a millisecond state flow down by 1000 once per second until it is no longer positive.
 */
package io.te2.refapp.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun runUseByTimeCountdown(countDownStateFlow: MutableStateFlow<Long>) {
    while (countDownStateFlow.value > 0L) {
        delay(1000L)
        countDownStateFlow.value -= 1000L
    }
    // Clamps overshoot to zero, e.g. 1500 becomes 500, then -500, then 0.
    countDownStateFlow.value = 0L
}

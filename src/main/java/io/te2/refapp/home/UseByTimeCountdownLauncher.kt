/*
 * Starts the use-by countdown as a child coroutine, so the caller returns at once and cancelling
 * the scope stops the ticking.
 */
package io.te2.refapp.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

fun CoroutineScope.launchUseByTimeCountdown(countDownStateFlow: MutableStateFlow<Long>) {
    launch {
        runUseByTimeCountdown(countDownStateFlow)
    }
}

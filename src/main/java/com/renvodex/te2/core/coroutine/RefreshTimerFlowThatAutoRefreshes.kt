/*
 * Emits the loader's result immediately, waits milliSeconds, and repeats until the collecting
 * coroutine is cancelled.
 */
package com.renvodex.te2.core.coroutine

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> FlowCollector<T?>.emitAutoRefreshes(suspendingFunction: suspend () -> T?, milliSeconds: Long) {
    while (true) {
        emit(suspendingFunction())
        delay(milliSeconds)
    }
}

package com.renvodex.te2.core.coroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object RefreshTimer {

    /** A flow that emits [suspendingFunction]'s result now and then every [milliSeconds]. */
    fun <T> flowThatAutoRefreshes(milliSeconds: Long, suspendingFunction: suspend () -> T?): Flow<T?> = flow {
        emitAutoRefreshes(suspendingFunction, milliSeconds)
    }
}

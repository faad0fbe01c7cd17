package com.renvodex.te2.core.livedata

/**
 * Deprecated - use [RefreshTimer.flowThatAutoRefreshes] instead
 *
 * LiveData that refreshes through [NextRefreshingMutableLiveData] with
 * a static interval between executions
 */
@Deprecated("use RefreshTimer.flowThatAutoRefreshes() instead")
open class AutoRefreshingMutableLiveData<T>(
    millisecondsToRefresh: Long,
    getFreshDataFunction: suspend () -> T
) : NextRefreshingMutableLiveData<T>(
    { millisecondsToRefresh },
    getFreshDataFunction
)

/*
 * Polls a data source only while observed. Becoming active starts a main-thread loop that loads,
 * publishes and waits, and losing every observer cancels it.
 */
package com.renvodex.te2.core.livedata

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * LiveData that, while observed, loads fresh data and then waits the delay that
 * [getNextRefreshDelay] gives before loading again.
 */
open class NextRefreshingMutableLiveData<T>(
    private val getNextRefreshDelay: () -> Long,
    private val getFreshDataFunction: suspend () -> T
) : MutableLiveData<T>() {

    private var refreshJob: Job? = null

    override fun onActive() {
        super.onActive()
        // Cancels any loop still running, so two loops never overlap.
        refreshJob?.cancel()
        refreshJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                // The loop runs on Dispatchers.Main, so setting value directly is allowed. Any
                // blocking work inside the loader runs on the main thread unless the loader
                // switches dispatchers.
                value = getFreshDataFunction()
                // The delay is read on each pass, so it may change between loads; e.g. 30000 waits
                // thirty seconds.
                delay(getNextRefreshDelay())
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        refreshJob?.cancel()
        refreshJob = null
    }
}

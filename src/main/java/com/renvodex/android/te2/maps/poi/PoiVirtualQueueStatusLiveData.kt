/*
 * Holds a point of interest's virtual-queue status as LiveData that refreshes on a timer only
 * while it is observed. onActive starts a self-reposting RefreshRunnable on the main-thread
 * Handler, and onInactive cancels it. Each tick calls refreshWaitTimes, which fetches in a
 * background coroutine and posts any non-null result.
 */
package com.renvodex.android.te2.maps.poi

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.solleto.queueing.dto.QueueingPoiInfo
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PoiVirtualQueueStatusLiveData internal constructor(
        private val mapsDataProvider: MapsDataProvider, refreshDelay: Int, isWaitTimesEnabled: Boolean) : MutableLiveData<QueueingPoiInfo>() {
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private var refreshWaitTimesRunnable: RefreshRunnable? = null
    private var isRefreshing: Boolean = false
    /**
     * The default is 300000 ms, which is five minutes; the constructor keeps it unless it is given
     * a positive value.
     */
    private var refreshDelay = 1000 * 60 * 5
    private var isWaitTimesEnabled: Boolean
    private var lastUpdateTime: Date

    init {
        if (refreshDelay > 0) this.refreshDelay = refreshDelay
        lastUpdateTime = Date()
        this.isWaitTimesEnabled = isWaitTimesEnabled
    }

    private fun startRefreshingWaitTimes() {
        // Cancelling first means that after repeated starts only one runnable keeps reposting
        // itself.
        stopRefreshingWaitTimes()
        val runnable = RefreshRunnable(this)
        refreshWaitTimesRunnable = runnable
        // Posts a delayed refresh; each run reposts itself until the runnable is cancelled.
        mHandler.postDelayed(runnable, refreshDelay.toLong())
    }

    private fun stopRefreshingWaitTimes() {
        if (refreshWaitTimesRunnable != null) {
            refreshWaitTimesRunnable?.cancel()
            mHandler.removeCallbacksAndMessages(refreshWaitTimesRunnable)
            refreshWaitTimesRunnable = null
        }
    }

    override fun onActive() {
        super.onActive()
        startRefreshingWaitTimes()
    }

    override fun onInactive() {
        super.onInactive()
        stopRefreshingWaitTimes()
    }

    fun refreshWaitTimes() {
        // Skips while disabled or while an earlier fetch is still running; the finally block
        // clears the flag even after an error or an empty result.
        if (isWaitTimesEnabled && !isRefreshing) {
            isRefreshing = true
            GlobalScope.launch {
                try {
                    val poiInfo = mapsDataProvider.fetchPoiVirtualQueueStatus()
                    if (poiInfo != null) {
                        lastUpdateTime = Date()
                        // A null result leaves both the value and lastUpdateTime unchanged.
                        postValue(poiInfo)
                    }
                } catch (ex: Exception) {
                    // Cancellation is rethrown so it is not logged as an error.
                    if (ex is CancellationException) throw ex
                    Log.e(TAG, "Error: ", ex)
                } finally {
                    isRefreshing = false
                }
            }
        }
    }

    fun setRefreshDelay(delay: Int) {
        // The value is stored as given, without the constructor's positivity check.
        refreshDelay = delay
        startRefreshingWaitTimes()
    }

    fun setIsWaitTimesEnabled(isWaitTimesEnabled: Boolean) {
        this.isWaitTimesEnabled = isWaitTimesEnabled
    }

    private class RefreshRunnable(private var mPoiStatusLiveData: PoiVirtualQueueStatusLiveData?) : Runnable {
        /**
         * Run and cancel share this runnable's lock, so a cancel cannot land mid-run; after a
         * cancel, run returns without refreshing or reposting.
         */
        @Synchronized
        override fun run() {
            val liveData = mPoiStatusLiveData ?: return
            liveData.refreshWaitTimes()
            liveData.mHandler.postDelayed(this, liveData.refreshDelay.toLong())
        }

        @Synchronized
        fun cancel() {
            mPoiStatusLiveData = null
        }
    }

    companion object {
        private const val TAG = "PoiStatusLiveData"
    }
}

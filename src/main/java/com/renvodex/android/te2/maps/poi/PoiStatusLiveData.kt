/*
 * Holds the latest POI status list and, while it has active observers, polls the data provider
 * every refreshDelay milliseconds through a Handler on the main looper. onActive and onInactive
 * start and stop a RefreshRunnable that calls refreshWaitTimes and then reposts itself. Each
 * refresh fetches in a GlobalScope coroutine and posts any non-null result, and isRefreshing keeps
 * fetches from overlapping.
 */
package com.renvodex.android.te2.maps.poi

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.te2.core.model.Poi
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PoiStatusLiveData(
    private val mapsDataProvider: MapsDataProvider,
    refreshDelay: Int,
    private var isWaitTimesEnabled: Boolean): MutableLiveData<List<Poi>>() {

    companion object {
        private const val TAG = "PoiStatusLiveData"
    }

    /**
     * Defaults to 5 minutes (300000 ms); the constructor argument replaces it only when positive,
     * so 0 or a negative value keeps the default.
     */
    private var refreshDelay = 5 * 60 * 1000
    private val mHandler = Handler(Looper.getMainLooper())
    private var isRefreshing: Boolean = false
    private var refreshWaitTimesRunnable: RefreshRunnable? = null
    private var lastUpdateTime: Date = Date()

    init {
        if (refreshDelay > 0) { this.refreshDelay = refreshDelay }
    }

    /**
     * There is no positive check here; the running runnable is replaced, so the next refresh waits
     * the new delay counted from this call.
     */
    fun setRefreshDelay(refreshDelay: Int) {
        this.refreshDelay = refreshDelay
        startRefreshingWaitTimes()
    }

    fun setIsWaitTimesEnabled(isWaitTimesEnabled: Boolean) {
        this.isWaitTimesEnabled = isWaitTimesEnabled
    }

    /**
     * The first fetch happens one delay after the cycle starts, not at once.
     */
    private fun startRefreshingWaitTimes() {
        stopRefreshingWaitTimes()
        val runnable = RefreshRunnable(this)
        refreshWaitTimesRunnable = runnable
        // This posts a delayed refresh. Each run reposts itself until the runnable is cancelled.
        mHandler.postDelayed(runnable, refreshDelay.toLong())
    }

    /**
     * cancel() clears the runnable's reference, so a run that is already queued returns without
     * refreshing or reposting.
     */
    private fun stopRefreshingWaitTimes() {
        if (refreshWaitTimesRunnable != null) {
            refreshWaitTimesRunnable!!.cancel()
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
        // When wait times are disabled, the runnable keeps firing but each call does nothing.
        if (isWaitTimesEnabled && !isRefreshing) {
            isRefreshing = true
            GlobalScope.launch {
                try {
                    val response: List<Poi>? = mapsDataProvider.fetchPoiStatus()
                    // A null response leaves the current value as it is; postValue is used because
                    // the coroutine runs off the main thread.
                    response?.let {
                        lastUpdateTime = Date()
                        postValue(it)
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine ends normally; other errors are
                    // only logged, and the value stays unchanged.
                    when (e) {
                        is CancellationException -> throw e
                        else -> Log.e(TAG, "Error: ", e)
                    }
                } finally {
                    // Cleared in finally so that a failed fetch does not block later ones.
                    isRefreshing = false
                }
            }
        }
    }

    /**
     * run and cancel share a lock, so cancel cannot clear the reference between run's null check
     * and its repost.
     */
    private class RefreshRunnable constructor(poiStatusLiveData: PoiStatusLiveData?) : Runnable {
        private var poiStatusLiveData: PoiStatusLiveData? = poiStatusLiveData
        @Synchronized
        override fun run() {
            val liveData = poiStatusLiveData ?: return
            liveData.refreshWaitTimes()
            liveData.mHandler.postDelayed(this, liveData.refreshDelay.toLong())
        }

        @Synchronized
        fun cancel() {
            poiStatusLiveData = null
        }
    }
}

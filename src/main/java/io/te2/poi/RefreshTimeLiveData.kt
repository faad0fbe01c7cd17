package io.te2.poi

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData

/**
 * Minutes since the wait times were last refreshed: counts up every interval while observed and
 * starts again from 0 when it reaches minutesToRefresh or on restart().
 */
class RefreshTimeLiveData(private val intervalMillis: Long, private val minutesToRefresh: Int) : LiveData<Int>(0) {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            val next = (value ?: 0) + 1
            value = if (minutesToRefresh > 0 && next >= minutesToRefresh) 0 else next
            handler.postDelayed(this, intervalMillis)
        }
    }

    fun restart() {
        handler.removeCallbacks(tick)
        value = 0
        if (hasActiveObservers()) handler.postDelayed(tick, intervalMillis)
    }

    override fun onActive() {
        handler.postDelayed(tick, intervalMillis)
    }

    override fun onInactive() {
        handler.removeCallbacks(tick)
    }
}

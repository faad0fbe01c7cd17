package com.renvodex.te2.core.util

import android.os.SystemClock
import android.view.View

/** A click listener that ignores taps coming within a second of the last one it ran. */
class SpamClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MILLIS) return
        lastClickTime = now
        onClick.invoke(view)
    }

    companion object {
        private const val MIN_INTERVAL_MILLIS = 1000L
    }
}

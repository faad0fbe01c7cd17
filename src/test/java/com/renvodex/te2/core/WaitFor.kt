package com.renvodex.te2.core

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds or the rounds (50 ms each) are used up; the servers answer on other threads. */
fun waitFor(rounds: Int = 100, condition: () -> Boolean) {
    for (i in 0 until rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
}

/*
 * Counts a reservation's remaining time down once a second in a coroutine and shows it in a text
 * view. It then shows the redeemable label and calls the fragment's initCountDownTimerUseByTime.
 * The shared LongRef is decremented in place, so its holder sees the time left as it runs and zero
 * once done.
 */
package com.renvodex.android.te2.maps.fragment

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvodex.android.te2.maps.R
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.startEnterTimeCountdown(
    millisInFuture: Ref.LongRef,
    textViewTime: TextView,
    fragment: PoiDetailFragment,
    useByTime: String,
    layout: ConstraintLayout,
    upsellTextView: ConstraintLayout)
{
    launch {
        // With no time left on entry, the loop is skipped and the hand-off runs at once.
        if (millisInFuture.element > 0L) {
            delay(1000L)
            while (true) {
                millisInFuture.element -= 1000L
                val millis = millisInFuture.element
                val time = StringBuilder()
                val hours = TimeUnit.MILLISECONDS.toHours(millis)
                // Example: 3,725,000 ms gives 1 hour with 125,000 ms left, then 2 minutes and 5
                // seconds, shown as 1:02:05; hours are left out when zero.
                var remaining = millis - TimeUnit.HOURS.toMillis(hours)
                if (hours > 0) {
                    time.append(hours).append(":")
                }
                val minutes = TimeUnit.MILLISECONDS.toMinutes(remaining)
                remaining -= TimeUnit.MINUTES.toMillis(minutes)
                if (minutes < 10) {
                    time.append("0")
                }
                time.append(minutes).append(":")
                val seconds = TimeUnit.MILLISECONDS.toSeconds(remaining)
                if (seconds < 10) {
                    time.append("0")
                }
                time.append(seconds)

                // The text becomes null if the fragment has no context.
                textViewTime.text =
                    fragment.context?.getString(R.string.virtual_queue_active_reservation_value_label)
                        ?.let { String.format(it, time.toString()) }
                if (millisInFuture.element > 0) {
                    // Cancelling the scope ends the wait here, and the hand-off below is then
                    // skipped.
                    delay(1000L)
                } else {
                    break
                }
            }
        }
        // Set to zero because stepping by 1000 can end below zero.
        millisInFuture.element = 0L
        textViewTime.text = fragment.context?.getString(R.string.virtual_queue_redeemable_reservation_value_label)
        fragment.initCountDownTimerUseByTime(useByTime, textViewTime, layout, upsellTextView)
    }
}

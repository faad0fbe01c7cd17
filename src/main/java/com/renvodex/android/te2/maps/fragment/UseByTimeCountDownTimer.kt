/*
 * A CountDownTimer that ticks each second toward the use-by time. A tick does nothing until 15
 * minutes or less remain. From then on, each tick shows mm:ss in the expiring label and tints the
 * layout the warning color. On finish, the layout turns the error color and the text shows the
 * expired label.
 */
package com.renvodex.android.te2.maps.fragment

import android.content.res.ColorStateList
import android.os.CountDownTimer
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renvodex.android.te2.maps.R
import java.util.concurrent.TimeUnit

class UseByTimeCountDownTimer(millisInFuture: Long,
                              private val textViewTime: TextView,
                              private val fragment: PoiDetailFragment,
                              private val layout: ConstraintLayout)
    : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // 15 * 60,000 = 900,000 ms.
        if (millisUntilFinished <= 15 * TimeUnit.MINUTES.toMillis(1)) {
            val time = StringBuilder()
            // Example: 754,000 ms is 12 minutes with 34,000 ms left, which is 34 seconds, shown as
            // 12:34.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(
                millisUntilFinished - TimeUnit.MINUTES.toMillis(minutes)
            )
            if (minutes < 10) {
                time.append("0")
            }
            time.append(minutes).append(":")
            if (seconds < 10) {
                time.append("0")
            }
            time.append(seconds)
            textViewTime.text =
                fragment.context?.getString(R.string.virtual_queue_expiring_reservation_value_label)
                    ?.let { String.format(it, time.toString()) }
            // Color changes are skipped when the fragment has no context.
            fragment.context?.let {
                layout.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(it, R.color.queueingWarningColor))
            }
        }
    }

    override fun onFinish() {
        fragment.context?.let {
            layout.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(it, R.color.colorError))
        }
        textViewTime.text = fragment.context?.getString(R.string.virtual_queue_expired_reservation_value_label)
    }
}

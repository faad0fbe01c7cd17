package com.renvodex.te2.core.util

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

object DialogUtils {

    /** Shows a spinner that the user cannot dismiss; the caller dismisses it. */
    fun showIndeterminateLoadingDialog(activity: Activity): Dialog =
        Dialog(activity).apply {
            setCancelable(false)
            setContentView(FrameLayout(activity).apply {
                addView(ProgressBar(activity).apply { isIndeterminate = true },
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            })
            show()
        }
}

/*
 * Shows a bottom-sheet dialog with the given message as soon as it is constructed, optionally
 * revealing a tap-to-dismiss text.
 */
package com.renvodex.te2.core.common

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvodex.te2.core.R

@Suppress("CanBeParameter")
class SimpleMessageBottomSheet(activity: Activity, message: CharSequence, showDismissButton: Boolean = false) : BottomSheetDialog(activity) {
    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.simple_message_bottom_sheet, null)
        val messageText = view.findViewById<TextView>(R.id.bottomSheetMessageText)
        messageText.text = message
        // When false, the dismiss text keeps the layout's visibility and gets no click handler.
        if (showDismissButton) {
            val dismissText = view.findViewById<TextView>(R.id.dismissText)
            dismissText.visibility = View.VISIBLE
            dismissText.setOnClickListener { this.dismiss() }
        }
        setContentView(view)
        // Showing from init means callers never call show() themselves.
        this.show()
    }
}

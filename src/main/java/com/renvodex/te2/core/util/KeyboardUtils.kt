package com.renvodex.te2.core.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /** Hides the soft keyboard shown for [view]'s window. */
    fun hideSoftKeyboard(context: Context?, view: View?) {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        view?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
    }
}

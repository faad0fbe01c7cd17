package com.renvodex.te2.core.util

import android.view.View

object Views {

    /** The view with [id] under [root], as the type the caller expects. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(root: View, id: Int): T = root.findViewById<View>(id) as T
}

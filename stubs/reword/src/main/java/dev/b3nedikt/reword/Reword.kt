/*
 * Stand-in for Reword (dev.b3nedikt.reword), which no registry here serves: only what the app
 * calls. reword(view) sets again, from the (Restring-wrapped) resources, the text of each view
 * under it that carries its string resource id as a tag (R_STRING_TAG), so that replaced strings
 * show without inflating the screen again.
 */
package dev.b3nedikt.reword

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object Reword {
    /** The tag key under which a TextView may keep the id of the string resource it shows. */
    const val R_STRING_TAG = 0x7f7f0001

    fun reword(view: View) {
        val stringId = view.getTag(R_STRING_TAG) as? Int
        if (view is TextView && stringId != null) {
            view.text = view.resources.getText(stringId)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) reword(view.getChildAt(i))
        }
    }
}

package com.renvodex.te2.core.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A form: a tap on any of its buttons hands the text of each of its fields, by view id, to the
 * form submission listener.
 */
class FormLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The fields' text at submission, looked up by the field's view id. */
    class FormData(private val values: Map<Int, String>) {
        fun getString(id: Int): String? = values[id]
    }

    private var formSubmissionListener: ((FormData) -> Unit)? = null

    fun setFormSubmissionListener(listener: (FormData) -> Unit) {
        formSubmissionListener = listener
        forEachDescendant(this) { view -> if (view is Button) view.setOnClickListener { submit() } }
    }

    fun submit() {
        val values = HashMap<Int, String>()
        forEachDescendant(this) { view ->
            if (view is EditText && view.id != View.NO_ID) values[view.id] = view.text?.toString().orEmpty()
        }
        formSubmissionListener?.invoke(FormData(values))
    }

    private fun forEachDescendant(group: ViewGroup, action: (View) -> Unit) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            action(child)
            if (child is ViewGroup) forEachDescendant(child, action)
        }
    }
}

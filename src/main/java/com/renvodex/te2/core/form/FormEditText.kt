/*
 * A form field that trims its text and judges validity by whether it is required. It shows its
 * error on the nearest enclosing TextInputLayout, or on itself when there is none.
 */
package com.renvodex.te2.core.form

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A form field. Setting [isErrorEnabled] marks it invalid, on its TextInputLayout when it sits in
 * one.
 */
open class FormEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    /** A required field is valid only when it holds text. */
    var isRequired: Boolean = true

    /**
     * Whitespace-only text counts as empty, e.g. "  " gives "".
     */
    val value: String
        get() = text?.toString()?.trim().orEmpty()

    /**
     * Open so subclasses can add checks; with isRequired false, any text passes, even none.
     */
    open val isValid: Boolean
        get() = !isRequired || value.isNotEmpty()

    var isErrorEnabled: Boolean = false
        set(enabled) {
            field = enabled
            val layout = textInputLayout
            if (layout != null) {
                layout.isErrorEnabled = enabled
                // The hint doubles as the error text. A single space keeps the error state showing
                // when there is no hint, and null clears it.
                layout.error = if (enabled) hint ?: " " else null
            } else {
                error = if (enabled) hint ?: " " else null
            }
        }

    private val textInputLayout: TextInputLayout?
        get() {
            // Walks up the view tree, so the layout need not be the direct parent.
            var parent = parent
            while (parent != null && parent !is TextInputLayout) parent = parent.parent
            return parent as? TextInputLayout
        }
}

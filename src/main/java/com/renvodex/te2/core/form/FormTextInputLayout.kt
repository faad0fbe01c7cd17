/*
 * Lets a form read a TextInputLayout's trimmed field text and validity without reaching into the
 * inner field.
 */
package com.renvodex.te2.core.form

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/** A TextInputLayout whose field's text and validity a form reads. */
class FormTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    val value: String
        get() = editText?.text?.toString()?.trim().orEmpty()

    /**
     * Uses FormEditText's rules when the field is one; otherwise any non-blank text is valid, and
     * a layout with no field reads as invalid.
     */
    val isValid: Boolean
        get() = (editText as? FormEditText)?.isValid ?: value.isNotEmpty()
}

package com.renvodex.android.te2.user.util

import android.text.Editable
import com.google.android.material.textfield.TextInputLayout
import com.renvodex.te2.core.common.SimpleTextWatcher

/**
 * Shows the show/hide-password toggle of a password field only while the field holds text.
 */
class PasswordToggleTextWatcher(private val textInputLayout: TextInputLayout) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        textInputLayout.endIconMode = if (s.isEmpty()) TextInputLayout.END_ICON_NONE else TextInputLayout.END_ICON_PASSWORD_TOGGLE
    }
}

package com.renvodex.android.te2.user.fragment.signup

import android.text.Editable
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout

/**
 * Whether sign-up goes on to the preferences questions: the fragment's view model asks the app
 * whether the venue (or, multi-venue, the customer) has any.
 */
internal suspend fun checkShouldShowUserPreferences(fragment: SignUpFragment): Boolean =
    ViewModelProvider(fragment)[SignUpViewModel::class.java].shouldShowUserPreferences(fragment.isMultivenue)

/**
 * Shows the field's error while its text fails isValid, and clears it once the text passes.
 */
internal fun runEditTextValidation(
    isValid: (String) -> Boolean,
    text: Editable?,
    inputLayout: TextInputLayout,
    fragment: SignUpFragment,
    @StringRes errorMessageStringResource: Int
) {
    inputLayout.error = if (isValid(text?.toString().orEmpty())) null else fragment.getString(errorMessageStringResource)
}

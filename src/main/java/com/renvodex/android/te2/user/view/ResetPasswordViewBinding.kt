/*
 * Wires the reset-password screen's two password fields to a presenter. The constructor looks up
 * both fields and their layouts, masks the input and attaches a toggle watcher to each field. It
 * then registers a submission listener on the form layout that reads both values by EditText id
 * and passes them to the presenter. clearTextFields empties both fields afterwards.
 */
package com.renvodex.android.te2.user.view

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.util.PasswordToggleTextWatcher
import com.renvodex.te2.core.form.FormLinearLayout
import com.renvodex.te2.core.util.Views

class ResetPasswordViewBinding(root: View, presenter: Presenter) {

    private val temporaryPasswordTextInputLayout: TextInputLayout = Views.findView(root, R.id.temporaryPasswordTextInputLayout)
    private val temporaryPasswordEditText: EditText = Views.findView(root, R.id.temporaryPasswordEditText)
    private val newPasswordTextInputLayout: TextInputLayout = Views.findView(root, R.id.newPasswordTextInputLayout)
    private val newPasswordEditText: EditText = Views.findView(root, R.id.newPasswordEditText)

    init {
        // Setting both the input type and the transformation method masks the characters whatever
        // the layout XML declared.
        temporaryPasswordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        temporaryPasswordEditText.transformationMethod = PasswordTransformationMethod.getInstance()

        newPasswordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        newPasswordEditText.transformationMethod = PasswordTransformationMethod.getInstance()

        setupTextWatchers()

        val resetPasswordFormLayout: FormLinearLayout = Views.findView(root, R.id.resetPasswordFormLayout)
        // Form data is keyed by the EditText ids, the same ids used to look up the views above.
        resetPasswordFormLayout.setFormSubmissionListener { formData ->
            val temporaryPassword = formData.getString(R.id.temporaryPasswordEditText)
            val newPassword = formData.getString(R.id.newPasswordEditText)
            // The non-null assertions throw if the form data has no string for either id.
            presenter.onResetPasswordFormReady(temporaryPassword!!, newPassword!!)
        }
    }

    private fun setupTextWatchers() {
        temporaryPasswordEditText.addTextChangedListener(PasswordToggleTextWatcher(temporaryPasswordTextInputLayout))
        newPasswordEditText.addTextChangedListener(PasswordToggleTextWatcher(newPasswordTextInputLayout))
    }

    /**
     * Emptying the text also fires the toggle watchers, and clearing focus leaves neither field
     * active.
     */
    fun clearTextFields() {
        temporaryPasswordEditText.setText("")
        temporaryPasswordEditText.clearFocus()
        newPasswordEditText.setText("")
        newPasswordEditText.clearFocus()
    }

    /**
     * Reset password view binding contract.
     */
    interface Presenter {
        fun onResetPasswordFormReady(tempPassword: String, newPassword: String)
    }
}

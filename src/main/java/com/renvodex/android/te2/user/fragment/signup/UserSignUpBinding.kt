/*
 * Wraps the sign-up form's views inside a ConstraintLayout: it looks up the name, email and
 * password fields once, sets their autofill hints, and decides whether the form is valid.
 * isFormValid combines per-field checks for name requiredness, email format and a password regex
 * chosen at call time from module config, while validateFormAndShowErrors flags failing name
 * fields for display. A global layout listener registered in init keeps the tooltip on screen
 * whenever it is visible.
 */
package com.renvodex.android.te2.user.fragment.signup

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.util.EmailValidator
import com.renvodex.te2.core.form.FormEditText
import com.renvodex.te2.core.util.Views

class UserSignUpBinding(val root: ConstraintLayout) {

    private val firstNameEditText: FormEditText = Views.findView(root, R.id.firstNameEditText)
    private val lastNameEditText: FormEditText = Views.findView(root, R.id.lastNameEditText)
    private val emailEditText: TextInputEditText = Views.findView(root, R.id.emailEditText)
    private val passwordEditText: TextInputEditText = Views.findView(root, R.id.passwordEditText)
    private val tooltipView: TextView

    init {
        firstNameEditText.setAutofillHints("personGivenName")
        lastNameEditText.setAutofillHints("personFamilyName")
        emailEditText.setAutofillHints("username", "emailAddress")
        passwordEditText.setAutofillHints("password", "newPassword")
        tooltipView = Views.findView(root, R.id.tooltip)
        passwordEditText.setOnFocusChangeListener { _, _ -> }

        // Keep the tooltip scrolled into view while it is shown
        root.viewTreeObserver.addOnGlobalLayoutListener {
            if (tooltipView.visibility != View.VISIBLE)
                return@addOnGlobalLayoutListener

            // The drawing rect is in the tooltip's own coordinates, as
            // requestRectangleOnScreen expects. Passing false lets the parent scroll
            // smoothly.
            val parSensitiveZone = Rect()
            tooltipView.getDrawingRect(parSensitiveZone)
            tooltipView.requestRectangleOnScreen(parSensitiveZone, false)
        }
    }

    fun isFormValid(): Boolean {
        // Evaluates left to right and stops at the first failure, so later fields are not checked
        // once an earlier one fails.
        return checkIfEditTextIsValid(firstNameEditText) && checkIfEditTextIsValid(lastNameEditText)  && checkIfEmailTextIsValid(emailEditText) && checkIfPasswordTextIsValid(passwordEditText)
    }

    private fun checkIfEmailTextIsValid(emailEditText: TextInputEditText): Boolean{
        return EmailValidator.isValidEmail(emailEditText.text.toString())
    }

    private fun checkIfPasswordTextIsValid(passwordEditText: TextInputEditText): Boolean{
        return passwordIsValid(passwordEditText.text.toString())
    }

    private fun passwordIsValid(text: String): Boolean {
        // The pattern is read from resources on every call, so a change to the module flag takes
        // effect on the next validation.
        val passwordRegex = if (UserModule.getInstance().isPasswordNoSpecialCharactersRequired){
            root.context.getString(R.string.te2_user_password_regex_no_special_character)
        } else {
            root.context.getString(R.string.te2_user_password_regex)
        }

        // matches needs the whole text to fit the pattern, not just a substring of it.
        if (text.matches(passwordRegex.toRegex())) {
            return true
        }
        return false
    }

    fun validateFormAndShowErrors() {
        // Sets the error flag only on name fields that fail; passing fields keep whatever state
        // they had.
        if (!checkIfEditTextIsValid(firstNameEditText)) {
            firstNameEditText.isErrorEnabled = true
        }
        if (!checkIfEditTextIsValid(lastNameEditText)) {
            lastNameEditText.isErrorEnabled = true
        }
    }

    private fun checkIfEditTextIsValid(editText: FormEditText): Boolean {
        // A field that is not required always passes; a required one passes only when its own
        // isValid is true.
        return !editText.isRequired || editText.isValid
    }
}

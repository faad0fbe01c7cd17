/*
 * Wires the code-entry version of the account-verification screen: along with the base class's
 * resend link, it fills in the message from the view model and checks the typed code when send is
 * pressed. Only a code that the view model accepts reaches the presenter. Any other code puts an
 * error on the field and sends nothing.
 */
package com.renvodex.android.te2.user.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.viewmodel.AccountVerificationCodeEntryViewModel

/**
 * Binds the code-entry form: the message naming the email, the code field and its send button.
 */
class AccountVerificationCodeEntryViewBinding(
    root: View,
    private val viewModel: AccountVerificationCodeEntryViewModel,
    private val presenter: Presenter
) : AccountVerificationViewBinding(root, presenter) {

    interface Presenter : AccountVerificationViewBinding.Presenter {
        fun onSendCodePressed(code: String)
    }

    private val codeInputLayout: TextInputLayout = root.findViewById(R.id.codeTextInputLayout)

    init {
        root.findViewById<TextView>(R.id.accountVerificationMessage).text = viewModel.getMessage(root.context)
        root.findViewById<Button>(R.id.sendCodeButton).setOnClickListener {
            // A missing edit text or null text becomes an empty string, which the blank check then
            // rejects.
            val code = codeInputLayout.editText?.text?.toString().orEmpty()
            if (viewModel.isValidCode(code)) {
                // Clears any error left from an earlier rejected try before the code is passed on.
                codeInputLayout.error = null
                presenter.onSendCodePressed(code)
            } else {
                codeInputLayout.error = root.context.getString(R.string.forgot_password_code_not_valid_title)
            }
        }
    }
}

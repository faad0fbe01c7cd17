/*
 * Holds the email for the code-entry form, builds the message that names it and judges a typed
 * code.
 */
package com.renvodex.android.te2.user.viewmodel

import android.content.Context
import com.renvodex.android.te2.user.R

/**
 * The account-verification code form for the given email.
 */
class AccountVerificationCodeEntryViewModel(private val email: String?) {

    fun getMessage(context: Context): String = context.getString(R.string.te2_user_account_verification_message, email.orEmpty())

    /**
     * Any non-blank string passes, whatever its length or characters.
     */
    fun isValidCode(code: String): Boolean = code.isNotBlank()
}

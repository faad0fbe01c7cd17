/*
 * Checks that a possibly null string is non-empty and matches Android's standard email address
 * pattern.
 */
package com.renvodex.android.te2.user.util

import android.text.TextUtils
import android.util.Patterns

object EmailValidator {
    fun isValidEmail(email: String?): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}

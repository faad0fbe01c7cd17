/*
 * Holds the user module's feature switches as an immutable data class, with defaults chosen
 * through named arguments; copy() gives a changed variant, and the profile cache duration is kept
 * in milliseconds.
 */
package com.renvodex.android.te2.user

import androidx.annotation.VisibleForTesting
import com.renvodex.te2.core.auth.AuthManager

/**
 * User module configurations.
 */
data class UserModuleConfig(
        val isShowWelcomeScreen: Boolean = false,
        val isVerificationRequired: Boolean = false,
        val isShowPreSignInScreen: Boolean = false,
        val isEmailOptIn: Boolean = false,
        val isFacebookSignInEnabled: Boolean = false,
        val isFederatedSignInEnabled: Boolean = false,
        val isPasswordResetVerificationEnabled: Boolean = false,
        val isUserPreferencesEnabled: Boolean = false,
        val isPhoneNumberForUserRequired: Boolean = false,
        val isDOBRequired: Boolean = false,
        val isHomeparkRequired: Boolean = false,
        val profileCacheDuration: Int = TWENTY_FOUR_HOURS_IN_MILLI, // milliseconds
        val isPasswordNoSpecialCharactersRequired: Boolean = false,
        val isNameLastNameEditable: Boolean = true,
        val usesWebOAuth: Boolean = false,
        val shouldShowSignInFaq: Boolean = false,
        val authManager: AuthManager? = null
) {
    companion object {
        @VisibleForTesting const val ONE_MINUTE_IN_MILLI = 60000
        @VisibleForTesting const val ONE_HOUR_IN_MILLI = ONE_MINUTE_IN_MILLI * 60
        /**
         * 60000 × 60 × 24 = 86,400,000 ms, which fits within Int's range of about 2.1 billion.
         */
        @VisibleForTesting const val TWENTY_FOUR_HOURS_IN_MILLI = ONE_HOUR_IN_MILLI * 24
    }
}

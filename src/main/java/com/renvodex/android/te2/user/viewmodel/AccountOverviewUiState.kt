/*
 * Three screen states for the account overview: loading, signed in with a profile, or signed out
 * with an optional profile.
 */
package com.renvodex.android.te2.user.viewmodel

import com.renvodex.android.te2.user.model.UserProfile

sealed class AccountOverviewUiState {
    object Loading : AccountOverviewUiState()

    class SuccessLoggedIn(var profile: UserProfile) : AccountOverviewUiState()

    class SuccessLoggedOut(var profile: UserProfile?) : AccountOverviewUiState()
}

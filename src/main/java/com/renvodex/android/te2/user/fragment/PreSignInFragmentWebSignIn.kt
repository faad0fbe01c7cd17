package com.renvodex.android.te2.user.fragment

import androidx.activity.result.ActivityResult

/**
 * Finishes the web (OAuth) sign-in that PreSignInFragment started: the redirect's data is kept
 * and exchanged for tokens, and the view model then posts the signed-in profile or the error.
 */
internal suspend fun handleStartForResult(fragment: PreSignInFragment, result: ActivityResult) {
    fragment.webViewIntentData = result.data
    fragment.signInViewModel.performTokenRequestAfterWebView(result.data)
}

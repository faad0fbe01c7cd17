package io.te2.refapp

/**
 * Suspends until the sign-in prompt delegate's restart returns.
 */
internal suspend fun NavigationActivity.restartSignInPrompt() {
    signInPromptDelegate.restart()
}

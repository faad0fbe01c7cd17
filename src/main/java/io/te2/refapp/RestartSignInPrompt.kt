package io.te2.refapp

/**
 * Restarts the sign-in prompt by delegating to signInPromptDelegate.restart.
 */
suspend fun NavigationActivity.restartSignInPrompt() {
  signInPromptDelegate.restart()
}

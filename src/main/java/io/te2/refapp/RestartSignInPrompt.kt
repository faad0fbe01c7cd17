package io.te2.refapp

suspend fun NavigationActivity.restartSignInPrompt() {
  // Only delegates to signInPromptDelegate; callers need a coroutine scope.
  signInPromptDelegate.restart()
}

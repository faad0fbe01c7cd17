/*
 * Pipes sign-in prompt events from the view model into SignInPromptCollector.
 */
package io.te2.refapp

suspend fun collectSignInPrompts(
    activity: NavigationActivity,
) {
    activity.navigationActivityViewModel.showSignInPromptStateFlow.collect(
        SignInPromptCollector(
            activity,
        )
    )
}

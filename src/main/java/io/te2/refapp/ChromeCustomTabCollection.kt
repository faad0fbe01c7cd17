/*
 * Feeds every custom-tab event from the view model into a ChromeCustomTabCollector.
 */
package io.te2.refapp

suspend fun collectChromeCustomTabs(
    activity: NavigationActivity,
) {
    activity.navigationActivityViewModel.displayChromeCustomTabStateFlow.collect(
        ChromeCustomTabCollector(
            activity,
        )
    )
}

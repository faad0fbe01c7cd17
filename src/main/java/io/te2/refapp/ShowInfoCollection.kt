/*
 * Routes every show-info event from the view model to ShowInfoCollector.
 */
package io.te2.refapp

suspend fun collectShowInfo(
    activity: NavigationActivity,
) {
    activity.navigationActivityViewModel.showInfoStateFlow.collect(
        ShowInfoCollector(
            activity,
        )
    )
}

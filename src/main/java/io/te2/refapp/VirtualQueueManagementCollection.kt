/*
 * Shows a management dialog for each virtual-queue management event from the view model.
 */
package io.te2.refapp

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectVirtualQueueManagement(
    activity: NavigationActivity,
) {
    // The receiver scope is passed on and supplies the dialog tag.
    activity.navigationActivityViewModel.showVirtualQueueManagementStateFlow.collect(
        VirtualQueueManagementCollector(
            activity,
            this,
        )
    )
}

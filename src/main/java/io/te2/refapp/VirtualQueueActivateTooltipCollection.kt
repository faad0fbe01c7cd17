/*
 * Collects activation tooltip data from the tooltip view model.
 */
package io.te2.refapp

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectVirtualQueueActivateTooltips(
    activity: NavigationActivity,
) {
    // The receiver scope goes to the collector so it can launch activation work.
    activity.virtualQueueActivateTooltipViewModel.activateSessionModalDTOListStateFlow.collect(
        VirtualQueueActivateTooltipCollector(
            this,
            activity,
        )
    )
}

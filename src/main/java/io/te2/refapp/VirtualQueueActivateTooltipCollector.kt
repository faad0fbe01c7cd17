/*
 * Chooses one virtual-queue action per tooltip event, checked in order: activate the queueing POI,
 * open the purchase upgrade, or handle the session modals directly.
 */
package io.te2.refapp

import com.renvodex.android.te2.maps.virtualqueue.VirtualQueueActivateTooltipData
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Poi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class VirtualQueueActivateTooltipCollector(
    private val scope: CoroutineScope,
    private val activity: NavigationActivity,
) : FlowCollector<Event<VirtualQueueActivateTooltipData?>> {

    override suspend fun emit(value: Event<VirtualQueueActivateTooltipData?>) {
        val data = value.getContentIfNotHandled() ?: return
        val currentPoi: Poi? = data.poi
        val queueingPoiId = data.queueingPoiId
        val modals = data.activateSessionModalDTO

        // A present POI wins even when a queueing id is also set; the work runs in a new
        // coroutine, so emit returns without waiting.
        if (currentPoi != null) {
            scope.launch {
                activity.activateQueueingPoi(modals, currentPoi, queueingPoiId.orEmpty())
            }
        } else if (queueingPoiId != null) {
            scope.launch {
                activity.openQueueingPurchaseUpgrade(modals, queueingPoiId)
            }
        } else if (!modals.isEmpty()) {
            activity.handleVirtualQueueActivation(modals) {
                activity.onBackPressed()
            }
        }
    }

}

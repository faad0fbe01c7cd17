/*
 * Passes a POI link click to showMaps as peekContent, false and null, and does nothing when
 * getContentIfNotHandled returns null.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class PoiLinkFlowCollector(private val activity: NavigationActivity) : FlowCollector<Event<String?>> {
    override suspend fun emit(value: Event<String?>) {
        value.getContentIfNotHandled() ?: return
        activity.showMaps(value.peekContent(), false, null)
    }
}

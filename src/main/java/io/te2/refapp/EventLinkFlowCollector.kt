/*
 * Passes an event-link click to showEvents as the string from peekContent, and does nothing when
 * getContentIfNotHandled returns null.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class EventLinkFlowCollector(private val activity: NavigationActivity) : FlowCollector<Event<String?>> {
    override suspend fun emit(value: Event<String?>) {
        value.getContentIfNotHandled() ?: return
        activity.showEvents(value.peekContent())
    }
}

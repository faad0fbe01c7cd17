/*
 * Calls showUser for a stats CTA click, and skips it when getContentIfNotHandled returns null.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class StatsCtaFlowCollector(private val activity: NavigationActivity) : FlowCollector<Event<Unit?>> {
    override suspend fun emit(value: Event<Unit?>) {
        value.getContentIfNotHandled() ?: return
        activity.showUser()
    }
}

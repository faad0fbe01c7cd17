/*
 * Calls showMappyTrailMapAndTracking for a CTA click, but only when getContentIfNotHandled returns
 * non-null content.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class MappyTrailCtaFlowCollector(private val activity: NavigationActivity) : FlowCollector<Event<Boolean>> {
    override suspend fun emit(value: Event<Boolean>) {
        value.getContentIfNotHandled()?.let {
            // True content passes false to showMappyTrailMapAndTracking, and false content calls
            // it with its default argument.
            if (value.peekContent()!!) activity.showMappyTrailMapAndTracking(false) else activity.showMappyTrailMapAndTracking()
        }
    }
}

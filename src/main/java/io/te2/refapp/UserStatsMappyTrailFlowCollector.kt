/*
 * Calls showMappyTrailMapAndTracking with its defaults for each user stats click whose
 * getContentIfNotHandled result is non-null.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class UserStatsMappyTrailFlowCollector(private val activity: NavigationActivity) : FlowCollector<Event<Unit>> {
    override suspend fun emit(value: Event<Unit>) {
        value.getContentIfNotHandled() ?: return
        activity.showMappyTrailMapAndTracking()
    }
}

/*
 * Calls showMappyTrailMapAndTrackingGroupManage for each group-manage click whose
 * getContentIfNotHandled result is non-null, and ignores the rest.
 */
package io.te2.refapp

import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

class UserGroupsManageFlowCollector(private val activity: NavigationActivity) : FlowCollector<Event<Unit>> {
    override suspend fun emit(value: Event<Unit>) {
        value.getContentIfNotHandled() ?: return
        activity.showMappyTrailMapAndTrackingGroupManage()
    }
}

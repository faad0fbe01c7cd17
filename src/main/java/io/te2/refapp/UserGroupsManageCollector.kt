/*
 * Feeds the group-manage click flow into UserGroupsManageFlowCollector; a null view model or flow
 * makes start return without collecting.
 */
package io.te2.refapp

class UserGroupsManageCollector(private val activity: NavigationActivity) {
    suspend fun start() {
        activity.userGroupsViewModel?.run {
            homeMappyTrailMapGroupManageClickedStateFlow?.collect(UserGroupsManageFlowCollector(activity))
        }
    }
}

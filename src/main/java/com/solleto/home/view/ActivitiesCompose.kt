/*
 * Lays out activities by mountain area in one LazyColumn: a keyed header per group, followed by
 * that group's rows only while it is expanded. Rows are drawn by the shared list composables, and
 * wait times are looked up by poiId in the POI list. Because the view model is nullable, a header
 * tap with no view model does nothing.
 */
package com.solleto.home.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.renvodex.te2.core.model.PointOfInterestResult
import com.solleto.home.model.ActivityInformation
import com.solleto.home.model.Status
import com.solleto.home.viewmodel.ActivitiesInformationGroup
import com.solleto.home.viewmodel.ActivitiesViewModel

/**
 * The activities list: one header a mountain area; with a view model its tap folds or unfolds
 * the area's activities.
 */
internal class ActivitiesCompose {

    /**
     * Activities pass no category, unlike lifts and trails, and show no trailing icon.
     */
    @Composable
    fun ActivityItemRow(activityInfo: ActivityInformation, poiDataList: List<PointOfInterestResult>) {
        LiftTrailsActivitiesListSharedCompose().LiftTrailActivityItemRow(
            status = activityInfo.status,
            title = activityInfo.name,
            category = null,
            subtitle = activityInfo.statusLabel,
            waitTime = poiDataList.waitTimeOf(activityInfo.poiId),
        )
    }

    @Composable
    fun ActivitiesListLazyColumn(
        padding: PaddingValues,
        activitiesListGroup: List<ActivitiesInformationGroup>,
        viewModel: ActivitiesViewModel?,
        columnScope: ColumnScope,
        poiDataList: List<PointOfInterestResult>,
    ) {
        LazyColumn(contentPadding = padding) {
            // LazyColumn keys must be unique, so two groups with the same area name would fail at
            // runtime with a duplicate key.
            activitiesListGroup.forEach { group ->
                item(key = "area_" + group.mountainAreaName) {
                    // Example: five activities with three OPEN give an openCount of 3 and a
                    // totalCount of 5. An expanded group gets expandedAngleInDegrees as its
                    // offset, and a collapsed one gets 0.
                    LiftTrailsActivitiesListSharedCompose().MountainAreaGroupHeader(
                        title = group.mountainAreaName,
                        openCount = group.activityInformationList.count { it.status == Status.OPEN },
                        totalCount = group.activityInformationList.size,
                        offset = if (group.groupExpanded) LiftsTrailsComposeFragment.expandedAngleInDegrees else 0f,
                    ) { viewModel?.toggleGroupExpanded(group) }
                }
                // A collapsed group adds only its header; rows are unkeyed and placed by position.
                if (group.groupExpanded) {
                    items(group.activityInformationList) { ActivityItemRow(it, poiDataList) }
                }
            }
        }
    }
}

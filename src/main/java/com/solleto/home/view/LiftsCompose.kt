/*
 * Builds the lift list as a LazyColumn of mountain-area headers, each followed by its lift rows
 * while the group is expanded. A header tap calls LiftsViewModel.toggleGroupExpanded, which is
 * required here, to flip the group. Each row shows the lift type as its category, the status
 * label, a wait time matched through poiId, and a lift icon.
 */
package com.solleto.home.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.renvodex.te2.core.model.PointOfInterestResult
import com.solleto.home.model.LiftInformation
import com.solleto.home.model.Status
import com.solleto.home.viewmodel.LiftsInformationGroup
import com.solleto.home.viewmodel.LiftsViewModel

/**
 * The lifts list: one header a mountain area, whose tap folds or unfolds its lifts.
 */
class LiftsCompose {

    @Composable
    fun LiftItemRow(liftInfo: LiftInformation, poiDataList: List<PointOfInterestResult>) {
        // The SVG icon is preferred, and the PNG is used only when liftIconSVG is null.
        LiftTrailsActivitiesListSharedCompose().LiftTrailActivityItemRow(
            status = liftInfo.status,
            title = liftInfo.name,
            category = liftInfo.type,
            subtitle = liftInfo.statusLabel,
            waitTime = poiDataList.waitTimeOf(liftInfo.poiId),
            trailingImageUrl = liftInfo.liftIconSVG ?: liftInfo.liftIconPNG,
            showIcon = true,
        )
    }

    @Composable
    fun LiftsListLazyColumn(
        contentPadding: PaddingValues,
        liftsGroupList: List<LiftsInformationGroup>,
        actions: LiftsViewModel,
        columnScope: ColumnScope,
        poiList: List<PointOfInterestResult>,
    ) {
        LazyColumn(contentPadding = contentPadding) {
            // Each header key is "area_" plus the area name, so area names must be distinct across
            // groups or LazyColumn rejects the duplicate key.
            liftsGroupList.forEach { group ->
                item(key = "area_" + group.mountainAreaName) {
                    // Only Status.OPEN counts as open. For example, 2 of 6 lifts open gives
                    // openCount 2 and totalCount 6.
                    LiftTrailsActivitiesListSharedCompose().MountainAreaGroupHeader(
                        title = group.mountainAreaName,
                        openCount = group.liftInformationList.count { it.status == Status.OPEN },
                        totalCount = group.liftInformationList.size,
                        offset = if (group.groupExpanded) LiftsTrailsComposeFragment.expandedAngleInDegrees else 0f,
                    ) { actions.toggleGroupExpanded(group) }
                }
                // Unkeyed lift rows are emitted only for expanded groups.
                if (group.groupExpanded) {
                    items(group.liftInformationList) { LiftItemRow(it, poiList) }
                }
            }
        }
    }
}

/*
 * Shows trails grouped by mountain area: one keyed header per area and, while the group is
 * expanded, a row for each trail. Rows put the difficulty label in the category slot and a
 * difficulty icon at the end. A header tap goes to TrailsViewModel.toggleGroupExpanded, and the
 * next group list it supplies redraws the column.
 */
package com.solleto.home.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.renvodex.te2.core.model.PointOfInterestResult
import com.solleto.home.model.Status
import com.solleto.home.model.TrailInformation
import com.solleto.home.viewmodel.TrailInformationGroup
import com.solleto.home.viewmodel.TrailsViewModel

/**
 * The trails list: one header a mountain area, whose tap folds or unfolds its trails.
 */
class TrailsCompose {

    @Composable
    fun TrailItemRow(trail: TrailInformation, poiList: List<PointOfInterestResult>) {
        // difficultyIconSVG takes precedence, and difficultyIconPNG is used only when the SVG is
        // null.
        LiftTrailsActivitiesListSharedCompose().LiftTrailActivityItemRow(
            status = trail.status,
            title = trail.name,
            category = trail.difficultyLabel,
            subtitle = trail.statusLabel,
            waitTime = poiList.waitTimeOf(trail.poiId),
            trailingImageUrl = trail.difficultyIconSVG ?: trail.difficultyIconPNG,
            showIcon = true,
        )
    }

    @Composable
    fun TrailsListLazyColumn(
        paddingValues: PaddingValues,
        trailsGroupList: List<TrailInformationGroup>,
        viewModel: TrailsViewModel,
        columnScope: ColumnScope,
        poiDataList: List<PointOfInterestResult>,
    ) {
        LazyColumn(contentPadding = paddingValues) {
            // Area names form the "area_" keys, so two groups sharing a name would give duplicate
            // keys, which LazyColumn throws on.
            trailsGroupList.forEach { group ->
                item(key = "area_" + group.mountainAreaName) {
                    // The open count includes only Status.OPEN trails. For example, 4 open out of
                    // 10 gives openCount 4 and totalCount 10. The rotation offset is nonzero only
                    // when expanded.
                    LiftTrailsActivitiesListSharedCompose().MountainAreaGroupHeader(
                        title = group.mountainAreaName,
                        openCount = group.trailInformationList.count { it.status == Status.OPEN },
                        totalCount = group.trailInformationList.size,
                        offset = if (group.groupExpanded) LiftsTrailsComposeFragment.expandedAngleInDegrees else 0f,
                    ) { viewModel.toggleGroupExpanded(group) }
                }
                // Trail rows are added without keys and only when the group is expanded.
                if (group.groupExpanded) {
                    items(group.trailInformationList) { TrailItemRow(it, poiDataList) }
                }
            }
        }
    }
}

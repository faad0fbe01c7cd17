/*
 * Draws the activities tab: a last-updated card above the activities list from a Success UI state.
 * Filter state comes from the shared filters repository instance. Tapping the card asks the
 * fragment to open the filter screen for activities. A single group becomes a flat LazyColumn of
 * ActivityItemRow entries, and any other group count goes to
 * ActivitiesCompose.ActivitiesListLazyColumn. The fragment supplies the last update time and
 * poiDataList.
 */
package com.solleto.home.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.viewmodel.ActivitiesUiState

internal class LiftsTrailsActivitiesPageContent(
    private val activitiesUiState: ActivitiesUiState,
    private val fragment: LiftsTrailsComposeFragment
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        val liftTrailsActivitiesFiltersRepository =
            LiftTrailsActivitiesFiltersRepository.getInstance()
        val activitiesFilterCategories =
            liftTrailsActivitiesFiltersRepository.activitiesFilterCategories
        // Only a Success state may be passed in, because any other ActivitiesUiState makes this
        // cast throw.
        val uiStateSuccess = activitiesUiState as ActivitiesUiState.Success
        val activitiesListGroup = uiStateSuccess.activitiesListGroup

        val liftListSharedCompose = LiftTrailsActivitiesListSharedCompose()

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            liftListSharedCompose.LastUpdatedTimeCard(
                uiStateSuccess.activitiesListGroup.isNotEmpty(),
                activitiesFilterCategories.isFilteringOn(),
                fragment.lastUpdateTime
            ) {
                fragment.navigateToLiftTrailsFilterActivity("ACTIVITIES")
            }

            // With exactly one group its items are listed directly, so one group of 5 activities
            // gives 5 rows. Zero groups, or two or more, go to ActivitiesListLazyColumn.
            if (activitiesListGroup.size == 1) {
                LazyColumn(
                    contentPadding = padding
                ) {
                    val activitiesInformationList =
                        activitiesListGroup.first().activityInformationList
                    itemsIndexed(items = activitiesInformationList) { _: Int, activities ->
                        ActivitiesCompose().ActivityItemRow(
                            activityInfo = activities,
                            poiDataList = fragment.poiDataList
                        )
                    }
                }
            } else {
                ActivitiesCompose().ActivitiesListLazyColumn(
                    padding = padding, activitiesListGroup, null, this,
                    fragment.poiDataList
                )
            }
        }

    }
}

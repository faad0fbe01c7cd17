/*
 * Lays out the lifts page as a column: a last-updated card with a filter button on top, then the
 * list of lifts. With exactly one group, that group's lifts are shown flat in a LazyColumn; with
 * any other count, the grouped LiftsListLazyColumn renders all groups. The fragment supplies the
 * update time, navigation and POI data, and the view model receives the list actions.
 */
package com.solleto.home.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.viewmodel.LiftsInformationGroup
import com.solleto.home.viewmodel.LiftsUiState
import com.solleto.home.viewmodel.LiftsViewModel

class LiftsPageColumnContent(
    private val liftsUiState: LiftsUiState,
    private val fragment: LiftsTrailsComposeFragment,
    private val liftsGroupList: List<LiftsInformationGroup>,
    private val liftsViewModel: LiftsViewModel,
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The filter icon shows only when the lifts list is non-empty, and updateFilter
            // reflects whether lift filter categories are on; the cast requires liftsUiState to be
            // LiftsUiState.Success.
            LiftTrailsActivitiesListSharedCompose().LastUpdatedTimeCard(
                showIconFilter = !(liftsUiState as LiftsUiState.Success).liftsList.isEmpty(),
                updateFilter = LiftTrailsActivitiesFiltersRepository.instance.liftsFilterCategories.isFilteringOn(),
                lastUpdatedTime = fragment.lastUpdateTime,
            ) {
                fragment.navigateToLiftTrailsFilterActivity(
                    liftsTrailActivity = "LIFT"
                )
            }

            if (liftsGroupList.size == 1) {

                LazyColumn(
                    contentPadding = paddingValues,
                ) {

                    liftsGroupList.first().liftInformationList.apply {

                        // With key null, items are keyed by position, so a row's saved state
                        // follows its index rather than the lift it shows.
                        items(
                            count = size,
                            key = null,
                            contentType = LiftsItemsIndexedContentType(this),
                            itemContent = { index -> LiftsItemContent(this@apply, fragment)(this, index) },
                        )

                    }

                }

            } else {

                LiftsCompose().LiftsListLazyColumn(
                    contentPadding = paddingValues,
                    liftsGroupList = liftsGroupList,
                    actions = liftsViewModel,
                    columnScope = this,
                    poiList = fragment.poiDataList,
                )

            }

        }
    }

}

/*
 * Builds the trails page as a column with a last-updated card on top and a trail list below.
 * Filter state is read from the shared repository singleton. Tap handling and the update time come
 * from the owning fragment. The list layout depends on how many trail groups there are: exactly
 * one group is flattened into a plain lazy list, while any other count, including zero, is passed
 * to the grouped lazy column together with the view model and the fragment's POI data.
 */
package com.solleto.home.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.viewmodel.TrailInformationGroup
import com.solleto.home.viewmodel.TrailsUiState
import com.solleto.home.viewmodel.TrailsViewModel

class TrailsPageContent(
    private val trailsUiState: TrailsUiState,
    private val fragment: LiftsTrailsComposeFragment,
    private val trailsGroupList: List<TrailInformationGroup>,
    private val viewModel: TrailsViewModel
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // These are the trail filter categories held by the repository singleton; their
        // isFilteringOn result marks the filter as active in the card.
        val liftTrailsActivitiesFiltersRepository =
            LiftTrailsActivitiesFiltersRepository.instance.trailsFilterCategories
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The cast requires trailsUiState to be Success, and any other state throws
            // ClassCastException; the filter icon shows only when that success list is non-empty,
            // and tapping it navigates with the "TRAIL" category.
            LiftTrailsActivitiesListSharedCompose().LastUpdatedTimeCard(
                showIconFilter = (trailsUiState as TrailsUiState.Success).trailsList.isNotEmpty(),
                updateFilter = liftTrailsActivitiesFiltersRepository.isFilteringOn(),
                lastUpdatedTime = fragment.lastUpdateTime,
                onFilterClick = { fragment.navigateToLiftTrailsFilterActivity("TRAIL") }
            )
            // A single group is shown as a flat list of its trails
            if (trailsGroupList.size == 1) {
                // The caller's padding is applied as content padding, so the list scrolls under
                // any bars rather than being clipped by them.
                LazyColumn(contentPadding = paddingValues) {
                    // Calling first() cannot fail here because the branch is entered only when the
                    // size is exactly 1.
                    val listFirstItem = trailsGroupList.first().trailInformationList
                    // With a null key, each item is identified by its position, so list state
                    // follows indices rather than trail identity.
                    items(
                        count = listFirstItem.size,
                        key = null,
                        contentType = TrailsItemContentType(listFirstItem),
                        itemContent = { index -> TrailsItemContent(listFirstItem, fragment)(this, index) }
                    )
                }
            } else {
                // Group counts of zero or two and more go here, and the grouped column itself
                // handles the empty list.
                TrailsCompose().TrailsListLazyColumn(
                    paddingValues = paddingValues,
                    trailsGroupList = trailsGroupList,
                    viewModel = viewModel,
                    columnScope = this,
                    poiDataList = fragment.poiDataList
                )
            }
        }
    }
}

/*
 * Shows a filter page with a collapsible list of mountain-area checkboxes, a show-open-only
 * toggle, and apply and reset buttons. The areas, the checked areas and the toggle are read from
 * the view model's flows, and each checkbox or toggle change is sent straight back to that model.
 * The apply and reset buttons save the selections and then tell the shared view model that filters
 * were applied.
 */
package com.solleto.home.liftfilters

import android.app.Application
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solleto.home.R
import com.solleto.home.liftfilters.viewmodels.ActivitiesFilterViewModel
import com.solleto.home.liftfilters.viewmodels.FiltersSharedViewModel
import com.solleto.home.liftfilters.viewmodels.factories.ActivitiesFilterViewModelFactory

class ActivitiesFilterCompose() {
    @Composable
    fun FilterActivities(application: Application,
                         modelId: Int,
                         paddingValues: PaddingValues,
                         model: ActivitiesFilterViewModel = viewModel(factory = ActivitiesFilterViewModelFactory(application, modelId)),
                         sharedModel: FiltersSharedViewModel = viewModel()) {
        // Before the flows emit, the list is empty and nothing is checked, so the area section
        // stays hidden.
        val mountainAreas by model.mountainAreaStateFlow.collectAsState(emptyList())
        val mountainAreasChecked by model.mountainAreaCheckedStateFlow.collectAsState(emptySet())
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            var mountainsExpanded by remember { mutableStateOf(false) }
            // Starts collapsed and is remembered across recompositions, so the header's click
            // handler must set targetState itself, since this state does not follow
            // mountainsExpanded on its own.
            val mountainListExpandedState = remember { MutableTransitionState(mountainsExpanded).apply { targetState = mountainsExpanded } }
            // weight(1f) gives the list the height left over in the column, so the buttons below
            // it stay on screen however long the list is.
            LazyColumn(Modifier
                    .weight(1f)
                    .background(color = MaterialTheme.colors.background), contentPadding = paddingValues){
                val listCompose = LiftTrailsActivitiesFilterSharedCompose()
                // With zero or one area, there is no header, checkbox list or spacer, and only the
                // open-only toggle is shown.
                if (mountainAreas.size > 1) {
                    item(key = "MountainAreaHeader") {
                        listCompose.TitleWithDropDownIconListHeader(
                                stringResource(R.string.filter_title_mountain_area), mountainAreasChecked.isNotEmpty(), !mountainsExpanded) {
                            mountainsExpanded = !mountainsExpanded
                            mountainListExpandedState.targetState = mountainsExpanded
                        }
                    }
                    // DropDown List for mountain areas
                    items(mountainAreas.size,
                            key = { index -> mountainAreas[index].id }) { index ->
                        val mountainName = mountainAreas[index]
                        // Every row shares one transition state, so all rows expand or collapse
                        // together.
                        AnimatedVisibility(visibleState = mountainListExpandedState) {
                            listCompose.FilterTypeCheckBoxItem(mountainName, 24.dp) { checked, typeName ->
                                if (checked) {
                                    model.addMountainAreaToFilter(typeName)
                                } else {
                                    model.removeMountainAreaFromFilter(typeName)
                                }
                            }
                        }
                    }
                    item (key = "MountainSpacer") {
                        AnimatedVisibility(visibleState=mountainListExpandedState) {
                        }
                    }
                }
                item(key = "ShowOpenToggle") {
                    // Reading the flow inside this item means a toggle change recomposes only this
                    // item.
                    val openActivitiesChecked by model.openActivitiesCheckedStateFlow.collectAsState()
                    listCompose.FilterWithToggleCard(
                        stringResource(R.string.filter_toggle_show_open_only), openActivitiesChecked)
                        { model.toggleOpenActivities() }
                }
            }
            // Sits outside the LazyColumn, so it never scrolls with the list.
            LiftTrailsActivitiesFilterSharedCompose().FilterPageApplyResetButtons(
            onApplyClick = {
                model.saveActivitiesFiltersSelections()
                sharedModel.applyFiltersPressed()},
            onResetClick = {
                model.resetActivitiesFilters()
                model.saveActivitiesFiltersSelections()
                sharedModel.applyFiltersPressed()
            })
        }
    }
}

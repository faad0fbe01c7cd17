/*
 * Draws a lift filter screen with two collapsible checkbox groups (mountain areas and chair
 * types), a toggle for open lifts only, and apply and reset buttons below them. Options and
 * checked states come from LiftsFilterViewModel state flows, which are collected as Compose state.
 * Each checkbox or toggle calls back into that view model, which holds the selections. Apply and
 * reset save the selections through saveLiftsFiltersSelections before signalling
 * FiltersSharedViewModel. Whether a group is expanded is local UI state: a boolean per group,
 * copied into a MutableTransitionState that drives AnimatedVisibility for the group's rows and
 * spacer.
 */
package com.solleto.home.liftfilters

import android.app.Application
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solleto.home.R
import com.solleto.home.liftfilters.viewmodels.FiltersSharedViewModel
import com.solleto.home.liftfilters.viewmodels.LiftsFilterViewModel
import com.solleto.home.liftfilters.viewmodels.factories.LiftsFilterViewModelFactory

class LiftsFilterCompose {
    /**
     * By default the view models come from viewModel(), and only the lift filter one uses a
     * factory, which receives application and id.
     */
    @Composable
    fun FilterLifts(
        application: Application,
        id: Int,
        paddingValues: PaddingValues,
        liftsFilterViewModel: LiftsFilterViewModel = viewModel(factory = LiftsFilterViewModelFactory(application, id)),
        filtersSharedViewModel: FiltersSharedViewModel = viewModel()
    ) {
        // The initial empty list means both groups count as having fewer than two entries until
        // the first emission arrives, so no group headers are drawn at first.
        val mountainAreas = liftsFilterViewModel.mountainAreaStateFlow.collectAsState(initial = emptyList())
        // Wrapping derivedStateOf in remember means the value is recalculated only when the
        // collected list changes. For example, a list with one area gives false, and the whole
        // mountain-area group is left out.
        val hasMultipleMountainAreas = remember {
            derivedStateOf { mountainAreas.value.size > 1 }
        }.value
        // This is true once at least one area is checked. The header receives it as
        // isAnyFilterSelected, so it can mark a collapsed group that still holds active filters.
        val hasMountainAreaSelected = remember {
            derivedStateOf { mountainAreas.value.any { it.checked } }
        }.value
        val liftTypes = liftsFilterViewModel.chairTypeStateFlow.collectAsState(initial = emptyList())
        val hasLiftTypeSelected = remember {
            derivedStateOf { liftTypes.value.any { it.checked } }
        }.value
        val hasMultipleLiftTypes = remember {
            derivedStateOf { liftTypes.value.size > 1 }
        }.value

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Both groups start collapsed. The boolean drives the header's isCollapsed, and the
            // transition state drives the row animations. Each click must update both, or the
            // header icon and the rows would stop matching.
            var mountainsExpanded by remember { mutableStateOf(false) }
            val mountainListExpandedState = remember {
                // The initial and target values are equal, so nothing animates on the first
                // composition.
                MutableTransitionState(mountainsExpanded).apply { targetState = mountainsExpanded }
            }
            var chairTypeExpanded by remember { mutableStateOf(false) }
            val chairTypeExpandedState = remember {
                MutableTransitionState(chairTypeExpanded).apply { targetState = chairTypeExpanded }
            }

            // The weight lets the list take the Column's leftover height, which keeps the apply
            // and reset buttons pinned below it.
            LazyColumn(
                modifier = Modifier.weight(weight = 5f).background(MaterialTheme.colors.background),
                contentPadding = paddingValues
            ) {
                val sharedCompose = LiftTrailsActivitiesFilterSharedCompose()
                // A group is shown only when it has two or more options.
                if (hasMultipleMountainAreas) {
                    item(
                        key = "MountainAreaHeader"
                    ) {
                        sharedCompose.TitleWithDropDownIconListHeader(
                            title = stringResource(R.string.filter_title_mountain_area),
                            isAnyFilterSelected = hasMountainAreaSelected,
                            isCollapsed = !mountainsExpanded,
                            onClick = {
                                mountainsExpanded = !mountainsExpanded
                                mountainListExpandedState.targetState = mountainsExpanded
                            })
                    }
                    // Rows are keyed by id so each row keeps its state when the list changes.
                    // LazyColumn requires keys to be unique across the whole list, including the
                    // other group's rows and the string keys.
                    items(
                        items = mountainAreas.value,
                        key = { it.id }
                    ) { mountain ->
                        AnimatedVisibility(visibleState = mountainListExpandedState) {
                            sharedCompose.FilterTypeCheckBoxItem(
                                checkboxState = mountain,
                                imageSize = 24.dp,
                                onCheckChanged = { add, name ->
                                    if (add) {
                                        liftsFilterViewModel.addMountainAreaToFilter(name)
                                    } else {
                                        liftsFilterViewModel.removeMountainAreaFromFilter(name)
                                    }
                                }
                            )
                        }
                    }
                    // This empty Box appears and disappears together with the rows, using the same
                    // transition state.
                    item(
                        key = "MountainAreaSpacer"
                    ) {
                        AnimatedVisibility(visibleState = mountainListExpandedState) {
                            Box(modifier = Modifier)
                        }
                    }
                }
                // The chair-type group follows the same pattern, with its own expanded flag and
                // transition state.
                if (hasMultipleLiftTypes) {
                    item(
                        key = "LiftTypeAreaHeader"
                    ) {
                        sharedCompose.TitleWithDropDownIconListHeader(
                            title = stringResource(R.string.filter_lift_category_chair_type),
                            isAnyFilterSelected = hasLiftTypeSelected,
                            isCollapsed = !chairTypeExpanded,
                            onClick = {
                                chairTypeExpanded = !chairTypeExpanded
                                chairTypeExpandedState.targetState = chairTypeExpanded
                            })
                    }
                    items(
                        items = liftTypes.value,
                        key = { it.id }
                    ) { liftType ->
                        AnimatedVisibility(visibleState = chairTypeExpandedState) {
                            sharedCompose.FilterTypeCheckBoxItem(
                                checkboxState = liftType,
                                imageSize = 24.dp,
                                onCheckChanged = { add, name ->
                                    if (add) {
                                        liftsFilterViewModel.addLiftToFilter(name)
                                    } else {
                                        liftsFilterViewModel.removeLiftFromFilter(name)
                                    }
                                }
                            )
                        }
                    }
                    item(
                        key = "LiftTypeSpacer"
                    ) {
                        AnimatedVisibility(visibleState = chairTypeExpandedState) {
                            Box(modifier = Modifier)
                        }
                    }
                }
                // The open-only toggle is shown whatever the number of areas or lift types.
                item(
                    key = "ShowOpen"
                ) {
                    // collectAsState is called here without an initial value, so it reads the
                    // StateFlow's current value directly.
                    val openLiftsChecked = liftsFilterViewModel.openLiftsCheckedStateFlow.collectAsState().value
                    sharedCompose.FilterWithToggleCard(
                        title = stringResource(id = R.string.filter_toggle_show_open_only),
                        checked = openLiftsChecked,
                        onCheckedChange = { liftsFilterViewModel.toggleOpenLifts() }
                    )
                }
            }
            // On reset, the filters are cleared before the save, so the cleared selections are
            // what get stored. The shared view model is told last, after the save has been called.
            LiftTrailsActivitiesFilterSharedCompose().FilterPageApplyResetButtons(
                onApplyClick = {
                    liftsFilterViewModel.saveLiftsFiltersSelections()
                    filtersSharedViewModel.applyFiltersPressed()
                },
                onResetClick = {
                    liftsFilterViewModel.resetLiftFilters()
                    liftsFilterViewModel.saveLiftsFiltersSelections()
                    filtersSharedViewModel.applyFiltersPressed()
                }
            )
        }
    }
}

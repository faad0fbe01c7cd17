/*
 * Builds a Compose screen for filtering trails: it reads the mountain-area, difficulty and feature
 * checkbox lists, the selection sets and the toggle flags from a TrailsFilterViewModel. Each
 * checkbox category becomes a collapsible section of a LazyColumn, and every checkbox or toggle
 * change is sent straight back to that view model. Each section's open or closed state is a local
 * boolean that is copied into a MutableTransitionState, which drives AnimatedVisibility for that
 * section's rows and bottom spacer. A button bar pinned below the list saves the selections
 * through the trails view model and then notifies FiltersSharedViewModel; reset first clears, then
 * saves, then notifies.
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
import androidx.compose.foundation.lazy.items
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
import com.solleto.home.liftfilters.viewmodels.FiltersSharedViewModel
import com.solleto.home.liftfilters.viewmodels.TrailsFilterViewModel
import com.solleto.home.liftfilters.viewmodels.factories.TrailsFilterViewModelFactory

/**
 * Holds no fields, so every instance renders the same screen for the same view model state.
 */
class TrailsFilterCompose {

    /**
     * The default view models come from viewModel(), scoped to the nearest ViewModelStoreOwner.
     * The factory, built from application and resortArgument, is used only when the trails view
     * model is first created for that owner, so a later call with a different resortArgument gets
     * the existing instance back.
     */
    @Composable
    fun FilterTrails(
        application: Application,
        resortArgument: Int,
        paddingValues: PaddingValues,
        trailsFilterViewModel: TrailsFilterViewModel = viewModel(
            factory = TrailsFilterViewModelFactory(application, resortArgument)
        ),
        activitySharedViewModel: FiltersSharedViewModel = viewModel()
    ) {

        // collectAsState() with no initial value needs a StateFlow, so these three lists always
        // start from the flow's current value. Every new emission recomposes this function.
        val mountainAreaStateList = trailsFilterViewModel.mountainAreaStateFlow.collectAsState().value
        val mountainAreas: List<FilterCategoryCheckBoxState> = mountainAreaStateList

        val trailDifficultyLevelStateList = trailsFilterViewModel.trailDifficultyLevelStateFlow.collectAsState().value
        val difficultyLevelList: List<FilterCategoryCheckBoxState> = trailDifficultyLevelStateList

        val trailFeatureStateList = trailsFilterViewModel.trailFeatureStateFlow.collectAsState().value
        val featureList: List<FilterCategoryCheckBoxState> = trailFeatureStateList

        // These flows are collected with an explicit initial value, so until their first emission
        // each header shows no "filter selected" mark.
        val mountainAreaCheckedList =
            trailsFilterViewModel.mountainAreaCheckedStateFlow.collectAsState(initial = emptyList()).value

        val difficultyCheckedList =
            trailsFilterViewModel.trailDifficultyCheckedStateFlow.collectAsState(initial = emptyList()).value

        // Only emptiness is checked here, so a set works as well as the lists used for the other
        // two sections.
        val featuresCheckedList =
            trailsFilterViewModel.trailFeatureCheckedStateFlow.collectAsState(initial = emptySet()).value

        // Both flags start as false, so the groomed-today and night-skiing toggle rows are left
        // out until the flows report that they apply.
        val trailGroomedTodayIsShown = trailsFilterViewModel.groomedTodayVisibilityStateFlow.collectAsState(
            initial = false
        ).value

        val trailNightSkiingIsAvailable = trailsFilterViewModel.nightSkiingVisibilityStateFlow.collectAsState(
            initial = false
        ).value

        // The boolean is flipped by the header click. The transition state is created only once,
        // so the check below copies each new value into targetState on recomposition. Example: a
        // click turns false into true, recomposition finds targetState still false, sets it to
        // true, and the rows animate in.
        var mountainsExpanded by remember { mutableStateOf(false) }
        val mountainListExpandedState =
            remember { MutableTransitionState(mountainsExpanded).apply { targetState = mountainsExpanded } }
        if (mountainListExpandedState.targetState != mountainsExpanded) {
            mountainListExpandedState.targetState = mountainsExpanded
        }

        var difficultyListExpanded by remember { mutableStateOf(false) }
        val difficultyListExpandedState =
            remember { MutableTransitionState(difficultyListExpanded).apply { targetState = difficultyListExpanded } }
        if (difficultyListExpandedState.targetState != difficultyListExpanded) {
            difficultyListExpandedState.targetState = difficultyListExpanded
        }

        var featuresListExpanded by remember { mutableStateOf(false) }
        val featuresListExpandedState =
            remember { MutableTransitionState(featuresListExpanded).apply { targetState = featuresListExpanded } }
        if (featuresListExpandedState.targetState != featuresListExpanded) {
            featuresListExpandedState.targetState = featuresListExpanded
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // With weight 1 and fill true, the list takes all the height left after the button bar
            // below it is measured, which keeps the buttons on screen.
            LazyColumn(
                modifier = Modifier
                    .weight(weight = 1F, fill = true)
                    .background(color = MaterialTheme.colors.background),
                contentPadding = paddingValues
            ) {
                // One helper instance is created each time the list content is built, and every
                // item in this pass uses it.
                val liftTrailsActivitiesFilterSharedCompose = LiftTrailsActivitiesFilterSharedCompose()

                // The section appears only when there is more than one area. With zero or one
                // area, the header, the rows and the spacer are all left out.
                if (mountainAreas.size > 1) {
                    item("MountainAreaHeader") {
                        liftTrailsActivitiesFilterSharedCompose.TitleWithDropDownIconListHeader(
                            stringResource(R.string.filter_title_mountain_area),
                            isAnyFilterSelected = mountainAreaCheckedList.isNotEmpty(),
                            isCollapsed = !mountainsExpanded
                        ) { mountainsExpanded = !mountainsExpanded }
                    }
                    // LazyColumn keys must be unique across the whole list. The suffix keeps area
                    // keys apart from difficulty keys, which use bare ids. Collapsed rows stay in
                    // the list but draw nothing, because every row shares one transition state.
                    items(mountainAreas, key = { it.id + "_mountain_area_filter" }) { mountainArea ->
                        AnimatedVisibility(visibleState = mountainListExpandedState) {
                            // The callback's checked flag picks add or remove for the row's id, so
                            // the view model's checked flow is updated one id at a time.
                            liftTrailsActivitiesFilterSharedCompose.FilterTypeCheckBoxItem(
                                checkboxState = mountainArea,
                                imageSize = 24.dp,
                                onCheckChanged = { checked, id ->
                                    if (checked)
                                        trailsFilterViewModel.addMountainAreaToFilter(id
                                        )
                                    else trailsFilterViewModel.removeMountainAreaFromFilter(id)
                                }
                            )
                        }

                    }

                    // A Divider in the background colour acts as a 32 dp gap. It shares the
                    // section's transition state, so the gap only shows while the section is
                    // expanded.
                    item("MountainSpacer") {
                        AnimatedVisibility(visibleState = mountainListExpandedState) {
                            androidx.compose.material.Divider(
                                thickness = 32.dp,
                                color = MaterialTheme.colors.background
                            )
                        }
                    }
                }

                // This uses the same more-than-one rule as mountain areas: a resort with a single
                // difficulty level gets no difficulty section.
                if (difficultyLevelList.size > 1)
                {
                    item("difficultyListHeader") {
                        liftTrailsActivitiesFilterSharedCompose.TitleWithDropDownIconListHeader (
                            stringResource(R.string.filter_trail_title_difficulty),
                            isAnyFilterSelected = difficultyCheckedList.isNotEmpty(),
                            isCollapsed = !difficultyListExpanded
                        ) { difficultyListExpanded = !difficultyListExpanded
                        }
                    }

                    // These keys are the bare ids with no suffix, which is why the other two
                    // sections add suffixes to theirs.
                    items(difficultyLevelList, key = { it.id })
                    { trailDifficultyLevel ->
                        AnimatedVisibility(visibleState = difficultyListExpandedState) {
                            liftTrailsActivitiesFilterSharedCompose.FilterTypeCheckBoxItem(
                                checkboxState = trailDifficultyLevel,
                                imageSize = 16.dp,
                                onCheckChanged = { checked, id ->
                                    if (checked)
                                        trailsFilterViewModel.addDifficultyToFilter(id)
                                    else trailsFilterViewModel.removeDifficultyFromFilter(id)
                                }
                            )
                        }
                    }

                    item("difficultyListBottomSpacer") {
                        AnimatedVisibility(visibleState = difficultyListExpandedState) {
                            androidx.compose.material.Divider(
                                thickness = 32.dp,
                                color = MaterialTheme.colors.background
                            )
                        }
                    }

                }


                // Unlike the other two sections, this one needs only a non-empty list, so even a
                // single feature gets a header and a row.
                if (featureList.isNotEmpty()) {

                    item(key = "FeatureList") {
                        liftTrailsActivitiesFilterSharedCompose.TitleWithDropDownIconListHeader(
                            stringResource(R.string.filter_trail_title_features),
                            isAnyFilterSelected = featuresCheckedList.isNotEmpty(),
                            isCollapsed = !featuresListExpanded
                        ) { featuresListExpanded = !featuresListExpanded }
                    }

                    items(featureList, key = { it.id + "_feature_filter" })
                    { feature ->
                        AnimatedVisibility(visibleState = featuresListExpandedState) {
                            liftTrailsActivitiesFilterSharedCompose.FilterTypeCheckBoxItem(
                                checkboxState = feature,
                                imageSize = 24.dp,
                                onCheckChanged = { checked, id ->
                                    if (checked)
                                        trailsFilterViewModel.addFeatureToFilter(
                                            id
                                        )
                                    else trailsFilterViewModel.removeFeatureFromFilter(id)
                                }
                            )
                        }
                    }

                    item("featuresListBottomSpacer") {
                        AnimatedVisibility(visibleState = featuresListExpandedState) {
                            androidx.compose.material.Divider(
                                thickness = 32.dp,
                                color = MaterialTheme.colors.background
                            )
                        }
                    }

                }

                // This item is always present. Its flow is collected inside the item, so a change
                // recomposes only this card. The card's new value is ignored; the displayed state
                // comes back only through showOpenTrailsStateFlow after showOpenTrails() runs.
                item(key = "ShowOpen") {
                    val showOpenTrailsIsActive = trailsFilterViewModel.showOpenTrailsStateFlow.collectAsState().value

                    liftTrailsActivitiesFilterSharedCompose.FilterWithToggleCard(
                        title = stringResource(R.string.filter_toggle_show_open_only),
                        checked = showOpenTrailsIsActive,
                        onCheckedChange = { isChecked ->
                            trailsFilterViewModel.showOpenTrails()
                        }
                    )
                }


                // The item is added only while the visibility flag is true. Its own state is
                // collected inside the item, as with the show-open card.
                if (trailGroomedTodayIsShown) {

                    item("GroomedToday") {

                        val groomedTodayPrefState =
                            trailsFilterViewModel.showGroomedTodayStateFlow.collectAsState().value

                        // isChecked is not passed on, so the card reflects
                        // showGroomedTodayStateFlow rather than the tapped value.
                        liftTrailsActivitiesFilterSharedCompose.FilterWithToggleCard (
                            title = stringResource(R.string.filter_trails_toggle_groomed_today),
                            checked = groomedTodayPrefState,
                            onCheckedChange = { isChecked ->
                                trailsFilterViewModel.showGroomedToday()
                            }

                        )

                    }

                }

                // This follows the same pattern as groomed today: it is gated by
                // nightSkiingVisibilityStateFlow, and its checked state comes from
                // showNightSkiingStateFlow.
                if (trailNightSkiingIsAvailable) {

                    item("NightSkiing") {

                        val trailNightSkiingAvailablePrefState =
                            trailsFilterViewModel.showNightSkiingStateFlow.collectAsState().value


                        // This calls showNightSkiingAvailable() without the new value. What the
                        // card shows depends entirely on that call updating the flow.
                        liftTrailsActivitiesFilterSharedCompose.FilterWithToggleCard (
                            title = stringResource(R.string.feature_trails_toggle_night_skiing),
                            checked = trailNightSkiingAvailablePrefState,
                            onCheckedChange = { isChecked ->
                                trailsFilterViewModel.showNightSkiingAvailable()
                            }
                        )
                    }

                }

            }

            // The buttons sit in the Column after the weighted LazyColumn, so they do not scroll.
            // Apply saves before notifying the shared view model. Reset clears, then saves, so the
            // stored selections match the cleared ones before the shared view model is told that
            // filters were applied.
            LiftTrailsActivitiesFilterSharedCompose().FilterPageApplyResetButtons (
                onApplyClick =
                {
                    trailsFilterViewModel.saveTrailsFiltersSelections()
                    // update the activity state
                    activitySharedViewModel.applyFiltersPressed()
                },
                onResetClick =
                {
                    trailsFilterViewModel.resetTrailFilters()
                    // reset and persist
                    trailsFilterViewModel.saveTrailsFiltersSelections()
                    activitySharedViewModel.applyFiltersPressed()
                }
            )
        }
    }
}

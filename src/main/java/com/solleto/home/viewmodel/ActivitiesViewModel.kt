/*
 * Loads activity conditions for the current venue, filters them with the shared filter categories,
 * groups them by mountain area and publishes the result as a UI state flow.
 * getActivitiesConditions runs the load on viewModelScope and moves the state from Loading to
 * Success, NoResultsForFilter or Error. toggleGroupExpanded only rewrites an existing Success
 * state, so it does nothing until a load has succeeded.
 */
package com.solleto.home.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.solleto.home.HomeModule
import com.solleto.home.cache.ActivitiesRepository
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.model.ActivityInformation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

import timber.log.Timber

internal class ActivitiesViewModel(
    application: Application,
    cacheAge: Int
) : AndroidViewModel(application) {

    private val activitiesRepository: ActivitiesRepository = ActivitiesRepository(
        application,
        cacheAge
    )

    /**
     * Starts as Loading, so collectors see a loading state before the first load finishes.
     */
    private val activitiesMutableStateFlow: MutableStateFlow<ActivitiesUiState> = MutableStateFlow(
        ActivitiesUiState.Loading)
    val activitiesStateFlow: StateFlow<ActivitiesUiState> = activitiesMutableStateFlow
    /**
     * Emits the activities of all groups as one flat list, and only while the state is Success;
     * other states produce no emission rather than an empty list.
     */
    private val activitiesInfoStateFlow: Flow<List<ActivityInformation>> = activitiesStateFlow
        .mapNotNull { state ->
            (state as? ActivitiesUiState.Success)?.activitiesListGroup?.map { it.activityInformationList }?.flatten()
        }

    fun getActivitiesConditions() {

        activitiesMutableStateFlow.value = ActivitiesUiState.Loading
        // The categories are fetched at call time and used for both the filtering and the
        // isFilteringOn check below.
        val filterCategories = LiftTrailsActivitiesFiltersRepository.instance.activitiesFilterCategories

        viewModelScope.launch {
            try {
                // Summer mode uses a separately fetched venue id
                val venueId = if (HomeModule.isSummerMode()) {
                    HomeModule.fetchSummerSNOAA()
                } else {
                    HomeModule.venueId
                }
                val activitiesConditionsResponse = activitiesRepository.getActivitiesData(venueId)

                val activitiesInformation = activitiesConditionsResponse?.activities
                // A null response or an empty list yields Success with no groups, not
                // NoResultsForFilter, since no filter removed anything.
                if (!activitiesInformation.isNullOrEmpty()) {

                    val filteredActivities = activitiesInformation.filterActivities(filterCategories)

                    val activitiesInformationGroup: List<ActivitiesInformationGroup> =
                        filteredActivities
                            .groupBy { it.mountainArea }
                            .map { (mountainAreaName, list) ->
                                ActivitiesInformationGroup(
                                    activityInformationList = list.sortedWith(
                                        compareBy<ActivityInformation> {
                                            // compareBy puts null keys first, so statuses with
                                            // orders 2, null and 1 sort as null, 1, 2; equal
                                            // orders are then sorted by name.
                                            it.status?.order
                                        }.thenBy {
                                            it.name
                                        }
                                    ),
                                    mountainAreaName = mountainAreaName ?: "",
                                )
                            }

                    activitiesMutableStateFlow.value = if (activitiesInformationGroup.isEmpty() && filterCategories.isFilteringOn()) {
                        // In order to differentiate situation with empty list of list
                        ActivitiesUiState.NoResultsForFilter
                    } else {
                        ActivitiesUiState.Success(activitiesInformationGroup)
                    }

                } else {
                    activitiesMutableStateFlow.value = ActivitiesUiState.Success(emptyList())
                }
            } catch (e: Throwable) {
                Timber.e(e)
                // Any failure in the venue lookup, the fetch or the grouping ends here as an Error
                // state.
                activitiesMutableStateFlow.value = ActivitiesUiState.Error(e)
            }
        }
    }

    fun toggleGroupExpanded(activitiesInformationGroup: ActivitiesInformationGroup) {
        val successState = activitiesStateFlow.value as? ActivitiesUiState.Success ?: return
        // Groups are matched by area name and the first match wins; if there is no match, nothing
        // changes.
        val idx = successState.activitiesListGroup.indexOfFirst { it.mountainAreaName == activitiesInformationGroup.mountainAreaName }.takeIf { it >= 0 } ?: return
        val newExpanded = successState.activitiesListGroup[idx].copy(groupExpanded = successState.activitiesListGroup[idx].groupExpanded.not())
        val mutableList = successState.activitiesListGroup.toMutableList()
        mutableList[idx] = newExpanded
        // A new list inside a new Success instance is needed so that the StateFlow sees a changed
        // value and emits it.
        activitiesMutableStateFlow.value = ActivitiesUiState.Success(mutableList)
    }
}

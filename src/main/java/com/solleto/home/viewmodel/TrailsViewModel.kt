/*
 * Loads trail conditions for a venue and publishes them to the UI as a TrailsUiState through a
 * StateFlow. getTrailsConditions picks the venue, fetches the trail data, applies the user's
 * filters and drops trails that have no name. It then groups the trails by mountain area, sorts
 * each group, and emits either a success, no-results-for-filter or error state.
 * toggleGroupExpanded works only on a Success state that is already loaded, so it has an effect
 * only after a successful load.
 */
package com.solleto.home.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.solleto.home.HomeModule
import com.solleto.home.cache.TrailsRepository
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.model.TrailInformation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

class TrailsViewModel(application: Application, cacheAge: Int) : AndroidViewModel(application) {

    private val trailsRepository = TrailsRepository(application, cacheAge)

    /**
     * Starts as Loading, so collectors see Loading until the first load finishes.
     */
    private val trailsMutableStateFlow = MutableStateFlow<TrailsUiState>(TrailsUiState.Loading)
    val trailsStateFlow: StateFlow<TrailsUiState> = trailsMutableStateFlow

    suspend fun getTrailsConditions() {
        // Every reload first emits Loading, then rebuilds the groups from scratch.
        trailsMutableStateFlow.value = TrailsUiState.Loading

        try {
            val venueId =
                if (HomeModule.isSummerMode()) HomeModule.fetchSummerSNOAA() else HomeModule.venueId
            val trailsData = trailsRepository.getTrailData(venueId)
            val trailsList = trailsData?.trails
            val trailsFilterCategories =
                LiftTrailsActivitiesFiltersRepository.getInstance().trailsFilterCategories
            // With no data at all the result is an empty Success, never NoResultsForFilter, even
            // when filters are active.
            if (trailsList == null || trailsList.isEmpty()) {
                trailsMutableStateFlow.value = TrailsUiState.Success(listOf())
                return
            }

            val trailInfoList =
                trailsList
                    .asSequence()
                    .filterTrails(trailsFilterCategories)
                    // Remove entries with no information (no trail name)
                    .filter {
                        it.name != null
                    }
                    .groupBy {
                        it.mountainArea
                    }
                    .map {
                        // Within a group, trails sort by status order, where a null order comes
                        // first, then by icon rank, then by name.
                        TrailInformationGroup(
                            it.value.sortedWith(
                                compareBy<TrailInformation> { trail ->
                                    trail.status?.order
                                }.thenBy(trailsDifficultySortSelector)
                                    .thenBy { trail ->
                                        trail.name
                                    }),
                            it.key ?: "")
                    }.toList()
            // Reports NoResultsForFilter only when trails existed but the filters and the name
            // check removed all of them.
            if (trailInfoList.isEmpty() && trailsFilterCategories.isFilteringOn()) {
                trailsMutableStateFlow.value = TrailsUiState.NoResultsForFilter
            } else {
                trailsMutableStateFlow.value = TrailsUiState.Success(trailInfoList)
            }
        } catch (e: Throwable) {
            Timber.e(e)
            trailsMutableStateFlow.value = TrailsUiState.Error(e)
        }
    }

    fun toggleGroupExpanded(trailInfoGroup: TrailInformationGroup) {
        val value = trailsStateFlow.value
        if (value is TrailsUiState.Success) {
            // Groups are matched by area name, and an unknown name leaves the state unchanged.
            val group = value.trailsList.find {
                it.mountainAreaName == trailInfoGroup.mountainAreaName
            } ?: return
            // The updated copy goes back at the same index, so the group order stays stable.
            val index = value.trailsList.indexOf(group)
            val updatedGroup = group.copy(groupExpanded = !group.groupExpanded)
            val list = value.trailsList.toMutableList()
            list.remove(group)
            list.add(index, updatedGroup)
            trailsMutableStateFlow.value = TrailsUiState.Success(list)
        }
    }

    companion object {
        /**
         * An icon's position in this list is its difficulty rank, for example "BlueSquare" ranks
         * 3.
         */
        val statusIconsSortedList = listOf(
            "GreenCircle",
            "GreenFreeride",
            "GreenBlackCircle",
            "BlueSquare",
            "BlueFreeride",
            "BlueTechnical",
            "BlueBlueSquare",
            "BlueBlackSquare (MM)",
            "BlueBlackSquare",
            "BlackDiamond",
            "BlackFreeride",
            "BlackTechnical",
            "BlackTriangle",
            "DoubleBlackDiamond",
            "BlackBlackDiamond",
            "DoubleblackTechnical",
            "Park"
        )

        // Unknown icons sort after all known ones
        val trailsDifficultySortSelector: (TrailInformation) -> Int = {
            statusIconsSortedList.indexOf(it.trailIcon).let { index ->
                if (index == -1) statusIconsSortedList.size else index
            }
        }
    }

}

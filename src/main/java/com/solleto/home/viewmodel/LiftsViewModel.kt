/*
 * Loads lift data for the current venue, keeps the lifts that match the user's filter choices,
 * groups them by mountain area and publishes the result through a state flow as loading, success,
 * no-results or error. refreshLiftConditionsList runs that pipeline and records the formatted
 * fetch time. toggleGroupExpanded rewrites only an already published success list. filterLifts is
 * the pure filtering step the refresh uses.
 */
package com.solleto.home.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.solleto.home.HomeModule
import com.solleto.home.cache.LiftsRepository
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.model.LiftInformation
import com.solleto.home.model.Status
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.joda.time.format.DateTimeFormat
import timber.log.Timber

class LiftsViewModel(application: Application, cacheAge: Int) : AndroidViewModel(application) {
    private val liftsRepository = LiftsRepository(application, cacheAge)
    private val liftsMutableStateFlow = MutableStateFlow<LiftsUiState>(LiftsUiState.Loading)
    val liftsStateFlow: StateFlow<LiftsUiState> = liftsMutableStateFlow

    /**
     * Only set once a non-empty response has been grouped, so it keeps its old value after an
     * empty response or a failure.
     */
    var lastUpdateTime: String = ""

    suspend fun refreshLiftConditionsList() {
        liftsMutableStateFlow.value = LiftsUiState.Loading
        val filter = LiftTrailsActivitiesFiltersRepository.getInstance().liftsFilterCategories
        try {
            // In summer mode the venue id comes from HomeModule.fetchSummerSNOAA instead of
            // HomeModule.venueId.
            val venueId = if (HomeModule.isSummerMode()) {
                HomeModule.fetchSummerSNOAA()
            } else {
                HomeModule.venueId
            }
            val liftsResponse = liftsRepository.getLiftData(venueId)

            val liftsResponseList = liftsResponse?.lifts.orEmpty()
            // An empty or null response skips the filter check, so it shows as an empty success
            // and never as NoResultsForFilter.
            if (liftsResponseList.isEmpty()) {
                liftsMutableStateFlow.value = LiftsUiState.Success(emptyList())
                return
            }

            // filter by user selections
            val filteredLiftsList = liftsResponseList.filterLifts(filter)

            // organize the lifts by mountain area
            val organizedLiftsList = filteredLiftsList.groupBy { it.mountainArea }.map {
                LiftsInformationGroup(
                    it.value.sortedWith(compareBy<LiftInformation> { it.status?.order }.thenBy { it.name }),
                    it.key ?: ""
                )
            }
            val fetchTime = liftsRepository.getLastFetchTime(venueId)
            lastUpdateTime = DateTimeFormat.forPattern("h:mm a").print(fetchTime)
            // With filtering off, an empty grouped list is still published as Success.
            if (filter.isFilteringOn() && organizedLiftsList.isEmpty()) {
                liftsMutableStateFlow.value = LiftsUiState.NoResultsForFilter
            } else {
                liftsMutableStateFlow.value = LiftsUiState.Success(organizedLiftsList)
            }
        } catch (ex: Throwable) {
            Timber.e(ex)
            // Any failure from the venue lookup, repository or formatting ends up here, so the
            // flow never stays at Loading.
            liftsMutableStateFlow.value = LiftsUiState.Error(ex)
        }
    }

    fun setSuccessLiftsState() {
        liftsMutableStateFlow.value = LiftsUiState.Success(emptyList())
    }

    fun toggleGroupExpanded(liftsInfoGroup: LiftsInformationGroup) {
        // Only a Success state can be toggled; calls in any other state are ignored.
        when (val liftsUiState = liftsStateFlow.value) {
            is LiftsUiState.Success -> {
                val currentList = liftsUiState.liftsList.toMutableList()
                // Groups are matched by area name, and an unknown name leaves the state unchanged.
                // Putting the copy back at the same index keeps the group order.
                val selectedGroup = currentList.firstOrNull { it.mountainAreaName == liftsInfoGroup.mountainAreaName } ?: return
                val index = currentList.indexOf(selectedGroup)
                currentList.remove(selectedGroup)
                currentList.add(index, selectedGroup.copy(groupExpanded = !selectedGroup.groupExpanded))
                liftsMutableStateFlow.value = LiftsUiState.Success(currentList)
            }
            else -> {}
        }
    }

}

/**
 * Applies the lift-type, mountain-area and open-only filters in turn, and an empty set places no
 * limit on its axis. For example, empty type and area sets with showOpen true keep every OPEN
 * lift.
 */
fun List<LiftInformation>.filterLifts(filterCategories: LiftsFilterCategories): List<LiftInformation> {
    var filteredLiftsList = this
    if (filterCategories.filteredLifts.isNotEmpty()) {
        filteredLiftsList = filteredLiftsList.filter {
            filterCategories.filteredLifts.contains(
                it.type
            )
        }
    }
    if (filterCategories.filteredMountainAreas.isNotEmpty()) {
        filteredLiftsList = filteredLiftsList.filter {
            filterCategories.filteredMountainAreas.contains(
                it.mountainArea
            )
        }
    }
    if (filterCategories.showOpen) {
        filteredLiftsList = filteredLiftsList.filter {
            it.status == Status.OPEN
        }
    }

    return filteredLiftsList
}

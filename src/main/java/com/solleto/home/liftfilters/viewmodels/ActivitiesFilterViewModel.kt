/*
 * Holds the activities filter screen state: the mountain-area checkboxes, the set of checked area
 * names and the open-activities-only flag, each in a StateFlow. On creation, a coroutine loads the
 * activities and builds one checkbox per area. It then restores the stored selection through the
 * same add path the UI uses. Add, remove and reset change only memory, and the selection reaches
 * the shared filters repository only when saveActivitiesFiltersSelections is called.
 */
package com.solleto.home.liftfilters.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solleto.home.HomeModule
import com.solleto.home.cache.ActivitiesRepository
import com.solleto.home.liftfilters.FilterCategoryCheckBoxState
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.viewmodel.ActivitiesFilterCategories
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class ActivitiesFilterViewModel(application: Application, cacheAge: Int) :
    AndroidViewModel(application) {

    private val activitiesRepository =
        ActivitiesRepository(application, cacheAge)

    private val mountainAreaMutableStateFlow = MutableStateFlow(emptyList<FilterCategoryCheckBoxState>())
    val mountainAreaStateFlow: StateFlow<List<FilterCategoryCheckBoxState>> = mountainAreaMutableStateFlow

    private val mountainAreaCheckedMutableStateFlow = MutableStateFlow(setOf<String>())
    val mountainAreaCheckedStateFlow: StateFlow<Set<String>> = mountainAreaCheckedMutableStateFlow

    private val openActivitiesCheckedMutableStateFlow = MutableStateFlow(false)
    val openActivitiesCheckedStateFlow: StateFlow<Boolean> = openActivitiesCheckedMutableStateFlow

    init {
        // Load the mountain areas first, then restore the saved filter selections
        viewModelScope.launch {
            getActivitiesConditions()
            getActivitiesFiltersSelections().apply {
                // Each stored name goes through addMountainAreaToFilter, so the checked set and
                // the checkbox list are updated together.
                filteredMountainAreas.forEach {addMountainAreaToFilter(it)}
                openActivitiesCheckedMutableStateFlow.value = showOpen
            }
        }
    }

    //region FETCH DATA
    private suspend fun getActivitiesConditions() {
        try {
            val activitiesConditions = activitiesRepository.getActivitiesData(
                if (HomeModule.isSummerMode()) {
                    HomeModule.fetchSummerSNOAA()
                } else {
                    HomeModule.venueId
                }
            )

            val activitiesList = activitiesConditions?.activities

            activitiesList?.let{activitiesList ->
                val mountainAreaFilters = activitiesList.mapNotNull { activity ->
                    activity.mountainArea
                }.distinct()

                mountainAreaMutableStateFlow.value = mountainAreaFilters.map {
                    FilterCategoryCheckBoxState(
                        it,
                        null,
                        checked = mountainAreaCheckedMutableStateFlow.value.contains(it)
                    )
                }
            }

        } catch (ex: Exception) {
            // On failure the error is only logged, and the checkbox list keeps its previous value,
            // which is empty on first load.
            Timber.e(ex)
        }
    }
    //endregion

    private fun getActivitiesFiltersSelections() =
        LiftTrailsActivitiesFiltersRepository.getInstance().getActivitiesFilterCategories()


    fun addMountainAreaToFilter(mountainName : String) {
        // A new set is assigned rather than mutating the old one. StateFlow emits only when the
        // new value differs by equals, so adding a name that is already present emits nothing.
        val updatedMountainAreaCheckedSet = mountainAreaCheckedMutableStateFlow.value.toMutableSet()
        updatedMountainAreaCheckedSet.add(mountainName)
        mountainAreaCheckedMutableStateFlow.value = updatedMountainAreaCheckedSet
        mountainAreaMutableStateFlow.value = mountainAreaMutableStateFlow.value.map {
            // Matching is by label. A name with no checkbox changes only the checked set.
            if (it.label == mountainName) {
                it.copy(checked = true)
            } else {
                it
            }
        }
    }
    fun removeMountainAreaFromFilter(mountainName: String) {
        val updatedMountainAreaCheckedSet = mountainAreaCheckedMutableStateFlow.value.toMutableSet()
        // Removing a name that is not in the set leaves it equal, so nothing is emitted.
        updatedMountainAreaCheckedSet.remove(mountainName)
        mountainAreaCheckedMutableStateFlow.value = updatedMountainAreaCheckedSet
        mountainAreaMutableStateFlow.value = mountainAreaMutableStateFlow.value.map {
            if (it.label == mountainName) {
                it.copy(checked = false)
            } else {
                it
            }
        }
    }

    fun toggleOpenActivities() {
        openActivitiesCheckedMutableStateFlow.value = !openActivitiesCheckedMutableStateFlow.value
    }

    /**
     * Reset clears only in-memory state; the stored selection changes only in
     * saveActivitiesFiltersSelections.
     */
    fun resetActivitiesFilters() {
        mountainAreaCheckedMutableStateFlow.value = emptySet()

        mountainAreaMutableStateFlow.value = mountainAreaMutableStateFlow.value.map {
            // Every checkbox is unchecked without reloading the list of areas.
            it.copy(checked = false)
        }
        openActivitiesCheckedMutableStateFlow.value = false
    }


    fun saveActivitiesFiltersSelections() {
        // Takes a snapshot of the current checked names and open flag. Later changes need another
        // save.
        val activitiesFilterCategories = ActivitiesFilterCategories(
            mountainAreaCheckedStateFlow.value,
            openActivitiesCheckedStateFlow.value
        )

       LiftTrailsActivitiesFiltersRepository.getInstance().setActivitiesFilterCategories(activitiesFilterCategories)
    }
}

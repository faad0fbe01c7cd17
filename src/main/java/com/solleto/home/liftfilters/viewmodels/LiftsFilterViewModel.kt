package com.solleto.home.liftfilters.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.solleto.home.HomeModule
import com.solleto.home.cache.LiftsRepository
import com.solleto.home.liftfilters.FilterCategoryCheckBoxState
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.viewmodel.LiftsFilterCategories

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * View model for managing the different filters for Lifts
 * Chair types, mountain areas and the open only filter
 */

class LiftsFilterViewModel(
    application: Application,
    cacheAge: Int
) : AndroidViewModel(application) {

    private val liftsRepository = LiftsRepository(application, cacheAge)
    private val chairTypeListMutableStateFlow = MutableStateFlow<List<FilterCategoryCheckBoxState>>(emptyList())
    val chairTypeStateFlow: StateFlow<List<FilterCategoryCheckBoxState>> = chairTypeListMutableStateFlow
    private val mountainAreaMutableStateFlow = MutableStateFlow<List<FilterCategoryCheckBoxState>>(emptyList())
    val mountainAreaStateFlow: StateFlow<List<FilterCategoryCheckBoxState>> = mountainAreaMutableStateFlow
    private val openLiftsCheckedMutableStateFlow = MutableStateFlow(false)
    val openLiftsCheckedStateFlow: StateFlow<Boolean> = openLiftsCheckedMutableStateFlow

    init {
        viewModelScope.launch {
            // The open-only flag is restored before the lift data loads. Until getLiftsConditions
            // finishes, both category lists stay empty, so saving in that window stores empty
            // sets.
            openLiftsCheckedMutableStateFlow.value = fetchLiftsFiltersSelections().showOpen
            getLiftsConditions()
        }
    }

    /**
     * Gets the lifts conditions from the repository and extracts the valid mountain areas
     * and chair types (chair types sorted), wraps each category in its own object and then
     * pushes to this object's state flows. It also marks the saved user selections that
     * are included in these lists as checked
     */

    private suspend fun getLiftsConditions() {
        try {
            // In summer mode the lifts come from a different venue id than the normal one.
            val venueId = if (HomeModule.isSummerMode()) {
                HomeModule.fetchSummerSNOAA()
            } else {
                HomeModule.venueId
            }
            // If the repository returns null data or a null lift list, the flows keep their
            // current values.
            liftsRepository.getLiftData(venueId)?.lifts?.let { lifts ->
                val categories = fetchLiftsFiltersSelections()
                // Lifts with no type are dropped, then duplicates are removed and the rest sorted
                // alphabetically. For example Quad, null, Gondola, Quad becomes Gondola, Quad.
                chairTypeListMutableStateFlow.value = lifts.mapNotNull { it.type }
                    .distinct().sortedBy { it }.let { types ->
                        types.map { type ->
                            val information = lifts.first { it.type == type }
                            FilterCategoryCheckBoxState(
                                type,
                                information.liftIconSVG,
                                information.liftIconPNG,
                                checked = type.let { categories.filteredLifts.contains(it) })
                        }
                    }
                // Mountain areas keep first-seen order and are not sorted like chair types.
                mountainAreaMutableStateFlow.value = lifts.mapNotNull { it.mountainArea }
                    .distinct().let { mountainAreas ->
                        mountainAreas.map {
                            FilterCategoryCheckBoxState(
                                it, null,
                                checked = it.let { mountains -> categories.filteredMountainAreas.contains(mountains) })
                        }
                    }
            }
        } catch (e: Exception) {
            // Any failure is only logged, and the lists keep whatever they held before.
            Timber.e(e)
        }
    }

    /**
     * Converts the ids of the checked filter category objects (mountain areas, chair types
     * and the open switch) into a data type objects and saves them
     */

    fun saveLiftsFiltersSelections() {
        // Only checked ids are kept, so unchecked or no longer listed categories drop out of the
        // saved selection.
        LiftsFilterCategories(mountainAreaStateFlow.value.mapNotNull {
                if (it.checked) it.id else null
            }.toSet(), chairTypeStateFlow.value.mapNotNull {
                if (it.checked) it.id else null
            }.toSet(),
            openLiftsCheckedStateFlow.value
        ).also { LiftTrailsActivitiesFiltersRepository.getInstance().liftsFilterCategories = it }
    }

    /**
     * Gets the saved categories from the repository
     * @return the saved categories
     */

    private fun fetchLiftsFiltersSelections() =
        LiftTrailsActivitiesFiltersRepository.getInstance().liftsFilterCategories

    /**
     * Updates a category by marking a chair type object in the list as checked
     * To produce the corresponding state flow event
     * @param typeName the String of the chair type to mark
     */

    fun addLiftToFilter(typeName: String) {
        // A name that matches no entry yields an equal list, and StateFlow emits nothing for it.
        chairTypeListMutableStateFlow.value = chairTypeListMutableStateFlow.value.map {
            if (it.id == typeName) {
                it.copy(checked = true)
            }
            else it
        }
    }

    /**
     * Updates a category by marking a chair type object in the list as unchecked
     * To produce the corresponding state flow event
     * @param typeName the String of the chair type to mark
     */

    fun removeLiftFromFilter(typeName: String) {
        chairTypeListMutableStateFlow.value = chairTypeListMutableStateFlow.value.map {
            if (it.id == typeName) {
                it.copy(checked = false)
            }
            else it
        }
    }

    /**
     * Updates a category by marking a mountain area object as checked
     * To produce the corresponding state flow event
     * @param mountainName the String of the mountain name to mark
     */

    fun addMountainAreaToFilter(mountainName: String) {
        mountainAreaMutableStateFlow.value = mountainAreaMutableStateFlow.value.map {
            if (it.id == mountainName) {
                it.copy(checked = true)
            }
            else it
        }
    }

    /**
     * Updates a category by marking a mountain area object as unchecked
     * To produce the corresponding event
     * @param mountainName the String of the mountain name to mark
     */

    fun removeMountainAreaFromFilter(mountainName: String) {
        mountainAreaMutableStateFlow.value = mountainAreaMutableStateFlow.value.map {
            if (it.id == mountainName) {
                it.copy(checked = false)
            }
            else it
        }
    }

    fun toggleOpenLifts() {
        openLiftsCheckedMutableStateFlow.value = !openLiftsCheckedMutableStateFlow.value
    }

    /**
     * Copies this model's filter lists with all their selections marked
     * as off and sets the boolean indicating if to show only open lifts to false
     */

    fun resetLiftFilters() {
        // This changes only the on-screen state. Nothing is persisted until
        // saveLiftsFiltersSelections runs.
        chairTypeListMutableStateFlow.value = chairTypeListMutableStateFlow.value.map {
            it.copy(checked = false)
        }
        mountainAreaMutableStateFlow.value = mountainAreaMutableStateFlow.value.map {
            it.copy(checked = false)
        }
        openLiftsCheckedMutableStateFlow.value = false
    }
}

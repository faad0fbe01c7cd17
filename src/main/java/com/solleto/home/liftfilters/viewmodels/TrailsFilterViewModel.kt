/*
 * Holds the state of the trails filter screen: once created, it loads trail data for the current
 * venue and builds checkbox lists for trail features, difficulty levels and mountain areas, plus
 * flags for whether the groomed-today and night-skiing toggles should be shown. Each of the three
 * categories has a list of checkbox states and a separate set of checked keys, and every
 * add/remove method updates both together. Mountain areas and features are keyed by their label,
 * while difficulties are keyed by id. Saved selections are read back from
 * LiftTrailsActivitiesFiltersRepository after the lists are built, and they are written to it only
 * when saveTrailsFiltersSelections is called.
 */
package com.solleto.home.liftfilters.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solleto.home.HomeModule
import com.solleto.home.R
import com.solleto.home.cache.TrailsRepository
import com.solleto.home.liftfilters.FilterCategoryCheckBoxState
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.model.TrailInformation
import com.solleto.home.model.id
import com.solleto.home.viewmodel.TrailsFilterCategories
import com.solleto.home.viewmodel.TrailsViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * cacheAge is used only to build the TrailsRepository that supplies the trail data.
 */
class TrailsFilterViewModel(application: Application, cacheAge: Int) :
    AndroidViewModel(application) {

    private val trailsRepository = TrailsRepository(application, cacheAge)

    /**
     * Checkbox list for features; its checked flags mirror the set in
     * _trailFeatureCheckedStateFlow.
     */
    private val trailFeatureMutableStateFlow = MutableStateFlow<List<FilterCategoryCheckBoxState>>(emptyList())
    val trailFeatureStateFlow: StateFlow<List<FilterCategoryCheckBoxState>> get() = trailFeatureMutableStateFlow

    private val trailDifficultyLevelMutableStateFlow = MutableStateFlow<List<FilterCategoryCheckBoxState>>(emptyList())
    val trailDifficultyLevelStateFlow: StateFlow<List<FilterCategoryCheckBoxState>> get() = trailDifficultyLevelMutableStateFlow

    private val mountainAreaMutableStateFlow = MutableStateFlow<List<FilterCategoryCheckBoxState>>(emptyList())
    val mountainAreaStateFlow: StateFlow<List<FilterCategoryCheckBoxState>> get() = mountainAreaMutableStateFlow

    /**
     * Checked mountain-area labels, kept in step with the checked flags in
     * mountainAreaMutableStateFlow.
     */
    private val mountainAreaCheckedMutableStateFlow = MutableStateFlow<Set<String>>(emptySet())
    val mountainAreaCheckedStateFlow: StateFlow<Set<String>> get() = mountainAreaCheckedMutableStateFlow

    private val trailDifficultyCheckedMutableStateFlow = MutableStateFlow<Set<String>>(emptySet())
    val trailDifficultyCheckedStateFlow: StateFlow<Set<String>> get() = trailDifficultyCheckedMutableStateFlow

    private val _trailFeatureCheckedStateFlow = MutableStateFlow<Set<String>>(emptySet())
    val trailFeatureCheckedStateFlow: StateFlow<Set<String>> get() = _trailFeatureCheckedStateFlow

    private val _showOpenTrailsStateFlow = MutableStateFlow<Boolean>(false)
    val showOpenTrailsStateFlow: StateFlow<Boolean> get() = _showOpenTrailsStateFlow

    private val _showGroomedTodayStateFlow = MutableStateFlow<Boolean>(false)
    val showGroomedTodayStateFlow: StateFlow<Boolean> get() = _showGroomedTodayStateFlow

    /**
     * Set only by getTrailsConditions from the loaded data; resetTrailFilters leaves it as it is.
     */
    private val _groomedTodayVisibilityStateFlow = MutableStateFlow<Boolean>(false)
    val groomedTodayVisibilityStateFlow: StateFlow<Boolean> get() = _groomedTodayVisibilityStateFlow

    private val _showNightSkiingStateFlow = MutableStateFlow<Boolean>(false)
    val showNightSkiingStateFlow: StateFlow<Boolean> get() = _showNightSkiingStateFlow

    private val _nightSkiingVisibilityStateFlow = MutableStateFlow<Boolean>(false)
    val nightSkiingVisibilityStateFlow: StateFlow<Boolean> get() = _nightSkiingVisibilityStateFlow

    /**
     * Loading runs in viewModelScope, so it is cancelled when the ViewModel is cleared; until it
     * finishes, every list is empty and every flag is false.
     */
    init {
        viewModelScope.launch {
            getTrailsConditions()
        }
    }

    /**
     * Any exception is logged and swallowed, which can leave state half updated, for example with
     * the lists built but the saved selections not yet restored.
     */
    private suspend fun getTrailsConditions() {
        try {
            val venueId =
                if (HomeModule.isSummerMode()) HomeModule.fetchSummerSNOAA()
                else HomeModule.venueId

            val mountainTrailResponse = trailsRepository.getTrailData(venueId)

            // With no response or no trails, it returns early: every flow keeps its default and
            // saved selections are not reapplied.
            val trailsInfoList = mountainTrailResponse?.trails ?: return

            updateFeaturesList(trailsInfoList)

            val showGroomedTodayButton = trailsInfoList.any { it.grooming == true }

            val showNightSkiButton = trailsInfoList.any { it.nightSkiing == true }

            val mountainAreaList = trailsInfoList.mapNotNull { it.mountainArea }
            // On a first load the checked set is still empty, so every area starts unchecked; the
            // saved areas are applied afterwards by addMountainAreaToFilter.
            mountainAreaMutableStateFlow.value =
                mountainAreaList.distinct().map { mountainArea ->
                    FilterCategoryCheckBoxState(
                        label = mountainArea,
                        checked = mountainAreaCheckedMutableStateFlow.value.contains(
                            mountainArea,
                        ),
                    )
                }

            // sortedBy is stable, so the last sort decides the order: entries are ordered by
            // trailsDifficultySortSelector, ties go by trailIcon, and then by difficultyLabel. For
            // example, two trails with the same selector value and icon, labelled "Blue" and
            // "Black", come out as "Black" then "Blue". distinct keeps the first id in that order.
            val difficultyIds = trailsInfoList.asSequence()
                .sortedBy { info -> info.difficultyLabel }.sortedBy { info -> info.trailIcon }
                .sortedBy(TrailsViewModel.trailsDifficultySortSelector)
                .mapNotNull { it.id() }.distinct().toList()

            val difficultyList = difficultyIds.map { id ->
                val trailInfo = trailsInfoList.first { it.id() == id }
                FilterCategoryCheckBoxState(
                    label = trailInfo.difficultyLabel ?: "",
                    labelImageUrl = trailInfo.difficultyIconPNG,
                    id = id,
                    checked = trailDifficultyCheckedMutableStateFlow.value.contains(id),
                )
            }
            // Entries with a null or empty label are dropped from the list; a saved id for such an
            // entry still goes into the checked set at the restore step, but no checkbox shows it.
            trailDifficultyLevelMutableStateFlow.value = difficultyList.filter {
                it.label.isNotEmpty()
            }

            // Restoring must happen after the lists are published, because the add methods only
            // mark entries that already exist in the lists.
            val selectedFilters = fetchTrailsFiltersSelections()
            selectedFilters.filteredMountainAreas.forEach { addMountainAreaToFilter(it) }
            selectedFilters.filteredDifficultyIds.forEach { addDifficultyToFilter(it) }
            _showOpenTrailsStateFlow.value = selectedFilters.showOpenTrailsToggleOn
            _showGroomedTodayStateFlow.value = selectedFilters.groomedTodayToggleOn
            _showNightSkiingStateFlow.value = selectedFilters.nightSkiingToggleOn
            // Each button is shown only when at least one trail has that flag set to true.
            _groomedTodayVisibilityStateFlow.value = showGroomedTodayButton
            _nightSkiingVisibilityStateFlow.value = showNightSkiButton
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * A feature is offered only when at least one trail has it. Features are sorted by their
     * translated label, and that label is also the checked key, so saved feature selections match
     * only while the string resources give the same text.
     */
    private fun updateFeaturesList(trailsInfoList: List<TrailInformation>) {
        val showGlades = trailsInfoList.any { it.glades == true }
        val showMoguls = trailsInfoList.any { it.moguls == true }
        val showSnowMaking = trailsInfoList.any { it.snowMaking == true }

        val featuresList = buildList {
            if (showGlades) add(TrailsFilterFeature.GLADES)
            if (showMoguls) add(TrailsFilterFeature.MOGULS)
            if (showSnowMaking) add(TrailsFilterFeature.SNOW_MAKING)
        }.map { feature ->
            getTrailsFeatureTranslation(getApplication<Application>(), feature) to feature.resId
        }.sortedBy { it.first }
            .map { (label, resId) ->
                FilterCategoryCheckBoxState(
                    label = label,
                    resId = resId,
                    checked = _trailFeatureCheckedStateFlow.value.contains(label),
                )
            }

        trailFeatureMutableStateFlow.value = featuresList
        val selectedFilters = fetchTrailsFiltersSelections()
        // Saved features are restored here, after the feature list is set, for the same reason as
        // the other categories.
        selectedFilters.filteredFeatures.forEach { addFeatureToFilter(it) }
    }

    /**
     * Any other TrailsFilterFeature value maps to an empty label.
     */
    private fun getTrailsFeatureTranslation(
        context: Context,
        feature: TrailsFilterFeature,
    ) = when (feature) {
        TrailsFilterFeature.GLADES -> context.getString(R.string.filter_feature_glades)
        TrailsFilterFeature.MOGULS -> context.getString(R.string.filter_feature_moguls)
        TrailsFilterFeature.SNOW_MAKING -> context.getString(R.string.filter_feature_snowMaking)
        else -> ""
    }

    /**
     * Copies the current values of all six selections into the shared repository; nothing in this
     * class calls it, so changes are kept only when the UI asks for them.
     */
    fun saveTrailsFiltersSelections() {
        val trailsFilterCategories = TrailsFilterCategories(
            filteredMountainAreas = mountainAreaCheckedStateFlow.value,
            filteredDifficultyIds = trailDifficultyCheckedStateFlow.value,
            filteredFeatures = trailFeatureCheckedStateFlow.value,
            showOpenTrailsToggleOn = showOpenTrailsStateFlow.value,
            groomedTodayToggleOn = showGroomedTodayStateFlow.value,
            nightSkiingToggleOn = showNightSkiingStateFlow.value,
        )
        LiftTrailsActivitiesFiltersRepository.instance.trailsFilterCategories =
            trailsFilterCategories
    }

    /**
     * Reads the shared repository singleton on every call, so the caller gets whatever was saved
     * last.
     */
    private fun fetchTrailsFiltersSelections() =
        LiftTrailsActivitiesFiltersRepository.instance.trailsFilterCategories

    /**
     * A new set is assigned rather than the current one being changed in place, because StateFlow
     * emits only when the new value is not equal to the old one. Adding a name that is already
     * present leaves the set equal, so nothing is emitted. A name with no matching checkbox
     * changes only the set.
     */
    fun addMountainAreaToFilter(mountainName: String) {
        val mutableSet = mountainAreaCheckedMutableStateFlow.value.toMutableSet()
        mutableSet.add(mountainName)
        mountainAreaCheckedMutableStateFlow.value = mutableSet

        mountainAreaMutableStateFlow.value =
            mountainAreaMutableStateFlow.value.map { filterCheckbox ->
                if (filterCheckbox.label == mountainName) {
                    filterCheckbox.copy(checked = true)
                } else {
                    filterCheckbox
                }
            }
    }

    /**
     * Mirrors addMountainAreaToFilter; removing a name that is not in the set leaves both flows
     * without a new emission.
     */
    fun removeMountainAreaFromFilter(mountainName: String) {
        val mutableSet = mountainAreaCheckedMutableStateFlow.value.toMutableSet()
        mutableSet.remove(mountainName)
        mountainAreaCheckedMutableStateFlow.value = mutableSet

        mountainAreaMutableStateFlow.value =
            mountainAreaMutableStateFlow.value.map { filterCheckbox ->
                if (filterCheckbox.label == mountainName) {
                    filterCheckbox.copy(checked = false)
                } else {
                    filterCheckbox
                }
            }
    }

    /**
     * Matches checkboxes by id, not by label, because the difficulty key is the trail id.
     */
    fun addDifficultyToFilter(difficultyId: String) {
        val mutableSet = trailDifficultyCheckedMutableStateFlow.value.toMutableSet()
        mutableSet.add(difficultyId)
        trailDifficultyCheckedMutableStateFlow.value = mutableSet

        trailDifficultyLevelMutableStateFlow.value =
            trailDifficultyLevelMutableStateFlow.value.map { filterCheckbox ->
                if (filterCheckbox.id == difficultyId) {
                    filterCheckbox.copy(checked = true)
                } else {
                    filterCheckbox
                }
            }
    }

    fun removeDifficultyFromFilter(difficultyId: String) {
        val mutableSet = trailDifficultyCheckedMutableStateFlow.value.toMutableSet()
        mutableSet.remove(difficultyId)
        trailDifficultyCheckedMutableStateFlow.value = mutableSet

        trailDifficultyLevelMutableStateFlow.value =
            trailDifficultyLevelMutableStateFlow.value.map { filterCheckbox ->
                if (filterCheckbox.id == difficultyId) {
                    filterCheckbox.copy(checked = false)
                } else {
                    filterCheckbox
                }
            }
    }

    /**
     * Matches by the translated label, which is the key stored in the feature set.
     */
    fun addFeatureToFilter(feature: String) {
        val mutableSet = _trailFeatureCheckedStateFlow.value.toMutableSet()
        mutableSet.add(feature)
        _trailFeatureCheckedStateFlow.value = mutableSet

        trailFeatureMutableStateFlow.value = trailFeatureMutableStateFlow.value.map { filterCheckbox ->
            if (filterCheckbox.label == feature) {
                filterCheckbox.copy(checked = true)
            } else {
                filterCheckbox
            }
        }
    }

    fun removeFeatureFromFilter(feature: String) {
        val mutableSet = _trailFeatureCheckedStateFlow.value.toMutableSet()
        mutableSet.remove(feature)
        _trailFeatureCheckedStateFlow.value = mutableSet

        trailFeatureMutableStateFlow.value = trailFeatureMutableStateFlow.value.map { filterCheckbox ->
            if (filterCheckbox.label == feature) {
                filterCheckbox.copy(checked = false)
            } else {
                filterCheckbox
            }
        }
    }

    /**
     * Despite its name, it flips the flag on each call.
     */
    fun showOpenTrails() {
        val currentState = _showOpenTrailsStateFlow.value
        _showOpenTrailsStateFlow.value = !currentState
    }

    /**
     * Flips the groomed-today flag; whether the button is visible is set separately by the
     * visibility flow.
     */
    fun showGroomedToday() {
        val currentState = _showGroomedTodayStateFlow.value
        _showGroomedTodayStateFlow.value = !currentState
    }

    /**
     * Flips the night-skiing flag on each call.
     */
    fun showNightSkiingAvailable() {
        val currentState = _showNightSkiingStateFlow.value
        _showNightSkiingStateFlow.value = !currentState
    }

    /**
     * Clears every checked set and unchecks every checkbox, but keeps the lists and the visibility
     * flags. Nothing reaches the repository until saveTrailsFiltersSelections runs.
     */
    fun resetTrailFilters() {
        trailDifficultyCheckedMutableStateFlow.value = emptySet()
        trailDifficultyLevelMutableStateFlow.value = trailDifficultyLevelMutableStateFlow.value.map {
            it.copy(checked = false)
        }

        mountainAreaCheckedMutableStateFlow.value = emptySet()
        mountainAreaMutableStateFlow.value = mountainAreaMutableStateFlow.value.map {
            it.copy(checked = false)
        }

        trailFeatureMutableStateFlow.value = trailFeatureMutableStateFlow.value.map {
            it.copy(checked = false)
        }
        _trailFeatureCheckedStateFlow.value = emptySet()

        _showOpenTrailsStateFlow.value = false

        _showGroomedTodayStateFlow.value = false

        _showNightSkiingStateFlow.value = false
    }
}

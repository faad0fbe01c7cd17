/*
 * Holds the map bottom sheet's category selection and POI filtering state across configuration
 * changes. Setting categories flattens their POIs into one list, picks a default category and
 * refilters. The category and subcategory callbacks narrow the filter, and the query method
 * searches all POIs. Each filtering step runs on a background dispatcher and posts a pair of POI
 * list and flag to filteredPoiList, where true is posted only for a completed text search.
 * Coroutines share one job that is cancelled when the ViewModel is cleared.
 */
package com.renvodex.android.te2.maps.mapx

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.hasWaitTime
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MapXBottomSheetViewModel: ViewModel(), CoroutineScope {
    companion object {
        const val TAG = "MapXBottomSheetViewMode"
    }

    var selectedCategory: Category? = null
        private set

    var selectedCategoryPosition: Int = 0
    var selectedSubCategoryPosition: Int = 0

    /**
     * Parent of every coroutine launched here, so cancelling it in onCleared stops pending
     * filtering. Main is the default dispatcher, but both launch sites override it with
     * Dispatchers.Default.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    var categories: List<Category?>? = null
        set(value) {
            field = value
            // Null categories and null POI lists are skipped, so a null input yields an empty
            // list.
            allPois = value?.mapNotNull { it?.pois }?.flatten() ?: listOf()
            allPoisMutableLiveData.postValue(allPois)
            // A default is chosen only when nothing is selected yet. An existing selection and its
            // categoryFilter are kept, even though the positions below reset to 0.
            if (selectedCategory == null) {
                value?.getOrNull(0)?.let {
                    selectedCategory = it
                    categoryFilter = it
                }
            }
            selectedCategoryPosition = 0
            selectedSubCategoryPosition = 0
            updateFilteredPois()
        }

    /**
     * The category whose POIs are shown: the selected category, or one of its children when a
     * subcategory is picked. Null means show every POI.
     */
    private var categoryFilter: Category? = null

    internal var bottomSheetState: Int? = null
    fun getBottomSheetState() = bottomSheetState
    fun setBottomSheetState(value: Int?) {
        bottomSheetState = value
    }

    fun onCategorySelected(selectedCategoryPosition: Int) {
        this.selectedCategoryPosition = selectedCategoryPosition
        // An out-of-range position is still stored but leaves the selection unchanged, and the
        // list is refiltered either way.
        if (selectedCategoryPosition < (categories?.size ?: 0)) {
            val category = categories?.get(selectedCategoryPosition)
            selectedCategory = category
            categoryFilter = category
        }
        updateFilteredPois()
    }

    fun onSubCategorySelected(selectedSubCategoryPosition: Int) {
        this.selectedSubCategoryPosition = selectedSubCategoryPosition
        // Position 0 stands for the whole parent category, so child n sits at position n+1. For
        // example, position 2 picks children[1].
        categoryFilter = if (selectedSubCategoryPosition == 0) {
            selectedCategory
        } else {
            selectedCategory?.children?.get(selectedSubCategoryPosition - 1)
        }
        updateFilteredPois()
        CoreAnalytics.log(CoreAnalyticsEventFactory.mapFilter(selectedCategory?.label, categoryFilter?.label))
    }

    private var allPois = emptyList<Poi>()

    private val allPoisMutableLiveData = MutableLiveData<List<Poi>>()
    val allPoisLiveData: MutableLiveData<List<Poi>> = allPoisMutableLiveData


    private val _filteredPoiList: MutableLiveData<Pair<List<Poi>,Boolean>> = MutableLiveData()
    val filteredPoiList: LiveData<Pair<List<Poi>,Boolean>> = _filteredPoiList

    /**
     * This runs off the main thread, so postValue is needed. A null filter, or a filter with null
     * POIs, falls back to every POI.
     */
    private fun updateFilteredPois() {
        launch(Dispatchers.Default) {
            val poiList = categoryFilter?.pois ?: allPois
            _filteredPoiList.postValue(Pair(poiList, false))
        }
    }

    // Looks up a category by id first, then falls back to its label.
    fun getCategoryPosition(data: String): Int? {
        // Ids are matched case-insensitively as substrings. For ids A1 and B2, data "b" returns 1.
        val foundCateg = categories?.firstOrNull{it?.id?.contains(data,true) == true}
        return if (foundCateg != null) {
            categories?.indexOf(foundCateg)
        } else {
            val foundWithLabel = categories?.firstOrNull{it?.label?.lowercase()?.contains(data.lowercase(),true) == true}
            if (foundWithLabel != null) {
                categories?.indexOf(foundWithLabel)
            } else {
                null
            }
        }
    }

    fun updateFilteredPoisByQuery(query: String, searchByTitleOnly: Boolean) {
        launch(Dispatchers.Default) {
            try {
                val filteredList = mutableListOf<Poi>()
                // An empty query posts an empty list, still flagged true as a search result.
                if (query.isNotEmpty()) {
                    allPois.forEach {
                        val poiName = it.name ?: ""
                        val description = it.description ?: ""
                        // Name and description are lowercased with the default locale before the
                        // check. Detail search terms are matched ignoring case and are OR-ed in
                        // even when searchByTitleOnly is set.
                        val hasSearchTerm = if(searchByTitleOnly) {
                            poiName.lowercase(Locale.getDefault()).contains(query)
                        } else {
                            (poiName.lowercase(Locale.getDefault()).contains(query) || description.lowercase(Locale.getDefault()).contains(query))
                        } || it.details.any { details -> details.searchTermList?.any { term -> term.contains(query, ignoreCase = true) } == true }

                        if (hasSearchTerm) {
                            filteredList.add(it)
                        }
                    }
                }
                CoreAnalytics.log(CoreAnalyticsEventFactory.searchResultsCount(filteredList.size))
                _filteredPoiList.postValue(Pair(filteredList, true))
            }
            catch (e: Exception) {
                Log.e(TAG, "updateFilteredPoisByQuery() Exception", e)
                _filteredPoiList.postValue(Pair(emptyList(),false))
            }
        }
    }

    fun refreshSortedPois() {
        // Re-posting the current value makes observers run again on the same list. Nothing is
        // posted before the first filter result exists.
        _filteredPoiList.value?.let {
            _filteredPoiList.postValue(it)
        }
    }

    /**
     * Returns true when no filter is set or the filter has no POI list. Otherwise it returns
     * whether any of its POIs has a wait time.
     */
    fun categoryFilterHasWaitTimes(): Boolean = categoryFilter?.pois?.any { it.hasWaitTime() } ?: true

}

package com.renvodex.android.te2.maps.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The POI list's search state shared by the map and its bottom sheet. */
class PoiListFragmentViewModel : ViewModel() {
    var searchActivated = false
    var seeResultsOnMap = false
    var isFullyCollapsed = false

    private val mapsQuerySearch = MutableLiveData<String>()
    val mapsQuerySearchLiveData: LiveData<String>
        get() = mapsQuerySearch

    fun changeQuery(query: String) {
        mapsQuerySearch.value = query
    }
}

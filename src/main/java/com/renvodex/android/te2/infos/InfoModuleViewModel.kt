/*
 * Drives the Info tab from the module's data provider. On creation it launches a fetch of the info
 * categories; any exception is logged and null is published instead. onInfoLinkSelected publishes
 * the picked item at once, then fetches its details. It publishes the resulting link, or sets the
 * loading-error flag when the fetch throws or returns null.
 */
package com.renvodex.android.te2.infos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.model.InfoCategory
import com.renvodex.te2.core.model.InfoLinkData
import com.renvodex.te2.core.model.Link
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The Info tab's state: the venue's info categories (null when they could not be had), the link
 * the user picked and its details, and whether loading failed.
 */
class InfoModuleViewModel(application: Application) : AndroidViewModel(application) {
    private val infoCategoriesMutableLiveData = MutableLiveData<List<InfoCategory>?>()
    /**
     * The unchecked cast only changes the declared type. Observers can still receive null when the
     * category fetch failed.
     */
    @Suppress("UNCHECKED_CAST")
    val infoCategoriesLiveData: LiveData<List<InfoCategory>> = infoCategoriesMutableLiveData as LiveData<List<InfoCategory>>

    private val onInfoLinkSelectedMutableLiveData = MutableLiveData<InfoLinkData>()
    val onInfoLinkSelectedLiveData: LiveData<InfoLinkData> = onInfoLinkSelectedMutableLiveData

    private val linkSelectedMutableLiveData = MutableLiveData<Link>()
    val linkSelectedLiveData: LiveData<Link> = linkSelectedMutableLiveData

    private val loadingErrorMutableLiveData = MutableLiveData<Boolean>()
    val loadingErrorLiveData: LiveData<Boolean> = loadingErrorMutableLiveData

    init {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly here is
            // allowed.
            infoCategoriesMutableLiveData.value = try {
                InfoModule.instance.infoDataProvider.fetchCategories()
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
    }

    fun onInfoLinkSelected(infoLinkData: InfoLinkData) {
        // Set before the fetch starts, so observers see the selection even when its details then
        // fail to load.
        onInfoLinkSelectedMutableLiveData.value = infoLinkData
        viewModelScope.launch {
            val link = try {
                InfoModule.instance.infoDataProvider.fetchLinkDetails(infoLinkData)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
            // A null result and a thrown exception both end in the same error flag.
            if (link != null) linkSelectedMutableLiveData.value = link else showLoadingError()
        }
    }

    fun showLoadingError() {
        // Only ever set to true; nothing in this class resets it to false.
        loadingErrorMutableLiveData.value = true
    }
}

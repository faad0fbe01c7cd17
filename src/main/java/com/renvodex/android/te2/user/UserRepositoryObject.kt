package com.renvodex.android.te2.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Broadcasts a notification whenever plugin preferences have changed, so observers can reload them.
 */
object UserRepositoryObject {

    private val notifyDataSetPluginPreferencesChangedMutableLiveData = MutableLiveData<Unit>()
    val notifyDataSetPluginPreferencesChangedLiveData: LiveData<Unit> = notifyDataSetPluginPreferencesChangedMutableLiveData

    fun notifyDataSetPluginPreferencesChanged() {
        // postValue works from any thread. Posts made before the main thread dispatches are merged
        // into one, and late observers receive the last value.
        notifyDataSetPluginPreferencesChangedMutableLiveData.postValue(Unit)
    }
}

/*
 * Fetches the brand info list through MultiVenueDataInteractor and publishes the outcome on a
 * LiveData that is kept for the ViewModel's lifetime.
 */
package io.te2.defaults.multivenue

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.Module

class MultiVenueInfoListFragmentViewModel(application: Application) : AndroidViewModel(application) {

    private val brandInfoListItemsLiveData: MutableLiveData<List<Module>> = MutableLiveData()

    fun getBrandInfoListItemsLiveData(): LiveData<List<Module>> {
        // Each call starts a new fetch and returns the same LiveData, so observers receive every
        // result.
        MultiVenueDataInteractor.getBrandInfoList(getApplication(), object : DataCallback<List<Module>> {
            override fun onData(data: List<Module>) {
                brandInfoListItemsLiveData.postValue(data)
            }

            override fun onError(throwable: Throwable) {
                // Null marks a failed load, so observers must handle a null list.
                brandInfoListItemsLiveData.postValue(null)
            }
        })
        return brandInfoListItemsLiveData
    }
}

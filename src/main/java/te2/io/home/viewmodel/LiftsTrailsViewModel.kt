/*
 * Loads lift and trail conditions from HomeRepository and exposes them as read-only LiveData,
 * sorted by name. Coroutines run on the main dispatcher under one job that the view model owns and
 * that onCleared cancels. A load starts only when its fetch method is called. A null response or a
 * thrown Exception publishes an empty list instead, so observers receive a list either way.
 */
package te2.io.home.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import te2.io.home.HomeRepository
import te2.io.home.model.LiftInformation
import te2.io.home.model.TrailInformation
import kotlin.coroutines.CoroutineContext

class LiftsTrailsViewModel : ViewModel(), CoroutineScope {

    companion object {
        val TAG: String = LiftsTrailsViewModel::class.java.simpleName
    }

    private val liftsMutableLiveData = MutableLiveData<List<LiftInformation>>()
    val liftsLiveData: LiveData<List<LiftInformation>> = liftsMutableLiveData

    private val trailsMutableLiveData = MutableLiveData<List<TrailInformation>>()
    val trailsLiveData: LiveData<List<TrailInformation>> = trailsMutableLiveData


    /**
     * Parent of every coroutine launched here; cancelling it in onCleared stops loads that are
     * still running.
     */
    val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }


    fun getLiftsConditions() {
        launch {
            try {
                val liftsResponse = HomeRepository.getLiftsConditions()
                if (liftsResponse == null) {
                    liftsMutableLiveData.postValue(arrayListOf())
                } else {
                    // sortedWith returns a new list ordered by name, so names C, A, B are
                    // published as A, B, C.
                    liftsMutableLiveData.postValue(liftsResponse.lifts.sortedWith(compareBy { it.name }))
                }
            } catch (e: Exception) {
                // The error is only logged at debug level, and observers see the same empty list
                // as for a null response.
                Log.d(TAG, e.toString())
                liftsMutableLiveData.postValue(arrayListOf())
            }
        }
    }

    fun getTrailsConditions() {
        launch {
            try {
                val trailsResponse = HomeRepository.getTrailsConditions()
                if (trailsResponse == null) {
                    trailsMutableLiveData.postValue(arrayListOf())
                } else {
                    trailsMutableLiveData.postValue(trailsResponse.trails.sortedWith(compareBy { it.name }))
                }
            } catch (e: Exception) {
                Log.d(TAG, e.toString())
                trailsMutableLiveData.postValue(arrayListOf())
            }
        }
    }

}

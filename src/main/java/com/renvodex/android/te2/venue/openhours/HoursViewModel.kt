/*
 * Fetches a venue's park hours through the repository, picks the day whose date equals today, and
 * publishes the result as a Success or Error Response through LiveData. Every coroutine is a child
 * of job and runs on Dispatchers.Main, and onCleared cancels job, so pending fetches stop once the
 * ViewModel is cleared. The isFetching flag is checked and set inside launch, which drops a second
 * call made while an earlier one is still waiting on the repository.
 */
package com.renvodex.android.te2.venue.openhours

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.model.openinghours.DayHours
import com.renvodex.te2.core.model.openinghours.ParkHoursData
import com.renvodex.te2.core.network.BaseModuleConfig
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

class HoursViewModel(
    application: Application,
    moduleConfig: BaseModuleConfig?,
    authManager: AuthManager?,
    private val hoursRepository: HoursRepository =
        HoursRepository(application, authManager, moduleConfig)
) : AndroidViewModel(application), CoroutineScope {

    /**
     * Parent of every coroutine launched here, so cancelling it cancels all of them at once.
     */
    val job: CompletableJob = Job()

    var isFetching = false

    /**
     * With the Main dispatcher, each launch block starts and resumes on the main thread, so checks
     * of isFetching are not interleaved across threads.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun fetchParkHours(venueId: String) {
        launch {
            try {
                // Skip if a fetch is already running
                if (isFetching) return@launch
                // Set before the suspending call, so a second call made during the network wait
                // returns early.
                isFetching = true
                val parkHoursData = hoursRepository.getParkHoursData(venueId)

                val hours = parkHoursData?.let { getHoursForToday(parkHoursData) }
                // Missing data and no matching day both become an Error; for example, data listing
                // only yesterday and tomorrow gives "No valid hours found for today."
                val response: Response<DayHours> = hours?.let { Response.Success(it) } ?: Response.Error(Exception("No valid hours found for today."))

                _parkHoursDataLiveData.postValue(response)
                isFetching = false
            } catch (e: Exception) {
                e.printStackTrace()
                isFetching = false
                // The flag is cleared here too, so a failed fetch does not block later calls.
                _parkHoursDataLiveData.postValue(Response.Error(e))
            }
        }
    }

    /**
     * LocalDate.now() uses the default time zone, and find returns the first matching entry if
     * today appears more than once.
     */
    private fun getHoursForToday(parkHoursData: ParkHoursData): DayHours? {
        val today = LocalDate.now()
        return parkHoursData.days.find {
            it.date == today
        }
    }

    private val _parkHoursDataLiveData = MutableLiveData<Response<DayHours>>()
    val parkHoursDataLiveData: LiveData<Response<DayHours>>
        get() = _parkHoursDataLiveData
}

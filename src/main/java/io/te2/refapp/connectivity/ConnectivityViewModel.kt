package io.te2.refapp.connectivity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.android.gms.tasks.Task
import com.renvodex.te2.core.caching.SharedPreferencesAsync
import io.te2.defaults.DefaultsModule

internal class ConnectivityViewModel(application: Application) : AndroidViewModel(application) {

    private val hasInternetConnectionLiveData =
        DefaultsModule.instance.hasInternetConnectionLiveData
    private val sharedPreferencesAsync =
        SharedPreferencesAsync(application, FETCH_TIME_CONNECTIVITY_ERROR_KEY)
    private val displayBadConnectionLiveData =
        ShouldDisplaySnackBarLiveData(hasInternetConnectionLiveData, sharedPreferencesAsync)
    val displayBadConnectionLiveData2: LiveData<Boolean> = displayBadConnectionLiveData

    fun badConnectivityDismissed() {
        displayBadConnectionLiveData.badConnectivityDismissed()
    }

    internal class ShouldDisplaySnackBarLiveData(
        private val hasInternetConnectionLiveData: LiveData<Boolean>,
        private val sharedPreferencesAsync: SharedPreferencesAsync
    ) :
        MediatorLiveData<Boolean>() {
        init {
            // Once displayed, it stays until the connection returns. Otherwise it shows only when
            // offline and the quiet period has expired. A failed read hides it.
            addSource(hasInternetConnectionLiveData) { hasInternetConnection ->
                timeHasExpired().addOnSuccessListener { hasBeenEnoughTime ->
                    value = when {
                        value == true -> hasInternetConnection == false
                        hasInternetConnection == false -> hasBeenEnoughTime
                        else -> false
                    }
                }.addOnFailureListener {
                    value = false
                }
            }
        }

        override fun onActive() {
            super.onActive()
            // Recomputed on activation. Here a null connection value counts as disconnected,
            // unlike the source handler above.
            timeHasExpired().addOnSuccessListener { hasBeenEnoughTime ->
                val isConnected = hasInternetConnectionLiveData.value == true
                value = if (value == true) {
                    // already displayed: keep it only while there is no connection
                    !isConnected
                } else {
                    // not displayed yet: display only without connection and once enough time has passed
                    !isConnected && hasBeenEnoughTime
                }
            }.addOnFailureListener {
                value = false
            }
        }

        fun badConnectivityDismissed() {
            // The dismissal time starts the one-hour quiet period. The value turns false
            // immediately, whatever the connectivity.
            saveBadConnectivityDisplayedTime(System.currentTimeMillis())
            value = false
        }

        /**
         * Only consider [hasInternetConnectionLiveData] bad connection if it has been more than an hour
         * since the failed connection has been displayed.  This is done to prevent the connectivity error
         * from showing up too often.
         */
        private fun timeHasExpired() =
            getLastFetchedTime().continueWith {
                // With the default of 0 (never dismissed) this is always true. After a dismissal
                // at t, it stays false until t + 3,600,000 ms.
                (it.result ?: 0) + ONE_HOUR_MILLIS < System.currentTimeMillis()
            }

        /**
         * Saves the last [timeDisplayed] connectivity error was displayed.
         */
        private fun saveBadConnectivityDisplayedTime(timeDisplayed: Long) {
            sharedPreferencesAsync.putLong(FETCH_TIME_CONNECTIVITY_ERROR_KEY, timeDisplayed)
        }

        /**
         * Get the last time the connectivity error snackbar was displayed, if never, 0 is returned.
         */
        private fun getLastFetchedTime(): Task<Long?> {
            return sharedPreferencesAsync.getLong(FETCH_TIME_CONNECTIVITY_ERROR_KEY, 0)
        }
    }

    companion object {
        const val DELAY_IN_MILLIS = 2000L
        private const val SECOND_IN_MILLI = 1000L
        /**
         * 3600 * 1000 = 3,600,000 ms, which fits in an Int.
         */
        private const val ONE_HOUR_MILLIS = 3600 * SECOND_IN_MILLI.toInt()

        private const val FETCH_TIME_CONNECTIVITY_ERROR_SUFFIX = "_connectivity_error_time"
        private const val FETCH_TIME_CONNECTIVITY_ERROR_KEY = "$FETCH_TIME_CONNECTIVITY_ERROR_SUFFIX"
    }
}

/*
 * Returns the webcam menu entries for a venue, fetching them from the network at most once an hour
 * per venue and otherwise reading them from a local cache. The last fetch time and the venue it
 * belongs to are kept in default shared preferences. needFetchWebcamData checks both values before
 * getWebcamAsync chooses the network path or the cache path. A successful fetch writes the cache
 * first and the fetch time second.
 */
package com.solleto.webcams.repository

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * All dependencies are built in init on first access to the object, so CoreModule.application must
 * already be set by then.
 */
object WebcamRepository {

    private const val FETCH_KEY_WEBCAMS: String = "FETCH_KEY_WEBCAMS"

    private val ONE_HOUR_MILLIS: Long = TimeUnit.HOURS.toMillis(1)
    private const val KEY_VENUE_ID: String = "VENUEID"

    lateinit var sharedPreferences: SharedPreferences
    lateinit var client: WebcamRetrofitClient
    lateinit var webcamCache: WebcamCache

    init {
        val application: Context = CoreModule.application
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
        client = WebcamRetrofitClient(
            CoreModule.baseModuleConfig,
            Locale.getDefault().toLanguageTag()
        )
        webcamCache = WebcamCache(application)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getWebcamAsync(venueId: String): List<ApiPoiMenu> {
        // The venue and time check runs on the IO dispatcher because it reads and writes shared
        // preferences.
        val webcamData = if (needFetchWebcamDataAsync(venueId)) {
            fetchWebcams(venueId)
        } else {
            readWebcamCacheAsync()
        }
        // A null from either path, such as an empty cache or a null network response, becomes an
        // empty list.
        return webcamData ?: emptyList()
    }

    private suspend fun fetchWebcams(venueId: String): List<ApiPoiMenu>? {
        val data = try {
            client.getWebcams(venueId)?.also {
                webcamCache.storeData(it)
            } ?: return null
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of being
            // logged as a fetch failure.
            if (e is CancellationException) throw e
            Timber.e(e, "Exception fetching webcams")
            return emptyList()
        }
        try {
            // The time is saved only after a successful fetch, so a failed call keeps the old time
            // and the next call tries the network again.
            saveFetchTimeWebcams(System.currentTimeMillis())
            return data
        } catch (e: Exception) {
            Timber.e(e, "Exception fetching webcams")
        }
        return emptyList()
    }

    /**
     * Switching venue resets the fetch time to 0 and stores the new venue, which forces a fetch.
     * For the same venue, data fetched at 10:00 is reused until 11:00 and refetched on the first
     * call after that.
     */
    private fun needFetchWebcamData(venueId: String) = getFetchTimeWebcams().let {
        if (getWebcamVenue() != venueId) {
            clearWebcamVenue()
            saveFetchTimeWebcams(0)
            saveWebcamVenue(venueId)
            true
        } else {
            it + ONE_HOUR_MILLIS < System.currentTimeMillis()
        }
    }

    private suspend fun needFetchWebcamDataAsync(venueId: String): Boolean {
        return withContext(Dispatchers.IO) {
            needFetchWebcamData(venueId)
        }
    }

    private fun getFetchTimeWebcams(): Long {
        return sharedPreferences.getLong(FETCH_KEY_WEBCAMS, 0)
    }

    private fun saveFetchTimeWebcams(timeMillis: Long) {
        sharedPreferences.edit().putLong(FETCH_KEY_WEBCAMS, timeMillis).apply()
    }

    private suspend fun readWebcamCacheAsync(): List<ApiPoiMenu>? {
        return webcamCache.getData()
    }

    private fun saveWebcamVenue(venueId: String) {
        sharedPreferences.edit().putString(KEY_VENUE_ID, venueId).apply()
    }

    private fun getWebcamVenue(): String {
        // With no stored venue the template yields the text "null", so the comparison with a real
        // id fails and a fetch is triggered.
        return "${sharedPreferences.getString(KEY_VENUE_ID, null)}"
    }

    private fun clearWebcamVenue() {
        sharedPreferences.edit().remove(KEY_VENUE_ID).apply()
    }

}

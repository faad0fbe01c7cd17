/*
 * Wraps the maps data provider and map session to serve categories, walking paths and times,
 * trail-map and venue-map downloads, plus the user's map position and compass bearing. Raw
 * coordinates go through fetchMapPosition to the map session. updateUserPosition then posts the
 * result to userPositionLiveData and derives the in-venue flag kept on PoiModuleRepository, which
 * isInVenue and inVenueLiveData read back. getWalkingTimeTask needs userPositionLiveData to
 * already hold a position. Callback-based Tasks are turned into suspending calls by the await
 * extension.
 */
package com.renvodex.android.te2.maps

import android.content.Context
import android.location.Location
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException
import com.renvodex.android.te2.maps.view.MapUrls
import com.renvodex.android.te2.maps.view.TrailMap
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import io.te2.poi.PoiModuleRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class MapsModuleRepository {

    /**
     * Read once when the repository is built, so the MapsModule provider in place at that moment
     * is the one used from then on.
     */
    private var mapsDataProvider = MapsModule.getInstance().mapsDataProvider
    private val poiModuleRepository = PoiModuleRepository
    private var pendingCategoriesTask: Task<List<Category>>? = null

    //internet connectivity
    val hasInternetConnectionFlow: Flow<Boolean> by lazy {
        mapsDataProvider.hasInternetConnectionFlow
    }
    private var currentPosition: Position? = null
    private var currentLocation: Position? = null

    // user position
    val userPositionLiveData = MutableLiveData<Position?>()

    val isInVenue: Boolean
        get() = PoiModuleRepository.isInVenue

    /**
     * Shown only when the venue flag is set and location is turned on.
     */
    val shouldShowWalkingMan: Boolean
        get() = isInVenue && mapsDataProvider.locationTurnedOn()

    val inVenueLiveData: LiveData<Boolean>
        get() = poiModuleRepository.isInVenueLiveData

    suspend fun getCategories(): List<Category> {
        return try {
            mapsDataProvider.fetchCategoriesAsync().also {
                Log.d(TAG, "_xxx_refreshCategoriesLiveData: onData: ")
            }
        } catch (e: Exception) {
            Log.e(TAG, "_xxx_onError: ", e)
            // Logged and rethrown, so callers still receive the failure, cancellation included.
            throw e
        }
    }


    suspend fun fetchWalkingPath(
        context: Context,
        startPosition: Position,
        destination: Position
    ): List<Position> {
        return MapsModule.getInstance().mapSession.getWalkingPath(
            context,
            startPosition,
            destination
        ).await()
    }

    @Throws(CannotReachDestinationException::class)
    suspend fun getWalkingTimeTask(poiPosition: Position):Long{
        // Uses the last value visible in the LiveData. postValue is delivered later on the main
        // thread, so a position just posted may not be seen yet. With no position, error throws
        // IllegalStateException, not CannotReachDestinationException.
        return userPositionLiveData.value?.let {
            mapsDataProvider.fetchWalkingTime(
                it,
                poiPosition
            )
        } ?: error("current position is null")
    }

    fun getWalkingPath(context: Context, poi: Poi): Task<List<Position>> {
        // A poi without a position yields an already-failed Task instead of throwing, so callers
        // handle it like any other failure.
        val destinationPosition = poi.position ?: return Tasks.forException(
            IllegalStateException("poi position must not be null")
        )
        return mapsDataProvider.fetchWalkingPath(context, destinationPosition)

    }

    suspend fun updateUserPosition(location: Location?) {
        if (location != null) {
            updateUserPosition(location.latitude, location.longitude)
        } else {
            updateUserPosition(null as Position?)
        }
    }

    suspend fun updateUserPosition(latitude: Double, longitude: Double) {
        with(MapsModule.getInstance()) {
            // When maps are disabled for the current venue, nothing is converted or posted, and
            // the previous position stays.
            if (mapsModuleConfig.isMapEnabledByVenueId(venueId).not()) return
        }
        // A null map position also leaves the previous position untouched. A null Location, by
        // contrast, clears it.
        fetchMapPosition(latitude, longitude)?.run {
            updateUserPosition(this)
        }
    }

    fun updateUserPosition(position: Position?) {
        userPositionLiveData.postValue(position)
        // The position counts as in-venue only when both map coordinates lie within 0..1
        // inclusive. For example, (0.5, 1.0) gives true, (1.02, 0.3) gives false, and null gives
        // false.
        val isInVenue = position != null
                && position.x >= 0 && position.x <= 1
                && position.y >= 0 && position.y <= 1
        poiModuleRepository.isInVenue = isInVenue
    }

    fun setInVenue(inVenue: Boolean) {
        poiModuleRepository.isInVenue = inVenue
    }

    fun setInVenue(inVenue: Boolean, venueId: String) {
        poiModuleRepository.setInVenue(inVenue, venueId)
    }


    suspend fun downloadTrailMaps(remoteTrailMapsConfigs: List<TrailMap>) {
        try {
            mapsDataProvider.downloadAndSaveTrailMaps(remoteTrailMapsConfigs)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops. Any other failure is only
            // printed.
            if (e is CancellationException) throw e
            e.printStackTrace()
        }
    }

    suspend fun getMapUrls(venueId: String): MapUrls? {
        return try {
            // Any exception here, cancellation included, is turned into a null result.
            mapsDataProvider.downloadAndSaveMap(venueId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * POSITION FUNCTIONALITY
     */
    /**
     * Stores the raw location and returns the map position computed for it
     */
    suspend fun onLocationChanged(latitude: Double, longitude: Double):Position? {
        // currentLocation keeps the raw latitude/longitude, while currentPosition keeps the
        // converted map position.
        currentLocation = Position(latitude, longitude)
        return calculateAndUpdateCurrentPosition(latitude, longitude)

    }

    private suspend fun calculateAndUpdateCurrentPosition(latitude: Double, longitude: Double): Position? {
        currentPosition = fetchMapPosition(latitude, longitude)
        return currentPosition
    }

    /**
     * Converts a latitude/longitude pair to a position on the map
     */
    suspend fun fetchMapPosition(latitude: Double, longitude: Double): Position? {
        return MapsModule.getInstance().mapSession.getMapPosition(latitude, longitude)
    }

    companion object {
        const val TAG = "MapsModuleRepository"

        /**
         * Created on first access. The default lazy mode makes that creation synchronized.
         */
        @JvmStatic
        val instance: MapsModuleRepository by lazy { MapsModuleRepository() }

        /**
         * The coroutine stays suspended until the task completes. It then resumes once with the
         * result, or with the task's exception on failure.
         */
        suspend inline fun <T> Task<T>.await(): T = suspendCoroutine { continuation ->
            addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    continuation.resume(task.result)
                } else {
                    continuation.resumeWithException(task.exception!!)
                }
            }
        }
    }

    /**
     * Heading/orientation functionality
     */
    private val compassBearingDegreesMutableLiveData = MutableLiveData<Float?>()
    /**
     * Callers observe this read-only view, while writes go through setUserCompassBearing.
     */
    var compassOrientationDegreesLiveData: LiveData<Float?> = compassBearingDegreesMutableLiveData

    /**
     * Publishes the computed compass bearing in degrees
     */
    fun setUserCompassBearing(degrees: Float) {
        // postValue can be called from any thread. If several values are posted before the main
        // thread runs, observers see only the latest one.
        compassBearingDegreesMutableLiveData.postValue(degrees)
    }

}

/*
 * Decides whether the user is inside or outside one venue by combining geofence transitions, raw
 * location fixes and beacon entries, and reports each change to a listener and to
 * TrackerDataProvider. The constructor subscribes to the geofence, beacon and location LiveData
 * streams and, if Bluetooth is usable, fetches beacon lists; start() then runs the position,
 * geofence and beacon trackers and follows the app's background status. The permission setters
 * decide which trackers may run. The trackers start in a fixed chain: the geofence tracker waits
 * for a venue geofence in GeofenceRepository, and the beacon tracker waits for the geofence
 * tracker and a non-empty beacon set. The isOutOfVenue flag holds the venue state for every path.
 */
package com.renvodex.android.te2.tracker.location

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.Location
import android.util.Log
import com.solleto.bluetooth.BeaconRepository
import com.solleto.bluetooth.BeaconTracker
import com.google.android.gms.location.Geofence
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.tracker.TrackerConfig
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.tracker.dataprovider.TrackerDataProvider
import com.renvodex.android.te2.tracker.system.BackgroundStatus
import com.renvodex.android.te2.tracker.system.BackgroundStatusTracker
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.model.GeofenceInfo
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.RegionEvent
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Runs as a CoroutineScope so that the beacon and geofence fetches are launched as children of its
 * own job on the Default dispatcher.
 */
@Suppress("TooManyFunctions")
class LocationTracker(context: Context, private val trackerDataProvider: TrackerDataProvider,
                      private val trackerConfig: TrackerConfig, private val positionTracker: PositionTracker)
    : CoroutineScope {

    companion object {
        private const val TAG = "LocationTracker"
    }

    /**
     * Collector of BackgroundStatusTracker.status; it runs in GlobalScope, so only cancel() here
     * or in stop() ends it.
     */
    var backgroundStatusJob: Job? = null

    /**
     * Uses geofenceTracker!!, which init sets through initGeofenceTracker, so this is only
     * reachable after construction.
     */
    fun isStarted(): Boolean {
        return positionTracker.isStarted && geofenceTracker!!.isStarted
    }

    private var hasLocationPermission = false
    private var hasNetworkPermission = false
    private var hasBluetoothPermission = false

    private var geofenceTracker: GeofenceTracker? = null
    private var mLocationEventListener: LocationEventListener? = null

    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job

    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        BluetoothAdapter.getDefaultAdapter()
    }

    /**
     * Evaluated once on first access: it stays null if scanning is disabled, there is no adapter,
     * or Bluetooth is off at that moment, even if Bluetooth is turned on later.
     */
    private val beaconTracker: BeaconTracker? by lazy {
        if (trackerConfig.beaconScanningEnabled) {
            bluetoothAdapter?.run {
                if (isEnabled) {
                    BeaconTracker.getInstance(context)
                } else null
            }
        } else {
            null
        }
    }

    /**
     * Non-venue geofences; it is a synchronized list, so iteration and bulk passes to the geofence
     * tracker hold its lock.
     */
    private val outVenueGeofences: MutableList<GeofenceInfo> = Collections.synchronizedList(mutableListOf())
    private val beacons: MutableSet<BeaconInfo> = mutableSetOf()
    /**
     * Beacons of all POIs; onBeaconEntered checks incoming beacons against this set to decide
     * venue entry.
     */
    private val poiAllBeacons: MutableSet<BeaconInfo> = Collections.synchronizedSet(mutableSetOf())

    /**
     * Starts as out of venue; trackVenueEnterExit and the geofence handlers flip it.
     */
    private var isOutOfVenue = true

    private val mContext: Context
    /**
     * Starts true, so startPositionTracker does nothing until a foreground status arrives through
     * setInBackground(false).
     */
    private var mIsInBackground = true

    /**
     * Keeps only beacons with a well-formed UUID, registers the whole accumulated set, then tries
     * to start scanning; an empty list skips registration but still calls startBeaconTracker.
     */
    private val beaconListOnSuccessListener: (List<BeaconInfo>?) -> Unit = { beaconList ->
        // Beacon list can be null
        beaconList?.run {
            if (beaconList.isNotEmpty()) {
                for (beaconInfo in beaconList) {
                    if (isValidUUID(beaconInfo.proximityUUID)) {
                        beacons.add(beaconInfo)
                    } else {
                        Log.e(TAG,
                              "LocationTracker.beaconDataCallback.onData(): invalid beacon from fetchBeacons " +
                                      " beacon uuid = ${beaconInfo.proximityUUID}")
                    }
                }
                beaconTracker?.registerBeacons(beacons.toList())
            }
        }
        startBeaconTracker()
    }

    /**
     * Flattens the beacons of every POI into poiAllBeacons with the same UUID filter, so
     * onBeaconEntered can tell venue beacons apart.
     */
    private val poiListOnSuccessListener: (List<Poi>?) -> Unit = { poiList ->
        poiList?.run {
            if (poiList.isNotEmpty()) {
                for (poi in poiList) {
                    for (beaconInfo in poi.beacons) {
                        if (isValidUUID(beaconInfo.proximityUUID)) {
                            poiAllBeacons.add(beaconInfo)
                        } else {
                            Log.e(
                                TAG,
                                "LocationTracker.poiAllBeaconDataCallback.onData(): invalid beacon from fetchBeacons " +
                                    " beacon uuid = ${beaconInfo.proximityUUID}"
                            )
                        }
                    }
                }
                // Copies the set under its lock because iterating a synchronized set without the
                // lock can race with other writers.
                beaconTracker?.registerBeacons(synchronized(poiAllBeacons) { poiAllBeacons.toList() })
            }
        }
        startBeaconTracker()
    }

    init {
        mContext = context.applicationContext
        // Beacon lists are fetched in order: the plain list first, then the POI beacons, and a
        // failure in the first skips the second.
        if (trackerConfig.beaconScanningEnabled && bluetoothAdapter != null && bluetoothAdapter!!.isEnabled) {
            launch {
                try {
                    val beaconList = trackerDataProvider.fetchBeaconsAsync()

                    beaconListOnSuccessListener(beaconList)

                    val poiAllBeaconList = trackerDataProvider.fetchPoiAllBeaconsAsync()

                    poiListOnSuccessListener(poiAllBeaconList)

                } catch (e: Exception) {
                    Log.e(TAG, "Error: ", e)
                    FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e)
                }
            }
        }

        // Geofence and beacon transitions arrive through observeForever, so these observers are
        // never removed by a lifecycle.
        initGeofenceTracker(context)
        GeofenceRepository.getInstance()
                .geofenceTransitionLiveData
                .observeForever { geofenceEvent ->
                    geofenceEvent?.run {
                        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                            onGeofenceEntered(id, location.lat, location.lon, location.horizontalAccuracy)
                        }
                        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                            onGeofenceExited(id, location.lat, location.lon, location.horizontalAccuracy)
                        }
                    }
                }

        if (trackerConfig.beaconScanningEnabled) {
            val beaconRepository = BeaconRepository.getInstance(context)
            beaconRepository.onBeaconExitedLiveData.observeForever { beaconInfo ->
                beaconInfo?.let { onBeaconExited(it) }
            }
            beaconRepository.onBeaconEnteredLiveData.observeForever { beaconInfo ->
                beaconInfo?.let { onBeaconEntered(it) }
            }
        }


        // Every location fix is checked against the venue geofence to catch entry or exit that the
        // geofence service has not yet reported.
        LocationRepository.getInstance().locationLiveData.observeForever { location ->
            onLocationChanged(trackerConfig.venueId, location)
        }
    }

    fun start() {
        startPositionTracker()
        startGeofenceTracker()

        // Reads the beacon flag from TrackerModule rather than trackerConfig;
        // TrackerModule.getInstance() must already exist or this throws.
        if (TrackerModule.getInstance()!!.beaconScanningEnabled) {
            startBeaconTracker()
        }

        // Cancels any previous collector so that repeated start() calls do not stack
        // background-status collectors.
        backgroundStatusJob?.cancel()
        backgroundStatusJob = GlobalScope.launch {
            BackgroundStatusTracker
                    .status
                    .collect { status ->
                        when (status) {
                            BackgroundStatus.APP_BACKGROUNDED -> {
                                // unsubscribe location updates
                                setInBackground(true)
                            }
                            BackgroundStatus.APP_FORGROUNDED -> {
                                // subscribe location updates
                                setInBackground(false)
                            }
                        }
                    }
        }
    }

    /**
     * Going to the background stops position updates; coming back restarts them only if location
     * permission is held.
     */
    internal fun setInBackground(isInBackground: Boolean) {
        mIsInBackground = isInBackground
        if (isInBackground) {
            stopPositionTracker()
        } else {
            startPositionTracker()
        }
    }

    /**
     * Re-sends the last coordinates and accuracy held by LocationRepository without waiting for a
     * new fix.
     */
    fun forceLocationUpdate() {
        trackerDataProvider.trackLocationUpdated(LocationRepository.getInstance().lastLat,
                                                 LocationRepository.getInstance().lastLong,
                                                 LocationRepository.getInstance().lastAccuracy)
    }

    /**
     * Splits the fetched geofences: the venue geofence, whose id equals its own venueId, is stored
     * in GeofenceRepository and watched alone, and the rest go into outVenueGeofences; null data
     * leaves everything unchanged.
     */
    private fun handleGeofenceDataCallback(data: MutableList<GeofenceInfo>?) {
        data?.let { geofenceInfo ->

            outVenueGeofences.clear()
            outVenueGeofences.addAll(data)

            // make sure the background location tracker is watching the venue geofence as this important geofence is
            // required to determine if user has entered or exited the venue
            var venueGeofence: GeofenceInfo? = null
            // The first geofence whose id equals its venueId wins; storing it in the repository is
            // what later lets startGeofenceTracker start.
            for (geofence in data) {
                if (geofence.id == geofence.venueId) {
                    GeofenceRepository.getInstance()
                            .setVenueGeofenceInfo(geofence)
                    venueGeofence = geofence
                    break
                }
            }

            // Without a venue geofence nothing is added here, and startGeofenceTracker below will
            // not start the tracker.
            venueGeofence?.let {
                // the venue geofence is watched on its own, not as an out-venue geofence
                if (outVenueGeofences.contains(it)) {
                    outVenueGeofences.remove(it)
                }

                geofenceTracker?.addGeofence(it)
            }

            // let's set out-venue geofences to watch
            synchronized(outVenueGeofences) {
                // Held under the list lock because addGeofences iterates the synchronized list.
                geofenceTracker?.addGeofences(outVenueGeofences)
            }
            startGeofenceTracker()
        }
    }

    /**
     * Stops in reverse dependency order: beacons, which need the geofence tracker, then geofences,
     * then positions, and ends the background-status collector.
     */
    fun stop() {
        stopBeaconTracker()
        if (geofenceTracker!!.isStarted) {
            geofenceTracker!!.stop()
        }
        stopPositionTracker()

        backgroundStatusJob?.cancel()
    }

    private fun stopPositionTracker() {
        if (positionTracker.isStarted) {
            positionTracker.stop()
        }
    }

    private fun stopBeaconTracker() {
        beaconTracker?.run {
            if (isStarted) {
                stop()
            }
        }
    }

    fun setMapModeEnabled(mapModeEnabled: Boolean) {
        positionTracker.setMapModeEnabled(mapModeEnabled)
        LocationRepository.getInstance().setMapModeEnabled(mapModeEnabled)
    }

    /**
     * Needs location permission and foreground state; the isStarted check keeps repeated calls
     * from starting it twice.
     */
    private fun startPositionTracker() {
        if (!positionTracker.isStarted && hasLocationPermission && !mIsInBackground) {
            positionTracker.start()
        }
    }

    /**
     * Starts only once a venue geofence exists, since venue entry and exit depend on it.
     */
    private fun startGeofenceTracker() {
        val geofenceInfo = GeofenceRepository.getInstance().venueGeofenceInfoLiveData.value

        if (!geofenceTracker!!.isStarted && hasLocationPermission && geofenceInfo != null) {
            geofenceTracker!!.start()
        }
    }

    fun setHasBluetoothPermission(enabled: Boolean) {
        hasBluetoothPermission = enabled
        if (enabled) {
            startBeaconTracker()
        } else {
            stopBeaconTracker()
        }
    }

    /**
     * Beacons restart only while inside the venue; losing permission runs the full stop(),
     * including the background-status collector.
     */
    fun setHasLocationPermission(enabled: Boolean) {
        hasLocationPermission = enabled
        if (enabled) {
            startPositionTracker()
            startGeofenceTracker()
            if (!isOutOfVenue) {
                startBeaconTracker()
            }
        } else {
            stop()
        }
    }

    /**
     * Granting network access fetches geofences only when none are loaded yet, and beacons only
     * when none are known; revoking it stops beacon and geofence tracking.
     */
    fun setHasNetworkPermission(enabled: Boolean) {
        hasNetworkPermission = enabled
        if (enabled) {

            val geofenceInfo = GeofenceRepository.getInstance().venueGeofenceInfoLiveData.value

            if (outVenueGeofences.isEmpty() && geofenceInfo == null) {
                launch {
                    try {
                        val geoFenceList = trackerDataProvider.fetchGeofenceInfo()
                        handleGeofenceDataCallback(geoFenceList?.toMutableList())
                    } catch (e: Exception) {
                        // Cancellation is rethrown so that cancelling the scope is not swallowed
                        // as an ordinary failure.
                        if (e is CancellationException) {
                            throw e
                        }
                        e.printStackTrace()
                    }
                }
            } else {
                startGeofenceTracker()
            }

            // Needs beaconTracker to be non-null, which already means scanning is enabled and
            // Bluetooth was on when it was first read.
            if (trackerConfig.beaconScanningEnabled && beacons.isEmpty() && beaconTracker != null) {
                launch {
                    try {
                        val beaconList = trackerDataProvider.fetchBeaconsAsync()

                        beaconListOnSuccessListener(beaconList)

                        val poiAllBeaconList = trackerDataProvider.fetchPoiAllBeaconsAsync()

                        poiListOnSuccessListener(poiAllBeaconList)

                    } catch (e: Exception) {
                        Timber.e(e)
                        if (e is CancellationException) {
                            throw e
                        }
                        FirebaseCrashlytics
                                .getInstance()
                                .ifNotExpectedRecordException(e, "LocationTracker")
                    }
                }
            }
        } else {
            // Calls stop() on the geofence tracker without checking isStarted, unlike stop().
            stopBeaconTracker()
            geofenceTracker!!.stop()
        }
    }

    /**
     * Accepts a string of exactly 36 characters with exactly four '-' characters, e.g.
     * "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee" passes, while the same 32 characters without dashes
     * fail on length.
     */
    private fun isValidUUID(proximityUUID: String): Boolean {
        var dashCount = 0
        val uuidLength = 36
        if (proximityUUID.length == uuidLength) {
            for (i in 0 until proximityUUID.length) {
                if (proximityUUID[i] == '-') ++dashCount
            }
            if (dashCount == 4) return true
        }
        return false
    }

    /**
     * enterExit is true for entry. Entering while out (isOutOfVenue true) proceeds, while entering
     * while already in returns early; exiting proceeds only while in.
     */
    private fun trackVenueEnterExit(venueId: String, enterExit: Boolean, sendTrackerEvent: Boolean) {
        // ignore a repeated enter or exit
        if (isOutOfVenue != enterExit) {
            return
        }

        // Updated before notifying, so a listener that reads the state sees the new value.
        isOutOfVenue = !enterExit

        mLocationEventListener?.run {
            if (enterExit) {
                venueEntered(venueId)
            } else {
                venueExited(venueId)
            }
        }

        // Location-based changes pass false, so only beacon-based entries send a RegionEvent built
        // from the last known position.
        if (sendTrackerEvent) {
            val regionEvent = RegionEvent(
                trackerConfig.appId,
                trackerConfig.appUserId,
                trackerConfig.version,
                trackerConfig.pushDeviceToken,
                LocationRepository.getInstance().lastLat,
                LocationRepository.getInstance().lastLong,
                LocationRepository.getInstance().lastAccuracy
                                         )
            trackerDataProvider.trackVenueEnterExit(venueId, enterExit, regionEvent)
        }
    }

    private fun initGeofenceTracker(context: Context) {
        geofenceTracker = GeofenceTracker.getInstance(context)

        // hasNetworkPermission is still false when init calls this, so the fetch happens later
        // through setHasNetworkPermission.
        if (hasNetworkPermission) {
            launch {
                try {
                    val geoFenceList = trackerDataProvider.fetchGeofenceInfo()
                    handleGeofenceDataCallback(geoFenceList?.toMutableList())
                } catch (e: Exception) {
                    if (e is CancellationException) {
                        throw e
                    }
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Needs Bluetooth permission, a running geofence tracker, a non-empty beacons set and an
     * enabled adapter; inside the nested run blocks, isStarted and start() belong to the beacon
     * tracker and isEnabled to the adapter.
     */
    private fun startBeaconTracker() {
        beaconTracker?.run {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            adapter?.run {
                if (hasBluetoothPermission && !isStarted) {
                    if (geofenceTracker!!.isStarted && beacons.isNotEmpty() && isEnabled) {
                        start()
                    }
                }
            }
        }
    }

    fun setLocationEventListener(listener: LocationEventListener) {
        mLocationEventListener = listener
    }

    /**
     * A beacon counts as venue entry only if it equals a POI beacon not flagged as out of venue;
     * every beacon is reported to the provider either way.
     */
    private fun onBeaconEntered(beaconInfo: BeaconInfo) {
        synchronized(poiAllBeacons) {
            for (poiBeacon in poiAllBeacons) {
                if (beaconInfo == poiBeacon && !poiBeacon.isOutOfVenue) {
                    // true enter and true for sending to tracker
                    trackVenueEnterExit(trackerConfig.venueId, true, true)
                    break
                }
            }
        }

        trackerDataProvider.trackBeaconChanged(beaconInfo.proximityUUID, beaconInfo.major,
                                               beaconInfo.minor, LocationRepository.getInstance().lastLat,
                                               LocationRepository.getInstance().lastLong,
                                               LocationRepository.getInstance().lastAccuracy, true)
    }

    private fun onBeaconExited(beaconInfo: BeaconInfo) {
        trackerDataProvider.trackBeaconChanged(beaconInfo.proximityUUID, beaconInfo.major,
                                               beaconInfo.minor, LocationRepository.getInstance().lastLat,
                                               LocationRepository.getInstance().lastLong,
                                               LocationRepository.getInstance().lastAccuracy, false)
    }

    /**
     * Entry needs the fix inside the radius, while exit needs it well beyond; fixes in between
     * change nothing, which keeps the state from flickering at the edge.
     */
    private fun onLocationChanged(venueId: String, location: Location?) {
        // location may be null
        if (location == null) {
            return
        }

        val venueGeofence = GeofenceRepository.getInstance().venueGeofenceInfoLiveData.value

        if (isLocationInVenue(venueGeofence, location)) {
            // true enter and false for sending to tracker
            trackVenueEnterExit(venueId, true, false)
        } else if (isLocationOutOfVenue(venueGeofence, location) && !isOutOfVenue) {
            trackVenueEnterExit(venueId, false, false)
        }
    }

    /**
     * Uses the plain centre distance and ignores accuracy; e.g. with radius 100, a fix 99 m away
     * counts as inside.
     */
    private fun isLocationInVenue(venueGeofence: GeofenceInfo?, location: Location): Boolean {
        if (venueGeofence == null) {
            return false
        }
        val venue = Location("LocationTracker")
        venue.latitude = venueGeofence.latitude
        venue.longitude = venueGeofence.longitude

        val userLocation = Location("LocationTracker")
        userLocation.latitude = location.latitude
        userLocation.longitude = location.longitude

        return venue.distanceTo(userLocation) < venueGeofence.radius
    }

    /**
     * Subtracts the fix accuracy before comparing with 1.5 × radius; e.g. radius 100, distance
     * 180, accuracy 20 gives 160 > 150, so out, while accuracy 40 gives 140, so not out.
     */
    private fun isLocationOutOfVenue(venueGeofence: GeofenceInfo?, location: Location): Boolean {
        if (venueGeofence == null) {
            return false
        }
        val distanceArray = FloatArray(1)
        Location.distanceBetween(venueGeofence.latitude, venueGeofence.longitude, location.latitude, location.longitude,
                                 distanceArray)

        val distance = (abs(distanceArray[0]) - location.accuracy)
        return distance > (venueGeofence.radius * 1.5)
    }

    /**
     * Matched against trackerConfig.venueId; sets the state directly instead of through
     * trackVenueEnterExit, so the listener is told even if the state was already inside.
     */
    private fun onGeofenceEntered(id: String, latitude: Double, longitude: Double, accuracy: Float) {
        Log.i(TAG, "onGeofenceEntered : id=$id, lat=${latitude}lng=${longitude}")

        // the user has entered the venue
        if (id == trackerConfig.venueId) {
            isOutOfVenue = false
            mLocationEventListener?.venueEntered(id)
            // Out-venue geofences are unregistered while inside, because only the venue geofence
            // matters there.
            synchronized(outVenueGeofences) {
                geofenceTracker!!.removeGeofences(outVenueGeofences)
            }
            startBeaconTracker()
            trackerDataProvider.trackGeoFenceChanged(id, latitude, longitude, accuracy, true)
        }
    }

    /**
     * Matched against the venueId of the stored venue geofence, not trackerConfig; an unset venue
     * geofence means no exit is handled.
     */
    private fun onGeofenceExited(id: String, latitude: Double, longitude: Double, accuracy: Float) {
        Log.i(TAG, "onGeofenceExited : id=$id, lat=${latitude}lng=${longitude}")

        val venueGeofence = GeofenceRepository.getInstance().venueGeofenceInfoLiveData.value

        if (venueGeofence?.venueId != null && id == venueGeofence.venueId) {
            isOutOfVenue = true
            mLocationEventListener?.venueExited(id)
            synchronized(outVenueGeofences) {
                // Re-registers the out-venue geofences and stops beacon scanning, which only runs
                // inside the venue.
                geofenceTracker!!.addGeofences(outVenueGeofences)
            }
            stopBeaconTracker()
            trackerDataProvider.trackGeoFenceChanged(id, latitude, longitude, accuracy, false)
        }
    }
}

/*
 * Tracks presence at a single venue by combining a LocationTracker, system-state observers, beacon
 * LiveData and geofence transitions, and turning them into venue, beacon and geofence events. The
 * constructor can first fetch a remote app config on the main thread and copy its values into
 * trackerConfig. Either way, init then builds the LocationTracker, sets up the BeaconManager,
 * marks the module initialized and starts it. start, stop and restart do nothing until init has
 * run. Venue callbacks from the LocationTracker go to the optional TrackerEventListener and the
 * database log, and are posted to the shared CurrentVenueIdLiveData.
 */
package com.renvodex.android.te2.tracker

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.Location
import android.util.Log

import androidx.lifecycle.Observer

import com.solleto.bluetooth.BeaconRepository
import com.google.android.gms.location.Geofence
import com.renvodex.android.te2.tracker.dataprovider.DefaultTrackerDataProvider
import com.renvodex.android.te2.tracker.location.GeofenceRepository
import com.renvodex.android.te2.tracker.location.GeofenceTransitionEvent
import com.renvodex.android.te2.tracker.location.LocationEventListener
import com.renvodex.android.te2.tracker.location.LocationRepository
import com.renvodex.android.te2.tracker.location.LocationTracker
import com.renvodex.android.te2.tracker.location.PositionTracker
import com.renvodex.android.te2.tracker.logger.beacons.BeaconLoggerRepository
import com.renvodex.android.te2.tracker.logger.geofence.GeofenceLoggerRepository
import com.renvodex.android.te2.tracker.logger.venuemonitor.VenueMonitorRepository
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.tracker.multivenue.VenueBoundaryTransition
import com.renvodex.android.te2.tracker.system.SystemTracker
import com.renvodex.android.te2.tracker.system.location.LocationState
import com.renvodex.android.te2.tracker.system.network.NetworkDetails
import com.renvodex.te2.core.entity.GeofenceEntity
import com.renvodex.te2.core.model.BeaconInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.altbeacon.beacon.BeaconManager

/**
 * Registers itself as the LocationTracker's LocationEventListener in init, so venueEntered and
 * venueExited calls come here. systemTracker is nullable, but start, stop, restart and
 * isLocationOn use it with !!, so they need a non-null one once the module is initialized.
 */
class SingleVenueTrackerModule internal constructor(
    private val context: Context,
    beaconRepository: BeaconRepository?,
    private val trackerConfig: TrackerConfig,
    private val trackerDataProvider: DefaultTrackerDataProvider,
    private val systemTracker: SystemTracker?,
    private val positionTracker: PositionTracker,
    loadNetworkConfig: Boolean
) : LocationEventListener {
    /**
     * Coroutine collecting BackgroundStatusTracker.status, launched by init; init replaces it and
     * stop cancels it.
     */
    var job: Job? = null
    /**
     * Stays null until init runs. With loadNetworkConfig that happens only after the config fetch
     * completes, so the observers and the !! uses below depend on init having run first.
     */
    private var locationTracker: LocationTracker? = null
    /**
     * Gates start, stop and restart, so calls made while the config fetch is still pending are
     * ignored.
     */
    private var isInitialized = false
    /**
     * Holds the result of initBeaconManager, i.e. whether scan periods were applied.
     */
    private var isBeaconManagerInitialized = false
    /**
     * Process-wide singleton holding the last venue boundary transition; venueEntered and
     * venueExited read it before posting.
     */
    private val mCurrentVenueIdMutableLiveData: CurrentVenueIdLiveData
    private var mTrackerEventListener: TrackerEventListener? = null
    /**
     * Cached so that a value set before init (while locationTracker is null) is still applied when
     * init creates the tracker.
     */
    private var mapModeEnabled: Boolean = false

    /**
     * True only when both trackers report started; a null systemTracker or locationTracker yields
     * false.
     */
    val isStarted: Boolean
        get() {
            if (systemTracker?.isStarted == true) {
                if (locationTracker?.isStarted() == true) {
                    return true
                }
            }
            return false
        }

    val isLocationOn: Boolean
        get() = systemTracker!!.isLocationOn

    /**
     * Forwards Bluetooth state to the location tracker; it is registered in start and removed in
     * stop.
     */
    private val mBluetoothObserver = object : Observer<Boolean> {
        override fun onChanged(status: Boolean) {
            if (status != null) {
                locationTracker!!.setHasBluetoothPermission(status)
            }
        }
    }

    /**
     * Any state other than STATE_LOCATION_MODE_OFF is passed on as having location permission.
     */
    private val locationStateObserver = object : Observer<LocationState> {
        override fun onChanged(locationState: LocationState) {
            if (locationState != null) {
                locationTracker!!.setHasLocationPermission(
                    LocationState.STATE_LOCATION_MODE_OFF != locationState
                )
            }
        }
    }

    private val mNetworkDetailsObserver = object : Observer<NetworkDetails> {
        override fun onChanged(networkDetails: NetworkDetails) {
            if (networkDetails != null) {
                locationTracker!!.setHasNetworkPermission(networkDetails.isHasNetworkStatePermission)
            }
        }
    }

    init {
        mCurrentVenueIdMutableLiveData = CurrentVenueIdLiveData.getInstance()

        // With loadNetworkConfig, init is deferred until after the fetch on the main dispatcher;
        // otherwise it runs synchronously here.
        if (loadNetworkConfig) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val appConfig = trackerDataProvider.fetchAppConfig()
                    if (appConfig != null) {
                        if (null != appConfig.beacon) {
                            // Remote values are in seconds and become milliseconds, e.g. 1.1 gives
                            // (1.1 * 1000f).toLong() = 1100 ms; fractions below a millisecond are
                            // truncated.
                            trackerConfig.foregroundScanPeriod =
                                (appConfig.beacon.insideVenueForegroundScanPeriod * 1000f).toLong()
                            trackerConfig.foregroundBetweenScanPeriod =
                                (appConfig.beacon.insideVenueForegroundBetweenScanPeriod * 1000f).toLong()
                            trackerConfig.backgroundScanPeriod =
                                (appConfig.beacon.insideVenueBackgroundScanPeriod * 1000f).toLong()
                            trackerConfig.backgroundBetweenScanPeriod =
                                (appConfig.beacon.outsideVenueBackgroundBetweenScanPeriod * 1000f).toLong()
                            Log.i(
                                TAG,
                                "beaconConfig set from API: { ForegroundScanPeriod = " + trackerConfig.foregroundScanPeriod
                                        + ", ForegroundBetweenScanPeriod = " + trackerConfig.foregroundBetweenScanPeriod
                                        + ", BackgroundScanPeriod = " + trackerConfig.backgroundScanPeriod
                                        + ", BackgroundBetweenScanPeriod = " + trackerConfig.backgroundBetweenScanPeriod
                                        + "}"
                            )
                        }
                        if (null != appConfig.mapModeLocationUpdates) {
                            // Map-mode interval is converted from seconds to milliseconds, e.g. 5
                            // becomes 5000.
                            trackerConfig.locationUpdateFrequencyTime =
                                appConfig.mapModeLocationUpdates.fastestInterval * 1000L
                            trackerConfig.locationUpdateFrequencyDistance =
                                appConfig.mapModeLocationUpdates.distanceFilter
                            Log.i(
                                TAG,
                                "madModeCongi set from API: { LocationUpdateFrequencyTime = " + trackerConfig.locationUpdateFrequencyTime
                                        + ", LocationUpdateFrequencyDistance = " + trackerConfig.locationUpdateFrequencyDistance
                                        + "}"
                            )
                        }

                        if (null != appConfig.normalLocationUpdates) {
                            // Normal (non-map) location update settings feed the "Low" fields of
                            // trackerConfig.
                            trackerConfig.locationUpdateFrequencyDistanceLow =
                                appConfig.normalLocationUpdates.distanceFilter
                            trackerConfig.locationUpdateFrequencyTimeLow =
                                appConfig.normalLocationUpdates.interval * 1000L
                            Log.i(
                                TAG,
                                "locationNormalConfig set from API: { LocationUpdateFrequencyTimeLow = " + trackerConfig.locationUpdateFrequencyTimeLow
                                        + ", LocationUpdateFrequencyDistanceLow = " + trackerConfig.locationUpdateFrequencyDistanceLow
                                        + "}"
                            )
                        }
                    }

                    // -1f means the threshold is not set; any other value overwrites
                    // trackerConfig.locationAccuracyThreshold.
                    if (-1f != appConfig?.locationUpdateAccuracyThreshold) {
                        if (appConfig != null) {
                            trackerConfig.locationAccuracyThreshold =
                                appConfig.locationUpdateAccuracyThreshold
                        }
                        Log.i(
                            TAG,
                            "locationAccuracyThreshold set from Api: locationAccuracyThreshold = " + trackerConfig.locationAccuracyThreshold
                        )
                    }

                    if (null != appConfig?.tracker) {
                        // Seconds to milliseconds, e.g. an uploadDelay of 30 becomes 30000.
                        trackerConfig.uploadDelay = appConfig.tracker.uploadDelay * 1000
                        Log.i(
                            TAG,
                            "uploadDelay set from Api: uploadDelay = " + trackerConfig.uploadDelay
                        )
                    }
                    // init runs only after every config field is copied, so the LocationTracker
                    // and BeaconManager are built from the fetched values. On an exception, any
                    // fields already assigned before the failure stay in trackerConfig.
                    init()
                } catch (e: Exception) {
                    // fall back to the current config
                    init()
                }
            }
        } else {
            init()
        }
        // Registered with observeForever in the constructor, independent of start and stop, so
        // geofence transitions keep arriving after stop.
        GeofenceRepository.getInstance()
            .getGeofenceTransitionLiveData()
            .observeForever(object : Observer<GeofenceTransitionEvent?> {
                override fun onChanged(geofenceTransitionEvent: GeofenceTransitionEvent?) {
                    if (null != geofenceTransitionEvent) {
                        val transition =
                            geofenceTransitionEvent.geofenceTransition
                        // Only ENTER and EXIT are handled; other transition types, such as dwell,
                        // are ignored.
                        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                            onGeofenceEntered(
                                geofenceTransitionEvent.id,
                                geofenceTransitionEvent.location.lat,
                                geofenceTransitionEvent.location.lon
                            )
                        }
                        if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                            onGeofenceExited(
                                geofenceTransitionEvent.id,
                                geofenceTransitionEvent.location.lat,
                                geofenceTransitionEvent.location.lon
                            )
                        }
                    }
                }
            })
        // With a null beaconRepository no beacon events are observed at all.
        beaconRepository?.onBeaconExitedLiveData?.observeForever(Observer { beaconInfo ->
            beaconInfo?.let { onBeaconExited(it) }
        })
        beaconRepository?.onBeaconEnteredLiveData?.observeForever(Observer {
            it?.let {
                onBeaconEntered(it)
            }
        }
        )
    }

    private fun init() {
        locationTracker = LocationTracker(
            context,
            trackerDataProvider,
            trackerConfig,
            positionTracker
        )
        // The listener is set before start so that venue callbacks from the first location updates
        // reach this module.
        locationTracker!!.setLocationEventListener(this)
        // Beacon scan periods are configured before start and come from trackerConfig as it stands
        // at this moment.
        isBeaconManagerInitialized = initBeaconManager()
        isInitialized = true
        start()
        // Replays the map mode chosen before init, now that the tracker exists.
        locationTracker!!.setMapModeEnabled(mapModeEnabled)

        // Cancels any earlier collector so a repeated init does not leave two coroutines mapping
        // background status.
        job?.cancel()
        job = GlobalScope.launch {
            com.renvodex.android.te2.tracker.system.BackgroundStatusTracker.status.collect {
                when (it) {
                    // APP_BACKGROUNDED maps to setBackgroundMode(true) and APP_FORGROUNDED to
                    // false.
                    com.renvodex.android.te2.tracker.system.BackgroundStatus.APP_BACKGROUNDED -> {
                        setBackgroundMode(true)
                    }
                    com.renvodex.android.te2.tracker.system.BackgroundStatus.APP_FORGROUNDED -> {
                        setBackgroundMode(false)
                    }
                }
            }
        }
    }

    /**
     * Returns false without touching BeaconManager when beacon scanning is disabled, the device
     * has no Bluetooth adapter, or Bluetooth is off. Because it only runs in init, turning
     * Bluetooth on later does not reapply the periods here.
     */
    private fun initBeaconManager(): Boolean {
        val btAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        if (!trackerConfig.beaconScanningEnabled
            || btAdapter == null || !btAdapter.isEnabled
        ) {
            return false
        }
        val beaconManager: BeaconManager = BeaconManager.getInstanceForApplication(context)
        beaconManager.foregroundBetweenScanPeriod = trackerConfig.foregroundBetweenScanPeriod
        beaconManager.backgroundBetweenScanPeriod = trackerConfig.backgroundBetweenScanPeriod
        beaconManager.foregroundScanPeriod = trackerConfig.foregroundScanPeriod
        beaconManager.backgroundScanPeriod = trackerConfig.backgroundScanPeriod
        return true
    }

    /**
     * Restarts the system tracker and starts the location tracker. Unlike start, it does not check
     * permissions and does not register observers.
     */
    fun restart() {
        if (isInitialized) {
            systemTracker!!.stop()
            systemTracker.start()
            locationTracker!!.start()
        }
    }

    fun start() {
        if (isInitialized) {
            systemTracker!!.start()
            // The location tracker starts only if it is not already running, fine or coarse
            // permission is granted and location is on. Network permission is set only when the
            // network-state permission is held and the network is on.
            if ((!locationTracker!!.isStarted())
                && (systemTracker.hasFineLocationPermission() || systemTracker.hasCoarseLocationPermission())
                && systemTracker.isLocationOn
            ) {
                locationTracker!!.setHasLocationPermission(true)
                if (systemTracker.hasNetworkStatePermission() && systemTracker.isNetworkOn) {
                    locationTracker!!.setHasNetworkPermission(true)
                }
                locationTracker!!.start()
                // Requests an immediate fix right after starting instead of waiting for the first
                // scheduled update.
                locationTracker!!.forceLocationUpdate()
            }
            systemTracker.bluetoothStateLiveData
                ?.observeForever(mBluetoothObserver)
            systemTracker.locationStateLiveData
                .observeForever(locationStateObserver)
            systemTracker.networkDetailsLiveData
                ?.observeForever(mNetworkDetailsObserver)
            // Called after the observers are registered so the state it emits reaches them.
            systemTracker.trackSystemState()
        }
    }

    fun stop() {
        if (isInitialized) {
            systemTracker!!.stop()
            locationTracker!!.stop()

            systemTracker.bluetoothStateLiveData?.removeObserver(mBluetoothObserver)
            systemTracker.locationStateLiveData
                .removeObserver(locationStateObserver)
            systemTracker.networkDetailsLiveData
                ?.removeObserver(mNetworkDetailsObserver)
        }
        // Runs even when not initialized. start does not relaunch this collector, so background
        // status is ignored until init runs again.
        job?.cancel()
    }

    /**
     * Stores the flag for a later init and applies it at once if the tracker already exists.
     */
    fun setMapModeEnabled(mapModeEnabled: Boolean) {
        this.mapModeEnabled = mapModeEnabled
        locationTracker?.setMapModeEnabled(mapModeEnabled)
    }

    fun setTrackerEventListener(listener: TrackerEventListener) {
        mTrackerEventListener = listener
    }

    override fun venueEntered(venueId: String) {
        Log.d(TAG, "venueEntered: $venueId")
        if (mTrackerEventListener != null) {
            mTrackerEventListener!!.venueEntered(venueId)
        }
        if (trackerConfig.appDatabase != null) {
            VenueMonitorRepository.monitorVenueEnter(
                trackerConfig.appDatabase!!,
                venueId,
                true
            )
        }

        val current: VenueBoundaryTransition? =
            mCurrentVenueIdMutableLiveData!!.getValue()
        // Posts ENTER only when nothing is recorded yet, or when the recorded venue is the same
        // and not already ENTER. Current (A, EXIT) with venueEntered(A) posts (A, ENTER). Current
        // (A, EXIT) with venueEntered(B) posts nothing. Current (A, ENTER) with venueEntered(A)
        // posts nothing.
        if (null == current
            || (current.venueId == venueId
                    && current.boundaryTransition != VenueBoundaryTransition.VENUE_ENTER)
        ) {
            val venueBoundaryTransition = VenueBoundaryTransition.Builder()
                .setBoundaryTransition(VenueBoundaryTransition.VENUE_ENTER)
                .setVenueId(venueId)
                .build()
            Log.d(TAG, "venueEntered: venueId")
            // postValue updates asynchronously, so a getValue right after this can still return
            // the previous transition.
            mCurrentVenueIdMutableLiveData!!.postValue(venueBoundaryTransition)
        }
    }

    override fun venueExited(venueId: String) {
        Log.d(TAG, "venueExited: $venueId")
        if (mTrackerEventListener != null) {
            mTrackerEventListener!!.venueExited(venueId)
        }

        if (trackerConfig.appDatabase != null) {
            VenueMonitorRepository.monitorVenueExit(
                trackerConfig.appDatabase!!,
                venueId,
                true
            )
        }

        val current: VenueBoundaryTransition? =
            mCurrentVenueIdMutableLiveData!!.getValue()
        // Mirrors venueEntered: posts EXIT only when nothing is recorded, or when the same venue's
        // recorded transition is not already EXIT. Current (A, ENTER) with venueExited(B) posts
        // nothing.
        if ((null == current)
            || (current.venueId == venueId
                    && current.boundaryTransition != VenueBoundaryTransition.VENUE_EXIT)
        ) {
            val venueBoundaryTransition = VenueBoundaryTransition.Builder()
                .setBoundaryTransition(VenueBoundaryTransition.VENUE_EXIT)
                .setVenueId(venueId)
                .build()
            Log.d(TAG, "venueExited: venueId")
            mCurrentVenueIdMutableLiveData!!.postValue(venueBoundaryTransition)
        }
    }

    private fun onBeaconEntered(beaconInfo: BeaconInfo) {
        // Uses the last value in LocationRepository. Without one, the beacon event is reported at
        // 0.0, 0.0 with accuracy 0.
        val location: Location? =
            LocationRepository.getInstance().locationLiveData.value
        var latitude = 0.0
        var longitude = 0.0
        var acc = 0.0f
        if (location != null) {
            latitude = location.getLatitude()
            longitude =
                location.getLongitude()
            acc =
                location.getAccuracy()
        }
        // The final true marks an entry; onBeaconExited passes false for the same call.
        trackerDataProvider!!.trackBeaconChanged(
            beaconInfo.proximityUUID,
            beaconInfo.major,
            beaconInfo.minor,
            latitude, longitude, acc,
            true
        )
        if (trackerConfig.appDatabase != null) {
            BeaconLoggerRepository.logBeaconEnter(
                trackerConfig.appDatabase!!,
                beaconInfo,
                true
            )
        }
    }

    private fun onBeaconExited(beaconInfo: BeaconInfo) {
        val location: Location? =
            LocationRepository.getInstance().locationLiveData.value
        var latitude = 0.0
        var longitude = 0.0
        var acc = 0.0f
        if (location != null) {
            latitude = location.getLatitude()
            longitude = location.getLongitude()
            acc = location.getAccuracy()
        }
        trackerDataProvider!!.trackBeaconChanged(
            beaconInfo.proximityUUID,
            beaconInfo.major, beaconInfo.minor, latitude, longitude, acc, false
        )
        if (trackerConfig.appDatabase != null) {
            BeaconLoggerRepository.logBeaconExit(
                trackerConfig.appDatabase!!,
                beaconInfo,
                true
            )
        }
    }

    /**
     * The enter is written to the database only when a TrackerEventListener is set; the listener
     * itself is not called.
     */
    private fun onGeofenceEntered(geofenceId: String, latitude: Double, longitude: Double) {
        Log.d(TAG, "onGeofenceEntered: $geofenceId")
        if (mTrackerEventListener != null) {
            val entity = GeofenceEntity()
            entity.latitude = latitude
            entity.longitude = longitude
            entity.id = geofenceId
            if (trackerConfig.appDatabase != null) {
                GeofenceLoggerRepository.logGeofenceEnter(
                    trackerConfig.appDatabase!!,
                    entity,
                    true
                )
            }
        }
    }

    private fun onGeofenceExited(geofenceId: String, latitude: Double, longitude: Double) {
        Log.d(TAG, "onGeofenceExited: $geofenceId")
        if (mTrackerEventListener != null) {
            // Exit logging additionally requires TrackerModule.getInstance() to be non-null;
            // otherwise only a warning is logged.
            if (TrackerModule.getInstance() != null) {
                val entity = GeofenceEntity()
                entity.latitude = latitude
                entity.longitude = longitude
                entity.id = geofenceId
                if (trackerConfig.appDatabase != null) {
                    GeofenceLoggerRepository.logGeofenceExit(
                        trackerConfig.appDatabase!!,
                        entity,
                        true
                    )
                }
            } else {
                Log.w(TAG, "onChanged: trackerModule is null")
            }
        }
    }

    /**
     * Target of the background-status collector launched in init.
     */
    internal fun setBackgroundMode(isInBackground: Boolean) {
    }

    companion object {
        private val TAG = "SingleVenueTrackerModule"
    }
}

/*
 * Tracks a device's location, beacons, geofences, network state and venue boundaries, and passes
 * each event on to a shared data provider, local database loggers, an optional event listener and
 * LiveData streams. The constructor sets up the singleton repositories and registers observers
 * that stay attached for the life of the process. start and stop only add and remove the Bluetooth
 * and location-state observers and the background-status collector, and start or stop any
 * per-venue sub-module. When the config has a multi-venue URL, venue boundary transitions create
 * and drop a SingleVenueTrackerModule; otherwise one sub-module is built once at construction.
 * Several properties and calls are handed to that sub-module when it exists.
 */
package com.renvodex.android.te2.tracker

import android.app.Application
import android.location.Location
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.solleto.bluetooth.BeaconRepository
import com.solleto.bluetooth.BluetoothModule
import com.google.android.gms.location.Geofence
import com.renvodex.android.te2.tracker.dataprovider.DefaultTrackerDataProvider
import com.renvodex.android.te2.tracker.location.GeofenceRepository
import com.renvodex.android.te2.tracker.location.GeofenceTransitionEvent
import com.renvodex.android.te2.tracker.location.LocationEventListener
import com.renvodex.android.te2.tracker.location.LocationRepository
import com.renvodex.android.te2.tracker.location.LocationValidator
import com.renvodex.android.te2.tracker.location.PositionTracker
import com.renvodex.android.te2.tracker.logger.beacons.BeaconLoggerRepository
import com.renvodex.android.te2.tracker.logger.geofence.GeofenceLoggerRepository
import com.renvodex.android.te2.tracker.logger.locationpermission.LocationPermissionsRepository
import com.renvodex.android.te2.tracker.logger.locationpermission.PermissionStaticsLiveDataRepository
import com.renvodex.android.te2.tracker.logger.venuemonitor.VenueMonitorRepository
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.tracker.multivenue.MultiVenueMonitoringWorker
import com.renvodex.android.te2.tracker.multivenue.VenueBoundaryTransition
import com.renvodex.android.te2.tracker.standingoffer.StandingOfferWorker
import com.renvodex.android.te2.tracker.system.BackgroundStatus
import com.renvodex.android.te2.tracker.system.BackgroundStatusTracker
import com.renvodex.android.te2.tracker.system.SystemTracker
import com.renvodex.android.te2.tracker.system.location.LocationState
import com.renvodex.android.te2.tracker.system.network.NetworkDetails
import com.renvodex.android.te2.tracker.system.network.NetworkDetailsRepository
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.entity.GeofenceEntity
import com.renvodex.te2.core.entity.LocationPermissionsEntity
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionState
import com.renvodex.te2.core.model.RegionEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Main tracking module which contains all methods used by the app to communicate with the Tracker
 */
class TrackerModule(private val app: Application, val trackerConfig: TrackerConfig, loadNetworkConfig: Boolean) : LocationEventListener {
    /**
     * Holds the most recently constructed module, so getInstance returns null until a
     * TrackerModule has been constructed.
     */
    companion object {
        private const val TAG = "TrackerModule"
        private var instance: TrackerModule? = null

        fun getInstance(): TrackerModule? = instance
    }

    /**
     * Uses the sub-module's flag while one exists. In multi-venue mode, before the first venue
     * entry or after an exit, the sub-module is null and this falls back to the local started
     * flag.
     */
    val isStarted: Boolean
        get() = mSingleVenueTrackerModule?.isStarted ?: started

    /**
     * Works like isStarted: the sub-module's answer is preferred, and the system tracker is
     * consulted only when no sub-module exists.
     */
    val isLocationOn: Boolean
        get() = mSingleVenueTrackerModule?.isLocationOn ?: systemTracker.isLocationOn

    /**
     * Makes start and stop idempotent. Repeated calls do nothing except the permission refresh at
     * the end of start.
     */
    private var started = false

    /**
     * Job of the function that checks the background status in [start]
     * and cancels it in [stop]
     */
    var backgroundStatusJob: Job? = null

    /**
     * Assigned in observeLiveLocationUpdates and observed forever from then on. stop does not
     * detach it.
     */
    private var currentLocationObserver: Observer<Location>? = null

    private val trackerDataProvider: DefaultTrackerDataProvider
    private val systemTracker: SystemTracker
    /**
     * Copied once from the config at construction. Later config changes do not affect it.
     */
    internal val beaconScanningEnabled: Boolean
    /**
     * Built in init because its lambda captures the data provider and system tracker. It is
     * attached in start and detached in stop.
     */
    private val mLocationStateObserver: Observer<LocationState?>
    /**
     * Receives the connected flag each time the network details LiveData emits, starting at
     * construction.
     */
    private val networkAccessAvailableMutableLiveData: MutableLiveData<Boolean>
    /**
     * Receives each non-null Bluetooth state delivered to mBluetoothObserver while the module is
     * started.
     */
    private val bluetoothAccessMutableLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val locationAccessMutableLiveData: MutableLiveData<Boolean>
    /**
     * Null until setTrackerEventListener is called. Every use is null-guarded, so earlier events
     * reach only the LiveData streams and loggers.
     */
    private var mTrackerEventListener: TrackerEventListener? = null

    /**
     * Assigned once in init, where it is also observed forever to feed the listener and the
     * network-access LiveData.
     */
    @Deprecated("Use networkDetailsFlow instead", ReplaceWith("this@TrackerModule.networkDetailsFlow"))
    var networkDetailsLiveData: LiveData<NetworkDetails>

    /**
     * A [Flow] of changes to [NetworkDetails] for the device
     */
    val networkDetailsFlow: Flow<NetworkDetails> by lazy {
        // Lazy, so the repository is asked for the flow only on first access, and the same flow is
        // returned afterwards.
        NetworkDetailsRepository.getInstance().getNetworkDetailsFlow(app)
    }

    /**
     * The bluetooth observer that is run when bluetooth is turned on or off, or permission changed
     */
    private val mBluetoothObserver = Observer { isBluetoothOn: Boolean? ->
        if (isBluetoothOn != null) {
            // The listener is told synchronously, while postValue delivers to LiveData observers
            // on a later main-thread pass.
            mTrackerEventListener?.bluetoothAccessChanged(isBluetoothOn)
            bluetoothAccessMutableLiveData.postValue(isBluetoothOn)
        }
    }
    /**
     * Null when beacon scanning is disabled in the config, and then every beacon feed registration
     * in init is skipped.
     */
    val beaconRepository: BeaconRepository?

    /**
     * LiveData for the position/geofence location
     */
    val locationLiveData: LiveData<Location>
    /**
     * Read-only view of locationAccessMutableLiveData. Its values come only from
     * handleLocationState, so nothing is emitted until start attaches the location-state observer.
     */
    val locationAccessLiveData: LiveData<Boolean>

    /**
     * Taken from LocationRepository during init. setMapModeEnabled uses it directly when no
     * sub-module exists, and the background-status collector starts and stops it.
     */
    private val mPositionTracker: PositionTracker?
    private val mObservedBeaconLiveData: LiveData<BeaconInfo>?
    private var mSingleVenueTrackerModule: SingleVenueTrackerModule? = null

    /**
     * The venueId observer that resets the [TrackerModule.mSingleVenueTrackerModule] when entering/exiting a venue region.
     */
    private val mVenueIdObserver: Observer<VenueBoundaryTransition?>?
    var currentLocationPermissionsLiveData: LiveData<LocationPermissionsEntity?>? = null
        private set
    /**
     * Each venueEntered call posts its venue ID here, whether or not a listener is set.
     */
    private val venueEnteredMutableLiveData: MutableLiveData<String>
    private val venueExitedMutableLiveData: MutableLiveData<String>
    /**
     * Kept so that a sub-module created later, on a venue entry, receives the map mode chosen
     * earlier.
     */
    private var isMapModuleEnabled = false

    /**
     * Returns the shared singleton on each access, so every caller observes the same venue
     * transitions.
     */
    val currentVenueIdLiveData: CurrentVenueIdLiveData
        get() = CurrentVenueIdLiveData.getInstance()

    val geofenceRepository: GeofenceRepository
        get() = GeofenceRepository.getInstance()

    /**
     * Main tracking module which contains all methods used by the app to communicate with the Tracker
     */
    init {
        // The companion holds the most recently constructed module. It is set before the
        // system tracker, which reads it, and the repositories and observers below are wired.
        instance = this
        // Built first because the system tracker, the location-state observer and the sub-modules
        // all receive this same provider.
        trackerDataProvider = DefaultTrackerDataProvider(trackerConfig)
        beaconScanningEnabled = trackerConfig.beaconScanningEnabled
        systemTracker = SystemTracker(app, trackerDataProvider)
        mLocationStateObserver = Observer {locationState: LocationState? -> handleLocationState(locationState, trackerDataProvider, systemTracker) }
        networkAccessAvailableMutableLiveData = MutableLiveData()
        locationAccessMutableLiveData = MutableLiveData()
        locationAccessLiveData = locationAccessMutableLiveData
        venueEnteredMutableLiveData = MutableLiveData()
        venueExitedMutableLiveData = MutableLiveData()
        // Observed forever below. The lazily created flow is a separate stream from the same
        // repository.
        networkDetailsLiveData = NetworkDetailsRepository.getInstance().getNetworkDetailsLiveData(app)
        beaconRepository = if (trackerConfig.beaconScanningEnabled) {
            BeaconRepository.getInstance(app)
        } else {
            null
        }
        // The Bluetooth module is told the scanning setting in both cases, including when beacon
        // scanning is off.
        BluetoothModule.setBeaconScanningEnabled(trackerConfig.beaconScanningEnabled)
        // init must run before getInstance on the next line, because the location LiveData and the
        // position tracker are both read from that instance.
        LocationRepository.init(app, trackerConfig)
        val locationRepository = LocationRepository.getInstance()
        locationLiveData = locationRepository.locationLiveData
        // The analytics event factory receives the LiveData itself, so it can see every later
        // location.
        CoreAnalyticsEventFactory.setLocation(locationLiveData)
        // Without an app database this stays null, and the permission observer further down is
        // skipped under the same condition.
        if (trackerConfig.appDatabase != null) {
            currentLocationPermissionsLiveData = LocationPermissionsRepository.getInstance(app, trackerConfig.appDatabase).locationPermissionsMutableLiveData
        }
        // This tracker is shared by the top-level module and every SingleVenueTrackerModule built
        // here.
        mPositionTracker = locationRepository.positionTracker

        if (trackerConfig.beaconScanningEnabled) {
            mObservedBeaconLiveData = beaconRepository?.observedBeaconLiveData
            // Beacons from this feed are only logged: onBeaconEnteredLiveData carries the same
            // beacons to onBeaconEntered, and the standing offer is the venue's own beacon.
            mObservedBeaconLiveData?.observeForever { beacon: BeaconInfo? ->
                if (beacon != null) {
                    Log.d(TAG, "ObservedBeaconLiveData onChanged: uuid = " + beacon.getProximityUUID()
                            + " M = " + beacon.getMajor()
                            + " m= " + beacon.getMinor())
                }
            }
        } else {
            mObservedBeaconLiveData = null
        }
        // Registered at construction, not in start, so connectivity changes reach the listener and
        // the LiveData even while the module is stopped.
        networkDetailsLiveData.observeForever(Observer { details: NetworkDetails ->
            mTrackerEventListener?.networkAccessChanged(details.isConnected)
            networkAccessAvailableMutableLiveData.postValue(details.isConnected)
        })
        val multiVenueUrl = trackerConfig.multiVenueUrl
        if (multiVenueUrl != null) {
            // Every transition with a non-empty venue ID first stops and discards the current
            // sub-module. Only an entry builds a replacement, so after an exit no sub-module
            // exists until the next entry.
            mVenueIdObserver = Observer { transition: VenueBoundaryTransition? ->
                if (transition != null && !TextUtils.isEmpty(transition.venueId)) {
                    Log.d(TAG, "onChanged: We have entered " + transition.venueId)
                    if (mSingleVenueTrackerModule?.isStarted == true) {
                        mSingleVenueTrackerModule?.stop()
                    }
                    mSingleVenueTrackerModule = null
                    // 616: the venue boundary was entered
                    if (transition.boundaryTransition == VenueBoundaryTransition.VENUE_ENTER) {
                        // Set before constructing the sub-module, so the new module is created
                        // with this venue's ID already in the config.
                        trackerConfig.setVenueId(transition.venueId)
                        mSingleVenueTrackerModule = SingleVenueTrackerModule(app, beaconRepository, trackerConfig,
                                trackerDataProvider,systemTracker, mPositionTracker, loadNetworkConfig)
                        // Does nothing if no listener is set yet. A later setTrackerEventListener
                        // call forwards the listener to whichever sub-module exists then.
                        mTrackerEventListener?.let { mSingleVenueTrackerModule?.setTrackerEventListener(it) }
                        // The new sub-module is started as soon as the venue is entered, whether
                        // or not start has been called on this module.
                        mSingleVenueTrackerModule?.start()
                        mSingleVenueTrackerModule?.setMapModeEnabled(isMapModuleEnabled)
                        venueEntered(transition.venueId)
                        // The event uses the last latitude, longitude and accuracy held by
                        // LocationRepository, so its position may be older than the transition
                        // itself.
                        val event = RegionEvent(trackerConfig.appId,
                                trackerConfig.appUserId, trackerConfig.version,
                                trackerConfig.pushDeviceToken,
                                LocationRepository.getInstance().lastLat, LocationRepository.getInstance().lastLong, LocationRepository.getInstance().lastAccuracy
                        )
                        // true marks an entry. The exit branch below sends false with an event
                        // built the same way.
                        trackerDataProvider.trackVenueEnterExit(transition.venueId, true, event)
                    // 523: the venue boundary was exited
                    } else if (transition.boundaryTransition == VenueBoundaryTransition.VENUE_EXIT) {
                        // Queues the multi-venue monitoring work again on exit, the same call that
                        // start makes.
                        MultiVenueMonitoringWorker.queueWork(multiVenueUrl, app)
                        venueExited(transition.venueId)
                        val event = RegionEvent(trackerConfig.appId,
                                trackerConfig.appUserId, trackerConfig.version,
                                trackerConfig.pushDeviceToken,
                                LocationRepository.getInstance().lastLat, LocationRepository.getInstance().lastLong, LocationRepository.getInstance().lastAccuracy
                        )
                        trackerDataProvider.trackVenueEnterExit(transition.venueId, false, event)
                    }
                }
            }
            // Attached forever at construction, so venue transitions are handled even before start
            // and after stop.
            val currentVenueIdLiveData = CurrentVenueIdLiveData.getInstance()
            currentVenueIdLiveData.observeForever(mVenueIdObserver)
        } else {
            mVenueIdObserver = null
            // In single-venue mode the sub-module exists from construction but stays idle until
            // start calls its start method.
            mSingleVenueTrackerModule = SingleVenueTrackerModule(app, beaconRepository, trackerConfig,
                    trackerDataProvider,systemTracker, mPositionTracker, loadNetworkConfig)
            mTrackerEventListener?.let { mSingleVenueTrackerModule?.setTrackerEventListener(it) }
        }
        if (trackerConfig.appDatabase != null) {
            // The non-null assertion relies on the same appDatabase check that assigned this
            // LiveData earlier in init.
            currentLocationPermissionsLiveData!!.observeForever { locationPermissionsEntity: LocationPermissionsEntity? ->
                Log.d(TAG, "onChanged: ")
                if (locationPermissionsEntity == null)
                    // Only a null permissions record triggers a new permission-data log. Any
                    // existing record is ignored apart from the debug line.
                    PermissionStaticsLiveDataRepository.logRequestPermissionsData(trackerConfig.appDatabase, app)
            }
        }

        // Registers the validated location forwarder once, for the life of the module.
        observeLiveLocationUpdates()
        val geofenceTransitionLiveData = GeofenceRepository.getInstance().geofenceTransitionLiveData
        // Only enter and exit transitions are forwarded, and any other transition code is dropped.
        // The event's lat and lon are converted to Double before logging.
        geofenceTransitionLiveData.observeForever { event: GeofenceTransitionEvent? ->
            if (event != null) {
                val geofenceTransition = event.geofenceTransition
                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                    onGeofenceEntered(event.id, event.location.lat.toDouble(), event.location.lon.toDouble())
                }
                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                    onGeofenceExited(event.id, event.location.lat.toDouble(), event.location.lon.toDouble())
                }
            }
        }
        // Both beacon feeds are null when the beacon repository is null, so no beacon enter or
        // exit handling exists without beacon scanning.
        val onBeaconExitedLiveData = beaconRepository?.onBeaconExitedLiveData
        onBeaconExitedLiveData?.observeForever(Observer { beacon ->
            if(beacon != null) {
                onBeaconExited(beacon)
            }
        })
        val onBeaconEnteredLiveData = beaconRepository?.onBeaconEnteredLiveData
        onBeaconEnteredLiveData?.observeForever(Observer { beacon ->
            if(beacon != null) {
                onBeaconEntered(beacon)
            }
        })
    }

    /**
     * Only restarts the sub-module, so in multi-venue mode with no venue entered this does
     * nothing.
     */
    fun restart() {
        mSingleVenueTrackerModule?.restart()
    }

    /**
     * Starts the tracker module
     * This will start tracking standing position, location, and bluetooth
     */
    fun start() {
        // Everything up to the permission refresh runs only on the first call after construction
        // or after a stop.
        if (!started) {
            started = true
            val multiVenueUrl = trackerConfig.multiVenueUrl
            if (multiVenueUrl != null) {
                // Queues multi-venue monitoring work on each fresh start, when a multi-venue URL
                // is configured.
                MultiVenueMonitoringWorker.queueWork(multiVenueUrl, app)
            }
            // Bluetooth state may be unavailable, in which case Bluetooth access is never
            // reported.
            systemTracker.bluetoothStateLiveData?.observeForever(mBluetoothObserver)
            systemTracker.locationStateLiveData.observeForever(mLocationStateObserver)
            // In multi-venue mode this is null until a venue is entered, and the venue observer
            // starts entered sub-modules itself.
            mSingleVenueTrackerModule?.start()

            // Cancels any earlier collector before launching a new one, so only one job collects
            // background status at a time.
            backgroundStatusJob?.cancel()
            // Runs in GlobalScope, so it outlives any screen and keeps collecting until stop or a
            // later start cancels it.
            backgroundStatusJob = GlobalScope.launch {
                BackgroundStatusTracker.status.collect { status: BackgroundStatus ->
                    when (status) {
                        // Returning to the foreground starts again the position tracker that
                        // backgrounding stopped.
                        BackgroundStatus.APP_FORGROUNDED -> mPositionTracker?.start()
                        BackgroundStatus.APP_BACKGROUNDED -> mPositionTracker?.stop()
                    }
                }
            }
        }
        // Runs on every call, including calls on an already started module, so calling start again
        // refreshes the permission state.
        LocationRepository.getInstance().permissionsMayHaveChanged()
    }

    /**
     * Location access counts as on only when both coarse and fine permissions are granted and at
     * least one provider is enabled. For example, both permissions with GPS off and the network
     * provider on gives true, while a missing fine permission gives false whatever the providers
     * are. Null arguments post nothing.
     */
    private fun handleLocationState(locationState: LocationState?, trackerDataProvider: DefaultTrackerDataProvider?, systemTracker: SystemTracker?) {
        if (locationState != null && trackerDataProvider != null && systemTracker != null) {
            val isGpsEnabled = LocationState.STATE_GPS_PROVIDER.isEnabled(locationState)
            val isNetworkEnabled = LocationState.STATE_NETWORK_PROVIDER.isEnabled(locationState)
            val locationAccessOn = systemTracker.hasCoarseLocationPermission() && systemTracker.hasFineLocationPermission() &&
                    (isGpsEnabled || isNetworkEnabled)

            locationAccessMutableLiveData.postValue(locationAccessOn)
        }
    }

    /**
     * Stops the tracker module
     * This will remove all event listeners and location listeners, effectively stopping all tracking
     */
    fun stop() {
        // Undoes only what start attached. Observers registered in the constructor keep running
        // after stop.
        if (started) {
            started = false
            systemTracker.bluetoothStateLiveData?.removeObserver(mBluetoothObserver)
            systemTracker.locationStateLiveData.removeObserver(mLocationStateObserver)
            // The sub-module is stopped but kept, so a later start restarts the same instance.
            mSingleVenueTrackerModule?.stop()
            // The job is cancelled but its reference is kept. start cancels it again before
            // launching a new collector.
            backgroundStatusJob?.cancel()
        }
    }

    /**
     * Queries the system to determine the status of all location permissions needed for tracking
     */
    fun logRequestPermissionsData() {
        // Without an app database this call does nothing.
        val appDatabase = trackerConfig.appDatabase
        if (appDatabase != null) {
            PermissionStaticsLiveDataRepository.logRequestPermissionsData(appDatabase, app)
        }
    }

    /**
     * The flag is stored first so that a sub-module created on a later venue entry inherits it.
     */
    fun setMapModeEnabled(enabled: Boolean) {
        isMapModuleEnabled = enabled
        if (mSingleVenueTrackerModule != null) {
            mSingleVenueTrackerModule?.setMapModeEnabled(enabled)
        } else {
            // Reached when no sub-module exists. It asserts that the repository supplied a
            // position tracker.
            mPositionTracker!!.setMapModeEnabled(isMapModuleEnabled)
        }
        // LocationRepository is updated in every case, whichever branch ran above.
        LocationRepository.getInstance().setMapModeEnabled(enabled)
    }

    /**
     * Sets the listener for tracker events
     *
     * @param listener the listener for the tracker events
     */
    fun setTrackerEventListener(listener: TrackerEventListener) {
        // Stored so that sub-modules created on later venue entries also get it. The current
        // sub-module, if any, receives it now.
        mTrackerEventListener = listener
        mSingleVenueTrackerModule?.setTrackerEventListener(listener)
    }

    /**
     * Post a message action to the parent API
     *
     * @param message message to be acted on
     * @param action current action state
     */
    fun postMessageAction(message: Message, action: MessageActionState) {
        // Delegates directly to the shared data provider, with no dependence on start state.
        trackerDataProvider.trackMessageAction(message, action)
    }

    /**
     * Post a user engaged with a coupon on message
     */
    fun postCouponAction(message: Message) {
        trackerDataProvider.trackCouponAction(message)
    }


    /**
     * Posts the app's notification state
     */
    fun postAppNotificationState() {
        Log.d(TAG, "postAppNotificationState")
        // Sends the app's notification state through the data provider, with no parameters from
        // the caller.
        trackerDataProvider.trackAppNotificationState()
    }

    /**
     * The listener callback and the database venue log both happen only when a listener is set.
     * The LiveData post happens in every case.
     */
    override fun venueEntered(venueId: String) {
        Log.d(TAG, "venueEntered: $venueId")
        if (mTrackerEventListener != null) {
            mTrackerEventListener!!.venueEntered(venueId)
            if (trackerConfig.appDatabase != null) {
                VenueMonitorRepository.monitorVenueEnter(trackerConfig.appDatabase, venueId, false)
            }
        }
        venueEnteredMutableLiveData.postValue(venueId)
    }

    /**
     * Mirrors venueEntered: the database exit log is written only when a listener is set, and the
     * ID is always posted.
     */
    override fun venueExited(venueId: String) {
        Log.d(TAG, "venueExited: called")
        if (mTrackerEventListener != null) {
            mTrackerEventListener!!.venueExited(venueId)
            if (trackerConfig.appDatabase != null) {
                VenueMonitorRepository.monitorVenueExit(trackerConfig.appDatabase, venueId, false)
            }
        }
        venueExitedMutableLiveData.postValue(venueId)
    }

    /**
     * Called by the beacon-entered feed registered in init. It is also public, so callers may pass
     * null, which is only logged.
     */
    fun onBeaconEntered(beaconInfo: BeaconInfo?) {
        if (beaconInfo == null) {
            Log.d(TAG, "onBeaconEntered: beacon is null")
        }
        if (beaconInfo != null) {
            Log.d(TAG, "onBeaconEntered: " + beaconInfo.proximityUUID + " M= " + beaconInfo.major + " m= " + beaconInfo.minor)
            val currentLocationLiveData = LocationRepository.getInstance().locationLiveData
            // Reads the latest cached value. If no location has arrived yet, latitude, longitude
            // and accuracy are sent as 0.0, 0.0 and 0f.
            var currentLocation = currentLocationLiveData?.value
            var latitude = 0.0
            var longitude = 0.0
            var accuracy = 0f
            if (currentLocation != null) {
                latitude = currentLocation.latitude
                longitude = currentLocation.longitude
                accuracy = currentLocation.accuracy
            }
            // true marks an entry. onBeaconExited sends the same fields with false.
            trackerDataProvider.trackBeaconChanged(
                beaconInfo.proximityUUID,
                beaconInfo.major,
                beaconInfo.minor,
                latitude,
                longitude,
                accuracy,
                true
            )
            if (trackerConfig.appDatabase != null) {
                BeaconLoggerRepository.logBeaconEnter(trackerConfig.appDatabase, beaconInfo, false)
            }
        }
    }

    /**
     * Reads the location in the same way as onBeaconEntered, but queues a StandingOfferWorker
     * instead of calling the data provider directly. The beacon is logged only when an app
     * database exists.
     */
    fun onBeaconStandingOffer(beaconInfo: BeaconInfo?) {
        if (beaconInfo == null) {
            Log.d(TAG, "onBeaconStandingOffer: beacon is null")
        }
        if (beaconInfo != null) {
            Log.d(TAG, "onBeaconStandingOffer: " + beaconInfo.proximityUUID + " M= " + beaconInfo.major + " m= " + beaconInfo.minor)
            val currentLocationLiveData = LocationRepository.getInstance().locationLiveData
            var currentLocation = currentLocationLiveData?.value
            var latitude = 0.0
            var longitude = 0.0
            var accuracy = 0f
            if (currentLocation != null) {
                latitude = currentLocation.latitude
                longitude = currentLocation.longitude
                accuracy = currentLocation.accuracy
            }
            StandingOfferWorker.queueStandingOffer(beaconInfo.proximityUUID, beaconInfo.major, beaconInfo.minor, latitude,
                longitude, accuracy, app)
            if (trackerConfig.appDatabase != null)
                BeaconLoggerRepository.logBeaconStandingOffer(trackerConfig.appDatabase, beaconInfo)
        }
    }

    /**
     * Suspending, so it must be called from a coroutine. It passes the given fields straight to
     * the data provider's standing-offer tracking.
     */
    internal suspend fun onBeaconStandingOffer(proximityUUID: String, major: Int, minor: Int, latitude: Double, longitude: Double, accuracy: Float) {
        trackerDataProvider.trackBeaconStandingOffer(proximityUUID, major, minor, latitude, longitude, accuracy)
    }

    /**
     * Private and fed only by the beacon-exited LiveData. If no location is known yet, it sends
     * zeros the same way as the entry handler.
     */
    private fun onBeaconExited(beaconInfo: BeaconInfo?) {
        if (beaconInfo == null) {
            Log.d(TAG, "onBeaconExited: beacon is null")
        }
        if (beaconInfo != null) {
            Log.d(TAG, "onBeaconExited: " + beaconInfo.proximityUUID + " M= " + beaconInfo.major + " m= " + beaconInfo.minor)
            Log.d(TAG, "onBeaconExited: Sending beacon exited")
            val currentLocationLiveData = LocationRepository.getInstance().locationLiveData
            var currentLocation = currentLocationLiveData?.value
            var latitude = 0.0
            var longitude = 0.0
            var accuracy = 0f
            if (currentLocation != null) {
                latitude = currentLocation.latitude
                longitude = currentLocation.longitude
                accuracy = currentLocation.accuracy
            }
            // false marks an exit, distinguishing this from the entry call that has the same
            // shape.
            trackerDataProvider.trackBeaconChanged(
                beaconInfo.proximityUUID,
                beaconInfo.major,
                beaconInfo.minor,
                latitude,
                longitude,
                accuracy,
                false
            )
            if (trackerConfig.appDatabase != null)
                BeaconLoggerRepository.logBeaconExit(trackerConfig.appDatabase, beaconInfo, false)
        }
    }

    /**
     * Only builds the entity for the database log. Without an app database the entry is only
     * written to the debug log.
     */
    fun onGeofenceEntered(id: String, latitude: Double, longitude: Double) {
        Log.d(TAG, "onGeofenceEntered: $id")
        val geofenceEntity = GeofenceEntity()
        geofenceEntity.latitude = latitude
        geofenceEntity.longitude = longitude
        geofenceEntity.id = id
        if (trackerConfig.appDatabase != null) {
            GeofenceLoggerRepository.logGeofenceEnter(trackerConfig.appDatabase, geofenceEntity, false)
        }
    }

    /**
     * Same as onGeofenceEntered but writes an exit record. It is private and called only from the
     * geofence transition observer.
     */
    private fun onGeofenceExited(id: String, latitude: Double, longitude: Double) {
        Log.d(TAG, "onGeofenceExited: $id")
        val geofenceEntity = GeofenceEntity()
        geofenceEntity.latitude = latitude
        geofenceEntity.longitude = longitude
        geofenceEntity.id = id
        if (trackerConfig.appDatabase != null) {
            GeofenceLoggerRepository.logGeofenceExit(trackerConfig.appDatabase, geofenceEntity, false)
        }
    }

    /**
     * Each non-null location is checked against the config by LocationValidator, and only updates
     * that pass are sent to the data provider as latitude, longitude and accuracy.
     */
    private fun observeLiveLocationUpdates() {
        currentLocationObserver = Observer {
            if (it != null) {
                if (trackerDataProvider != null) {
                    if (LocationValidator.isValidLocationUpdate(it, trackerConfig)) {
                        trackerDataProvider.trackLocationUpdated(it.latitude, it.longitude, it.accuracy)
                    }
                }
            }

        }

        // Observed forever on the same LiveData handed to analytics and exposed as
        // locationLiveData.
        locationLiveData.observeForever(currentLocationObserver!!)
    }
}

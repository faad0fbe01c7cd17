/*
 * Receives geofence, beacon, location, venue-boundary and connectivity events and fans them out to
 * the feature modules, analytics, the maps provider and a log entry per event. Construction
 * registers the object as the tracker's listener and subscribes with observeForever to LiveData
 * from the geofence repository, the beacon repository (only when beacon scanning is enabled), the
 * location repository, the current-venue stream and the tracker's location-access stream; none of
 * these observers are removed here. A venue-boundary transition runs onLocationInsideVenue or
 * onLocationOutsideVenue, which then calls venueEntered or venueExited; those two set isInVenue,
 * isInVenueMap and trackerVenue and push the in-venue flag to each module. Location fixes reach
 * the maps provider and repository through a coroutine. Most handlers build a LoggerEventsEntity
 * and hand it to saveLogToDB.
 */
package io.te2.defaults

import android.app.Application
import android.location.Location
import android.util.Log

import biz.te2.seasonpasses.SeasonPassModule

import com.solleto.bluetooth.BeaconMonitoringError
import com.solleto.bluetooth.BeaconRepository
import com.google.android.gms.location.Geofence
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleRepository
import com.renvodex.android.te2.tracker.TrackerEventListener
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.tracker.location.LocationRepository
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.user.UserModule
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.model.GeofenceInfo
import com.renvodex.te2.core.util.Logger

import io.te2.defaults.analytics.DefaultGoogleAnalytics
import io.te2.tickets.TicketsModule

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.altbeacon.beacon.BeaconManager

import te2.io.commerce.CommerceModule
import te2.io.userpreferences.UserPreferencesModule

/**
 * The nullable modules (userModule, googleAnalytics, seasonPassModule, ticketsModule) are reached
 * only through ?. or a null check, so a missing one is skipped. Building an instance has side
 * effects: it registers with trackerModule and adds forever observers. A second instance would add
 * a second set of observers, and each event would then be handled twice.
 */
class DefaultsTrackerEventListener(
    application: Application,
    val mapsModule: MapsModule,
    private val userModule: UserModule?,
    private val googleAnalytics: DefaultGoogleAnalytics?,
    trackerModule: TrackerModule,
    private val commerceModule: CommerceModule,
    private val events2Module: Events2Module,
    private val userPreferencesModule: UserPreferencesModule,
    private val seasonPassModule: SeasonPassModule?,
    private val ticketsModule: TicketsModule?
) : TrackerEventListener {

    /**
     * Read once at construction. The handlers use these cached references, and they are declared
     * above the init block so they are set before any observer callback can use them.
     */
    private val mapsDataProvider = mapsModule.mapsDataProvider
    private val mapsModuleRepository = mapsModule.mapsModuleRepository
    private val poiModuleRepository = mapsModule.poiModuleRepository
    /**
     * Read only once. Turning beacon scanning on in the config later does not add the beacon
     * observers to an existing instance.
     */
    private val beaconScanningEnabled: Boolean = trackerModule.trackerConfig.beaconScanningEnabled

    /**
     * Whether the user is within the physical bounds of the venue.
     */
    var isInVenue: Boolean = false
    /**
     * Last known in-venue state for each venue id. Only venueEntered and venueExited write it, and
     * no entry is ever removed. Example: enter "A", exit "A", enter "B" gives {A=false, B=true}.
     */
    private var isInVenueMap: MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * Id of the venue in the most recent boundary transition, or an empty string when that
     * transition had no venue id.
     */
    private var trackerVenue: String = ""

    /**
     * LiveData.observeForever delivers a value already held by the source at once, so handlers can
     * run while this block is still executing.
     */
    init {
        trackerModule.setTrackerEventListener(this)

        // Each geofence stream is mapped to one handler. Transition events are split by their
        // transition type.
        trackerModule.geofenceRepository.run {
            geofenceErrorLiveData.observeForever { error -> onGeofenceError(error) }
            geofenceTransitionLiveData.observeForever { geofenceTransitionEvent ->
                geofenceTransitionEvent ?: return@observeForever

                // This when has no else branch, so any transition code other than enter, dwell or
                // exit is ignored.
                when(geofenceTransitionEvent.geofenceTransition) {
                    Geofence.GEOFENCE_TRANSITION_ENTER -> onGeofenceEntered(
                        geofenceTransitionEvent.id,
                        geofenceTransitionEvent.location.lat,
                        geofenceTransitionEvent.location.lon
                    )
                    Geofence.GEOFENCE_TRANSITION_DWELL -> onGeofenceDwell(
                        geofenceTransitionEvent.id,
                        geofenceTransitionEvent.location.lat,
                        geofenceTransitionEvent.location.lon
                    )
                    Geofence.GEOFENCE_TRANSITION_EXIT -> onGeofenceExited(
                        geofenceTransitionEvent.id,
                        geofenceTransitionEvent.location.lat,
                        geofenceTransitionEvent.location.lon
                    )
                }
            }
            // Failures and successes of geofence registration are only logged. They change no
            // state here.
            geofenceTransactionFailedLiveData.observeForever { error -> onGeofenceTransactionFailed(error) }
            geofenceTransactionSuccessLiveData.observeForever { registeredGeofences -> onGeofencesTransactionComplete(registeredGeofences) }
        }


        // The BeaconManager singleton is configured and the beacon streams are observed only
        // inside this branch. With scanning disabled, no beacon handler can fire.
        if (beaconScanningEnabled) {
            // Only start BeaconManager and BeaconRepository if we are going to use beacon scanning
            BeaconManager.getInstanceForApplication(application).run {
                // Scan cycles last 1001 ms in both modes. Background scanning waits 10000 ms
                // between cycles, while foreground cycles run back to back with no wait.
                backgroundScanPeriod = 1001L
                backgroundBetweenScanPeriod = 10000L

                foregroundScanPeriod = 1001L
                foregroundBetweenScanPeriod = 0L
            }

            // Uses the repository instance returned for this application. Every stream below feeds
            // a logging handler.
            BeaconRepository.getInstance(application).run {
                // A true value means the tracker started and false means it stopped; both are only
                // logged.
                beaconTrackerRunningLiveData.observeForever { beaconTracker ->
                    when(beaconTracker) {
                        true -> onBeaconTrackerStarted()
                        false -> onBeaconTrackerStopped()
                    }
                }
                onBeaconMonitoringStartedLiveData.observeForever { beaconInfo -> onBeaconMonitoringStarted(beaconInfo) }
                onBeaconMonitoringStoppedLiveData.observeForever { beaconInfo -> onBeaconMonitoringStopped(beaconInfo) }
                onBeaconMonitoringErrorLiveData.observeForever { beaconMonitoringError ->
                    onBeaconMonitoringError(
                        beaconMonitoringError!!
                    )
                }
                // The emitted value is ignored, so every emission counts as one service
                // connection.
                onBeaconServiceConnectLiveData.observeForever { onBeaconServiceConnect() }
                onBeaconExitedLiveData.observeForever { beaconInfo -> onBeaconExited(beaconInfo) }
                onBeaconEnteredLiveData.observeForever { beaconInfo -> onBeaconEntered(beaconInfo) }
            }
        }

        // Compass, location and venue-transition streams all come from the location side of the
        // tracker.
        LocationRepository.getInstance().run {
            // The maps provider gets the bearing only when it is non-null. The bearing is then
            // written through the MapsModuleRepository singleton, not through the cached
            // mapsModuleRepository field.
            compassBearingDegreesLiveData.observeForever { compassBearingDegrees ->
                compassBearingDegrees?.also {
                    mapsDataProvider.onCompassBearingChanged(it)
                }
                MapsModuleRepository.instance.setUserCompassBearing(compassBearingDegrees!!)

            }
            // Every fix, including null, goes to onLocationChanged, which drops nulls.
            locationLiveData.observeForever { location -> onLocationChanged(location) }

            // The location handed to the venue handlers is whatever locationLiveData holds at the
            // moment of the transition, and it can be null before the first fix. Transition codes
            // 616 and 523 select the inside and outside paths. Any other code does nothing.
            CurrentVenueIdLiveData.getInstance().observeForever { transition ->
                when (transition!!.boundaryTransition) {
                    // inside the venue boundary
                    616 -> {
                        onLocationInsideVenue(transition.venueId, locationLiveData.value)
                    }
                    // outside the venue boundary
                    523 -> {
                        onLocationOutsideVenue(transition.venueId, locationLiveData.value)
                    }
                    else -> {

                    }
                }
            }
        }

        // Each access change, repeated values included, reaches locationAccessChanged. That method
        // decides what to log.
        trackerModule.locationAccessLiveData.observeForever { locationAccess -> locationAccessChanged(locationAccess!!) }
    }

    /**
     * Callback from Geofence Repository. Called when an error occurs with Geofencing
     */
    private fun onGeofenceError(message: String) {
        // Every geofence handler fills the same five fields. They share the exportFilter
        // "GEOFENCE_EVENT" and the filter "Geofence events", and only the type and the data
        // differ.
        val loggerError = LoggerEventsEntity()
        loggerError.exportFilter  = "GEOFENCE_EVENT"
        loggerError.type = "Geofence Error"
        loggerError.dateOfLog = Date()
        loggerError.filter = "Geofence events"
        loggerError.data = message
        saveLogToDB(loggerError)

        Logger.i(TAG, "onGeofenceError : $message")
    }

    /**
     * Callback from Geofence Repository. Called when a geofence has transitioned
     *
     * @param id Identifier of the geofence that triggered this event.
     * @param latitude Latitude of the transitioned geofence center.
     * @param longitude Longitude of the transitioned geofence center.
     */
    private fun onGeofenceEntered(id: String, latitude: Double, longitude: Double) {
        // The data string takes the coordinates from the transition event. Example: id "gate",
        // 51.5, -0.1 gives "{ id = gate , latitude = 51.5 , longitude = -0.1 }".
        val loggerGeofenceEntry = LoggerEventsEntity()
        loggerGeofenceEntry.exportFilter  = "GEOFENCE_EVENT"
        loggerGeofenceEntry.type = "Geofence Entered"
        loggerGeofenceEntry.dateOfLog = Date()
        loggerGeofenceEntry.filter = "Geofence events"
        loggerGeofenceEntry.data = "{ id = $id , latitude = $latitude , longitude = $longitude }"
        saveLogToDB(loggerGeofenceEntry)

        // The same text is built a second time for the console log. Changing the format in only
        // one place makes the stored entry and the console output differ.
        Logger.i(TAG, "onGeofenceEntered : { id = $id , latitude = $latitude , longitude = $longitude }")
    }
    /**
     * Same as onGeofenceEntered, but for exit transitions. Only the type and the log prefix
     * differ.
     */
    private fun onGeofenceExited(id: String, latitude: Double, longitude: Double) {
        val loggerGeofenceExited = LoggerEventsEntity()
        loggerGeofenceExited.exportFilter  = "GEOFENCE_EVENT"
        loggerGeofenceExited.type = "Geofence Exited"
        loggerGeofenceExited.dateOfLog = Date()
        loggerGeofenceExited.filter = "Geofence events"
        loggerGeofenceExited.data = "{ id = $id , latitude = $latitude , longitude = $longitude }"
        saveLogToDB(loggerGeofenceExited)

        Logger.i(TAG, "onGeofenceExited : { id = $id , latitude = $latitude , longitude = $longitude }")
    }

    /**
     * Same as onGeofenceEntered, but for dwell transitions. Only the type and the log prefix
     * differ.
     */
    private fun onGeofenceDwell(id: String, latitude: Double, longitude: Double) {
        val loggerGeofenceDwell = LoggerEventsEntity()
        loggerGeofenceDwell.exportFilter  = "GEOFENCE_EVENT"
        loggerGeofenceDwell.type = "Geofence Dwell"
        loggerGeofenceDwell.dateOfLog = Date()
        loggerGeofenceDwell.filter = "Geofence events"
        loggerGeofenceDwell.data = "{ id = $id , latitude = $latitude , longitude = $longitude }"
        saveLogToDB(loggerGeofenceDwell)

        Logger.i(TAG, "onGeofenceDwell : { id = $id , latitude = $latitude , longitude = $longitude }")
    }

    /**
     * Callback from Geofence Repository. Called when geofences were attempted to be added but the
     * transaction failed
     *
     * @param message Message to be logged
     */
    fun onGeofenceTransactionFailed(message: String) {
        // Unlike the other geofence handlers this one is public, so code outside the class can
        // also record a failure.
        val loggerGeofenceTransactionFailed = LoggerEventsEntity()
        loggerGeofenceTransactionFailed.exportFilter  = "GEOFENCE_EVENT"
        loggerGeofenceTransactionFailed.type = "Geofence Transaction Failed"
        loggerGeofenceTransactionFailed.dateOfLog = Date()
        loggerGeofenceTransactionFailed.filter = "Geofence events"
        loggerGeofenceTransactionFailed.data = message
        saveLogToDB(loggerGeofenceTransactionFailed)

        Logger.i(TAG, "onGeofenceTransactionFailed : $message")
    }

    /**
     * Callback from Geofence Repository. Called when geofences were added successfully.
     *
     * @param registeredGeofences The geofences that were registered
     */
    private fun onGeofencesTransactionComplete(registeredGeofences: List<GeofenceInfo>) {
        val loggerGeofenceTransactionComplete = LoggerEventsEntity()
        loggerGeofenceTransactionComplete.exportFilter  = "GEOFENCE_EVENT"
        loggerGeofenceTransactionComplete.type = "Geofence Transaction Complete"
        loggerGeofenceTransactionComplete.dateOfLog = Date()
        loggerGeofenceTransactionComplete.filter = "Geofence events"
        // The list is formatted twice, once for the entry and once for the console. Large lists
        // cost the formatting work twice.
        loggerGeofenceTransactionComplete.data = Logger.createGeofenceInfoListString(registeredGeofences)
        saveLogToDB(loggerGeofenceTransactionComplete)

        Logger.i(TAG, "onGeofencesTransactionComplete : ${Logger.createGeofenceInfoListString(registeredGeofences)}")
    }

    /**
     * Callback from Beacon Tracker. beaconTrackerRunning has started or stopped tracking
     */
    private fun onBeaconTrackerStarted() {
        // Start and stop entries share the type "Beacon Tracker". Only the data text tells them
        // apart.
        val beaconTrackerStart = LoggerEventsEntity()
        beaconTrackerStart.exportFilter  = "BEACON_EVENT"
        beaconTrackerStart.type = "Beacon Tracker"
        beaconTrackerStart.dateOfLog = Date()
        beaconTrackerStart.filter = "Beacon events"
        beaconTrackerStart.data = "Beacon Tracking Started"
        saveLogToDB(beaconTrackerStart)

        Logger.i(TAG, "onBeaconTrackerStarted")
    }
    private fun onBeaconTrackerStopped() {
        // Mirrors onBeaconTrackerStarted, with "Stopped" in the data.
        val beaconTrackerStop = LoggerEventsEntity()
        beaconTrackerStop.exportFilter  = "BEACON_EVENT"
        beaconTrackerStop.type = "Beacon Tracker"
        beaconTrackerStop.dateOfLog = Date()
        beaconTrackerStop.filter = "Beacon events"
        beaconTrackerStop.data = "Beacon Tracking Stopped"
        saveLogToDB(beaconTrackerStop)

        Logger.i(TAG, "onBeaconTrackerStopped")
    }

    /**
     * Callback from Beacon Repository. Called when a monitored beacon has started monitoring.
     *
     * @param beaconInfo The BeaconInfo object that started the monitoring
     */
    private fun onBeaconMonitoringStarted(beaconInfo: BeaconInfo) {
        // Beacon handlers share the exportFilter "BEACON_EVENT" and the filter "Beacon events".
        // The beacon itself is described by Logger.createBeaconInfoString.
        val loggerBeaconMonitoringStart = LoggerEventsEntity()
        loggerBeaconMonitoringStart.exportFilter = "BEACON_EVENT"
        loggerBeaconMonitoringStart.type = "Beacon Monitoring Started"
        loggerBeaconMonitoringStart.dateOfLog = Date()
        loggerBeaconMonitoringStart.filter = "Beacon events"
        loggerBeaconMonitoringStart.data = Logger.createBeaconInfoString(beaconInfo)
        saveLogToDB(loggerBeaconMonitoringStart)

        Logger.i(TAG, "onBeaconMonitoringStarted : ${Logger.createBeaconInfoString(beaconInfo)}")
    }

    /**
     * Callback from Beacon Repository. Called when a monitored beacon has stopped monitoring.
     *
     * @param beaconInfo The BeaconInfo object that stopped the monitoring
     */
    private fun onBeaconMonitoringStopped(beaconInfo: BeaconInfo) {
        // Same as onBeaconMonitoringStarted, with a different type.
        val loggerBeaconMonitoringStop = LoggerEventsEntity()
        loggerBeaconMonitoringStop.exportFilter  = "BEACON_EVENT"
        loggerBeaconMonitoringStop.type = "Beacon Monitoring Stopped"
        loggerBeaconMonitoringStop.dateOfLog = Date()
        loggerBeaconMonitoringStop.filter = "Beacon events"
        loggerBeaconMonitoringStop.data = Logger.createBeaconInfoString(beaconInfo)
        saveLogToDB(loggerBeaconMonitoringStop)

        Logger.i(TAG, "onBeaconMonitoringStopped : ${Logger.createBeaconInfoString(beaconInfo)}")
    }

    /**
     * Callback from Beacon Repository. Called when beacon monitoring reports an error.
     *
     * @param beaconMonitoringError The BeaconMonitoringError object, with the BeaconInfo and
     * any errors
     */
    private fun onBeaconMonitoringError(beaconMonitoringError: BeaconMonitoringError) {
        // The beacon and the exception come from the error wrapper. A null exception message is
        // interpolated as the text "null", for example "<beacon> : ERROR = null".
        val beaconInfo = beaconMonitoringError.beaconInfo
        val error = beaconMonitoringError.exception

        val loggerBeaconMonitoringError = LoggerEventsEntity()
        loggerBeaconMonitoringError.exportFilter  = "BEACON_EVENT"
        loggerBeaconMonitoringError.type = "Beacon Monitoring Error"
        loggerBeaconMonitoringError.dateOfLog = Date()
        loggerBeaconMonitoringError.filter = "Beacon events"
        loggerBeaconMonitoringError.data = "${Logger.createBeaconInfoString(beaconInfo)} : ERROR = ${error.message}"
        saveLogToDB(loggerBeaconMonitoringError)

        Logger.i(TAG, "onBeaconMonitoringError : ${Logger.createBeaconInfoString(beaconInfo)} : ERROR = ${error.message}")
    }

    /**
     * Callback from Beacon Repository. Called when Android BeaconServices connects.
     */
    fun onBeaconServiceConnect() {
        // Public, and called with no arguments from the connect observer. Every call produces a
        // separate entry.
        val loggerBeaconServiceConnect = LoggerEventsEntity()
        loggerBeaconServiceConnect.exportFilter  = "BEACON_EVENT"
        loggerBeaconServiceConnect.type = "Beacon Service"
        loggerBeaconServiceConnect.dateOfLog = Date()
        loggerBeaconServiceConnect.filter = "Beacon events"
        loggerBeaconServiceConnect.data = "Beacon Service Connected"
        saveLogToDB(loggerBeaconServiceConnect)

        Logger.i(TAG, "onBeaconServiceConnect")
    }

    /**
     * Callback from Beacon Repository. Called when an monitored beacon enters.
     *
     * @param beaconInfo The BeaconInfo object that was entered.
     */
    private fun onBeaconEntered(beaconInfo: BeaconInfo) {
        // Entry and exit are only logged here. Beacon presence does not change isInVenue.
        val loggerBeaconEntry = LoggerEventsEntity()
        loggerBeaconEntry.exportFilter  = "BEACON_EVENT"
        loggerBeaconEntry.type = "Beacon Entry"
        loggerBeaconEntry.dateOfLog = Date()
        loggerBeaconEntry.filter = "Beacon events"
        loggerBeaconEntry.data = Logger.createBeaconInfoString(beaconInfo)
        saveLogToDB(loggerBeaconEntry)

        Logger.i(TAG, "onBeaconEntered : ${Logger.createBeaconInfoString(beaconInfo)}")
    }


    /**
     * Callback from Beacon Repository. Called when an monitored beacon exits.
     *
     * @param beaconInfo The BeaconInfo object that was exited.
     */
    fun onBeaconExited(beaconInfo: BeaconInfo) {
        // Public, unlike onBeaconEntered. It mirrors that method with the type "Beacon Exit".
        val loggerBeaconExit = LoggerEventsEntity()
        loggerBeaconExit.exportFilter  = "BEACON_EVENT"
        loggerBeaconExit.type = "Beacon Exit"
        loggerBeaconExit.dateOfLog = Date()
        loggerBeaconExit.filter = "Beacon events"
        loggerBeaconExit.data = Logger.createBeaconInfoString(beaconInfo)
        saveLogToDB(loggerBeaconExit)

        Logger.i(TAG, "onBeaconExited : ${Logger.createBeaconInfoString(beaconInfo)}")
    }

    /**
     * Called when a venue boundary transition reports that the user is inside the venue.
     *
     * @param venueId The venueID for the boundary transition that happened.
     * @param location The last known location at the time of the transition.
     */
    private fun onLocationInsideVenue(venueId: String?, location: Location?) {
        // With a null location the data still gets written, for example "{ venue = v1 , latitude =
        // null , longitude = null , accuracy = null }".
        val loggerLocationEntry = LoggerEventsEntity()
        loggerLocationEntry.exportFilter  = "LOCATION_UPDATE"
        loggerLocationEntry.type = "Location Inside Venue "
        loggerLocationEntry.dateOfLog = Date()
        loggerLocationEntry.filter = "Location events"
        loggerLocationEntry.data = "{ venue = $venueId , latitude = ${location?.latitude} , longitude = ${location?.longitude} , accuracy = ${location?.accuracy} }"
        saveLogToDB(loggerLocationEntry)

        // The feature modules are updated here only when a location fix and a venue id exist. With a null
        // location, only the log entry and venueEntered below run. With both a location and a
        // venue id, each module receives setInVenue(true, ...) twice, once here and once from
        // venueEntered.
        if (location != null && venueId != null) {
            // The maps provider hears about venue entry only on this path, because venueEntered
            // does not call it. With a null location the maps provider is therefore not told.
            mapsDataProvider.onLocationInsideVenue(venueId!!)
            poiModuleRepository.setInVenue(true, venueId!!)
            commerceModule.setInVenue(true, venueId)
            events2Module.setInVenue(true, venueId)
            userPreferencesModule.setInVenue(true, venueId)
            seasonPassModule?.setInVenue(true, venueId)
            ticketsModule?.ticketsConfig?.setInVenue(true, venueId)
            userModule?.setInVenue(true, venueId)
            DefaultsModule.instance.setInVenue(true, venueId)
            BaseApplication.instance.setInVenue(true, venueId)

        }

        // A null venue id leaves trackerVenue empty. A non-null id is written again by
        // venueEntered.
        trackerVenue = venueId ?: ""

        // With a null venue id only the log entry is produced. isInVenue and isInVenueMap stay
        // unchanged.
        if (venueId != null)
            venueEntered(venueId)
    }

    /**
     * Called when a venue boundary transition reports that the user is outside the venue.
     *
     * @param venueId The venueID for the boundary transition that happened.
     * @param location The last known location at the time of the transition.
     */
    private fun onLocationOutsideVenue(venueId: String?, location: Location?) {
        // Mirrors onLocationInsideVenue, with the exportFilter "LOCATION_UPDATE" and an
        // outside-venue type.
        val loggerLocationExit = LoggerEventsEntity()
        loggerLocationExit.exportFilter  = "LOCATION_UPDATE"
        loggerLocationExit.type = "Location Outside Venue "
        loggerLocationExit.dateOfLog = Date()
        loggerLocationExit.filter = "Location events"
        loggerLocationExit.data = "{ venue = $venueId , latitude = ${location?.latitude} , longitude = ${location?.longitude} , accuracy = ${location?.accuracy} }"
        saveLogToDB(loggerLocationExit)

        // The feature modules are updated only when a location fix and a venue id exist. With a venue id
        // present, venueExited below sets the same flags again.
        if (location != null && venueId != null) {
            // The maps provider hears about leaving only here, because venueExited does not call
            // it.
            mapsDataProvider.onLocationOutsideVenue(venueId!!)
            poiModuleRepository.setInVenue(false, venueId!!)
            commerceModule.setInVenue(false, venueId!!)
            events2Module.setInVenue(false, venueId!!)
            userPreferencesModule.setInVenue(false, venueId!!)
            seasonPassModule?.setInVenue(false, venueId!!)
            ticketsModule?.ticketsConfig?.setInVenue(false, venueId!!)
            userModule?.setInVenue(false, venueId!!)
            DefaultsModule.instance.setInVenue(false, venueId!!)
            BaseApplication.instance.setInVenue(false, venueId!!)

        }

        // As on the inside path, a null venue id stores an empty string.
        trackerVenue = venueId ?: ""

        // A null venue id stops here, so the venue state is left as it was.
        if (venueId != null)
            venueExited(venueId)
    }

    /**
     * Last access state that was forwarded to the maps provider. Because it starts at false, an
     * initial false report is neither logged nor forwarded. It is declared below the init block,
     * and Kotlin runs property initializers in declaration order.
     */
    private var isLocationAccessible = false

    /**
     * Callback from TrackerModule. Called when location access changes.
     *
     * @param onOff whether location is on / accessible or not
     */
    private fun locationAccessChanged(onOff: Boolean) {
        // The entry gets its data and is saved only when the state actually flips. Otherwise it is
        // discarded.
        val loggerLocationAccess = LoggerEventsEntity()
        loggerLocationAccess.exportFilter  = "LOCATION_ACCESS"
        loggerLocationAccess.type = "Location Access Changed"
        loggerLocationAccess.dateOfLog = Date()
        loggerLocationAccess.filter = "Location events"
        // This check removes duplicates for the maps provider and the log. Example: reports true,
        // true, false send true once and then false once.
        if(onOff)  {
            if(!isLocationAccessible) {
                loggerLocationAccess.data = "Location Turned ON"
                Logger.i(TAG, "locationAccessChanged : Location Turned ON")
                mapsDataProvider.locationAccessChanged(onOff)
                isLocationAccessible = true
                saveLogToDB(loggerLocationAccess)

            }
        } else{
            if(isLocationAccessible)  {
                loggerLocationAccess.data = "Location Turned OFF"
                Logger.i(TAG, "locationAccessChanged : Location Turned OFF")
                mapsDataProvider.locationAccessChanged(onOff)
                isLocationAccessible = false
                saveLogToDB(loggerLocationAccess)

            }
        }

        // These three calls run on every report, repeated values included, so the POI, commerce
        // and analytics receivers see each one.
        poiModuleRepository.isLocationTurnedOn = onOff
        commerceModule.setLocationPermissions(onOff)
        googleAnalytics?.locationAccessChanged(onOff)
    }

    /**
     * No duplicate check here. The user module is told first, then the maps provider, and a log
     * entry is written for every call.
     */
    override fun networkAccessChanged(isOn: Boolean) {
        onNetworkAccessChangedForUserModule(isOn)
        mapsDataProvider.networkAccessChanged(isOn)
        val LoggerNetworkAccess = LoggerEventsEntity()
        LoggerNetworkAccess.exportFilter  = "NETWORK_ACCESS"
        LoggerNetworkAccess.type = "Network Access Changed"
        LoggerNetworkAccess.dateOfLog = Date()
        // Network and Bluetooth entries use the filter "ALL", not a category filter.
        LoggerNetworkAccess.filter = "ALL"
        if(isOn)  {
            LoggerNetworkAccess.data = "Network Turned ON"
            Logger.i(TAG, "networkAccessChanged : Network Turned ON")
        } else {
            LoggerNetworkAccess.data = "Network Turned OFF"
            Logger.i(TAG, "networkAccessChanged : Network Turned OFF")
        }
        saveLogToDB(LoggerNetworkAccess)
    }

    /**
     *  Bluetooth Access Changed
     */
    override fun bluetoothAccessChanged(bluetoothOn: Boolean) {
        // Logs every call and forwards it to analytics when present. Nothing is stored, and
        // repeated values are not filtered.
        val LoggerBluetoothAccess = LoggerEventsEntity()
        LoggerBluetoothAccess.exportFilter  = "BLUETOOTH"
        LoggerBluetoothAccess.type = "Bluetooth Access Changed"
        LoggerBluetoothAccess.dateOfLog = Date()
        LoggerBluetoothAccess.filter = "ALL"
        if(bluetoothOn)  {
            LoggerBluetoothAccess.data = "Bluetooth Turned ON"
            Logger.i(TAG, "bluetoothAccessChanged : Bluetooth Turned ON")
        } else {
            LoggerBluetoothAccess.data = "Bluetooth Turned OFF"
            Logger.i(TAG, "bluetoothAccessChanged : Bluetooth Turned OFF")
        }
        saveLogToDB(LoggerBluetoothAccess)
        googleAnalytics?.bluetoothAccessChanged(bluetoothOn)
    }

    /**
     * Runs from the tracker interface and also from onLocationInsideVenue. The order is: log
     * entry, message and info providers, analytics, local state, feature modules, then core
     * analytics.
     */
    override fun venueEntered(venueId: String) {
        val venueEnteredLogger = LoggerEventsEntity()
        venueEnteredLogger.exportFilter  = "VENUE_EVENT"
        venueEnteredLogger.type = "Venue Entered "
        venueEnteredLogger.dateOfLog = Date()
        venueEnteredLogger.filter = "Venue monitoring"
        venueEnteredLogger.data = "Venue = $venueId"
        saveLogToDB(venueEnteredLogger)

        Logger.i(TAG, "venueEntered : { venueId = $venueId")

        // Skipped when messagesModule or its dataProvider is null. The same applies to
        // mInfoDataProvider below.
        DefaultsModule.instance.messagesModule?.dataProvider?.inVenue = true
        BaseApplication.instance.mInfoDataProvider?.inVenue = true
        googleAnalytics?.venueEntered(venueId)
        // isInVenue is a single flag across all venues. isInVenueMap keeps the state for each
        // venue.
        isInVenue = true
        isInVenueMap[venueId] = true
        trackerVenue = venueId
        // isInVenue was just set to true, so each module receives true together with this venue
        // id.
        poiModuleRepository.setInVenue(isInVenue, venueId)
        commerceModule.setInVenue(isInVenue, venueId)
        events2Module.setInVenue(isInVenue, venueId)
        userPreferencesModule.setInVenue(isInVenue, venueId)
        seasonPassModule?.setInVenue(isInVenue, venueId)
        ticketsModule?.ticketsConfig?.setInVenue(isInVenue, venueId)
        userModule?.setInVenue(isInVenue, venueId)
        DefaultsModule.instance.setInVenue(isInVenue, venueId)
        BaseApplication.instance.setInVenue(isInVenue, venueId)
        CoreAnalyticsEventFactory.venueEntered(venueId)
    }

    /**
     * Same sequence as venueEntered, with false in place of true.
     */
    override fun venueExited(venueId: String) {


        val venueExitedLogger = LoggerEventsEntity()
        venueExitedLogger.exportFilter  = "VENUE_EVENT"
        venueExitedLogger.type = "Venue Exited "
        venueExitedLogger.dateOfLog = Date()
        venueExitedLogger.filter = "Venue monitoring"
        venueExitedLogger.data = "Venue = $venueId"
        saveLogToDB(venueExitedLogger)

        Logger.i(TAG, "venueExited : { venueId = $venueId")


        DefaultsModule.instance.messagesModule?.dataProvider?.inVenue = false
        BaseApplication.instance.mInfoDataProvider?.inVenue = false
        googleAnalytics?.venueExited(venueId)
        // This clears the single flag even if another venue is still marked true. Example: enter
        // A, enter B, exit A gives isInVenue false and {A=false, B=true}.
        isInVenue = false
        isInVenueMap[venueId] = false
        // trackerVenue keeps the id of the venue just exited. It is not cleared.
        trackerVenue = venueId
        poiModuleRepository.setInVenue(isInVenue, venueId)
        commerceModule.setInVenue(isInVenue, venueId)
        events2Module.setInVenue(isInVenue, venueId)
        userPreferencesModule.setInVenue(isInVenue, venueId)
        seasonPassModule?.setInVenue(isInVenue, venueId)
        ticketsModule?.ticketsConfig?.setInVenue(isInVenue, venueId)
        userModule?.setInVenue(isInVenue, venueId)
        DefaultsModule.instance.setInVenue(isInVenue, venueId)
        BaseApplication.instance.setInVenue(isInVenue, venueId)
        CoreAnalyticsEventFactory.venueExited(venueId)
    }

    /**
     * Called with location updates. When the map is enabled for the venue, the location is passed
     * to the maps data provider on the main thread and the user's position is then updated in the
     * maps repository, via coroutines.
     */
    private fun onLocationChanged(location: Location?) {
        // elapsedTime is measured right after startTime, before the coroutine is launched, so it
        // covers only the null check. That same value then appears in every log line below.
        val startTime = System.currentTimeMillis()
        // A null fix is ignored, with no log and no map update.
        if (location != null) {
            val elapsedTime = System.currentTimeMillis() - startTime
            Logger.v(
                TAG,
                "$elapsedTime onLocationChanged : { latitude = ${location.latitude} , longitude = ${location.longitude} }"
            )
            // GlobalScope ties the work to no lifecycle, and launch uses Dispatchers.Default here.
            // Each fix starts its own coroutine, so rapid fixes can overlap and finish out of
            // order.
            GlobalScope.launch {
                try {

                    Log.v(
                        TAG,
                        "started mapsDataProvider.onLocationChanged() $elapsedTime "
                    )
                    // The coroutine suspends until the provider call on the main thread returns.
                    // Only then does the repository update run.
                    withContext(Dispatchers.Main) {
                        // The map-enabled check runs here and again before the repository update.
                        // If the venue id or the config changes in between, only one of the two
                        // updates may run.
                        if(mapsModule.mapsModuleConfig.isMapEnabledByVenueId(mapsModule.venueId)){
                            mapsDataProvider.onLocationChanged(
                                location.latitude,
                                location.longitude,
                                location.accuracy
                            )
                        }
                    }
                    Log.v(
                        TAG,
                        "started mapsModuleRepository.updateUserPosition() $elapsedTime "
                    )
                    if(mapsModule.mapsModuleConfig.isMapEnabledByVenueId(mapsModule.venueId)){
                        // Runs on the background dispatcher, not the main thread.
                        mapsModuleRepository.updateUserPosition(location.latitude, location.longitude)
                    }
                    Log.v(
                        TAG,
                        "completed mapsModuleRepository.updateUserPosition() $elapsedTime "
                    )
                } catch (e: Exception) {
                    // Any exception from either map call lands here and stops the rest of that
                    // coroutine.
                    Log.v(TAG, "exception thrown $elapsedTime ")
                    e.printStackTrace()
                    // Cancellation is never reported. Other exceptions go to
                    // ifNotExpectedRecordException together with the tag.
                    if (e !is CancellationException) {
                        Log.v(
                            TAG,
                            "exception is not CancellationException ${System.currentTimeMillis() - startTime} "
                        )
                        FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
                    }
                }
            }
        }
    }

    /**
     * Without a user module nothing happens. Otherwise true maps to onNetworkConnected and false
     * to onNetworkDisconnected.
     */
    private fun onNetworkAccessChangedForUserModule(onOff: Boolean) {
        if(onOff) {
            if(userModule != null) {
                userModule.onNetworkConnected()
            }
        }else {
            if(userModule != null) {
                userModule.onNetworkDisconnected()
            }
        }
    }

    companion object {
        /**
         * At 23 characters the tag fits the log-tag length limit that older Android versions
         * enforce.
         */
        const val TAG = "DefaultsTrackerEventLis"
        /**
         * Every handler in the class routes its entry through this one static method, so adding
         * storage here changes all of them at once. Calls from LiveData observers arrive on the
         * main thread, and so would any write added here.
         */
        fun saveLogToDB (entity: LoggerEventsEntity) {
            // Log events are currently not written to the database.
        }
    }
}

/*
 * Holds one tracker's settings as a shared, mutable object. The scan, location and upload values
 * are public vars that can be replaced after construction, while the venue id and push token
 * change only through their setters. Readers such as DefaultTrackerDataProvider read the current
 * values at each call.
 */
package com.renvodex.android.te2.tracker

import android.content.Context
import com.renvodex.android.te2.tracker.dataprovider.TrackerModuleInteractor
import com.renvodex.te2.core.db.AppDatabase

/**
 * Settings of the tracker: beacon scan periods and location update rates (milliseconds, metres),
 * the tracker server and the app's identity. The server may replace the rates at start
 * (SingleVenueTrackerModule).
 */
class TrackerConfig(
    val context: Context,
    var foregroundScanPeriod: Long,
    var foregroundBetweenScanPeriod: Long,
    var backgroundScanPeriod: Long,
    var backgroundBetweenScanPeriod: Long,
    var locationUpdateFrequencyTime: Long,
    locationUpdateFrequencyDistance: Float,
    var locationUpdateFrequencyTimeLow: Long,
    locationUpdateFrequencyDistanceLow: Float,
    var uploadDelay: Int,
    var locationAccuracyThreshold: Float,
    venueId: String,
    serverBaseUrl: String,
    multiVenueServerBaseUrl: String? = null,
    appServerUserName: String,
    appServerPassword: String,
    val appId: String,
    val appUserId: String,
    appVersionName: String,
    val interactor: TrackerModuleInteractor? = null,
    db: AppDatabase? = null,
    isBeaconScanningEnabled: Boolean = false
) {
    /** Metres; the server's settings give whole numbers. */
    var locationUpdateFrequencyDistance: Number = locationUpdateFrequencyDistance
    /**
     * Typed Number like the field above, so each reader converts it to the type it needs.
     */
    var locationUpdateFrequencyDistanceLow: Number = locationUpdateFrequencyDistanceLow
    val baseUrl: String = serverBaseUrl
    val multiVenueUrl: String? = multiVenueServerBaseUrl
    val username: String = appServerUserName
    val password: String = appServerPassword
    val version: String = appVersionName
    /**
     * version and contentVersion both come from appVersionName and are always equal.
     */
    val contentVersion: String = appVersionName
    val appDatabase: AppDatabase? = db
    val beaconScanningEnabled: Boolean = isBeaconScanningEnabled

    /**
     * Read through venueId and replaced only by setVenueId, so the public property stays
     * read-only.
     */
    private var currentVenueId: String = venueId
    val venueId: String
        get() = currentVenueId

    /**
     * Empty until setPushDeviceToken runs, so events built before then carry an empty token.
     */
    private var currentPushDeviceToken: String = ""
    val pushDeviceToken: String
        get() = currentPushDeviceToken

    fun setVenueId(venueId: String) {
        currentVenueId = venueId
    }

    fun setPushDeviceToken(token: String) {
        currentPushDeviceToken = token
    }
}

package com.renvodex.android.te2.tracker.location

import android.location.Location
import com.renvodex.android.te2.tracker.TrackerConfig

/**
 * A fix is reported to the tracker server only when it is at least as accurate as the configured
 * threshold (metres).
 */
object LocationValidator {
    fun isValidLocationUpdate(location: Location, trackerConfig: TrackerConfig): Boolean =
        location.hasAccuracy() && location.accuracy <= trackerConfig.locationAccuracyThreshold
}

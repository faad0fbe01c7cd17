package com.renvodex.android.te2.maps.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.operationalStatusEnum

object WaitTimeUtils {
    /**
     * The var strings are English defaults that initializeResources replaces. The val strings
     * always stay English.
     */
    internal var waitTimeString = "Wait time"
    internal val sorryString = "Sorry!"
    internal val virtualQueueWaitTimeString = "VirtualQueueWaitTime"
    internal val letsGoString = "Let's go"
    /**
     * The leading space lets "90" + " min" read as "90 min".
     */
    internal val minLabelString = " min"
    internal var waitString = "wait"

    internal val shortHourString = "h " /* todo localize? */
    internal val shortMinuteString = "m" /* todo localize? */
    internal val noLineString = "No line!"

    internal var closedString = "closed"
    internal var downString = " down "
    internal var openString = "open"

    /**
     * Until this runs, labels are compared against the English defaults, so localized tag labels
     * would not match.
     */
    fun initializeResources(context: Context) {
        waitTimeString = context.getString(R.string.wait_time)
        waitString = context.getString(R.string.wait)
        downString = context.getString(R.string.down)
        closedString = context.getString(R.string.closed)
        openString = context.getString(R.string.open)
    }

    fun isLocationServicesOn(context: Context): Boolean {
        var locationServicesOnGooglePlay = false
        try {
            val locationMode: Int = try {
                Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                // 0 equals LOCATION_MODE_OFF, so a missing setting reads as off.
                0
            }
            //--- Using location services
            locationServicesOnGooglePlay = locationMode != Settings.Secure.LOCATION_MODE_OFF

        } catch (e: NullPointerException) {
            //--- not using location service
        }
        // It is false if the setting was off, missing, or a NullPointerException was swallowed.
        return locationServicesOnGooglePlay
    }

    /**
     * isLocationTurnedOn
     *
     * @return true if location services are enabled and a coarse or fine location permission is granted.
     */
    fun isLocationTurnedOn(context: Context): Boolean {
        var locationOn = false

        try {
            val locationMode: Int = try {
                Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                // A missing setting is treated as off.
                Settings.Secure.LOCATION_MODE_OFF
            }
            val locationMode30 = locationMode != Settings.Secure.LOCATION_MODE_OFF

            val coarseGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            val fineGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            val permissionGranted = coarseGranted || fineGranted

            // Both location services and at least one location permission are needed.
            locationOn = locationMode30 && permissionGranted

        } catch (e: NullPointerException) {
            //--- not using location service
        }

        return locationOn
    }


    /** @param poi POI of interest
     * @param tag Tag of interest
     * examine tag information and adds the text string "wait" to the ValueLabel if we know it's supposed to have
     * a wait time.
     */
    fun fixValueLabelForPoiWithWaitTime(poi: Poi, tag: Tag) {
        // Only wait-time tags are changed.
        if (!tag.label.equals(WaitTimeUtils.waitTimeString, ignoreCase = true)) {
            return
        }

        val valueLabel = tag.valueLabel
        // An open or already suffixed value is left alone, so repeated calls do not append "wait"
        // twice.
        if (valueLabel == null || valueLabel.equals(WaitTimeUtils.openString, ignoreCase = true) || valueLabel.endsWith(WaitTimeUtils.waitString, ignoreCase = true)) {
            return
        }

        // A POI without status is left alone. A wait time of 0 also gets
        // the suffix.
        if (poi.status != null && poi.status!!.waitTime >= 0) {
            tag.valueLabel += " " + WaitTimeUtils.waitString
        }
    }


    /**
     * Update ride wait times
     *
     * Takes a list of POI's and matches their ids with the passed in poi status data list and updates their status
     */
    fun updateRideWaitTimes(poiList: List<Poi>, poiStatusData: List<Poi>, shouldShowWaitTimes: Boolean): List<Poi> {
        //update status values of pois that have matching status data
        for (poi in poiList) {
            // This is a linear search per POI. With duplicate ids, the first match wins.
            val poiStatus = poiStatusData.find { it.id == poi.id }

            if (poiStatus != null) {
                // The POIs are changed in place, and the same list instance is returned.
                poi.status = poiStatus.status
                poi.operationalStatus = poiStatus.operationalStatus

                // This calls the updateWaitTimeInformation in io.te2.poi.util, not the one in this
                // object.
                io.te2.poi.util.WaitTimeUtils.updateWaitTimeInformation(poi, shouldShowWaitTimes)
            }
        }
        return poiList
    }

    /**
     * Update ride wait times.
     *
     *
     * Modifies poi label/value strings based on provided status/tags
     *
     * By default
     * Let's go: No line!
     * Wait time: 90 min wait
     *
     * For some special states we have special strings for state descriptions
     * Sorry!: down
     * Sorry!: closed
     */
    fun updateRideWaitTimes(poiList: List<Poi>, shouldShowWaitTimes: Boolean): List<Poi> {

        //for each ride entry in ride list
        for (poi in poiList) {

            updateWaitTimeInformation(poi, shouldShowWaitTimes)
        }

        return poiList
    }

    /**
     * update Wait time information
     */
    fun updateWaitTimeInformation(poi: Poi, shouldShowWaitTimes: Boolean): Poi {
        //if we have been supplied a valid waittime
        if (poi.status != null && poi.status!!.waitTime > -1) {
            //iterate through tags to find time label
            val tags = poi.tags
            if (tags != null) {
                for (tag in tags) {
                    // Only tags already labelled with one of these three strings are rewritten.
                    // Rewriting keeps them within the same set, so later calls still match.
                    if (tag.label != null
                            && (tag.label.equals(waitTimeString, ignoreCase = true) || tag.label.equals(sorryString, ignoreCase = true) || tag.label.equals(letsGoString, ignoreCase = true))) {

                        //then update wait time label based on current operational status
                        if (shouldShowWaitTimes) {

                            if (poi.operationalStatusEnum() == Poi.OperationalStatus.OPEN) {
                                tag.label = waitTimeString

                                if (poi.status!!.waitTime > 0) {
                                    // For example, waitTime 90 gives "90 min wait" with the
                                    // default strings.
                                    tag.valueLabel = poi.status!!.waitTime.toString() + minLabelString + " " + waitString
                                } else {
                                    if (poi.status!!.waitTime == 0) {
                                        // Zero still shows as a wait, "0 min wait", not as "No
                                        // line!".
                                        tag.valueLabel = "0" + minLabelString + " " + waitString
                                    } else {
                                        tag.label = letsGoString
                                        tag.valueLabel = noLineString
                                    }
                                }
                            } else if (poi.operationalStatusEnum() == Poi.OperationalStatus.CLOSED) {
                                // Statuses other than OPEN, CLOSED and DOWN leave the label and
                                // value as they were.
                                tag.label = sorryString
                                tag.valueLabel = closedString
                            } else if (poi.operationalStatusEnum() == Poi.OperationalStatus.DOWN) {
                                tag.label = sorryString
                                tag.valueLabel = downString
                            }
                            tag.uiVisible = poi.status!!.waitTime >= 0

                            if (tag.label.equals(virtualQueueWaitTimeString, ignoreCase = true)) {
                                tag.uiVisible = true
                            }
                        } else {
                            // With wait times disabled, the text stays as it was and only
                            // visibility changes.
                            tag.uiVisible = false
                        }
                    }
                }
            }
        }
        return poi
    }

    fun poiHasWaitTimes(poi: Poi?): Boolean {
        // Zero counts as having a wait time. Only negative values or a missing status count as
        // none.
        return poi != null && poi.status != null && poi.status!!.waitTime >= 0
    }
}

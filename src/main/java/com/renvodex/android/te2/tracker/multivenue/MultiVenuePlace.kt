package com.renvodex.android.te2.tracker.multivenue

import androidx.annotation.StringDef
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
class MultiVenuePlace {
    /**
     * The setters are internal, so only code in this module can change parsed fields.
     */
    var id: String? = null
        internal set
    internal var brandId: String? = null
    @PlaceType
    var type: String? = null
        internal set
    internal var location: MultiVenueGeofence? = null
    internal var beacons: MultiVenueBeacon? = null

    fun getLocation(): MultiVenueGeofence? = location

    /**
     * SOURCE retention means only lint checks PlaceType. At runtime type takes any string the JSON
     * holds.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(TYPE_VENUE, TYPE_OUT_OF_VENUE)
    annotation class PlaceType

    companion object {
        //defines possible types.  should probably really be enumerated if not provided from server, or enumerated inline such as a boolean
        const val TYPE_VENUE = "venue"
        const val TYPE_OUT_OF_VENUE = "oov"
    }
}

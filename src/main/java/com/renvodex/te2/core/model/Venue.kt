/*
 * A venue's settings as mutable properties around a fixed id; every other property starts unset
 * (null, an empty timeZone or a zero gmtOffset) until assigned.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** A venue as the venue API describes it. Only id is required. */
@JsonClass(generateAdapter = true, generator = "committed")
class Venue(val id: String) {
    var name: String? = null
    var hours: Hours? = null
    var messages: Map<String, String>? = null
    /**
     * Elements may be null as well as the list itself.
     */
    var geofences: List<GeoFence?>? = null
    var defaultMapId: String? = null
    var brandId: String? = null
    var currencyCode: Currency? = null
    var timeZone: String = ""
    /**
     * As with geofences, both the list and its elements may be null.
     */
    var details: List<VenueDetail?>? = null
    var gmtOffset: Int = 0
    var images: List<Image>? = null
    var mailingAddress: String? = null
    var units: String? = null
    var account: Account? = null
    var location: VenueLocation? = null
}

/*
 * Converts MultiVenueGeofence to and from a JSON object with radius, lat and lon. One Double
 * adapter from the Moshi instance reads and writes all three numbers. fromJson uses nullable
 * locals to tell which keys arrived, throws on an explicit JSON null and leaves absent fields at
 * the defaults of a fresh MultiVenueGeofence.
 */
package com.renvodex.android.te2.tracker.multivenue

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MultiVenueGeofenceJsonAdapter(moshi: Moshi) : JsonAdapter<MultiVenueGeofence>() {
    private val options: JsonReader.Options = JsonReader.Options.of("radius", "lat", "lon")

    /**
     * One adapter serves all three fields because each is a Double.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "radius")

    override fun toString(): String {
        // The capacity 40 is 21 for "GeneratedJsonAdapter(", 18 for "MultiVenueGeofence" and 1 for
        // ")".
        return buildString(40) {
            append("GeneratedJsonAdapter(")
            append("MultiVenueGeofence")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): MultiVenueGeofence {
        // Here null means the key has not been seen, since a JSON null is never stored.
        var radius: Double? = null
        var lat: Double? = null
        var lon: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"radius":null} throws at once, naming radius in the message.
                0 -> radius = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radius", "radius", reader)
                1 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                2 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are skipped whole, so extra server fields do
                    // not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"lat":1.5} only lat is set; radius and lon keep the class defaults.
        return MultiVenueGeofence().apply {
            if (radius != null) {
                this.radius = radius
            }
            if (lat != null) {
                this.lat = lat
            }
            if (lon != null) {
                this.lon = lon
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: MultiVenueGeofence?) {
        // A null value is rejected; callers wrap the adapter in nullSafe() to write null.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All three keys are written every time, in radius, lat, lon order.
        writer.beginObject()
        writer.name("radius")
        doubleAdapter.toJson(writer, value_.radius)
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value_.lon)
        writer.endObject()
    }
}

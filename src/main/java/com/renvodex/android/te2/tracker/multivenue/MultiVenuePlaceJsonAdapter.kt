/*
 * Converts MultiVenuePlace to and from JSON with keys id, brandId, type, location and beacons.
 * Strings use one shared String adapter. The nested location and beacons objects are handed to
 * adapters that Moshi resolves for MultiVenueGeofence and MultiVenueBeacon. fromJson keeps a value
 * and a presence flag per key and copies only present keys onto a fresh MultiVenuePlace, so absent
 * keys keep the defaults and explicit nulls are stored as null. toJson writes all five keys in a
 * fixed order.
 */
package com.renvodex.android.te2.tracker.multivenue

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MultiVenuePlaceJsonAdapter(moshi: Moshi) : JsonAdapter<MultiVenuePlace>() {
    /**
     * selectName returns a key's index in this list, matching the when branches 0 through 4 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "brandId", "type", "location", "beacons")

    /**
     * One nullable String adapter is shared by id, brandId and type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Nested objects are read and written by whatever adapter Moshi provides for the type.
     */
    private val nullableMultiVenueGeofenceAdapter: JsonAdapter<MultiVenueGeofence?> = moshi.adapter(MultiVenueGeofence::class.java, emptySet(), "location")
    private val nullableMultiVenueBeaconAdapter: JsonAdapter<MultiVenueBeacon?> = moshi.adapter(MultiVenueBeacon::class.java, emptySet(), "beacons")

    override fun toString(): String {
        // The capacity 37 is 21 for "GeneratedJsonAdapter(", 15 for "MultiVenuePlace" and 1 for
        // ")".
        return buildString(37) {
            append("GeneratedJsonAdapter(")
            append("MultiVenuePlace")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): MultiVenuePlace {
        var id: String? = null
        var brandId: String? = null
        var type: String? = null
        var location: MultiVenueGeofence? = null
        var beacons: MultiVenueBeacon? = null
        // Flags mark keys that appeared, so {"id":null} sets id to null while a missing id leaves
        // the default.
        var idSet = false
        var brandIdSet = false
        var typeSet = false
        var locationSet = false
        var beaconsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    idSet = true
                }
                1 -> {
                    brandId = nullableStringAdapter.fromJson(reader)
                    brandIdSet = true
                }
                2 -> {
                    // type is stored as read; nothing here limits it to the values in PlaceType.
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
                3 -> {
                    // The reader is handed to the nested adapter, which consumes the whole
                    // location object.
                    location = nullableMultiVenueGeofenceAdapter.fromJson(reader)
                    locationSet = true
                }
                4 -> {
                    beacons = nullableMultiVenueBeaconAdapter.fromJson(reader)
                    beaconsSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The internal setters on id, brandId and type can be used here because the adapter is in
        // the same module.
        return MultiVenuePlace().apply {
            if (idSet) this.id = id
            if (brandIdSet) this.brandId = brandId
            if (typeSet) this.type = type
            if (locationSet) this.location = location
            if (beaconsSet) this.beacons = beacons
        }
    }

    override fun toJson(writer: JsonWriter, value_: MultiVenuePlace?) {
        // A null place is rejected; nullSafe() is needed to write null.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Each field is written under its name in the same order as the options list.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("brandId")
        nullableStringAdapter.toJson(writer, value_.brandId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("location")
        nullableMultiVenueGeofenceAdapter.toJson(writer, value_.location)
        writer.name("beacons")
        nullableMultiVenueBeaconAdapter.toJson(writer, value_.beacons)
        writer.endObject()
    }
}

/*
 * Converts MultiVenueBeacon to and from a JSON object with uuid and majors keys. Values are handed
 * to String and IntArray adapters obtained from the Moshi instance at construction. fromJson
 * records which keys were present and builds a fresh MultiVenueBeacon, overwriting only those
 * fields, so absent keys keep the class defaults.
 */
package com.renvodex.android.te2.tracker.multivenue

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MultiVenueBeaconJsonAdapter(moshi: Moshi) : JsonAdapter<MultiVenueBeacon>() {
    /**
     * The order of these names fixes the indices 0 and 1 returned by selectName in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "majors")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")
    private val nullableIntArrayAdapter: JsonAdapter<IntArray?> = moshi.adapter(IntArray::class.java, emptySet(), "majors")

    override fun toString(): String {
        // The capacity 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for
        // "MultiVenueBeacon" and 1 for ")".
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("MultiVenueBeacon")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): MultiVenueBeacon {
        var uuid: String? = null
        var majors: IntArray? = null
        // These flags separate an explicit null from a missing key: {"uuid":null} sets uuid to
        // null, while {} leaves the default in place.
        var uuidSet = false
        var majorsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    uuidSet = true
                }
                1 -> {
                    majors = nullableIntArrayAdapter.fromJson(reader)
                    majorsSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value are both skipped so the reader stays positioned on
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MultiVenueBeacon().apply {
            if (uuidSet) this.uuid = uuid
            if (majorsSet) this.majors = majors
        }
    }

    override fun toJson(writer: JsonWriter, value_: MultiVenueBeacon?) {
        // A null value is rejected here; callers needing nullable output use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are written every time, and null field values go to the delegate adapters as
        // they are.
        writer.beginObject()
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("majors")
        nullableIntArrayAdapter.toJson(writer, value_.majors)
        writer.endObject()
    }
}

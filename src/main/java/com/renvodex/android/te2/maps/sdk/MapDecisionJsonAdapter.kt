/*
 * Reads and writes MapDecision as a JSON object with two MapIdentifier fields, and both go through
 * the single adapter Moshi resolves for MapIdentifier. fromJson collects the fields in any order,
 * ignores unknown names and throws if either field is null or absent. toJson writes the fields in
 * a fixed order.
 */
package com.renvodex.android.te2.maps.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MapDecisionJsonAdapter(moshi: Moshi) : JsonAdapter<MapDecision>() {
    /**
     * selectName returns 0 or 1 according to the position in this list, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "mapAppIdentifier",
            "mapServerIdentifier")

    private val mapIdentifierAdapter: JsonAdapter<MapIdentifier> =
            moshi.adapter(MapIdentifier::class.java, emptySet(), "mapAppIdentifier")

    override fun toString(): String {
        // The capacity of 33 matches the length of "GeneratedJsonAdapter(MapDecision)": 21 + 11 +
        // 1 characters.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("MapDecision").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): MapDecision {
        var mapAppIdentifier: MapIdentifier? = null
        var mapServerIdentifier: MapIdentifier? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once. A repeated name is read again, and the
                // later value replaces the earlier one.
                0 -> mapAppIdentifier =
                        mapIdentifierAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mapAppIdentifier", "mapAppIdentifier", reader)
                1 -> mapServerIdentifier =
                        mapIdentifierAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mapServerIdentifier", "mapServerIdentifier", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that never appeared is still null here and raises a missing-property error that
        // names the field.
        return MapDecision(
                mapAppIdentifier = mapAppIdentifier ?: throw Util.missingProperty("mapAppIdentifier", "mapAppIdentifier", reader),
                mapServerIdentifier = mapServerIdentifier ?: throw Util.missingProperty("mapServerIdentifier", "mapServerIdentifier", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MapDecision?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mapAppIdentifier")
        mapIdentifierAdapter.toJson(writer, value_.mapAppIdentifier)
        writer.name("mapServerIdentifier")
        mapIdentifierAdapter.toJson(writer, value_.mapServerIdentifier)
        writer.endObject()
    }
}

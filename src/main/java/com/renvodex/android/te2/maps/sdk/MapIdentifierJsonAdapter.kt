/*
 * Converts MapIdentifier to and from a JSON object with venueId, mapId and version, using Moshi's
 * String and Int adapters. Reading accepts the fields in any order and skips unknown names.
 * venueId and version must be present and non-null, while mapId may be null or missing.
 */
package com.renvodex.android.te2.maps.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MapIdentifierJsonAdapter(moshi: Moshi) : JsonAdapter<MapIdentifier>() {
    private val options: JsonReader.Options = JsonReader.Options.of("venueId",
            "mapId",
            "version"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "venueId")

    /**
     * This is the same String type as stringAdapter, but typed nullable so that its null result is
     * stored for mapId instead of being rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "mapId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

    override fun toString(): String {
        return "GeneratedJsonAdapter(MapIdentifier)"
    }

    override fun fromJson(reader: JsonReader): MapIdentifier {
        var venueId: String? = null
        var mapId: String? = null
        var version: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> venueId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("venueId", "venueId", reader)
                // There is no null check here, so a JSON null and an absent key both leave mapId
                // null.
                1 -> mapId = nullableStringAdapter.fromJson(reader)
                2 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"venueId":"v","version":2} yields a null mapId, while leaving out version
        // throws a missing-property error.
        return MapIdentifier(
                venueId = venueId ?: throw Util.missingProperty("venueId", "venueId", reader),
                mapId = mapId,
                version = version ?: throw Util.missingProperty("version", "version", reader))
    }

    override fun toJson(writer: JsonWriter, value_: MapIdentifier?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("venueId")
        stringAdapter.toJson(writer, value_.venueId)
        // mapId is always named in the output, and a null value is passed through the nullable
        // adapter.
        writer.name("mapId")
        nullableStringAdapter.toJson(writer, value_.mapId)
        writer.name("version")
        intAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}

/*
 * Converts the params object of a map data payload, whose only property is a list of position
 * markers; each list element goes through the PositionMarker adapter by way of a parameterized
 * List adapter from Moshi.
 */
package com.renvodex.android.te2.maps.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MapDataPayload_ParamJsonAdapter(moshi: Moshi) : JsonAdapter<MapDataPayload.Param>() {
    private val options: JsonReader.Options = JsonReader.Options.of("positionMarkers")

    /**
     * The parameterized type asks Moshi for a List<PositionMarker> adapter, which reads a JSON
     * array element by element; an empty array gives an empty list.
     */
    private val listOfPositionMarkerAdapter: JsonAdapter<List<PositionMarker>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    PositionMarker::class.java), emptySet(), "positionMarkers")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(MapDataPayload.Param)")
    }

    override fun fromJson(reader: JsonReader): MapDataPayload.Param {
        reader.beginObject()
        var positionMarkers: List<PositionMarker>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null positionMarkers value fails immediately, while unknown keys are skipped.
                0 -> positionMarkers = listOfPositionMarkerAdapter.fromJson(
                        reader) ?: throw Util.unexpectedNull("positionMarkers",
                        "positionMarkers", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // positionMarkers must be present; an object without it throws here rather than yielding
        // an empty list.
        return MapDataPayload.Param(
                positionMarkers = positionMarkers ?: throw Util.missingProperty("positionMarkers",
                        "positionMarkers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MapDataPayload.Param?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("positionMarkers")
        listOfPositionMarkerAdapter.toJson(writer, value.positionMarkers)
        writer.endObject()
    }
}

/*
 * Reads and writes the entrance part of a map data payload: an object made of a location as
 * LatLon, a mapId string and a Position, each delegated to an adapter looked up in the Moshi
 * instance.
 */
package com.renvodex.android.te2.maps.sdk.model

import com.renvodex.te2.core.model.Position
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapDataPayload_EntranceJsonAdapter(moshi: Moshi) :
    JsonAdapter<MapDataPayload.Entrance>() {
    /**
     * Index 0 is location, 1 is mapId and 2 is position, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location",
            "mapId", "position")

    private val latLonAdapter: JsonAdapter<LatLon> = moshi.adapter(LatLon::class.java,
            emptySet(), "location")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "mapId")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
            emptySet(), "position")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(MapDataPayload.Entrance)")
    }

    override fun fromJson(reader: JsonReader): MapDataPayload.Entrance {
        reader.beginObject()
        var location: LatLon? = null
        var mapId: String? = null
        var position: Position? = null
        while (reader.hasNext()) {
            // Keys may come in any order; an unknown one yields -1 and is skipped together with
            // its value, and an explicit null for any of the three fails immediately.
            when (reader.selectName(options)) {
                0 -> location = latLonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "location", "location", reader)

                1 -> mapId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mapId",
                        "mapId", reader)

                2 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "position", "position", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three properties are required: a key absent from the object leaves its local null
        // and throws a JsonDataException naming it here.
        return MapDataPayload.Entrance(
                location = location ?: throw Util.missingProperty("location", "location",
                        reader),
                mapId = mapId ?: throw Util.missingProperty("mapId", "mapId", reader),
                position = position ?: throw Util.missingProperty("position", "position",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MapDataPayload.Entrance?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output holds the three keys in the order location, mapId, position, whatever order they
        // were read in.
        writer.beginObject()
        writer.name("location")
        latLonAdapter.toJson(writer, value.location)
        writer.name("mapId")
        stringAdapter.toJson(writer, value.mapId)
        writer.name("position")
        positionAdapter.toJson(writer, value.position)
        writer.endObject()
    }
}

/*
 * Converts one position marker, an object with a required LatLon, a required Position and an
 * optional accuracy number, delegating each property to an adapter from the Moshi instance.
 */
package com.renvodex.android.te2.maps.sdk.model

import com.renvodex.te2.core.model.Position
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PositionMarkerJsonAdapter(moshi: Moshi) : JsonAdapter<PositionMarker>() {
    private val options: JsonReader.Options = JsonReader.Options.of("latLon", "position",
            "accuracy")

    private val latLonAdapter: JsonAdapter<LatLon> = moshi.adapter(LatLon::class.java, emptySet(),
            "latLon")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
            emptySet(), "position")

    /**
     * The boxed Double type lets accuracy be read and written as null, unlike the other two
     * properties.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "accuracy")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(PositionMarker)")
    }

    override fun fromJson(reader: JsonReader): PositionMarker {
        reader.beginObject()
        var latLon: LatLon? = null
        var position: Position? = null
        var accuracy: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> latLon = latLonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latLon", "latLon", reader)

                1 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "position", "position", reader)

                // Unlike latLon and position, accuracy has no null check, so both an explicit null
                // and a missing key leave it null.
                2 -> accuracy = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // latLon and position are required and throw when absent; for example, an object holding
        // only latLon and accuracy fails for the missing position.
        return PositionMarker(
                latLon = latLon ?: throw Util.missingProperty("latLon", "latLon", reader),
                position = position ?: throw Util.missingProperty("position", "position",
                        reader),
                accuracy = accuracy
        )
    }

    override fun toJson(writer: JsonWriter, value: PositionMarker?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latLon")
        latLonAdapter.toJson(writer, value.latLon)
        writer.name("position")
        positionAdapter.toJson(writer, value.position)
        writer.name("accuracy")
        // A null accuracy is passed to the nullable adapter instead of being rejected, so writing
        // a marker without accuracy succeeds.
        nullableDoubleAdapter.toJson(writer, value.accuracy)
        writer.endObject()
    }
}

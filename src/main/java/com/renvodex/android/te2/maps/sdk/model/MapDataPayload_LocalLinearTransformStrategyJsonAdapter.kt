/*
 * Converts the strategy object of a map data payload, which wraps a single params object, and
 * hands the params value to the Param adapter obtained from the Moshi instance.
 */
package com.renvodex.android.te2.maps.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapDataPayload_LocalLinearTransformStrategyJsonAdapter(moshi: Moshi) :
    JsonAdapter<MapDataPayload.LocalLinearTransformStrategy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("params")

    private val paramAdapter: JsonAdapter<MapDataPayload.Param> =
            moshi.adapter(MapDataPayload.Param::class.java, emptySet(), "params")

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(MapDataPayload.LocalLinearTransformStrategy)")
    }

    override fun fromJson(reader: JsonReader): MapDataPayload.LocalLinearTransformStrategy {
        reader.beginObject()
        var params: MapDataPayload.Param? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only the params key is recognized; any other key is skipped with its value, and
                // an explicit null for params fails at once.
                0 -> params = paramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
                        "params", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no params key, such as {}, throws a missing-property JsonDataException
        // here.
        return MapDataPayload.LocalLinearTransformStrategy(
                params = params ?: throw Util.missingProperty("params", "params", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MapDataPayload.LocalLinearTransformStrategy?) {
        // Null strategies are rejected; wrap the adapter with nullSafe to write them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("params")
        paramAdapter.toJson(writer, value.params)
        writer.endObject()
    }
}

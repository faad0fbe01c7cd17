/*
 * Turns the JSON object of a map data payload into a MapDataPayload and back with Moshi. Each of
 * the five properties is read by its own delegate adapter, fetched from the Moshi instance at
 * construction, so nested types such as Entrance and LocalLinearTransformStrategy go through their
 * own adapters. fromJson collects values into nullable locals while scanning keys in any order,
 * and builds the object only once all five have been seen. toJson writes the five keys in a fixed
 * order.
 */
package com.renvodex.android.te2.maps.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MapDataPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<MapDataPayload>() {
    /**
     * The index of each name here is the value selectName returns, so the order must match the
     * when branches in fromJson: 0 is entrance and 4 is stepsPerMin.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entrance", "image",
            "localLinearTransformStrategy", "mapGrid", "stepsPerMin")

    private val entranceAdapter: JsonAdapter<MapDataPayload.Entrance> = moshi.adapter(
            MapDataPayload.Entrance::class.java, emptySet(), "entrance")

    private val imageAdapter: JsonAdapter<Image> = moshi.adapter(Image::class.java, emptySet(),
            "image")

    private val localLinearTransformStrategyAdapter: JsonAdapter<MapDataPayload.LocalLinearTransformStrategy> =
            moshi.adapter(MapDataPayload.LocalLinearTransformStrategy::class.java, emptySet(),
                    "localLinearTransformStrategy")

    /**
     * mapGrid is a JSON array of integer arrays read as a two-dimensional grid; for example
     * [[0,1],[1,0]] gives two rows of two ints.
     */
    private val arrayOfIntArrayAdapter: JsonAdapter<Array<IntArray>> = moshi.adapter(Types.arrayOf(IntArray::class.java),
            emptySet(), "mapGrid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "stepsPerMin")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(MapDataPayload)")
    }

    override fun fromJson(reader: JsonReader): MapDataPayload {
        reader.beginObject()
        var entrance: MapDataPayload.Entrance? = null
        var image: Image? = null
        var localLinearTransformStrategy: MapDataPayload.LocalLinearTransformStrategy? = null
        var mapGrid: Array<IntArray>? = null
        var stepsPerMin: Int? = null
        while (reader.hasNext()) {
            // A key not in options yields -1 and is left unconsumed, so both the name and its
            // value are skipped; a repeated key simply overwrites the earlier local.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required property fails at once with a
                    // JsonDataException naming the key and the reader path.
                    entrance = entranceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entrance",
                            "entrance", reader)
                }

                1 -> {
                    image = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
                            "image", reader)
                }

                2 -> {
                    localLinearTransformStrategy = localLinearTransformStrategyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("localLinearTransformStrategy",
                                    "localLinearTransformStrategy", reader)
                }

                3 -> {
                    mapGrid = arrayOfIntArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mapGrid", "mapGrid", reader)
                }

                4 -> {
                    stepsPerMin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepsPerMin",
                            "stepsPerMin", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and fails here, after the whole object
        // has been consumed, so an object with only four of the five keys is rejected.
        return MapDataPayload(
                entrance = entrance ?: throw Util.missingProperty("entrance", "entrance", reader),
                image = image ?: throw Util.missingProperty("image", "image", reader),
                localLinearTransformStrategy = localLinearTransformStrategy ?: throw Util.missingProperty("localLinearTransformStrategy",
                        "localLinearTransformStrategy", reader),
                mapGrid = mapGrid ?: throw Util.missingProperty("mapGrid", "mapGrid", reader),
                stepsPerMin = stepsPerMin ?: throw Util.missingProperty("stepsPerMin",
                        "stepsPerMin", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MapDataPayload?) {
        // This adapter accepts no null payload; callers that may hold one need the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entrance")
        entranceAdapter.toJson(writer, value.entrance)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("localLinearTransformStrategy")
        localLinearTransformStrategyAdapter.toJson(writer, value.localLinearTransformStrategy)
        writer.name("mapGrid")
        arrayOfIntArrayAdapter.toJson(writer, value.mapGrid)
        writer.name("stepsPerMin")
        intAdapter.toJson(writer, value.stepsPerMin)
        writer.endObject()
    }
}

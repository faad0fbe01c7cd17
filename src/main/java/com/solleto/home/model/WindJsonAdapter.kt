/*
 * Reads and writes Wind JSON for Moshi by matching the three keys against a fixed options list and
 * handing each value to a nullable float or string adapter obtained from Moshi at construction.
 * fromJson walks the object once, and toJson always writes all three names in the same order.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WindJsonAdapter(moshi: Moshi) : JsonAdapter<Wind>() {
    /**
     * selectName returns indices 0, 1 and 2 in this order, so the list must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mph", "kph", "direction")

    /**
     * The boxed Float type lets this adapter carry null; mph and kph both use it.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, setOf(), "mph")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(), "direction")

    /**
     * Capacity 26 is the exact result length: 21 for the prefix, 4 for Wind and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Wind").append(')')
    }

    override fun fromJson(reader: JsonReader): Wind {
        // Keys absent from the input leave these null, and a repeated key keeps its last value.
        var mph: Float? = null
        var kph: Float? = null
        var direction: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mph = nullableFloatAdapter.fromJson(reader)
                1 -> kph = nullableFloatAdapter.fromJson(reader)
                2 -> direction = nullableStringAdapter.fromJson(reader)
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Wind(
            mph = mph,
            kph = kph,
            direction = direction,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Wind?) {
        // A null Wind is rejected here instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mph")
        // A null field reaches the writer as a null value, and the writer's serializeNulls setting
        // decides whether it appears or is dropped.
        nullableFloatAdapter.toJson(writer, value_.mph)
        writer.name("kph")
        nullableFloatAdapter.toJson(writer, value_.kph)
        writer.name("direction")
        nullableStringAdapter.toJson(writer, value_.direction)
        writer.endObject()
    }
}

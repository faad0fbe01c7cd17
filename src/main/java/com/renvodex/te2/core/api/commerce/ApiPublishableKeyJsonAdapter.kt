/*
 * Converts ApiPublishableKey to and from JSON objects with Moshi, using one delegate adapter per
 * field type taken from the supplied Moshi instance. fromJson walks the object's names, routes
 * each known name to its adapter, and builds the result once the closing brace is consumed. A
 * repeated name keeps its last value. toJson emits the four names in a fixed order.
 */
package com.renvodex.te2.core.api.commerce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiPublishableKeyJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPublishableKey>() {
    /**
     * Each name's position in this list is the index selectName returns in fromJson, so reordering
     * these strings means renumbering the when branches.
     */
    private val options = JsonReader.Options.of("key", "testKey", "testMode", "ephemeralKey")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "key")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "testKey")
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "testMode")
    /**
     * Because the type is Any, Moshi's object adapter returns whatever JSON shape appears (maps,
     * lists, strings, Double numbers, booleans or null) rather than a fixed class.
     */
    private val nullableObjectAdapter = moshi.adapter<Any?>(Any::class.java, emptySet(), "ephemeralKey")

    override fun fromJson(reader: JsonReader): ApiPublishableKey {
        var key: String? = null
        var testKey: String? = null
        var testMode: Boolean? = null
        var ephemeralKey: Any? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for key fails here as an unexpected null, while a key that
                // is absent fails later as a missing property.
                0 -> key = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> testKey = nullableStringAdapter.fromJson(reader)
                2 -> testMode = nullableBooleanAdapter.fromJson(reader)
                3 -> ephemeralKey = nullableObjectAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and then its value are both skipped, so the reader stays aligned on
                    // the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiPublishableKey(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            testKey = testKey,
            testMode = testMode,
            ephemeralKey = ephemeralKey
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiPublishableKey?) {
        if (value == null) {
            // Null objects are rejected rather than written as JSON null; callers needing that
            // must use the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("testKey")
        nullableStringAdapter.toJson(writer, value.testKey)
        writer.name("testMode")
        nullableBooleanAdapter.toJson(writer, value.testMode)
        writer.name("ephemeralKey")
        nullableObjectAdapter.toJson(writer, value.ephemeralKey)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiPublishableKey)"
    }
}

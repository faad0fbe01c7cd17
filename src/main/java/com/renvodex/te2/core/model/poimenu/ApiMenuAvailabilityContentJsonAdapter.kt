/*
 * Reads and writes the JSON for ApiMenuAvailabilityContent, whose two fields are description and
 * name. While reading, a bit mask records which keys appeared. When both did, the public
 * constructor is called directly; otherwise a reflected Kotlin default-argument constructor is
 * used, so missing fields take their declared defaults. That constructor is looked up once and
 * cached.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiMenuAvailabilityContentJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMenuAvailabilityContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "description",
            "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "description")

    @Volatile
    private var constructorRef: Constructor<ApiMenuAvailabilityContent>? = null

    override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(ApiMenuAvailabilityContent)") }

    override fun fromJson(reader: JsonReader): ApiMenuAvailabilityContent {
        var description: String? = null
        var name: String? = null
        // Starts with all bits set; bit 0 is cleared when description is read and bit 1 when name
        // is read, even if the value is JSON null.
        var _mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    _mask = _mask and 0x1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    _mask = _mask and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both keys present the mask is -1 with its low two bits cleared, 0xFFFFFFFC; with
        // only name present it stays 0xFFFFFFFD and takes the reflected path.
        return if (_mask == 0xFFFFFFFC.toInt()) {
            ApiMenuAvailabilityContent(description, name)
        } else {
            // Two threads racing here at most look the constructor up twice, and the volatile
            // field lets a stored value be seen by other threads.
            @Suppress("RemoveExplicitTypeArguments") val localConstructor: Constructor<ApiMenuAvailabilityContent> = constructorRef ?:
                    ApiMenuAvailabilityContent::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            localConstructor.newInstance(description, name, _mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiMenuAvailabilityContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}

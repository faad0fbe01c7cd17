/*
 * Reads and writes HoursLink as a JSON object with three optional string fields, all handled by
 * one nullable String adapter from Moshi. fromJson clears one mask bit per key seen. It calls the
 * constructor directly only when all three keys appeared, and otherwise calls the reflective
 * defaults constructor, cached in constructorRef, so missing fields take their declared defaults.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HoursLinkJsonAdapter(moshi: Moshi) : JsonAdapter<HoursLink>() {

    /**
     * Indices 0 to 2 double as bits 0 to 2 of the mask in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<HoursLink>? = null

    /**
     * Capacity 31 is 21 characters for the prefix, 9 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("HoursLink").append(')')
    }

    override fun fromJson(reader: JsonReader): HoursLink {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
                0 -> {
                id = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x1.inv()
                mask0 = mask0 and -2
            }
                1 -> {
                name = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x2.inv()
                mask0 = mask0 and -3
            }
                2 -> {
                description = nullableStringAdapter.fromJson(reader)
                // $mask = $mask and 0x4.inv()
                mask0 = mask0 and -5
            }
        }
        }
        reader.endObject()
        // -1 minus bits 1, 2 and 4 is -8. For example, with only id and name present the mask is
        // -5, so the reflective path runs and description gets its default.
        return if (mask0 == -8) {
            // All parameters with defaults are set, invoke the constructor directly
            HoursLink(id, name, description)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HoursLink> =
                    this.constructorRef ?: HoursLink::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the looked-up signature: three strings, the Int mask, then null
            // for the marker parameter.
            localConstructor.newInstance(id, name, description, mask0, null)
        }
    }

    /**
     * A null value is rejected; nullSafe() is needed to emit JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: HoursLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}

/*
 * Converts PushLink to and from a JSON object with keys targetId and type, reading and writing
 * each value through one shared nullable String adapter. fromJson starts a mask at -1 and clears
 * one bit for each known key it sees. If both keys were seen, it calls the constructor directly;
 * otherwise it reflectively calls the defaults constructor, which it caches in a volatile field.
 * toJson always writes both keys, including null values.
 */
package com.renvodex.te2.core.api.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushLinkJsonAdapter(moshi: Moshi) : JsonAdapter<PushLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("targetId", "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "targetId")

    @Volatile
    private var constructorRef: Constructor<PushLink>? = null

    override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PushLink").append(')') }

    override fun fromJson(reader: JsonReader): PushLink? {
        var targetId: String? = null
        var type: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    targetId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0 to mark targetId as present, even when its JSON value is null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, JSON with only type clears just bit 1 of -1, so mask0 differs from the
        // value with both bits cleared, and the reflective path runs so that targetId gets its
        // default.
        return if (mask0 == 0xfffffffc.toInt()) {
            // Constructor has all parameters, use it.
            PushLink(targetId, type)
        } else {
            // Reflectively invoke the synthetic defaults constructor so that absent optional parameters picks up their defaults.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<PushLink> =
                    this.constructorRef ?: PushLink::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passes mask0 so the synthetic constructor knows which arguments were absent, and
            // null fills its marker parameter.
            return localConstructor.newInstance(targetId, type, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("targetId")
        nullableStringAdapter.toJson(writer, value_.targetId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

}

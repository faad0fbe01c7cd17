/*
 * Converts UserTag to and from a JSON object with Moshi, using delegates for strings, dates and a
 * boxed boolean. fromJson matches each key against a fixed name list and keeps the value in a
 * local of matching type. Unmatched keys are dropped with their values, and a UserTag is built
 * from the locals. toJson writes the five keys back in the same order.
 */
package io.te2.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class UserTagJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserTag>() {
    /**
     * The JSON key default maps to the property of the same name; positions 0 to 4 drive the when
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value",
        "expirationTimestamp", "lastChanged", "default")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    /**
     * expirationTimestamp and lastChanged share this delegate, so both depend on a Date adapter
     * being registered with the Moshi instance.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "expirationTimestamp")

    /**
     * Boxed Boolean lets an absent or null default stay null instead of collapsing to false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "default")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("UserTag").append(')')
    }

    override fun fromJson(reader: JsonReader): UserTag {
        var key: String? = null
        var value: String? = null
        var expirationTimestamp: Date? = null
        var lastChanged: Date? = null
        var default: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys need both skipName and skipValue so the reader lands on the next key
            // rather than mid-value.
            when (reader.selectName(options)) {
                0 -> key = nullableStringAdapter.fromJson(reader)
                1 -> value = nullableStringAdapter.fromJson(reader)
                2 -> expirationTimestamp = nullableDateAdapter.fromJson(reader)
                3 -> lastChanged = nullableDateAdapter.fromJson(reader)
                4 -> default = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserTag(
            key = key,
            value = value,
            expirationTimestamp = expirationTimestamp,
            lastChanged = lastChanged,
            default = default
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserTag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order follows the writes below, not the order of keys in any JSON that was read.
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("expirationTimestamp")
        nullableDateAdapter.toJson(writer, value_.expirationTimestamp)
        writer.name("lastChanged")
        nullableDateAdapter.toJson(writer, value_.lastChanged)
        writer.name("default")
        nullableBooleanAdapter.toJson(writer, value_.default)
        writer.endObject()
    }
}

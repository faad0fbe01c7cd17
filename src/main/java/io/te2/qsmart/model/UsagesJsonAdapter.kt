/*
 * Converts a Usages record to and from JSON with Moshi: two strings, one timestamp and three
 * numeric ids, all optional. Reading fills locals as keys arrive in any order, skips unknown keys
 * and builds Usages after endObject. Writing emits the six keys in the same order as the options
 * list, each through the delegate for its type.
 */
package io.te2.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class UsagesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Usages>() {
    /**
     * Order here must match the numbered branches in fromJson: usageId is 0 and status is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("usageId", "usageTimestamp",
        "deviceId", "agentId", "accessPointId", "status")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "usageId")

    /**
     * Moshi has no built-in adapter for java.util.Date, so the Moshi passed in must supply one or
     * this initializer fails.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "usageTimestamp")

    /**
     * Uses the boxed Long type so a JSON null decodes to null instead of failing as a primitive
     * would; deviceId, agentId and accessPointId all share it.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "deviceId")

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Usages").append(')')
    }

    override fun fromJson(reader: JsonReader): Usages {
        var usageId: String? = null
        var usageTimestamp: Date? = null
        var deviceId: Long? = null
        var agentId: Long? = null
        var accessPointId: Long? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"deviceId": 7, "extra": 1} sets deviceId to 7, skips "extra" and
            // leaves the other five fields null.
            when (reader.selectName(options)) {
                0 -> usageId = nullableStringAdapter.fromJson(reader)
                1 -> usageTimestamp = nullableDateAdapter.fromJson(reader)
                2 -> deviceId = nullableLongAdapter.fromJson(reader)
                3 -> agentId = nullableLongAdapter.fromJson(reader)
                4 -> accessPointId = nullableLongAdapter.fromJson(reader)
                5 -> status = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Usages(
            usageId = usageId,
            usageTimestamp = usageTimestamp,
            deviceId = deviceId,
            agentId = agentId,
            accessPointId = accessPointId,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value_: Usages?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written even when the value is null; whether they appear in the output depends
        // on the writer's null handling.
        writer.beginObject()
        writer.name("usageId")
        nullableStringAdapter.toJson(writer, value_.usageId)
        writer.name("usageTimestamp")
        nullableDateAdapter.toJson(writer, value_.usageTimestamp)
        writer.name("deviceId")
        nullableLongAdapter.toJson(writer, value_.deviceId)
        writer.name("agentId")
        nullableLongAdapter.toJson(writer, value_.agentId)
        writer.name("accessPointId")
        nullableLongAdapter.toJson(writer, value_.accessPointId)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}

/*
 * Converts EventSchedule2 to and from a JSON object with the keys eventId, start, end and
 * isFullDay, handing each value to an adapter taken from the Moshi instance given to the
 * constructor. fromJson accepts the keys in any order and skips keys it does not know. It keeps
 * the values in nullable locals until the object closes, then builds the schedule, throwing if any
 * value was null or missing. toJson always writes the four keys in the same order.
 */
package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date
import java.util.Objects

@Suppress("ConstructorParameterNaming", "VariableNaming")
class EventSchedule2JsonAdapter(moshi: Moshi) : JsonAdapter<EventSchedule2>() {
    /**
     * selectName returns a key's position in this list, so 0 to 3 match the when branches in
     * fromJson; reordering the list means reordering those branches too.
     */
    private val options = JsonReader.Options.of("eventId", "start", "end", "isFullDay")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "eventId")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "start")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isFullDay")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("EventSchedule2").append(')')
    }

    override fun fromJson(reader: JsonReader): EventSchedule2 {
        var eventId: String? = null
        var start: Date? = null
        var end: Date? = null
        var isFullDay: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here straight away, while a key that never appears only fails
                // after endObject; for example {"eventId":null} fails on this line.
                0 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId", "eventId", reader)
                1 -> start = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                2 -> end = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
                3 -> isFullDay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullDay", "isFullDay", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key and its value must both be consumed, otherwise the next
                    // selectName would land on the leftover value instead of a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins, because each branch simply overwrites
        // its local.
        return EventSchedule2(
                eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
                start = start ?: throw Util.missingProperty("start", "start", reader),
                end = end ?: throw Util.missingProperty("end", "end", reader),
                isFullDay = isFullDay ?: throw Util.missingProperty("isFullDay", "isFullDay", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EventSchedule2?) {
        // Only a non-null value can be written; the value_!! below depends on this check having
        // passed.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("eventId")
        stringAdapter.toJson(writer, value_!!.eventId)
        writer.name("start")
        dateAdapter.toJson(writer, value_.start)
        writer.name("end")
        dateAdapter.toJson(writer, value_.end)
        writer.name("isFullDay")
        booleanAdapter.toJson(writer, value_.isFullDay)
        writer.endObject()
    }
}

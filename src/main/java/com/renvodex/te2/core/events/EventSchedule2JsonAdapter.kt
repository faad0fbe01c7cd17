/*
 * Converts EventSchedule2 to and from a JSON object with five required keys. Each value is handed
 * to a String, Date or Boolean adapter taken from the Moshi instance at construction. Reading
 * stores each key in a nullable local, rejects explicit JSON nulls immediately and skips unknown
 * keys. Only after the closing brace does it throw for any key never seen. Writing emits all five
 * keys in a fixed order and rejects a null value.
 */
package com.renvodex.te2.core.events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * Moshi adapter for [EventSchedule2]; every property is required and must be non-null.
 */
class EventSchedule2JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EventSchedule2>() {
    /**
     * The index of each name here is the case number matched in fromJson, so reordering these
     * names requires renumbering the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("eventId", "start", "end", "isFullDay", "timesDisplayedInVenue")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "eventId")

    /**
     * One Date adapter serves both start and end, so the date format is whatever Moshi has
     * registered for Date.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "start")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isFullDay")

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(EventSchedule2)") }

    override fun fromJson(reader: JsonReader): EventSchedule2 {
        // A null local means its key has not appeared yet.
        var isFullDay: Boolean? = null
        var timesDisplayedInVenue: Boolean? = null
        var eventId: String? = null
        var start: Date? = null
        var end: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the key's index in options, or -1 for any other name.
            when (reader.selectName(options)) {
                // A JSON null throws here at once, while an absent key is only caught after
                // endObject.
                0 -> eventId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventId", "eventId", reader)
                1 -> start = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("start", "start", reader)
                2 -> end = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("end", "end", reader)
                3 -> isFullDay = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isFullDay", "isFullDay", reader)
                4 -> timesDisplayedInVenue = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timesDisplayedInVenue", "timesDisplayedInVenue", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"eventId":"a"} arrives here with start still null, so it fails with a
        // missing-property error naming start.
        return EventSchedule2(
            eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader),
            isFullDay = isFullDay ?: throw Util.missingProperty("isFullDay", "isFullDay", reader),
            timesDisplayedInVenue = timesDisplayedInVenue
                ?: throw Util.missingProperty("timesDisplayedInVenue", "timesDisplayedInVenue", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: EventSchedule2?) {
        // The message steers callers to nullSafe() when JSON null should be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eventId")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("start")
        dateAdapter.toJson(writer, value_.start)
        writer.name("end")
        dateAdapter.toJson(writer, value_.end)
        writer.name("isFullDay")
        booleanAdapter.toJson(writer, value_.isFullDay)
        writer.name("timesDisplayedInVenue")
        booleanAdapter.toJson(writer, value_.timesDisplayedInVenue)
        writer.endObject()
    }
}

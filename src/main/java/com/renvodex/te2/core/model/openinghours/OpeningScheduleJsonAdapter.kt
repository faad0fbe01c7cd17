/*
 * Converts an OpeningSchedule to and from a JSON object holding "start" and "end" date-times, both
 * decoded by a single LocalDateTime adapter that the Moshi instance must be able to provide. Names
 * can arrive in any order and unknown ones are skipped; values go into nullable locals and the
 * schedule is built only after the closing brace, so a missing or null field raises an error.
 * Start and end are stored as read, with no ordering check between them.
 */
package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.LocalDateTime

class OpeningScheduleJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OpeningSchedule>() {
    /**
     * selectName returns 0 for "start" and 1 for "end", matching the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

    private val localDateTimeAdapter: JsonAdapter<LocalDateTime> =
            moshi.adapter(LocalDateTime::class.java, emptySet(), "start")

    /**
     * Capacity 37 is the exact length: 21 for "GeneratedJsonAdapter(", 15 for "OpeningSchedule"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("OpeningSchedule").append(')') }

    override fun fromJson(reader: JsonReader): OpeningSchedule {
        reader.beginObject()
        var start: LocalDateTime? = null
        var end: LocalDateTime? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    start = localDateTimeAdapter.fromJson(reader)
                    if (start == null) {
                        throw Util.unexpectedNull("start", "start", reader)
                    }
                }
                1 -> {
                    end = localDateTimeAdapter.fromJson(reader)
                    if (end == null) {
                        throw Util.unexpectedNull("end", "end", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with only "start" passes the loop but throws here for "end".
        return OpeningSchedule(
                start = start ?: throw Util.missingProperty("start", "start", reader),
                end = end ?: throw Util.missingProperty("end", "end", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OpeningSchedule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        localDateTimeAdapter.toJson(writer, value_.start)
        writer.name("end")
        localDateTimeAdapter.toJson(writer, value_.end)
        writer.endObject()
    }
}

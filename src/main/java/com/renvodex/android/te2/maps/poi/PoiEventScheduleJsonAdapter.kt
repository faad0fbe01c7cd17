/*
 * Converts PoiEventSchedule to and from a JSON object with two required dates, start and end.
 * Reading ignores unknown keys and rejects a JSON null for either date. It also fails after the
 * object closes if either date is absent. Writing always emits both keys through one Date adapter,
 * whose format is whatever the Moshi instance provides.
 */
package com.renvodex.android.te2.maps.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class PoiEventScheduleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PoiEventSchedule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

    /**
     * One adapter serves both start and end, so both dates share a single JSON format.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "start")

    override fun toString(): String = "GeneratedJsonAdapter(PoiEventSchedule)"
    override fun fromJson(reader: JsonReader): PoiEventSchedule {
        reader.beginObject()
        var start: Date? = null
        var end: Date? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    start = dateAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("start", "start", reader)
                }
                1 -> {
                    end = dateAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("end", "end", reader)
                }
            }
        }
        reader.endObject()
        // start is checked before end, so when both are absent only start is reported.
        return PoiEventSchedule(
                start = start ?: throw Util.missingProperty("start", "start", reader),
                end = end ?: throw Util.missingProperty("end", "end", reader)
            )
    }

    /**
     * As with PoiEvent, a null schedule throws rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PoiEventSchedule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        dateAdapter.toJson(writer, value.start)
        writer.name("end")
        dateAdapter.toJson(writer, value.end)
        writer.endObject()
    }
}

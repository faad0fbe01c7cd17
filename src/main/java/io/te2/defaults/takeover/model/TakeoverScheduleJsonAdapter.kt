/*
 * Moshi adapter that reads and writes TakeoverSchedule as a JSON object with themeId, start and
 * end keys. Reading collects each field into a nullable local as names arrive in any order, skips
 * unknown names, and builds the object only after the object closes. Writing emits the three
 * fields in a fixed order. Date conversion is handed to whatever Date adapter the Moshi instance
 * supplies.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class TakeoverScheduleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TakeoverSchedule>() {
    /**
     * Indices match the when branches in fromJson: 0 is themeId, 1 is start, 2 is end, and
     * selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("themeId", "start", "end")

    private val stringAdapter: JsonAdapter<String> =  moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "themeId")

    /**
     * Used for both start and end, so both dates share one format.
     */
    private val dateAdapter: JsonAdapter<Date> =  moshi.adapter<Date>(Date::class.java, emptySet<Annotation>(), "start")

    public override fun toString(): String = "GeneratedJsonAdapter(TakeoverSchedule)"

    public override fun fromJson(reader: JsonReader): TakeoverSchedule {
        var themeId: String? = null
        var start: Date? = null
        var end: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, separately from a missing key, which is
                // caught after the loop; a repeated key keeps the last value read.
                0 -> themeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("themeId",
                        "themeId", reader)
                1 -> start = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
                        "start", reader)
                2 -> end = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field never seen in the object throws missingProperty, so a partial schedule never
        // yields an instance.
        return TakeoverSchedule(
                themeId = themeId ?: throw Util.missingProperty("themeId", "themeId", reader),
                start = start ?: throw Util.missingProperty("start", "start", reader),
                end = end ?: throw Util.missingProperty("end", "end", reader)
                )
    }

    /**
     * Writes themeId, start and end in that order, whatever order they were read in.
     */
    public override fun toJson(writer: JsonWriter, value_: TakeoverSchedule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("themeId")
        stringAdapter.toJson(writer, value_.themeId)
        writer.name("start")
        dateAdapter.toJson(writer, value_.start)
        writer.name("end")
        dateAdapter.toJson(writer, value_.end)
        writer.endObject()
    }
}

/*
 * Converts a DayHours value to and from a JSON object with "date" and "hours" fields, handing each
 * field to an adapter taken from the Moshi instance at construction. fromJson reads names in any
 * order into nullable locals, skips unknown names, and builds the DayHours only after the closing
 * brace, so both fields must be present and non-null. toJson writes the two fields in a fixed
 * order.
 */
package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.LocalDate

class DayHoursJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DayHours>() {
    /**
     * The position of each name is the index selectName returns, so 0 means "date" and 1 means
     * "hours"; reordering these would swap the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date",
            "hours")

    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
            emptySet(), "date")

    private val listOfOpeningHoursAdapter: JsonAdapter<List<OpeningHours>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OpeningHours::class.java),
            emptySet(), "hours")

    /**
     * Capacity 30 is the exact length: 21 characters for "GeneratedJsonAdapter(", 8 for "DayHours"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("DayHours").append(')') }

    override fun fromJson(reader: JsonReader): DayHours {
        reader.beginObject()
        var date: LocalDate? = null
        var hours: List<OpeningHours>? = null
        while (reader.hasNext()) {
            // A repeated key simply overwrites the earlier value, and any name not in options
            // takes the -1 branch.
            when (reader.selectName(options)) {
                0 -> {
                    date = localDateAdapter.fromJson(reader)
                    if (date == null) {
                        throw Util.unexpectedNull("date", "date", reader)
                    }
                }
                1 -> {
                    hours = listOfOpeningHoursAdapter.fromJson(reader)
                    if (hours == null) {
                        throw Util.unexpectedNull("hours", "hours", reader)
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
        // Absence is detected only here, after the whole object is consumed, so {"date": ...}
        // alone reads through the loop and then fails on "hours".
        return DayHours(
                date = date ?: throw Util.missingProperty("date", "date", reader),
                hours = hours ?: throw Util.missingProperty("hours", "hours", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DayHours?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        localDateAdapter.toJson(writer, value_.date)
        writer.name("hours")
        listOfOpeningHoursAdapter.toJson(writer, value_.hours)
        writer.endObject()
    }
}

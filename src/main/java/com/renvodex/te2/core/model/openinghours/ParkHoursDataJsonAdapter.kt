/*
 * Converts ParkHoursData to and from a JSON object whose only field is a "days" array, decoding
 * each element through whatever adapter Moshi supplies for DayHours. Reading tolerates extra keys
 * by skipping them, but the days array must be present and non-null; an empty array is accepted
 * and yields an empty list.
 */
package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ParkHoursDataJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ParkHoursData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("days")

    /**
     * Types.newParameterizedType builds the List<DayHours> type so Moshi can choose its collection
     * adapter for the element type.
     */
    private val listOfDayHoursAdapter: JsonAdapter<List<DayHours>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DayHours::class.java),
            emptySet(), "days")

    /**
     * Capacity 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for "ParkHoursData" and
     * 1 for ")".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ParkHoursData").append(')') }

    override fun fromJson(reader: JsonReader): ParkHoursData {
        reader.beginObject()
        var days: List<DayHours>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    days = listOfDayHoursAdapter.fromJson(reader)
                    if (days == null) {
                        throw Util.unexpectedNull("days", "days", reader)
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
        return ParkHoursData(
                days = days ?: throw Util.missingProperty("days", "days", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ParkHoursData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("days")
        listOfDayHoursAdapter.toJson(writer, value_.days)
        writer.endObject()
    }
}

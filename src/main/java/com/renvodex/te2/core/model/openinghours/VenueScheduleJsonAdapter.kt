/*
 * Converts the JSON object for a VenueSchedule to and from its four properties: start, end,
 * dayOfWeek and overrides. Reading makes one pass over the object's names. It holds each value in
 * a local with a flag, then copies only the flagged values onto a fresh VenueSchedule built with
 * its no-argument constructor. Writing emits the same four names in fixed order. Week and Override
 * values are handed to adapters looked up from the Moshi instance passed in.
 */
package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VenueScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<VenueSchedule>() {
    /**
     * The order of these names fixes the indexes that selectName returns in fromJson, so adding or
     * moving one means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "start",
            "end",
            "dayOfWeek",
            "overrides")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "start")
    private val nullableWeekAdapter: JsonAdapter<Week?> = moshi.adapter<Week?>(Week::class.java, emptySet(), "dayOfWeek")
    private val nullableListOfOverrideAdapter: JsonAdapter<List<Override>?> = moshi.adapter<List<Override>?>(Types.newParameterizedType(List::class.java, Override::class.java), emptySet(), "overrides")

    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(VenueSchedule)") }

    override fun fromJson(reader: JsonReader): VenueSchedule {
        var start: String? = null
        var end: String? = null
        var dayOfWeek: Week? = null
        var overrides: List<Override>? = null
        // These flags record which keys were present, so an explicit JSON null can be told apart
        // from an absent key; a repeated key overwrites the earlier value.
        var startSet = false
        var endSet = false
        var dayOfWeekSet = false
        var overridesSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    start = nullableStringAdapter.fromJson(reader)
                    startSet = true
                }
                1 -> {
                    end = nullableStringAdapter.fromJson(reader)
                    endSet = true
                }
                2 -> {
                    dayOfWeek = nullableWeekAdapter.fromJson(reader)
                    dayOfWeekSet = true
                }
                3 -> {
                    overrides = nullableListOfOverrideAdapter.fromJson(reader)
                    overridesSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only keys seen in the input are assigned, so any missing one keeps whatever value
        // VenueSchedule holds after construction.
        return VenueSchedule().apply {
            if (startSet) {
                this.start = start
            }
            if (endSet) {
                this.end = end
            }
            if (dayOfWeekSet) {
                this.dayOfWeek = dayOfWeek
            }
            if (overridesSet) {
                this.overrides = overrides
            }
        }

    }

    override fun toJson(writer: JsonWriter, value_: VenueSchedule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, nulls included, and each nested adapter is given the raw
        // value whether or not it is null.
        writer.beginObject()
        writer.name("start")
        nullableStringAdapter.toJson(writer, value_.start)
        writer.name("end")
        nullableStringAdapter.toJson(writer, value_.end)
        writer.name("dayOfWeek")
        nullableWeekAdapter.toJson(writer, value_.dayOfWeek)
        writer.name("overrides")
        nullableListOfOverrideAdapter.toJson(writer, value_.overrides)
        writer.endObject()
    }
}

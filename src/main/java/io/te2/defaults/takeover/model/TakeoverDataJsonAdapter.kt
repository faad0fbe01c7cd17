/*
 * Converts TakeoverData to and from a JSON object in which all three keys are optional and
 * nullable. Unlike the other adapters here, it rejects neither nulls nor missing keys: both just
 * leave the field null, so the two cases cannot be told apart after parsing. Nested lists go
 * through collection adapters for TakeoverTheme and TakeoverSchedule, built at construction.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TakeoverDataJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TakeoverData>() {
    /**
     * Index 0 is themes, 1 is scheduleInstances, 2 is venueId; the when in fromJson depends on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("themes", "scheduleInstances", "venueId")

    private val nullableListOfTakeoverThemeAdapter: JsonAdapter<List<TakeoverTheme>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TakeoverTheme::class.java), emptySet(), "themes")

    private val nullableListOfTakeoverScheduleAdapter: JsonAdapter<List<TakeoverSchedule>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TakeoverSchedule::class.java), emptySet(), "scheduleInstances")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "venueId")

    /**
     * Capacity 34 = 21 for "GeneratedJsonAdapter(" + 12 for "TakeoverData" + 1 for ")".
     */
    override fun toString(): String =
            StringBuilder(34)
                    .append("GeneratedJsonAdapter(").append("TakeoverData")
                    .append(')')
                    .toString()

    override fun fromJson(reader: JsonReader): TakeoverData {
        var themes: List<TakeoverTheme>?= null
        var scheduleInstances: List<TakeoverSchedule>?= null
        var venueId: String?= null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> themes = nullableListOfTakeoverThemeAdapter.fromJson(reader)
                1 -> scheduleInstances = nullableListOfTakeoverScheduleAdapter.fromJson(reader)
                2 -> venueId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: selectName left it unread, so skip the name first, then the
                    // whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TakeoverData(
                themes = themes,
                scheduleInstances = scheduleInstances,
                venueId = venueId
        )
    }

    /**
     * A null TakeoverData throws NullPointerException; null fields inside it are passed on as null
     * to the nested adapters.
     */
    override fun toJson(writer: JsonWriter, value_: TakeoverData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("themes")
        nullableListOfTakeoverThemeAdapter.toJson(writer, value_.themes)
        writer.name("scheduleInstances")
        nullableListOfTakeoverScheduleAdapter.toJson(writer, value_.scheduleInstances)
        writer.name("venueId")
        nullableStringAdapter.toJson(writer, value_.venueId)
        writer.endObject()
    }
}

/*
 * Maps the JSON object for a menu availability entry (id, content, daysOfWeekAvailable and the two
 * availability times) to an ApiMenuAvailability and back. Reading collects each known key into a
 * nullable local, then calls the constructor with every value by name, so a key absent from the
 * input arrives as null. The content object goes through Moshi's adapter for
 * ApiMenuAvailabilityContent, and the day list through a List<String> adapter.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiMenuAvailabilityJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMenuAvailability>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "content",
            "daysOfWeekAvailable",
            "beginningOfAvailability",
            "endOfAvailability")

    /**
     * One nullable string adapter serves id and both availability times, since all three are plain
     * nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "id")
    private val nullableApiMenuAvailabilityContentAdapter: JsonAdapter<ApiMenuAvailabilityContent?> = moshi.adapter<ApiMenuAvailabilityContent?>(ApiMenuAvailabilityContent::class.java, emptySet(), "content")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "daysOfWeekAvailable")

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(ApiMenuAvailability)") }

    /**
     * Although the return type is nullable, this path always builds an object; a top-level JSON
     * null is not handled here, and beginObject throws on it.
     */
    override fun fromJson(reader: JsonReader): ApiMenuAvailability? {
        var id: String? = null
        var content: ApiMenuAvailabilityContent? = null
        var daysOfWeekAvailable: List<String>? = null
        var beginningOfAvailability: String? = null
        var endOfAvailability: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each index follows the order of names in options; a key seen twice keeps its last
            // value, and unknown keys are skipped along with their values.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> content = nullableApiMenuAvailabilityContentAdapter.fromJson(reader)
                2 -> daysOfWeekAvailable = nullableListOfStringAdapter.fromJson(reader)
                3 -> beginningOfAvailability = nullableStringAdapter.fromJson(reader)
                4 -> endOfAvailability = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiMenuAvailability(
                id = id,
                content = content,
                daysOfWeekAvailable = daysOfWeekAvailable,
                beginningOfAvailability = beginningOfAvailability,
                endOfAvailability = endOfAvailability)
    }

    override fun toJson(writer: JsonWriter, value_: ApiMenuAvailability?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written in the same order as options, and each value goes to its
        // nested adapter whether or not it is null.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("content")
        nullableApiMenuAvailabilityContentAdapter.toJson(writer, value_.content)
        writer.name("daysOfWeekAvailable")
        nullableListOfStringAdapter.toJson(writer, value_.daysOfWeekAvailable)
        writer.name("beginningOfAvailability")
        nullableStringAdapter.toJson(writer, value_.beginningOfAvailability)
        writer.name("endOfAvailability")
        nullableStringAdapter.toJson(writer, value_.endOfAvailability)
        writer.endObject()
    }
}

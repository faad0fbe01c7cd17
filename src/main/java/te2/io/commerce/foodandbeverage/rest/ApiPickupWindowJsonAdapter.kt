/*
 * Converts ApiPickupWindow to and from a JSON object holding two strings, endTime and startTime,
 * both handled by one string adapter from the supplied Moshi instance. Absent members stay null
 * and unknown members are skipped. Writing emits endTime before startTime.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiPickupWindowJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPickupWindow>() {
    /**
     * Index 0 is endTime and index 1 is startTime, matching the branches in fromJson; reordering
     * this list requires changing those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("endTime", "startTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "endTime")

    override fun fromJson(reader: JsonReader): ApiPickupWindow? {
        reader.beginObject()

        var endTimeParameter: String? = null
        var startTimeParameter: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a name appears twice, the later value replaces the earlier one.
                0 -> endTimeParameter = stringAdapter.fromJson(reader)
                1 -> startTimeParameter = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ApiPickupWindow(endTimeParameter, startTimeParameter)
    }

    override fun toJson(writer: JsonWriter, value: ApiPickupWindow?) {
        if (value == null) {
            // A null object throws instead of being written as a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("endTime")
        stringAdapter.toJson(writer, value.endTime)
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiPickupWindow)"
    }
}

/*
 * Converts ApiOrderingWindows to and from a JSON object with the members orderOperation, days,
 * begins and ends. days is a string list and the other three are strings. Reading takes members in
 * any order, skips unknown ones, leaves missing ones null and passes all four to the constructor.
 * Writing emits the four names in that order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiOrderingWindowsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOrderingWindows>() {
    private val options: JsonReader.Options = JsonReader.Options.of("orderOperation",
            "days",
            "begins",
            "ends")

    /**
     * This one string adapter handles orderOperation, begins and ends.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "orderOperation")
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "days")

    override fun toString(): String = "GeneratedJsonAdapter(ApiOrderingWindows)"

    override fun fromJson(reader: JsonReader): ApiOrderingWindows? {
        reader.beginObject()

        var orderOperation: String? = null
        var days: List<String>? = null
        var begins: String? = null
        var ends: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is consumed together with its value, so parsing goes on at
                    // the next member.
                    reader.skipName()
                    reader.skipValue()
                }
                // Index 0 matches "orderOperation" because selectName numbers names by their
                // position in options. A repeated name keeps its last value.
                0 -> orderOperation = stringAdapter.fromJson(reader)
                1 -> days = stringListAdapter.fromJson(reader)
                2 -> begins = stringAdapter.fromJson(reader)
                3 -> ends = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return ApiOrderingWindows(orderOperation, days, begins, ends)
    }

    override fun toJson(writer: JsonWriter, value: ApiOrderingWindows?) {
        if (value == null) {
            // A null object throws instead of producing a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderOperation")
        stringAdapter.toJson(writer, value.orderOperation)
        writer.name("days")
        stringListAdapter.toJson(writer, value.days)
        writer.name("begins")
        stringAdapter.toJson(writer, value.begins)
        writer.name("ends")
        stringAdapter.toJson(writer, value.ends)
        writer.endObject()
    }
}

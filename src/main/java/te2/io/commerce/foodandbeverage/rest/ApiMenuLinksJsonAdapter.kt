/*
 * Converts between JSON objects and ApiMenuLinks, reading ref and type through one shared nullable
 * string adapter. Unknown keys are skipped, missing or null ones stay null, and toJson writes both
 * names in that order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiMenuLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiMenuLinks>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ref", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "ref")

    /**
     * Capacity 34: 21 characters of prefix, 12 of the class name and the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ApiMenuLinks").append(')') }

    override fun fromJson(reader: JsonReader): ApiMenuLinks {
        var ref: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is ref and 1 is type, matching their order in options; a repeated key keeps
            // its last value.
            when (reader.selectName(options)) {
                0 -> ref = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiMenuLinks(
            ref = ref,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiMenuLinks?) {
        // Null input throws; wrap with nullSafe() to handle a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ref")
        nullableStringAdapter.toJson(writer, value_.ref)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)

        writer.endObject()
    }
}

/*
 * Converts between JSON objects and ApiMenuContent, reading priceDisclaimer and phoneNumber with
 * one shared nullable string adapter and skipping any other keys. Both properties are optional, so
 * a missing key or a JSON null yields null, and toJson writes both names in that order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiMenuContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiMenuContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("priceDisclaimer", "phoneNumber")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "priceDisclaimer")

    /**
     * Capacity 36: 21 characters of prefix, 14 of the class name and the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ApiMenuContent").append(')') }

    override fun fromJson(reader: JsonReader): ApiMenuContent {
        var priceDisclaimer: String? = null
        var phoneNumber: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The branch numbers are indices into options, so the two must keep the same order; a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> priceDisclaimer = nullableStringAdapter.fromJson(reader)
                1 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiMenuContent(
            priceDisclaimer = priceDisclaimer,
            phoneNumber = phoneNumber
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiMenuContent?) {
        // Null input throws; wrap the adapter with nullSafe() to read or write a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("priceDisclaimer")
        nullableStringAdapter.toJson(writer, value_.priceDisclaimer)

        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value_.phoneNumber)

        writer.endObject()
    }
}

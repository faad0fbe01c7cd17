/*
 * Converts ApiOrderDiscountProblem to and from JSON, pairing an optional discount code with an
 * optional list of ApiOrderDiscountError entries. The list's JSON key is errors while the Kotlin
 * property is discountErrors, and both directions apply that renaming. Elements are handled by
 * whatever adapter the Moshi instance supplies for ApiOrderDiscountError.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiOrderDiscountProblemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiOrderDiscountProblem>() {
    /**
     * Index 1 is the JSON key errors, not the property name; a payload keyed discountErrors would
     * be skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "discountCode",
        "errors",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "discountCode",
    )

    /**
     * The name passed here is the property name discountErrors, not the JSON key errors.
     */
    private val nullableListOfApiOrderDiscountErrorAdapter:
            JsonAdapter<List<ApiOrderDiscountError>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ApiOrderDiscountError::class.java),
        emptySet(),
        "discountErrors",
    )

    public override fun fromJson(reader: JsonReader): ApiOrderDiscountProblem {
        var discountCode: String? = null
        var discountErrors: List<ApiOrderDiscountError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> discountCode = nullableStringAdapter.fromJson(reader)
                // An empty array gives an empty list, while a missing key or a JSON null leaves
                // discountErrors null, so callers can tell the two cases apart.
                1 -> discountErrors = nullableListOfApiOrderDiscountErrorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiOrderDiscountProblem(
            discountCode = discountCode,
            discountErrors = discountErrors,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiOrderDiscountProblem?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("discountCode")
        nullableStringAdapter.toJson(writer, value_.discountCode)
        // Written under errors, the key fromJson reads, so a round trip keeps the list.
        writer.name("errors")
        nullableListOfApiOrderDiscountErrorAdapter.toJson(writer, value_.discountErrors)
        writer.endObject()
    }

    /**
     * 45 equals the output length: 21 for the prefix, 23 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(")
            append("ApiOrderDiscountProblem")
            append(')')
        }
}

/*
 * Converts ApiOrderDiscountError to and from a JSON object with four optional string fields.
 * fromJson walks the object's keys once, matches each against options and sends every matched
 * value through the one shared string adapter, then builds the result from whatever was seen.
 * toJson writes the same four keys in a fixed order. Both directions use the same key spellings,
 * so a value written here reads back with the same fields.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiOrderDiscountErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiOrderDiscountError>() {
    /**
     * The position of each name here is the number selectName returns, so this order must match
     * the when branches in fromJson; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "displayName",
        "numLineItemsRequired",
        "errorCode",
    )

    /**
     * One adapter serves all four string fields; its declared type String? lets a JSON null come
     * back as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type",
    )

    public override fun fromJson(reader: JsonReader): ApiOrderDiscountError {
        var type: String? = null
        var displayName: String? = null
        var numLineItemsRequired: String? = null
        var errorCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input is assigned twice, so the last occurrence wins; a key
            // never seen leaves its variable null.
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> displayName = nullableStringAdapter.fromJson(reader)
                2 -> numLineItemsRequired = nullableStringAdapter.fromJson(reader)
                3 -> errorCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiOrderDiscountError(
            type = type,
            displayName = displayName,
            numLineItemsRequired = numLineItemsRequired,
            errorCode = errorCode,
        )
    }

    /**
     * The null check is needed because the parameter is nullable. A null field value is still
     * handed to the writer, and whether it appears as null or is dropped depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiOrderDiscountError?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("numLineItemsRequired")
        nullableStringAdapter.toJson(writer, value_.numLineItemsRequired)
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.endObject()
    }

    /**
     * The capacity 43 equals the result's length: 21 characters of prefix, 21 of the type name and
     * one closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(")
            append("ApiOrderDiscountError")
            append(')')
        }
}

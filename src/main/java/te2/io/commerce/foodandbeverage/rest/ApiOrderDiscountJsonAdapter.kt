/*
 * Reads and writes ApiOrderDiscount as a JSON object of six optional fields: four strings, a
 * numeric percent and a list of line item options. fromJson loops over the keys, picks an adapter
 * by the index selectName returns and keeps the last value seen for each key. The list is decoded
 * element by element by whatever adapter the Moshi instance supplies for
 * ApiOrderDiscountLineItemOptions. toJson emits all six keys in the same order as options, so the
 * two directions agree on names.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiOrderDiscountJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiOrderDiscount>() {
    /**
     * Index order is significant: id is 0 and lineItemOptions is 5, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "displayName",
        "percent",
        "applicationType",
        "lineItemOptions",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * javaObjectType asks for the boxed java.lang.Double, so the adapter can yield null; the
     * primitive Double::class.java would map to a non-null double.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "percent",
    )

    /**
     * Types.newParameterizedType builds the runtime type List<ApiOrderDiscountLineItemOptions>,
     * which Moshi needs to choose an element adapter, because List::class.java alone carries no
     * element type.
     */
    private val nullableListOfApiOrderDiscountLineItemOptionsAdapter:
            JsonAdapter<List<ApiOrderDiscountLineItemOptions>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ApiOrderDiscountLineItemOptions::class.java,
        ),
        emptySet(),
        "lineItemOptions",
    )

    public override fun fromJson(reader: JsonReader): ApiOrderDiscount {
        var id: String? = null
        var type: String? = null
        var displayName: String? = null
        var percent: Double? = null
        var applicationType: String? = null
        var lineItemOptions: List<ApiOrderDiscountLineItemOptions>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> displayName = nullableStringAdapter.fromJson(reader)
                // A JSON number such as 12.5 becomes percent 12.5, and a JSON null leaves percent
                // null.
                3 -> percent = nullableDoubleAdapter.fromJson(reader)
                4 -> applicationType = nullableStringAdapter.fromJson(reader)
                5 -> lineItemOptions = nullableListOfApiOrderDiscountLineItemOptionsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader at the next key, even
                    // when the ignored value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiOrderDiscount(
            id = id,
            type = type,
            displayName = displayName,
            percent = percent,
            applicationType = applicationType,
            lineItemOptions = lineItemOptions,
        )
    }

    /**
     * A null argument is rejected. A non-null discount always produces all six keys, and a null
     * lineItemOptions is passed to the list adapter rather than being replaced by an empty list.
     */
    override fun toJson(writer: JsonWriter, value_: ApiOrderDiscount?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("percent")
        nullableDoubleAdapter.toJson(writer, value_.percent)
        writer.name("applicationType")
        nullableStringAdapter.toJson(writer, value_.applicationType)
        writer.name("lineItemOptions")
        nullableListOfApiOrderDiscountLineItemOptionsAdapter.toJson(writer, value_.lineItemOptions)
        writer.endObject()
    }

    /**
     * 38 is the exact length: a 21-character prefix, 16 characters of type name and a closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(")
            append("ApiOrderDiscount")
            append(')')
        }
}

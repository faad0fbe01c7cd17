/*
 * Maps ApiOrderDiscountLineItemOptions to and from a JSON object in which lineItemId and
 * displayName are optional strings and menuOption is a required nested object. fromJson collects
 * the three keys in any order and hands menuOption to the adapter Moshi supplies for
 * ApiOrderDiscountMenuOption. It checks that required field twice: once when a value is read and
 * once after the object ends. toJson writes the three keys in options order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiOrderDiscountLineItemOptionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiOrderDiscountLineItemOptions>() {
    /**
     * selectName returns 0, 1 or 2 by position here, and the branches in fromJson depend on that
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "lineItemId",
        "displayName",
        "menuOption",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "lineItemId",
    )

    /**
     * Declared non-null, so fromJson treats a null from it as an error rather than storing it.
     */
    private val apiOrderDiscountMenuOptionAdapter: JsonAdapter<ApiOrderDiscountMenuOption> =
            moshi.adapter(
        ApiOrderDiscountMenuOption::class.java,
        emptySet(),
        "menuOption",
    )

    public override fun fromJson(reader: JsonReader): ApiOrderDiscountLineItemOptions {
        var lineItemId: String? = null
        var displayName: String? = null
        var menuOption: ApiOrderDiscountMenuOption? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> lineItemId = nullableStringAdapter.fromJson(reader)
                1 -> displayName = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for menuOption throws at once through Util.unexpectedNull,
                // with the reader's current path in the message, instead of leaving the field
                // unset.
                2 -> menuOption =
                        apiOrderDiscountMenuOptionAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("menuOption", "menuOption", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // menuOption can still be null here only if its key never appeared, because a null value
        // has already thrown; Util.missingProperty then reports it. For {"lineItemId":"a"} the
        // read fails here, while lineItemId and displayName may both be absent.
        return ApiOrderDiscountLineItemOptions(
            lineItemId = lineItemId,
            displayName = displayName,
            menuOption = menuOption ?: throw Util.missingProperty("menuOption", "menuOption",
                    reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiOrderDiscountLineItemOptions?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("lineItemId")
        nullableStringAdapter.toJson(writer, value_.lineItemId)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("menuOption")
        apiOrderDiscountMenuOptionAdapter.toJson(writer, value_.menuOption)
        writer.endObject()
    }

    /**
     * 53 matches the output length: 21 for the prefix, 31 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(")
            append("ApiOrderDiscountLineItemOptions")
            append(')')
        }
}

/*
 * Reads and writes ApiDiscount as a JSON object. id, lineItemId and type are required strings and
 * are checked twice: a JSON null throws as soon as it is read, and a key never seen throws after
 * the closing brace. lineItems is an optional list of strings. Unknown keys are skipped, and
 * toJson writes all four names in the options order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiDiscountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiDiscount>() {

    /**
     * The indices 0 to 3 here are the numbers the when branches in fromJson match on, so
     * reordering these names changes which variable receives each value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "lineItemId",
            "type",
            "lineItems")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The parameterized type keeps the String element type for the list, and the adapter is
     * nullable, so a JSON null leaves lineItems null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "lineItems")

    /**
     * 33 = 21 characters for the prefix, 11 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ApiDiscount").append(')')
        }

    override fun fromJson(reader: JsonReader): ApiDiscount {
        reader.beginObject()
        var id: String? = null
        var lineItemId: String? = null
        var type: String? = null
        var lineItems: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The shared stringAdapter serves all three required keys, and each ?: check turns
                // a JSON null into an exception naming that key. For example, {"id":null} fails
                // here, before any later keys are read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> lineItemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineItemId", "lineItemId", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> lineItems = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property checks run in argument order, so when id and type are both absent,
        // the exception names id.
        return ApiDiscount(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                lineItemId = lineItemId ?: throw Util.missingProperty("lineItemId", "lineItemId", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                lineItems = lineItems
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiDiscount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("lineItemId")
        stringAdapter.toJson(writer, value_.lineItemId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("lineItems")
        // lineItems is written even when it is null, so the output always carries all four names,
        // subject to the writer's serializeNulls setting.
        nullableListOfStringAdapter.toJson(writer, value_.lineItems)
        writer.endObject()
    }
}

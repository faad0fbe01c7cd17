/*
 * Converts an ApiOrderProblems object to and from a JSON object with four optional members: three
 * string lists and a map from string keys to ApiRemovedLineItemReason values. The Moshi instance
 * passed in supplies the list and map adapters once, at construction, and fromJson and toJson hand
 * each member to them. Reading accepts members in any order, leaves absent ones null and drops
 * unknown ones. Writing emits all four names in one fixed order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiOrderProblemsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOrderProblems>() {
    /**
     * selectName returns a name's position in this list, so the numbers in fromJson's when
     * branches must change whenever this order changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("unavailableProducts",
            "unavailableModifiers",
            "removedLineItems",
            "removedReasons")

    /**
     * This one list adapter handles all three string-list members.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "unavailableProducts")
    private val reasonMapAdapter: JsonAdapter<Map<String, ApiRemovedLineItemReason>> = moshi.adapter<Map<String, ApiRemovedLineItemReason>>(Types.newParameterizedType(Map::class.java, String::class.java, ApiRemovedLineItemReason::class.java), emptySet(),
            "removedReasons")

    override fun fromJson(reader: JsonReader): ApiOrderProblems? {
        reader.beginObject()

        var products: List<String>? = null
        var modifiers: List<String>? = null
        var lineItems: List<String>? = null
        var reasons: Map<String, ApiRemovedLineItemReason>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A name repeated in the input overwrites its earlier value, because each branch
                // simply reassigns the variable.
                0 -> products = stringListAdapter.fromJson(reader)
                1 -> modifiers = stringListAdapter.fromJson(reader)
                2 -> lineItems = stringListAdapter.fromJson(reader)
                3 -> reasons = reasonMapAdapter.fromJson(reader)
                -1 -> {
                    // An unknown name is consumed together with its value, so extra members do not
                    // stop parsing at the next known name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No member is required here; each one missing from the input reaches the constructor as
        // null.
        return ApiOrderProblems(products, modifiers, lineItems, reasons)
    }

    override fun toJson(writer: JsonWriter, value: ApiOrderProblems?) {
        if (value == null) {
            // A null object is rejected instead of being written; callers that need to write null
            // must use the nullSafe wrapper named in the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unavailableProducts")
        stringListAdapter.toJson(writer, value.unavailableProducts)
        writer.name("unavailableModifiers")
        stringListAdapter.toJson(writer, value.unavailableModifiers)
        writer.name("removedLineItems")
        stringListAdapter.toJson(writer, value.removedLineItems)
        writer.name("removedReasons")
        reasonMapAdapter.toJson(writer, value.removedReasons)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiOrderProblems)"
    }
}

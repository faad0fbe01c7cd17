/*
 * Converts ApiProductContentCustomizationTab, which holds a title and a list of tab items, to and
 * from JSON. The items list goes through a list adapter that Moshi builds from the element type.
 * That adapter resolves each element through ApiProductContentCustomizationTabItem's adapter, so
 * nested items follow that adapter's rules for unknown, missing and null keys.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiProductContentCustomizationTabJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiProductContentCustomizationTab>() {
    /**
     * Index 0 is title and index 1 is items, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * The List class alone carries no element type, so the parameterized type is what lets each
     * array element become an ApiProductContentCustomizationTabItem.
     */
    private val nullableListOfApiProductContentCustomizationTabItemAdapter: JsonAdapter<List<ApiProductContentCustomizationTabItem>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
        ApiProductContentCustomizationTabItem::class.java), emptySet(), "items")

    /**
     * The capacity 55 is 21 characters of prefix, 33 for the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("ApiProductContentCustomizationTab").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiProductContentCustomizationTab {
        var title: String? = null
        var items: List<ApiProductContentCustomizationTabItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys other than title and items give -1 and are skipped, so extra server fields do
            // not break decoding.
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> items = nullableListOfApiProductContentCustomizationTabItemAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiProductContentCustomizationTab(
            title = title,
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, `value`: ApiProductContentCustomizationTab?) {
        // A null tab cannot be written directly; nullSafe handles that case.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, `value`.title)
        writer.name("items")
        nullableListOfApiProductContentCustomizationTabItemAdapter.toJson(writer, `value`.items)
        writer.endObject()
    }
}

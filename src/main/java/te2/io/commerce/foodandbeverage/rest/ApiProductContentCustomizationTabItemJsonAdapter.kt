/*
 * Converts ApiProductContentCustomizationTabItem to and from a JSON object with optional string
 * keys id, type and section. One nullable string adapter serves all three keys in both directions.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiProductContentCustomizationTabItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiProductContentCustomizationTabItem>() {
    /**
     * The branch numbers in fromJson follow this order: 0 is id, 1 is type and 2 is section.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "section")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The capacity 59 is 21 characters of prefix, 37 for the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("ApiProductContentCustomizationTabItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiProductContentCustomizationTabItem {
        var id: String? = null
        var type: String? = null
        var section: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1 and is skipped. An absent key leaves its field null, and a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> section = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiProductContentCustomizationTabItem(
            id = id,
            type = type,
            section = section
        )
    }

    override fun toJson(writer: JsonWriter, `value`: ApiProductContentCustomizationTabItem?) {
        // Only a non-null item can be written; a null one needs the nullSafe wrapper.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written in table order. Null values appear or are dropped
        // according to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, `value`.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, `value`.type)
        writer.name("section")
        nullableStringAdapter.toJson(writer, `value`.section)
        writer.endObject()
    }
}

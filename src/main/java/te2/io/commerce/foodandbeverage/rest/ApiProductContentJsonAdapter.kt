/*
 * Converts ApiProductContent to and from JSON, and every key is optional. Reading stores each
 * recognised key in a local and builds the object at the end. The JSON key allergySubtext is read
 * into the id property and written back from it under the same key, so that pair round-trips even
 * though the names differ. Links, customization tabs, ribbon items and the nutritional info object
 * go to adapters Moshi supplies for those types, and this adapter handles each of them only as a
 * whole value.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiProductContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiProductContent>() {
    /**
     * The branch indexes in fromJson follow this order, so index 0, allergySubtext, is the one
     * that fills id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("allergySubtext", "description",
        "headerText", "featureFlag", "ingredients", "links", "customizationTabs", "nutritionalInfo",
        "ribbonItems")

    /**
     * One string adapter is shared by id, description, headerText and featureFlag.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * A JSON array such as ["milk","sugar"] becomes a two-element list; a JSON null or an absent
     * key leaves ingredients null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "ingredients")

    private val nullableListOfApiProductContentLinkAdapter: JsonAdapter<List<ApiProductContentLink>?>
        = moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiProductContentLink::class.java), emptySet(), "links")

    /**
     * Each tab is decoded by ApiProductContentCustomizationTab's adapter, which in turn decodes
     * its items, so nesting goes two levels below this object.
     */
    private val nullableListOfApiProductContentCustomizationTabAdapter: JsonAdapter<List<ApiProductContentCustomizationTab>?>
        = moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiProductContentCustomizationTab::class.java), emptySet(), "customizationTabs")

    private val nullableApiProductContentNutritionalInfoAdapter: JsonAdapter<ApiProductContentNutritionalInfo?>
        = moshi.adapter(ApiProductContentNutritionalInfo::class.java, emptySet(), "nutritionalInfo")

    private val nullableListOfApiProductContentRibbonItemsAdapter: JsonAdapter<List<ApiProductContentRibbonItems>?>
        = moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiProductContentRibbonItems::class.java), emptySet(), "ribbonItems")

    /**
     * The capacity 39 is 21 characters of prefix, 17 for the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiProductContent").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiProductContent {
        var id: String? = null
        var description: String? = null
        var headerText: String? = null
        var featureFlag: String? = null
        var ingredients: List<String>? = null
        var links: List<ApiProductContentLink>? = null
        var customizationTabs: List<ApiProductContentCustomizationTab>? = null
        var nutritionalInfo: ApiProductContentNutritionalInfo? = null
        var ribbonItems: List<ApiProductContentRibbonItems>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unrecognised key gives -1 and its value, however deeply nested, is skipped whole.
            // A repeated key keeps its last value.
            when (reader.selectName(options)) {
                // For example, {"allergySubtext":"Contains nuts"} gives id = "Contains nuts".
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> headerText = nullableStringAdapter.fromJson(reader)
                3 -> featureFlag = nullableStringAdapter.fromJson(reader)
                4 -> ingredients = nullableListOfStringAdapter.fromJson(reader)
                5 -> links = nullableListOfApiProductContentLinkAdapter.fromJson(reader)
                6 -> customizationTabs = nullableListOfApiProductContentCustomizationTabAdapter.fromJson(reader)
                7 -> nutritionalInfo = nullableApiProductContentNutritionalInfoAdapter.fromJson(reader)
                8 -> ribbonItems = nullableListOfApiProductContentRibbonItemsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The loop ends only when the object has no more names; endObject then consumes the
        // closing brace so the reader is positioned for whatever follows.
        reader.endObject()
        return ApiProductContent(
            id = id,
            description = description,
            headerText = headerText,
            featureFlag = featureFlag,
            ingredients = ingredients,
            links = links,
            customizationTabs = customizationTabs,
            nutritionalInfo = nutritionalInfo,
            ribbonItems = ribbonItems
        )
    }

    override fun toJson(writer: JsonWriter, `value`: ApiProductContent?) {
        // Only non-null content can be written; a nullable value needs the nullSafe wrapper.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The id property is written under allergySubtext, mirroring the read side, so a decoded
        // object re-encodes to the same key.
        writer.name("allergySubtext")
        nullableStringAdapter.toJson(writer, `value`.id)
        writer.name("description")
        nullableStringAdapter.toJson(writer, `value`.description)
        writer.name("headerText")
        nullableStringAdapter.toJson(writer, `value`.headerText)
        writer.name("featureFlag")
        nullableStringAdapter.toJson(writer, `value`.featureFlag)
        writer.name("ingredients")
        nullableListOfStringAdapter.toJson(writer, `value`.ingredients)
        writer.name("links")
        nullableListOfApiProductContentLinkAdapter.toJson(writer, `value`.links)
        writer.name("customizationTabs")
        // Each tab in the list is encoded by its own adapter. A null list follows the writer's
        // serializeNulls setting, like the other nullable fields.
        nullableListOfApiProductContentCustomizationTabAdapter.toJson(writer,
            `value`.customizationTabs)
        writer.name("nutritionalInfo")
        nullableApiProductContentNutritionalInfoAdapter.toJson(writer, `value`.nutritionalInfo)
        writer.name("ribbonItems")
        nullableListOfApiProductContentRibbonItemsAdapter.toJson(writer, `value`.ribbonItems)
        writer.endObject()
    }
}

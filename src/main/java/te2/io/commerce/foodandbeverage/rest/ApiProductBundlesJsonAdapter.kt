/*
 * Converts ApiProductBundles to and from JSON, with productId as the only required key; it feeds
 * the id property. Reading gathers each known key into a local and skips unknown ones. It then
 * checks that id was set before it builds the object. Nested content, images and modifier groups
 * are decoded and encoded by adapters that the Moshi instance supplies for their own types.
 * Writing emits all nine keys in the same order as the name table.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiProductBundlesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiProductBundles>() {
    /**
     * The index of each name must match the branches in fromJson; index 0 is productId, which
     * fills the id property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "content",
        "defaultModifiers", "displayName", "images", "modifierGroups", "upsellPrice",
        "currency", "displayUpsellPrice")

    /**
     * A non-nullable String adapter is used only for id, so a JSON null there is not accepted.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableApiProductContentAdapter: JsonAdapter<ApiProductContent?> =
        moshi.adapter(ApiProductContent::class.java, emptySet(), "content")

    /**
     * The parameterized List types keep the element type, so each element is decoded through the
     * adapter for that type rather than as a raw map.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "defaultModifiers")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "displayName")

    private val nullableListOfApiImageAdapter: JsonAdapter<List<ApiImage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiImage::class.java), emptySet(),
        "images")

    private val nullableListOfApiProductModifierGroupsAdapter: JsonAdapter<List<ApiProductModifierGroups>?>
        = moshi.adapter(Types.newParameterizedType(List::class.java,
        ApiProductModifierGroups::class.java), emptySet(), "modifierGroups")

    /**
     * The boxed Double keeps an absent or null upsellPrice as null, distinct from 0.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "upsellPrice")

    /**
     * The capacity 39 is 21 characters of prefix, 17 for the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiProductBundles").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiProductBundles {
        var id: String? = null
        var content: ApiProductContent? = null
        var defaultModifiers: List<String>? = null
        var displayName: String? = null
        var images: List<ApiImage>? = null
        var modifierGroups: List<ApiProductModifierGroups>? = null
        var upsellPrice: Double? = null
        var currency: String? = null
        var displayUpsellPrice: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped. A repeated key keeps its last value.
            when (reader.selectName(options)) {
                // An explicit "productId": null throws at once, and the error names both the
                // property id and the JSON key productId.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "productId",
                    reader)
                1 -> content = nullableApiProductContentAdapter.fromJson(reader)
                2 -> defaultModifiers = nullableListOfStringAdapter.fromJson(reader)
                3 -> displayName = nullableStringAdapter.fromJson(reader)
                4 -> images = nullableListOfApiImageAdapter.fromJson(reader)
                5 -> modifierGroups = nullableListOfApiProductModifierGroupsAdapter.fromJson(reader)
                6 -> upsellPrice = nullableDoubleAdapter.fromJson(reader)
                7 -> currency = nullableStringAdapter.fromJson(reader)
                8 -> displayUpsellPrice = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If productId never appeared, id is still null and missingProperty throws. For example,
        // {"displayName":"x"} fails, while {"productId":"p1"} yields an object with id "p1" and
        // the other eight fields null.
        return ApiProductBundles(
            id = id ?: throw Util.missingProperty("id", "productId", reader),
            content = content,
            defaultModifiers = defaultModifiers,
            displayName = displayName,
            images = images,
            modifierGroups = modifierGroups,
            upsellPrice = upsellPrice,
            currency = currency,
            displayUpsellPrice = displayUpsellPrice
        )
    }

    override fun toJson(writer: JsonWriter, `value`: ApiProductBundles?) {
        // Only non-null values are accepted; nullSafe is needed to write a null bundle.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // id goes out under productId, matching the key fromJson reads, so the value round-trips.
        writer.name("productId")
        stringAdapter.toJson(writer, `value`.id)
        writer.name("content")
        nullableApiProductContentAdapter.toJson(writer, `value`.content)
        writer.name("defaultModifiers")
        nullableListOfStringAdapter.toJson(writer, `value`.defaultModifiers)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, `value`.displayName)
        writer.name("images")
        nullableListOfApiImageAdapter.toJson(writer, `value`.images)
        writer.name("modifierGroups")
        nullableListOfApiProductModifierGroupsAdapter.toJson(writer, `value`.modifierGroups)
        writer.name("upsellPrice")
        // For null upsellPrice and the other nullable fields, the writer's serializeNulls setting
        // decides whether the key appears as null or is left out.
        nullableDoubleAdapter.toJson(writer, `value`.upsellPrice)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, `value`.currency)
        writer.name("displayUpsellPrice")
        nullableStringAdapter.toJson(writer, `value`.displayUpsellPrice)
        writer.endObject()
    }
}

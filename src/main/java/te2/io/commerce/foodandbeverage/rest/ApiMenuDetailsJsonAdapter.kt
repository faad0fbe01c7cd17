/*
 * Converts between JSON objects and ApiMenuDetails, whose nine properties are a string id, lists
 * of categories, bundles, products, item schedules, discounts and links, one schedule and a
 * content object. Every property is nullable and no key is required, so fromJson only matches
 * names by index, delegates each value to a sub-adapter and leaves missing or null keys null.
 * Nested types are decoded by whichever adapters the Moshi instance supplies, each fetched once
 * when this adapter is built. toJson writes the nine names in a fixed order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.model.poimenu.ApiMenuSchedule
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiMenuDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiMenuDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "categories", "bundles",
            "products", "itemSchedules", "schedule", "discounts", "links", "content")

    /**
     * Unlike the id in ApiMenuCategoriesJsonAdapter, this id accepts both null and absence.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Elements are decoded by Moshi's adapter for ApiMenuCategories, so any error that element
     * adapter throws ends the whole details read.
     */
    private val nullableListOfApiMenuCategoriesAdapter: JsonAdapter<List<ApiMenuCategories>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiMenuCategories::class.java),
            emptySet(), "categories")

    private val nullableListOfApiMenuBundlesAdapter: JsonAdapter<List<ApiMenuBundles>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiMenuBundles::class.java),
            emptySet(), "bundles")

    private val nullableListOfApiProductDetailsAdapter: JsonAdapter<List<ApiProductDetails>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiProductDetails::class.java),
            emptySet(), "products")

    private val nullableListOfApiMenuScheduleAdapter: JsonAdapter<List<ApiMenuSchedule>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiMenuSchedule::class.java),
            emptySet(), "itemSchedules")

    /**
     * schedule shares the ApiMenuSchedule type with itemSchedules but needs its own adapter,
     * because it is one object rather than a list.
     */
    private val nullableApiMenuScheduleAdapter: JsonAdapter<ApiMenuSchedule?> =
            moshi.adapter(ApiMenuSchedule::class.java, emptySet(), "schedule")

    private val nullableListOfApiDiscountTypeAdapter: JsonAdapter<List<ApiDiscountType>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiDiscountType::class.java),
            emptySet(), "discounts")

    private val nullableListOfApiMenuLinksAdapter: JsonAdapter<List<ApiMenuLinks>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiMenuLinks::class.java),
            emptySet(), "links")

    private val nullableApiMenuContentAdapter: JsonAdapter<ApiMenuContent?> =
            moshi.adapter(ApiMenuContent::class.java, emptySet(), "content")

    /**
     * Capacity 36: 21 characters of prefix, 14 of the class name and the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ApiMenuDetails").append(')') }

    override fun fromJson(reader: JsonReader): ApiMenuDetails {
        var id: String? = null
        var categories: List<ApiMenuCategories>? = null
        var bundles: List<ApiMenuBundles>? = null
        var products: List<ApiProductDetails>? = null
        var itemSchedules: List<ApiMenuSchedule>? = null
        var schedule: ApiMenuSchedule? = null
        var discounts: List<ApiDiscountType>? = null
        var links: List<ApiMenuLinks>? = null
        var content: ApiMenuContent? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers are positions in options, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> categories = nullableListOfApiMenuCategoriesAdapter.fromJson(reader)
                2 -> bundles = nullableListOfApiMenuBundlesAdapter.fromJson(reader)
                3 -> products = nullableListOfApiProductDetailsAdapter.fromJson(reader)
                4 -> itemSchedules = nullableListOfApiMenuScheduleAdapter.fromJson(reader)
                5 -> schedule = nullableApiMenuScheduleAdapter.fromJson(reader)
                6 -> discounts = nullableListOfApiDiscountTypeAdapter.fromJson(reader)
                7 -> links = nullableListOfApiMenuLinksAdapter.fromJson(reader)
                8 -> content = nullableApiMenuContentAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops whole unknown subtrees, so extra keys sent alongside the
                    // menu do not fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nothing is validated here, so any combination of nulls yields an ApiMenuDetails.
        return ApiMenuDetails(
            id = id,
            categories = categories,
            bundles = bundles,
            products = products,
            itemSchedules = itemSchedules,
            schedule = schedule,
            discounts = discounts,
            links = links,
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiMenuDetails?) {
        // Null input throws instead of writing JSON null; wrap with nullSafe() for nullable
        // values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)

        writer.name("categories")
        // Each list goes through its list adapter, which hands every element to the element type's
        // adapter in turn; null lists follow the writer's serializeNulls setting.
        nullableListOfApiMenuCategoriesAdapter.toJson(writer, value_.categories)

        writer.name("bundles")
        nullableListOfApiMenuBundlesAdapter.toJson(writer, value_.bundles)

        writer.name("products")
        nullableListOfApiProductDetailsAdapter.toJson(writer, value_.products)

        writer.name("itemSchedules")
        nullableListOfApiMenuScheduleAdapter.toJson(writer, value_.itemSchedules)

        writer.name("schedule")
        nullableApiMenuScheduleAdapter.toJson(writer, value_.schedule)

        writer.name("discounts")
        nullableListOfApiDiscountTypeAdapter.toJson(writer, value_.discounts)

        writer.name("links")
        nullableListOfApiMenuLinksAdapter.toJson(writer, value_.links)

        writer.name("content")
        nullableApiMenuContentAdapter.toJson(writer, value_.content)

        writer.endObject()
    }
}

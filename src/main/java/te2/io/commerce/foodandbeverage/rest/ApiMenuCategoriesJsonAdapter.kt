/*
 * Converts between JSON objects and ApiMenuCategories, matching each incoming name by its index in
 * options and reading the value with a sub-adapter fetched once from the Moshi instance. Unknown
 * names are skipped. id is required and may not be null. eligibleForPromotion may not be null when
 * present; when it is absent, the class's own default is used through a reflective constructor
 * that is looked up on first need and then cached. toJson writes all ten names in a fixed order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.model.poimenu.ApiMenuSchedule
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiMenuCategoriesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiMenuCategories>() {
    /**
     * The index of each name here is the number selectName returns, so the branches in fromJson
     * depend on this order, and inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "bundles", "categoryGroup",
            "children", "displayName", "featuredProducts", "products", "schedule", "validAt",
            "eligibleForPromotion")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "bundles")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "categoryGroup")

    private val nullableApiMenuScheduleAdapter: JsonAdapter<ApiMenuSchedule?> =
            moshi.adapter(ApiMenuSchedule::class.java, emptySet(), "schedule")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "eligibleForPromotion")

    /**
     * Caches the reflective default-argument constructor. It is volatile so a lookup done on one
     * thread is seen by others, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMenuCategories>? = null

    /**
     * Capacity 39 is exact: 21 characters of prefix, 17 of the class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiMenuCategories").append(')') }

    override fun fromJson(reader: JsonReader): ApiMenuCategories {
        var id: String? = null
        var bundles: List<String>? = null
        var categoryGroup: String? = null
        var children: List<String>? = null
        var displayName: String? = null
        var featuredProducts: List<String>? = null
        var products: List<String>? = null
        var schedule: ApiMenuSchedule? = null
        var validAt: List<String>? = null
        // The false only gives the local a value; it reaches the object only when the key is
        // present (see mask0).
        var eligibleForPromotion: Boolean? = false

        reader.beginObject()
        // Bit mask of defaulted parameters, with all bits set at first. Bit 9 stands for
        // eligibleForPromotion and is cleared once that key is read, so -1 with 512 removed gives
        // -513.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName gives -1 for names outside options, and a key seen twice keeps its last
            // value because each branch just reassigns.
            when (reader.selectName(options)) {
                // A JSON null for id throws at once, but a missing id is caught only after the
                // whole object is read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> bundles = nullableListOfStringAdapter.fromJson(reader)
                2 -> categoryGroup = nullableStringAdapter.fromJson(reader)
                3 -> children = nullableListOfStringAdapter.fromJson(reader)
                4 -> displayName = nullableStringAdapter.fromJson(reader)
                5 -> featuredProducts = nullableListOfStringAdapter.fromJson(reader)
                6 -> products = nullableListOfStringAdapter.fromJson(reader)
                7 -> schedule = nullableApiMenuScheduleAdapter.fromJson(reader)
                8 -> validAt = nullableListOfStringAdapter.fromJson(reader)
                9 -> {
                    eligibleForPromotion = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("eligibleForPromotion", "eligibleForPromotion",
                            reader)
                    // $mask = $mask and (1 shl 9).inv()
                    mask0 = -513
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With the flag present every argument is known, so the ordinary constructor is called
        // directly without reflection.
        return if (mask0 == -513) {
            @Suppress("UNCHECKED_CAST")
            ApiMenuCategories(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                bundles = bundles,
                categoryGroup = categoryGroup,
                children = children,
                displayName = displayName,
                featuredProducts = featuredProducts,
                products = products,
                schedule = schedule,
                validAt = validAt,
                eligibleForPromotion = eligibleForPromotion!!
            )
        } else {
            // These types must match Kotlin's default-argument constructor: the declared
            // parameters, then an Int mask, then the marker type.
            val localConstructor = constructorRef ?:
                    ApiMenuCategories::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, String::class.java, List::class.java, String::class.java,
                    List::class.java, List::class.java, ApiMenuSchedule::class.java, List::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // With mask0 still -1, the constructor uses its declared default for
            // eligibleForPromotion and ignores the local false; the trailing null fills the marker
            // slot.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                bundles,
                categoryGroup,
                children,
                displayName,
                featuredProducts,
                products,
                schedule,
                validAt,
                eligibleForPromotion,
                mask0,
                null
            )
        }
    }

    /**
     * Null input throws rather than writing a JSON null; wrapping with nullSafe() handles null
     * before this method runs.
     */
    override fun toJson(writer: JsonWriter, value_: ApiMenuCategories?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        // Null lists and strings go through the nullable adapters, and whether the pair then
        // appears depends on the writer's serializeNulls setting.
        writer.name("bundles")
        nullableListOfStringAdapter.toJson(writer, value_.bundles)

        writer.name("categoryGroup")
        nullableStringAdapter.toJson(writer, value_.categoryGroup)

        writer.name("children")
        nullableListOfStringAdapter.toJson(writer, value_.children)

        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)

        writer.name("featuredProducts")
        nullableListOfStringAdapter.toJson(writer, value_.featuredProducts)

        writer.name("products")
        nullableListOfStringAdapter.toJson(writer, value_.products)

        writer.name("schedule")
        nullableApiMenuScheduleAdapter.toJson(writer, value_.schedule)

        writer.name("validAt")
        nullableListOfStringAdapter.toJson(writer, value_.validAt)

        writer.name("eligibleForPromotion")
        booleanAdapter.toJson(writer, value_.eligibleForPromotion)

        writer.endObject()
    }
}

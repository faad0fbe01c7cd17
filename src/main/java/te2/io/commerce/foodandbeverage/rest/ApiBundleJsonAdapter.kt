/*
 * Converts ApiBundle objects to and from JSON objects with Moshi, passing each field's value to a
 * child adapter taken from the Moshi instance at construction. fromJson reads the fields in any
 * order into locals and skips unknown names. It then builds the bundle through the primary
 * constructor when quantity was present, or otherwise through Kotlin's default-argument
 * constructor, which is found by reflection and cached in constructorRef. toJson writes all eight
 * fields back under the same names, in a fixed order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiBundleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiBundle>() {

    /**
     * The index order here is what the when branches in fromJson rely on: selectName returns 0 for
     * "bundleId" through 7 for "lineItems", and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bundleId", "bundleLineItemId", "price", "displayPrice", "displayName", "quantity", "images", "lineItems")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "bundleId")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "quantity")

    private val nullableListOfApiImageAdapter: JsonAdapter<List<ApiImage>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiImage::class.java), emptySet(), "images")

    /**
     * Despite its name, lineItems is required: fromJson throws both on a JSON null and when the
     * key is absent.
     */
    private val mutableListOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "lineItems")

    /**
     * Caches the reflective constructor lookup; volatile makes one thread's write visible to
     * others, and if two threads race, each looks it up and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<ApiBundle>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ApiBundle").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiBundle {
        var bundleId: String? = null
        var bundleLineItemId: String? = null
        var price: Double? = null
        var displayPrice: String? = null
        var displayName: String? = null
        var quantity: Int = 0
        var images: List<ApiImage>? = null
        var lineItems: List<String>? = null
        // One bit per constructor parameter, all set at the start; a cleared bit marks a parameter
        // read from JSON. Only quantity's bit is ever cleared here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Discards the unknown name together with its whole value, nested objects
                    // included, so the reader sits at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> bundleId = nullableStringAdapter.fromJson(reader)
                1 -> bundleLineItemId = nullableStringAdapter.fromJson(reader)
                2 -> price = nullableDoubleAdapter.fromJson(reader)
                3 -> displayPrice = nullableStringAdapter.fromJson(reader)
                4 -> displayName = nullableStringAdapter.fromJson(reader)
                5 -> {
                    val quantityInt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                    quantity = quantityInt
                    // -33 is ~32, so this clears bit 5 for quantity, the sixth parameter (index
                    // 5): -1 and -33 = -33.
                    mask0 = mask0 and -33
                }
                6 -> images = nullableListOfApiImageAdapter.fromJson(reader)
                // A present-but-null lineItems fails here via unexpectedNull, while an absent one
                // fails after the loop via missingProperty.
                7 -> lineItems = mutableListOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineItems", "lineItems", reader)
            }
        }
        reader.endObject()
        // Equals -33 exactly when quantity was read, so every argument is known and no reflection
        // is needed.
        if (mask0 == -33) {
            @Suppress("UNCHECKED_CAST")
            return ApiBundle(
                bundleId = bundleId,
                bundleLineItemId = bundleLineItemId,
                price = price,
                displayPrice = displayPrice,
                displayName = displayName,
                quantity = quantity,
                images = images,
                lineItems = lineItems ?: throw Util.missingProperty("lineItems", "lineItems", reader)
            )
        } else {
            // The constructor takes the eight values plus the mask and a marker; a parameter whose
            // bit is still set gets its declared default, so the placeholder 0 for quantity is not
            // used.
            val localConstructor = this.constructorRef ?:
                ApiBundle::class.java.getDeclaredConstructor(String::class.java, String::class.java, Double::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                bundleId,
                bundleLineItemId,
                price,
                displayPrice,
                displayName,
                quantity,
                images,
                lineItems ?: throw Util.missingProperty("lineItems", "lineItems", reader),
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiBundle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, null or not; whether null values actually appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("bundleId")
        nullableStringAdapter.toJson(writer, value.bundleId)
        writer.name("bundleLineItemId")
        nullableStringAdapter.toJson(writer, value.bundleLineItemId)
        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value.price)
        writer.name("displayPrice")
        nullableStringAdapter.toJson(writer, value.displayPrice)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("quantity")
        intAdapter.toJson(writer, value.quantity)
        writer.name("images")
        nullableListOfApiImageAdapter.toJson(writer, value.images)
        writer.name("lineItems")
        mutableListOfStringAdapter.toJson(writer, value.lineItems)
        writer.endObject()
    }
}

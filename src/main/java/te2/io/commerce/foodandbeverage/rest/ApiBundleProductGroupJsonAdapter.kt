/*
 * Maps ApiBundleProductGroup to and from JSON objects with the keys id, displayName, max and
 * products. fromJson requires id, treats the other keys as optional, and records in a bitmask
 * whether max appeared. Only when max is present does it call the primary constructor; otherwise
 * it builds the group through the cached default-argument constructor, so max takes its declared
 * default. toJson writes all four fields in that order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiBundleProductGroupJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ApiBundleProductGroup>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName", "max", "products")

    /**
     * Non-null adapter for id; fromJson throws unexpectedNull on a JSON null and missingProperty
     * when the key is absent.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "displayName")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "max")

    private val nullableListOfApiProductBundlesAdapter: JsonAdapter<List<ApiProductBundles>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiProductBundles::class.java), emptySet(), "products")

    /**
     * Reflective constructor cached after first use; volatile so a lookup made by one thread is
     * seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<ApiBundleProductGroup>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiBundleProductGroup").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiBundleProductGroup {
        var id: String? = null
        var displayName: String? = null
        var max: Int? = null
        var products: List<ApiProductBundles>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> displayName = nullableStringAdapter.fromJson(reader)
                2 -> {
                    max = nullableIntAdapter.fromJson(reader)
                    // -5 is ~4, so this clears bit 2 for max, the third parameter. This happens
                    // even for a JSON null, so an explicit "max": null yields null rather than the
                    // default.
                    mask0 = mask0 and -5
                }
                3 -> products = nullableListOfApiProductBundlesAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // True only when max was present. For example, input with no "max" key leaves mask0 at -1
        // and takes the reflective branch.
        if (mask0 == -5) {
            @Suppress("UNCHECKED_CAST")
            return ApiBundleProductGroup(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    displayName = displayName,
                    max = max,
                    products = products
            )
        } else {
            // The parameter types must match the synthetic constructor exactly: Int is boxed
            // because max is nullable, and it is followed by the int mask and the marker.
            val localConstructor = this.constructorRef ?:
            ApiBundleProductGroup::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    displayName,
                    max,
                    products,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiBundleProductGroup?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("max")
        nullableIntAdapter.toJson(writer, value.max)
        writer.name("products")
        nullableListOfApiProductBundlesAdapter.toJson(writer, value.products)
        writer.endObject()
    }
}

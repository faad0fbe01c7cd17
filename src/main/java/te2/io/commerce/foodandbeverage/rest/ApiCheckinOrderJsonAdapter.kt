/*
 * Serializes ApiCheckinOrder as an object with a single optional "zone" field. fromJson records in
 * a bitmask whether "zone" appeared. If it did, the constructor receives the value read, even when
 * that value is null. If it did not, the cached default-argument constructor runs, so zone takes
 * its declared default.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiCheckinOrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCheckinOrder>() {

    private val options: JsonReader.Options = JsonReader.Options.of("zone")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "zone")

    /**
     * Reflective constructor cached after first use; volatile makes it visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<ApiCheckinOrder>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiCheckinOrder").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiCheckinOrder {
        var zone: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    zone = nullableStringAdapter.fromJson(reader)
                    // -2 is ~1, so this clears bit 0 for zone, the only parameter.
                    mask0 = mask0 and -2
                }
            }
        }
        reader.endObject()
        // For example, {"zone": null} gives -2 and zone = null, while {} leaves -1 and takes the
        // default path.
        if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST")
            return ApiCheckinOrder(zone = zone)
        } else {
            val localConstructor = this.constructorRef ?:
            ApiCheckinOrder::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                zone,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiCheckinOrder?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zone")
        nullableStringAdapter.toJson(writer, value.zone)
        writer.endObject()
    }
}

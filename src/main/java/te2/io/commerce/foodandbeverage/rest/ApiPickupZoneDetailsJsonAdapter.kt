/*
 * Converts an ApiPickupZoneDetails to and from a JSON object whose keys code, hold, status, type
 * and qrCode are all optional. Reading walks the object once, matches each key against a prepared
 * name table and hands the value to a shared string adapter or an integer adapter, then builds the
 * object from whatever was seen. Writing emits the same five keys in the same order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiPickupZoneDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiPickupZoneDetails>() {
    /**
     * The position of each name here is the index selectName returns, so the numbered branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code",
        "hold", "status", "type", "qrCode")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * The boxed Integer type lets a JSON null for hold decode to null rather than fail.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "hold")

    /**
     * The capacity 42 is the exact length of the result: 21 characters of prefix, 20 for the class
     * name and one closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ApiPickupZoneDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiPickupZoneDetails {
        var code: String? = null
        var hold: Int? = null
        var status: String? = null
        var type: String? = null
        var qrCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key gives -1 and both its name and its value are skipped. A repeated
            // key overwrites the earlier value, and an absent key leaves its field null.
            when (reader.selectName(options)) {
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> hold = nullableIntAdapter.fromJson(reader)
                2 -> status = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                4 -> qrCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiPickupZoneDetails(
            code = code,
            hold = hold,
            status = status,
            type = type,
            qrCode = qrCode
        )
    }

    override fun toJson(writer: JsonWriter, `value`: ApiPickupZoneDetails?) {
        // Only a non-null value can be written here; callers that may pass null need the nullSafe
        // wrapper.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; the writer's serializeNulls setting
        // decides whether such keys show as null or are dropped.
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, `value`.code)
        writer.name("hold")
        nullableIntAdapter.toJson(writer, `value`.hold)
        writer.name("status")
        nullableStringAdapter.toJson(writer, `value`.status)
        writer.name("type")
        nullableStringAdapter.toJson(writer, `value`.type)
        writer.name("qrCode")
        nullableStringAdapter.toJson(writer, `value`.qrCode)
        writer.endObject()
    }
}

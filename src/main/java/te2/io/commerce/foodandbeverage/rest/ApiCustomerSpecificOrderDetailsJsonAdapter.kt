/*
 * Reads and writes ApiCustomerSpecificOrderDetails as a JSON object with two optional string keys.
 * Both keys go through one shared nullable String adapter, so a missing key and an explicit null
 * both give a null property. Unknown keys are skipped, and toJson always emits both names in the
 * options order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiCustomerSpecificOrderDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCustomerSpecificOrderDetails>() {

    /**
     * selectName returns 0 for customerRoomNumber and 1 for towerName, which must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customerRoomNumber",
            "towerName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "customerRoomNumber")

    /**
     * 53 = 21 characters for the prefix, 31 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("ApiCustomerSpecificOrderDetails").append(')')
        }

    override fun fromJson(reader: JsonReader): ApiCustomerSpecificOrderDetails {
        reader.beginObject()
        var customerRoomNumber: String? = null
        var towerName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> customerRoomNumber = nullableStringAdapter.fromJson(reader)
                1 -> towerName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returned -1 without consuming the name, so both the name and its
                    // value are skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiCustomerSpecificOrderDetails(
                customerRoomNumber = customerRoomNumber,
                towerName = towerName
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiCustomerSpecificOrderDetails?) {
        // fromJson never returns null, and this method likewise refuses a null value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customerRoomNumber")
        nullableStringAdapter.toJson(writer, value_.customerRoomNumber)
        writer.name("towerName")
        nullableStringAdapter.toJson(writer, value_.towerName)
        writer.endObject()
    }
}

/*
 * Converts between JSON objects and ApiDiscountResponse values using Moshi. fromJson walks the
 * object's keys once, matches each against the options table and keeps its value in a local, then
 * builds the result from those locals. toJson writes the same seven keys in a fixed order. Three
 * adapters taken from the Moshi instance at construction decode and encode the single values, and
 * nothing is kept between calls.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiDiscountResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiDiscountResponse>() {
  /**
   * selectName returns a position in this list, so the order of names must match the numbered
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "lineItemId", "type", "displayName", "subtotal", "displaySubtotal", "lineItems")

  /**
   * Shared by every String property, not only id.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "subtotal")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "lineItems")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ApiDiscountResponse").append(')') }

  override fun fromJson(reader: JsonReader): ApiDiscountResponse {
    var id: String? = null
    var lineItemId: String? = null
    var type: String? = null
    var displayName: String? = null
    var subtotal: Double? = null
    var displaySubtotal: String? = null
    var lineItems: List<String>? = null
    reader.beginObject()
    // A key that appears twice overwrites its earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> lineItemId = nullableStringAdapter.fromJson(reader)
        2 -> type = nullableStringAdapter.fromJson(reader)
        3 -> displayName = nullableStringAdapter.fromJson(reader)
        4 -> subtotal = nullableDoubleAdapter.fromJson(reader)
        5 -> displaySubtotal = nullableStringAdapter.fromJson(reader)
        6 -> lineItems = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is nullable, so a key absent from the JSON is passed as null rather than
    // raising an error.
    return ApiDiscountResponse(
        id = id,
        lineItemId = lineItemId,
        type = type,
        displayName = displayName,
        subtotal = subtotal,
        displaySubtotal = displaySubtotal,
        lineItems = lineItems
    )
  }

  /**
   * Null property values still go through their adapters; whether they come out as JSON nulls
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ApiDiscountResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lineItemId")
    nullableStringAdapter.toJson(writer, value_.lineItemId)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("subtotal")
    nullableDoubleAdapter.toJson(writer, value_.subtotal)
    writer.name("displaySubtotal")
    nullableStringAdapter.toJson(writer, value_.displaySubtotal)
    writer.name("lineItems")
    nullableListOfStringAdapter.toJson(writer, value_.lineItems)
    writer.endObject()
  }
}

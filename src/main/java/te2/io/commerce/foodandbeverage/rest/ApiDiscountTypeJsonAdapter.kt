/*
 * Reads and writes ApiDiscountType as a JSON object through Moshi. Each known key is decoded by a
 * String, Float or Boolean adapter that is fetched once in the constructor, and unknown keys are
 * skipped. Every property is optional, so the object is built directly from whatever was read.
 * toJson emits the eight keys in the options order and throws on a null root value instead of
 * writing null.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ApiDiscountTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ApiDiscountType>() {
  /**
   * Positions here are the branch numbers in fromJson; reordering one without the other sends
   * values into the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName",
      "applicationType", "percent", "amount", "requiresLineItemSelection", "numLineItemsRequired",
      "state")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Used for percent, amount and numLineItemsRequired alike, so all three are decoded as Float; a
   * JSON value of 3 becomes 3.0f.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "percent")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "requiresLineItemSelection")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ApiDiscountType").append(')') }

  override fun fromJson(reader: JsonReader): ApiDiscountType {
    var id: String? = null
    var displayName: String? = null
    var applicationType: String? = null
    var percent: Float? = null
    var amount: Float? = null
    // Stays null both when the key is absent and when its value is JSON null, and the two cases
    // cannot be told apart afterwards.
    var requiresLineItemSelection: Boolean? = null
    var numLineItemsRequired: Float? = null
    var state: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> displayName = nullableStringAdapter.fromJson(reader)
        2 -> applicationType = nullableStringAdapter.fromJson(reader)
        3 -> percent = nullableFloatAdapter.fromJson(reader)
        4 -> amount = nullableFloatAdapter.fromJson(reader)
        5 -> requiresLineItemSelection = nullableBooleanAdapter.fromJson(reader)
        6 -> numLineItemsRequired = nullableFloatAdapter.fromJson(reader)
        7 -> state = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No defaults or required checks apply here: any key that was not seen is passed as null.
    return ApiDiscountType(
        id = id,
        displayName = displayName,
        applicationType = applicationType,
        percent = percent,
        amount = amount,
        requiresLineItemSelection = requiresLineItemSelection,
        numLineItemsRequired = numLineItemsRequired,
        state = state
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiDiscountType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, including those whose value is null.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("applicationType")
    nullableStringAdapter.toJson(writer, value_.applicationType)
    writer.name("percent")
    nullableFloatAdapter.toJson(writer, value_.percent)
    writer.name("amount")
    nullableFloatAdapter.toJson(writer, value_.amount)
    writer.name("requiresLineItemSelection")
    nullableBooleanAdapter.toJson(writer, value_.requiresLineItemSelection)
    writer.name("numLineItemsRequired")
    nullableFloatAdapter.toJson(writer, value_.numLineItemsRequired)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.endObject()
  }
}

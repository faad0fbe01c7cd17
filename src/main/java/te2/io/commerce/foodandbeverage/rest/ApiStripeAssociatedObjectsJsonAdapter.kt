/*
 * Reads and writes ApiStripeAssociatedObjects as a JSON object with two optional string fields,
 * type and id, both handled by one shared nullable string adapter.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiStripeAssociatedObjectsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiStripeAssociatedObjects>() {
  /**
   * selectName returns an index into this list, so the order here must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "type")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ApiStripeAssociatedObjects").append(')')
  }

  override fun fromJson(reader: JsonReader): ApiStripeAssociatedObjects {
    var type: String? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> id = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys yield -1, and skipping both the name and the value lets extra fields pass
          // without error.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that is absent or holds JSON null leaves its property null.
    return ApiStripeAssociatedObjects(type, id)
  }

  override fun toJson(writer: JsonWriter, value_: ApiStripeAssociatedObjects?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}

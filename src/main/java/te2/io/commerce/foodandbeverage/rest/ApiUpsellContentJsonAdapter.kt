/*
 * Maps a JSON object with headerText, actionText and subText to ApiUpsellContent and back, using
 * one nullable String adapter for all three. Every field is optional: missing or null keys leave
 * the property null, unknown keys are skipped, and the object is built only after endObject.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ApiUpsellContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiUpsellContent>() {
  /**
   * The order of these names fixes the indexes 0 to 2 that fromJson branches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("headerText", "actionText",
      "subText")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "headerText")

  override fun toString(): String = "GeneratedJsonAdapter(ApiUpsellContent)"

  public override fun fromJson(reader: JsonReader): ApiUpsellContent {
    var headerText: String? = null
    var actionText: String? = null
    var subText: String? = null
    reader.beginObject()
    // A repeated key overwrites the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> headerText = nullableStringAdapter.fromJson(reader)
        1 -> actionText = nullableStringAdapter.fromJson(reader)
        2 -> subText = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiUpsellContent(
        headerText = headerText,
        actionText = actionText,
        subText = subText
    )
  }

  /**
   * Writes the three keys in fixed order; null fields are emitted or dropped according to the
   * writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ApiUpsellContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("headerText")
    nullableStringAdapter.toJson(writer, value_.headerText)
    writer.name("actionText")
    nullableStringAdapter.toJson(writer, value_.actionText)
    writer.name("subText")
    nullableStringAdapter.toJson(writer, value_.subText)
    writer.endObject()
  }
}

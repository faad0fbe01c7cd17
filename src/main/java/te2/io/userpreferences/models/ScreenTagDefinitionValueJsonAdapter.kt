/*
 * Converts ScreenTagDefinitionValue to and from JSON where all four fields are optional. fromJson
 * reads them in any order, skips unknown keys and builds the object after endObject with no
 * required-field checks, and toJson writes the four fields back in a fixed order.
 */
package te2.io.userpreferences.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScreenTagDefinitionValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenTagDefinitionValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tagValueKey", "label",
      "imageUrl", "displayOrder")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tagValueKey")

  /**
   * Looked up with the boxed Integer type, so a JSON null for displayOrder reads as null instead
   * of failing, unlike the primitive int adapter used in ScreenTagJsonAdapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "displayOrder")

  /**
   * 46 is the exact length: 21 for the prefix, 24 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ScreenTagDefinitionValue").append(')') }

  /**
   * An empty object {} yields an instance with all four fields null, and a repeated key overwrites
   * its earlier value.
   */
  override fun fromJson(reader: JsonReader): ScreenTagDefinitionValue {
    var tagValueKey: String? = null
    var label: String? = null
    var imageUrl: String? = null
    var displayOrder: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tagValueKey = nullableStringAdapter.fromJson(reader)
        1 -> label = nullableStringAdapter.fromJson(reader)
        2 -> imageUrl = nullableStringAdapter.fromJson(reader)
        3 -> displayOrder = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ScreenTagDefinitionValue(
        tagValueKey = tagValueKey,
        label = label,
        imageUrl = imageUrl,
        displayOrder = displayOrder
        )
  }

  override fun toJson(writer: JsonWriter, value_: ScreenTagDefinitionValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tagValueKey")
    nullableStringAdapter.toJson(writer, value_.tagValueKey)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("displayOrder")
    nullableIntAdapter.toJson(writer, value_.displayOrder)
    writer.endObject()
  }
}

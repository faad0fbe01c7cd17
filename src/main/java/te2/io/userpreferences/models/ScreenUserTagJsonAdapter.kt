/*
 * Converts ScreenUserTag to and from JSON with a single nullable string adapter shared by all
 * three fields, so none is required. fromJson accepts any subset of tagValue, tagExpiration and
 * lastUpdate in any order, skips other keys and leaves the rest null, and toJson writes all three
 * names back.
 */
package te2.io.userpreferences.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScreenUserTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenUserTag>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tagValue", "tagExpiration",
      "lastUpdate")

  /**
   * The "tagValue" argument only labels the lookup; the same adapter serves tagExpiration and
   * lastUpdate, which stay plain strings with no date parsing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tagValue")

  /**
   * 35 is the exact length: 21 for the prefix, 13 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ScreenUserTag").append(')') }

  override fun fromJson(reader: JsonReader): ScreenUserTag {
    var tagValue: String? = null
    var tagExpiration: String? = null
    var lastUpdate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tagValue = nullableStringAdapter.fromJson(reader)
        1 -> tagExpiration = nullableStringAdapter.fromJson(reader)
        2 -> lastUpdate = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ScreenUserTag(
        tagValue = tagValue,
        tagExpiration = tagExpiration,
        lastUpdate = lastUpdate
        )
  }

  override fun toJson(writer: JsonWriter, value_: ScreenUserTag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tagValue")
    nullableStringAdapter.toJson(writer, value_.tagValue)
    writer.name("tagExpiration")
    nullableStringAdapter.toJson(writer, value_.tagExpiration)
    writer.name("lastUpdate")
    nullableStringAdapter.toJson(writer, value_.lastUpdate)
    writer.endObject()
  }
}

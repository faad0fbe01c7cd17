/*
 * Converts UserTag to and from JSON, where tagKey is the only required field and tagValue,
 * tagExpiration and venueId may be absent or null. fromJson collects the fields into locals until
 * endObject and then builds the UserTag, and toJson writes the four fields in a fixed order.
 */
package te2.io.userpreferences.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserTag>() {
  /**
   * Positions here are the branch numbers in fromJson, so reordering names without renumbering the
   * branches would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tagKey", "tagValue",
      "tagExpiration", "venueId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tagKey")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tagValue")

  /**
   * 29 is the exact length: 21 for the prefix, 7 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("UserTag").append(')') }

  override fun fromJson(reader: JsonReader): UserTag {
    var tagKey: String? = null
    var tagValue: String? = null
    var tagExpiration: String? = null
    var venueId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null tagKey fails right here, reported with the reader's current path; a tagKey
        // that is missing altogether fails only when the UserTag is built after endObject.
        0 -> tagKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagKey", "tagKey",
            reader)
        1 -> tagValue = nullableStringAdapter.fromJson(reader)
        2 -> tagExpiration = nullableStringAdapter.fromJson(reader)
        3 -> venueId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserTag(
        tagKey = tagKey ?: throw Util.missingProperty("tagKey", "tagKey", reader),
        tagValue = tagValue,
        tagExpiration = tagExpiration,
        venueId = venueId
        )
  }

  override fun toJson(writer: JsonWriter, value_: UserTag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tagKey")
    stringAdapter.toJson(writer, value_.tagKey)
    writer.name("tagValue")
    nullableStringAdapter.toJson(writer, value_.tagValue)
    writer.name("tagExpiration")
    nullableStringAdapter.toJson(writer, value_.tagExpiration)
    writer.name("venueId")
    nullableStringAdapter.toJson(writer, value_.venueId)
    writer.endObject()
  }
}

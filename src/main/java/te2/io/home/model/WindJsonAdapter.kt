/*
 * Converts Wind objects to and from JSON with Moshi, and treats all three keys as required.
 * fromJson collects values into nullable locals. It throws at once on an explicit JSON null, but
 * on a missing key only after the whole object is read. toJson writes mph, kph and direction in
 * that order.
 */
package te2.io.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WindJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Wind>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mph", "kph", "direction")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "mph")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "direction")

  /**
   * Capacity 26 matches "GeneratedJsonAdapter(Wind)": 21 + 4 + 1 characters.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Wind").append(')')
  }

  override fun fromJson(reader: JsonReader): Wind {
      var mph: Float? = null
      var kph: Float? = null
      var direction: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // An explicit null such as "mph": null fails right here, whereas a missing "mph" is
              // caught only in the constructor call below.
              0 -> mph = floatAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("mph", "mph", reader)
              1 -> kph = floatAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("kph", "kph", reader)
              2 -> direction = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("direction", "direction", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // This is reached only after endObject, so an object like {"mph": 5.0, "direction": "N"} is
      // fully consumed before the absent kph throws.
      return Wind(
          mph = mph ?: throw Util.missingProperty("mph", "mph", reader),
          kph = kph ?: throw Util.missingProperty("kph", "kph", reader),
          direction = direction ?: throw Util.missingProperty("direction", "direction", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: Wind?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("mph")
      floatAdapter.toJson(writer, value_.mph)
      writer.name("kph")
      floatAdapter.toJson(writer, value_.kph)
      writer.name("direction")
      stringAdapter.toJson(writer, value_.direction)
      writer.endObject()
  }
}

/*
 * Converts Temperature to and from a JSON object with "fahrenheit" and "celsius". Both keys share
 * one nullable Float adapter and are matched by their index in the options table. Unknown keys are
 * skipped, absent ones stay null, and writing emits both keys in order.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TemperatureJsonAdapter(moshi: Moshi) : JsonAdapter<Temperature>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fahrenheit", "celsius")

  /**
   * javaObjectType asks for the boxed java.lang.Float, which can hold null, rather than the
   * primitive float.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "fahrenheit")

  /**
   * 33 is the exact length: a 21-character prefix, an 11-character name and 1 parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Temperature").append(')')
    }

  override fun fromJson(reader: JsonReader): Temperature {
    var fahrenheit: Float? = null
    var celsius: Float? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fahrenheit = nullableFloatAdapter.fromJson(reader)
        1 -> celsius = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Temperature(
        fahrenheit = fahrenheit,
        celsius = celsius
    )
  }

  override fun toJson(writer: JsonWriter, value_: Temperature?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fahrenheit")
    nullableFloatAdapter.toJson(writer, value_.fahrenheit)
    writer.name("celsius")
    nullableFloatAdapter.toJson(writer, value_.celsius)
    writer.endObject()
  }
}

/*
 * Converts Length to and from a JSON object with Moshi. fromJson accepts keys in any order,
 * matching them against a prebuilt options table and decoding each value through one shared Float
 * adapter; toJson writes "in" then "cm" through that same adapter.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [Length], reading and writing the "in" and "cm" fields.
 */
class LengthJsonAdapter(moshi: Moshi) : JsonAdapter<Length>() {
  /**
   * selectName returns 0 for "in" and 1 for "cm" in this order, which the when branches in
   * fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("in", "cm")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
      emptySet(), "inches")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Length").append(')') }

  override fun fromJson(reader: JsonReader): Length {
    var inches: Float? = null
    var centimeters: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for either key throws at once instead of counting as absent.
      when (reader.selectName(options)) {
        0 -> inches =
            floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inches", "in", reader)
        1 -> centimeters =
            floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centimeters", "cm", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys must appear; a repeated key keeps its last value, so {"in":1,"in":2,"cm":5} yields
    // inches 2.
    return Length(
        inches = inches ?: throw Util.missingProperty("inches", "in", reader),
        centimeters = centimeters ?: throw Util.missingProperty("centimeters", "cm", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Length?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("in")
    floatAdapter.toJson(writer, value_.inches)
    writer.name("cm")
    floatAdapter.toJson(writer, value_.centimeters)
    writer.endObject()
  }
}

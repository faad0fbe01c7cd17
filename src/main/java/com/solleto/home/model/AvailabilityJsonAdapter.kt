/*
 * Reads and writes Availability as a JSON object with keys "open" and "close", both handled by one
 * shared nullable String adapter. fromJson skips keys it does not know, and toJson emits open
 * before close.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import kotlin.collections.emptySet

class AvailabilityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Availability>() {
  private val options: JsonReader.Options = JsonReader.Options.of("open", "close")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "open")

  /**
   * 34 is the length of "GeneratedJsonAdapter(Availability)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Availability").append(')')
    }

  override fun fromJson(reader: JsonReader): Availability {
    reader.beginObject()
    var open: String? = null
    var close: String? = null
    while (reader.hasNext()) {
      // For {"open":"9","extra":[1,2]}, "extra" maps to -1, so skipName and skipValue drop the
      // whole array. The result has open "9" and close left null.
      when (reader.selectName(options)) {
        0 -> open = nullableStringAdapter.fromJson(reader)
        1 -> close = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Availability(
        open = open,
        close = close
    )
  }

  /**
   * A null argument throws NullPointerException rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Availability?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("open")
    nullableStringAdapter.toJson(writer, value_.open)
    writer.name("close")
    nullableStringAdapter.toJson(writer, value_.close)
    writer.endObject()
  }
}

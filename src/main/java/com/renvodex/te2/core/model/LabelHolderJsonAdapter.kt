/*
 * Reads and writes a LabelHolder as a JSON object holding one required string, label, with the
 * string conversion handed to an adapter obtained from Moshi. fromJson keeps the last label value
 * seen and skips every other name, and toJson writes the single field back.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LabelHolderJsonAdapter(moshi: Moshi) : JsonAdapter<LabelHolder>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LabelHolder").append(')') }

  override fun fromJson(reader: JsonReader): LabelHolder {
      var label: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // A JSON null for label fails here at once, while an object with no label at all gets
          // through the loop and fails only when the holder is built.
          0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
              "label", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return LabelHolder(
          label = label ?: throw Util.missingProperty("label", "label", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: LabelHolder?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }
}

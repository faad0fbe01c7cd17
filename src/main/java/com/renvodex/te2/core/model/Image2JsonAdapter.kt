/*
 * Converts Image2 to and from a JSON object keyed src, width, height, type and crop. src and type
 * are required non-null strings. width and height go through a nullable Int adapter, and crop goes
 * through a nullable string adapter. No bit mask is kept, so fromJson calls the constructor
 * directly and throws on a missing or null required key. toJson writes every key, nulls included.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Image2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<Image2>() {
  private val options: JsonReader.Options = JsonReader.Options.of("src", "width", "height",
      "type", "crop")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "src")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "width")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "crop")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Image2").append(')') }

  override fun fromJson(reader: JsonReader): Image2 {
    var src: String? = null
    var width: Int? = null
    var height: Int? = null
    var type: String? = null
    var crop: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // src and type reject an explicit null here, while width, height and crop accept it and
        // keep null.
        0 -> src = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("src", "src",
            reader)
        1 -> width = nullableIntAdapter.fromJson(reader)
        2 -> height = nullableIntAdapter.fromJson(reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        4 -> crop = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the JSON leaves its local variable null. For src or type that throws via
    // missingProperty. width, height and crop simply stay null, so {"src":"a","type":"MAIN"} gives
    // width = null.
    return Image2(
        src = src ?: throw Util.missingProperty("src", "src", reader),
        width = width,
        height = height,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        crop = crop
    )
  }

  override fun toJson(writer: JsonWriter, value: Image2?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("src")
    stringAdapter.toJson(writer, value.src)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value.width)
    writer.name("height")
    nullableIntAdapter.toJson(writer, value.height)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("crop")
    nullableStringAdapter.toJson(writer, value.crop)
    writer.endObject()
  }
}

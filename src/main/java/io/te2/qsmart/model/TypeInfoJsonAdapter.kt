/*
 * Converts TypeInfo to and from a JSON object with four optional keys through Moshi. fromJson
 * walks the object key by key and keeps each known value in a local. It then builds TypeInfo once
 * the object closes. toJson names the same four keys in a fixed order and hands each value, null
 * or not, to the matching delegate adapter.
 */
package io.te2.qsmart.model

import com.renvodex.te2.core.model.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TypeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TypeInfo>() {
  /**
   * Each position in this list is the index selectName returns, so the when branches below depend
   * on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "description", "color",
      "image")

  /**
   * One delegate serves name, description and color, since all three are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "image")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("TypeInfo").append(')') }

  override fun fromJson(reader: JsonReader): TypeInfo {
    var name: String? = null
    var description: String? = null
    var color: String? = null
    var image: Image? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice overwrites the earlier value, so the last occurrence wins; keys never
      // seen leave their local null.
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> color = nullableStringAdapter.fromJson(reader)
        3 -> image = nullableImageAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TypeInfo(
        name = name,
        description = description,
        color = color,
        image = image
    )
  }

  /**
   * Throws on a null object instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TypeInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("image")
    nullableImageAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}

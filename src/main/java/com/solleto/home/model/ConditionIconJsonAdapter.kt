/*
 * Converts ConditionIcon to and from a JSON object with the keys description, icon, iconSvg and
 * iconPng. fromJson collects each recognised key into a local and builds the object after the
 * closing brace. toJson writes the four keys in that same order. A single nullable String adapter
 * obtained from Moshi serves all four fields.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import kotlin.collections.emptySet

class ConditionIconJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConditionIcon>() {
  /**
   * Indices 0 to 3 here are what selectName returns in fromJson, so this list and the when
   * branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "icon", "iconSvg",
      "iconPng")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * 35 is the length of "GeneratedJsonAdapter(ConditionIcon)": 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ConditionIcon").append(')')
    }

  override fun fromJson(reader: JsonReader): ConditionIcon {
    reader.beginObject()
    var description: String? = null
    var icon: String? = null
    var iconSvg: String? = null
    var iconPng: String? = null
    // Input {"icon":"sun","size":2} gives icon "sun", skips "size" through the -1 branch, and
    // leaves the other three fields null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> description = nullableStringAdapter.fromJson(reader)
        1 -> icon = nullableStringAdapter.fromJson(reader)
        2 -> iconSvg = nullableStringAdapter.fromJson(reader)
        3 -> iconPng = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConditionIcon(
        description = description,
        icon = icon,
        iconSvg = iconSvg,
        iconPng = iconPng
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConditionIcon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("iconSvg")
    nullableStringAdapter.toJson(writer, value_.iconSvg)
    writer.name("iconPng")
    nullableStringAdapter.toJson(writer, value_.iconPng)
    writer.endObject()
  }
}

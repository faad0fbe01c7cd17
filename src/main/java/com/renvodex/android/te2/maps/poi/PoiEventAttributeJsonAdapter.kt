/*
 * Converts PoiEventAttribute to and from a JSON object with keys label, value and images, each
 * passed to an adapter taken from Moshi when this adapter is created. label and images may be null
 * or absent, but value must be present and non-null, or reading throws. Writing emits the three
 * names in a fixed order.
 */
package com.renvodex.android.te2.maps.poi

import com.renvodex.te2.core.model.Image2
import com.renvodex.te2.core.model.LabelHolder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PoiEventAttributeJsonAdapter(moshi: Moshi) : JsonAdapter<PoiEventAttribute>() {
  /**
   * selectName returns the index in this list (0 label, 1 value, 2 images) or -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "value", "images")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "label")

  private val listOfLabelHolderAdapter: JsonAdapter<List<LabelHolder>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LabelHolder::class.java),
      emptySet(), "value")

  private val nullableListOfImage2Adapter: JsonAdapter<List<Image2>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image2::class.java), emptySet(),
      "images")

  override fun toString(): String {
    val s = StringBuilder(39).append("GeneratedJsonAdapter(PoiEventAttribute)").toString()
    return s
  }

  override fun fromJson(reader: JsonReader): PoiEventAttribute {
    reader.beginObject()
    var label: String? = null
    var value_: List<LabelHolder>? = null
    var images: List<Image2>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> label = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for value throws here, naming the property value__ and the JSON
        // key value.
        1 -> value_ = listOfLabelHolderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        2 -> images = nullableListOfImage2Adapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Dropping both the name and its value lets unrecognized keys of any type pass without
          // ending the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A value key that never appeared leaves value_ null and raises missingProperty here, while
    // absent label or images simply stay null.
    return PoiEventAttribute(
        label = label,
        value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        images = images
    )
  }

  override fun toJson(writer: JsonWriter, value_: PoiEventAttribute?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("value")
    listOfLabelHolderAdapter.toJson(writer, value_.value)
    writer.name("images")
    nullableListOfImage2Adapter.toJson(writer, value_.images)
    writer.endObject()
  }
}

/*
 * Reads and writes Events2Category as a JSON object with the keys id, displayMode, label and
 * images. Each value goes to an adapter taken from the Moshi instance passed in. fromJson stores
 * values in locals in whatever order the keys arrive and skips unknown keys. It builds the object
 * only after the closing brace, so id, label and images must be present and non-null, while
 * displayMode may be absent or null. toJson writes all four keys in a fixed order.
 */
package com.renvodex.android.te2.events.events2.rest

import com.renvodex.te2.core.model.Image2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Events2CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Events2Category>() {
  /**
   * selectName returns a key's index in this list, so this order fixes the numbers matched in
   * fromJson; any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "displayMode",
      "label",
      "images")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayMode")

  private val listOfImage2Adapter: JsonAdapter<List<Image2>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image2::class.java), emptySet(),
      "images")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Events2Category").append(')')
      }


  override fun fromJson(reader: JsonReader): Events2Category {
    var id: String? = null
    var displayMode: String? = null
    var label: String? = null
    var images: List<Image2>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        // displayMode uses the nullable adapter, so an explicit JSON null is kept as null rather
        // than rejected.
        1 -> displayMode = nullableStringAdapter.fromJson(reader)
        2 -> {
            label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
                reader)
        }
        3 -> {
            images = listOfImage2Adapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
                "images", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked only here, so a repeated key just overwrites the earlier value,
    // and a missing key fails only after the whole object has been consumed.
    return Events2Category(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        displayMode = displayMode,
        label = label ?: throw Util.missingProperty("label", "label", reader),
        images = images ?: throw Util.missingProperty("images", "images", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Events2Category?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("displayMode")
    nullableStringAdapter.toJson(writer, value.displayMode)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("images")
    listOfImage2Adapter.toJson(writer, value.images)
    writer.endObject()
  }
}

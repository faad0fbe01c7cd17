/*
 * Converts NavigationIcon to and from a JSON object with the required keys index and url,
 * mirroring HomeTileJsonAdapter with the same keys and checks. fromJson fills nullable locals in
 * any key order, drops unknown keys, and builds the object after endObject; toJson writes index,
 * then url.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NavigationIconJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NavigationIcon>() {
  public override fun fromJson(reader: JsonReader): NavigationIcon {
    var index: Int? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for index, 1 for url, and -1 for any other name, which must be skipped
      // as both name and value to keep the reader in step.
      when (reader.selectName(options)) {
        0 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NavigationIcon(
        index = index ?: throw Util.missingProperty("index", "index", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: NavigationIcon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  /**
   * 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for "NavigationIcon", 1 for ")".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("NavigationIcon").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("index", "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "index")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "url")
}

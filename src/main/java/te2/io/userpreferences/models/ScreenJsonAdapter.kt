/*
 * Moshi adapter between Screen objects and JSON. fromJson reads each recognised key into a
 * nullable local and skips unknown keys. It then builds the Screen and throws if screenKey, label,
 * screenOrder or tags never appeared. The two description fields may be absent or null. toJson
 * writes all six names in the order of options.
 */
package te2.io.userpreferences.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScreenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Screen>() {
  /**
   * selectName returns the position in this list, so the when branches in fromJson depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("screenKey", "label",
      "screenOrder", "tags", "descriptionTitle", "descriptionText")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "screenKey")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "screenOrder")

  private val listOfScreenTagAdapter: JsonAdapter<List<ScreenTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ScreenTag::class.java), emptySet(),
      "tags")

  /**
   * One nullable string adapter serves both descriptionTitle and descriptionText.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "descriptionTitle")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Screen").append(')') }

  override fun fromJson(reader: JsonReader): Screen {
    var screenKey: String? = null
    var label: String? = null
    var screenOrder: Int? = null
    var tags: List<ScreenTag>? = null
    var descriptionTitle: String? = null
    var descriptionText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each required field rejects an explicit JSON null here, while a key that never appears
        // is caught only after the loop.
        0 -> screenKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenKey",
            "screenKey", reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        2 -> screenOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenOrder",
            "screenOrder", reader)
        3 -> tags = listOfScreenTagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags",
            "tags", reader)
        4 -> descriptionTitle = nullableStringAdapter.fromJson(reader)
        5 -> descriptionText = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"screenKey":"s","label":"L","screenOrder":2,"tags":[]} yields a Screen with order
    // 2, an empty tag list and null descriptionTitle and descriptionText, while leaving out
    // "label" throws missingProperty instead.
    return Screen(
        screenKey = screenKey ?: throw Util.missingProperty("screenKey", "screenKey", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        screenOrder = screenOrder ?: throw Util.missingProperty("screenOrder", "screenOrder",
            reader),
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
        descriptionTitle = descriptionTitle,
        descriptionText = descriptionText)
  }

  override fun toJson(writer: JsonWriter, value_: Screen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("screenKey")
    stringAdapter.toJson(writer, value_.screenKey)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("screenOrder")
    intAdapter.toJson(writer, value_.screenOrder)
    writer.name("tags")
    listOfScreenTagAdapter.toJson(writer, value_.tags)
    writer.name("descriptionTitle")
    nullableStringAdapter.toJson(writer, value_.descriptionTitle)
    writer.name("descriptionText")
    nullableStringAdapter.toJson(writer, value_.descriptionText)
    writer.endObject()
  }
}

/*
 * Converts ScreenTag to and from JSON and hands nested data on to other adapters. The
 * tagDefinition object goes to whatever adapter Moshi supplies for ScreenTagDefinition, and the
 * userTags array goes to the adapter for List<ScreenUserTag>; both are looked up once at
 * construction. fromJson requires tagDefinitionKey, controlType, displayOrder and required,
 * failing on JSON null when read and on absence after endObject, while the two nested fields may
 * be null or missing. toJson writes the same six fields in a fixed order.
 */
package te2.io.userpreferences.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScreenTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenTag>() {
  /**
   * The branch numbers in fromJson are positions in this list, so the two must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tagDefinitionKey", "controlType",
      "displayOrder", "required", "tagDefinition", "userTags")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tagDefinitionKey")

  /**
   * Looked up with the primitive int type, so displayOrder has to be a JSON number; a null is
   * rejected rather than stored.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "displayOrder")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "required")

  private val nullableScreenTagDefinitionAdapter: JsonAdapter<ScreenTagDefinition?> =
      moshi.adapter(ScreenTagDefinition::class.java, emptySet(), "tagDefinition")

  private val nullableListOfScreenUserTagAdapter: JsonAdapter<List<ScreenUserTag>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ScreenUserTag::class.java),
      emptySet(), "userTags")

  /**
   * 31 is the exact length: 21 for the prefix, 9 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ScreenTag").append(')') }

  override fun fromJson(reader: JsonReader): ScreenTag {
    var tagDefinitionKey: String? = null
    var controlType: String? = null
    var displayOrder: Int? = null
    var required: Boolean? = null
    var tagDefinition: ScreenTagDefinition? = null
    var userTags: List<ScreenUserTag>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tagDefinitionKey = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tagDefinitionKey", "tagDefinitionKey", reader)
        1 -> controlType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("controlType", "controlType", reader)
        2 -> displayOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayOrder",
            "displayOrder", reader)
        3 -> required = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("required",
            "required", reader)
        // Any error raised while reading the nested definition, such as one of its own required
        // fields missing, propagates out of this call and aborts the whole ScreenTag.
        4 -> tagDefinition = nullableScreenTagDefinitionAdapter.fromJson(reader)
        5 -> userTags = nullableListOfScreenUserTagAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the four scalar fields are checked here; tagDefinition and userTags pass through as
    // null when absent.
    return ScreenTag(
        tagDefinitionKey = tagDefinitionKey ?: throw Util.missingProperty("tagDefinitionKey",
            "tagDefinitionKey", reader),
        controlType = controlType ?: throw Util.missingProperty("controlType", "controlType",
            reader),
        displayOrder = displayOrder ?: throw Util.missingProperty("displayOrder", "displayOrder",
            reader),
        required = required ?: throw Util.missingProperty("required", "required", reader),
        tagDefinition = tagDefinition,
        userTags = userTags
        )
  }

  override fun toJson(writer: JsonWriter, value_: ScreenTag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nested values are written through the same adapters used for reading, so a ScreenTag written
    // here reads back with the same field names.
    writer.beginObject()
    writer.name("tagDefinitionKey")
    stringAdapter.toJson(writer, value_.tagDefinitionKey)
    writer.name("controlType")
    stringAdapter.toJson(writer, value_.controlType)
    writer.name("displayOrder")
    intAdapter.toJson(writer, value_.displayOrder)
    writer.name("required")
    booleanAdapter.toJson(writer, value_.required)
    writer.name("tagDefinition")
    nullableScreenTagDefinitionAdapter.toJson(writer, value_.tagDefinition)
    writer.name("userTags")
    nullableListOfScreenUserTagAdapter.toJson(writer, value_.userTags)
    writer.endObject()
  }
}

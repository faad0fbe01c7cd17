/*
 * Converts a ScreenTagDefinition to and from a JSON object through Moshi adapters that are
 * obtained once at construction and reused on every call. fromJson reads the object key by key
 * into locals and builds the result only after endObject. A required field given as JSON null
 * therefore fails as soon as it is read, while an absent one fails only at the end. toJson writes
 * all eleven fields in a fixed order, and the values list goes to the adapter Moshi resolves for
 * List<ScreenTagDefinitionValue>.
 */
package te2.io.userpreferences.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScreenTagDefinitionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenTagDefinition>() {
  /**
   * selectName returns the position of the matched name in this list, so this order must stay in
   * step with the numbered branches in fromJson; inserting a name in the middle would route values
   * into the wrong locals.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("customerId", "venueId", "tagKey",
      "title", "label", "imageUrl", "type", "defaultValue", "supportsSegmentation", "userTagLevel",
      "values")

  /**
   * One adapter serves every required string field (customerId, tagKey, title, type,
   * userTagLevel); the string argument is only the field name Moshi reports if the lookup fails.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "customerId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "venueId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "supportsSegmentation")

  private val listOfScreenTagDefinitionValueAdapter: JsonAdapter<List<ScreenTagDefinitionValue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ScreenTagDefinitionValue::class.java), emptySet(), "values")

  /**
   * The capacity of 41 is the exact result length: 21 characters for the prefix, 19 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ScreenTagDefinition").append(')') }

  /**
   * Locals start as null, so after the loop null means a required field was never seen, while an
   * optional field that is absent and one sent as JSON null both end up null. A key repeated in
   * the input keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ScreenTagDefinition {
    var customerId: String? = null
    var venueId: String? = null
    var tagKey: String? = null
    var title: String? = null
    var label: String? = null
    var imageUrl: String? = null
    var type: String? = null
    var defaultValue: String? = null
    var supportsSegmentation: Boolean? = null
    var userTagLevel: String? = null
    var values: List<ScreenTagDefinitionValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> customerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerId",
            "customerId", reader)
        1 -> venueId = nullableStringAdapter.fromJson(reader)
        2 -> tagKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagKey", "tagKey",
            reader)
        3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        4 -> label = nullableStringAdapter.fromJson(reader)
        5 -> imageUrl = nullableStringAdapter.fromJson(reader)
        6 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        7 -> defaultValue = nullableStringAdapter.fromJson(reader)
        8 -> supportsSegmentation = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("supportsSegmentation", "supportsSegmentation", reader)
        9 -> userTagLevel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userTagLevel",
            "userTagLevel", reader)
        10 -> values = listOfScreenTagDefinitionValueAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("values", "values", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed; skipping only the name would leave the
          // value to be read as the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required field that never appeared raises a missing-property error here, after the whole
    // object has been consumed.
    return ScreenTagDefinition(
        customerId = customerId ?: throw Util.missingProperty("customerId", "customerId", reader),
        venueId = venueId,
        tagKey = tagKey ?: throw Util.missingProperty("tagKey", "tagKey", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        label = label,
        imageUrl = imageUrl,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        defaultValue = defaultValue,
        supportsSegmentation = supportsSegmentation ?:
            throw Util.missingProperty("supportsSegmentation", "supportsSegmentation", reader),
        userTagLevel = userTagLevel ?: throw Util.missingProperty("userTagLevel", "userTagLevel",
            reader),
        values = values ?: throw Util.missingProperty("values", "values", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ScreenTagDefinition?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written even when its value is null; whether a null entry reaches the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("customerId")
    stringAdapter.toJson(writer, value_.customerId)
    writer.name("venueId")
    nullableStringAdapter.toJson(writer, value_.venueId)
    writer.name("tagKey")
    stringAdapter.toJson(writer, value_.tagKey)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("defaultValue")
    nullableStringAdapter.toJson(writer, value_.defaultValue)
    writer.name("supportsSegmentation")
    booleanAdapter.toJson(writer, value_.supportsSegmentation)
    writer.name("userTagLevel")
    stringAdapter.toJson(writer, value_.userTagLevel)
    writer.name("values")
    listOfScreenTagDefinitionValueAdapter.toJson(writer, value_.values)
    writer.endObject()
  }
}

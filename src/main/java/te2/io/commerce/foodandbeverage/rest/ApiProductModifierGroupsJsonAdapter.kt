/*
 * Maps ApiProductModifierGroups to and from a JSON object with Moshi. The strings category, id and
 * displayName share one adapter, max and min share a boxed Int adapter, and modifiers is a list
 * read element by element through the adapter Moshi resolves for ApiProductModifier. fromJson
 * fills nullable locals while scanning names, skips unknown ones, and builds the object once the
 * object ends, so absent fields stay null. toJson emits the six names in fixed order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiProductModifierGroupsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProductModifierGroups>() {
  /**
   * Order sets the branch indices 0 to 5 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "id", "displayName",
      "max", "min", "modifiers")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "category")

  /**
   * Boxed Int so a JSON null or missing max or min yields null rather than an error.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "max")

  /**
   * Each list element is delegated to the ApiProductModifier adapter registered in Moshi.
   */
  private val modifiersAdapter: JsonAdapter<List<ApiProductModifier>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiProductModifier::class.java),
      emptySet(), "modifiers")

  override fun fromJson(reader: JsonReader): ApiProductModifierGroups {
    var `category`: String? = null
    var `id`: String? = null
    var `displayName`: String? = null
    var `max`: Int? = null
    var `min`: Int? = null
    var `modifiers`: List<ApiProductModifier>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 marks an unknown name, skipped with its value; a repeated key keeps the last value.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          `category` = this.stringAdapter.fromJson(reader)
        }
        1 -> {
          `id` = this.stringAdapter.fromJson(reader)
        }
        2 -> {
          `displayName` = this.stringAdapter.fromJson(reader)
        }
        3 -> {
          `max` = this.intAdapter.fromJson(reader)
        }
        4 -> {
          `min` = this.intAdapter.fromJson(reader)
        }
        5 -> {
          `modifiers` = this.modifiersAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ApiProductModifierGroups(
        `category` = `category`,
        `id` = `id`,
        `displayName` = `displayName`,
        `max` = `max`,
        `min` = `min`,
        `modifiers` = `modifiers`
    )
  }

  /**
   * A null value throws; callers writing nullable groups need nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: ApiProductModifierGroups?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes the six names in table order, null fields included.
    writer.beginObject()
    writer.name("category")
    this.stringAdapter.toJson(writer, value_.category)
    writer.name("id")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("displayName")
    this.stringAdapter.toJson(writer, value_.displayName)
    writer.name("max")
    this.intAdapter.toJson(writer, value_.max)
    writer.name("min")
    this.intAdapter.toJson(writer, value_.min)
    writer.name("modifiers")
    this.modifiersAdapter.toJson(writer, value_.modifiers)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(46)
    .append("GeneratedJsonAdapter(").append("ApiProductModifierGroups").append(')')
    .toString()
}

/*
 * Converts ApiMenuSchedule to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key against options, hands the value to the adapter for its type, keeps it in a
 * local, and builds the object only after the closing brace is read. toJson writes all eight keys
 * in a fixed order through the same adapters, with nested recurrence rules going through the
 * adapter Moshi supplies for ApiRecurrenceRules.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiMenuScheduleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiMenuSchedule>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order; adding or moving a name means renumbering them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "daysOfWeekAvailable",
      "beginningOfAvailability", "endOfAvailability", "displayName", "description", "value",
      "recurrenceRules")

  /**
   * One nullable adapter serves all six string fields, since they share the type String and carry
   * no qualifier annotations.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "daysOfWeekAvailable")

  private val nullableListOfApiRecurrenceRulesAdapter: JsonAdapter<List<ApiRecurrenceRules>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiRecurrenceRules::class.java),
      emptySet(), "recurrenceRules")

  override fun toString(): String = "GeneratedJsonAdapter(ApiMenuSchedule)"

  override fun fromJson(reader: JsonReader): ApiMenuSchedule {
    reader.beginObject()
    var id: String? = null
    var daysOfWeekAvailable: List<String>? = null
    var beginningOfAvailability: String? = null
    var endOfAvailability: String? = null
    var displayName: String? = null
    var description: String? = null
    var value: String? = null
    var recurrenceRules: List<ApiRecurrenceRules>? = null
    // Every field is optional: a missing key leaves its local null, an explicit JSON null is read
    // as null, and a repeated key overwrites the earlier value, so the last one wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> daysOfWeekAvailable = nullableListOfStringAdapter.fromJson(reader)
        2 -> beginningOfAvailability = nullableStringAdapter.fromJson(reader)
        3 -> endOfAvailability = nullableStringAdapter.fromJson(reader)
        4 -> displayName = nullableStringAdapter.fromJson(reader)
        5 -> description = nullableStringAdapter.fromJson(reader)
        6 -> value = nullableStringAdapter.fromJson(reader)
        7 -> recurrenceRules = nullableListOfApiRecurrenceRulesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiMenuSchedule(
      id = id,
      daysOfWeekAvailable = daysOfWeekAvailable,
      beginningOfAvailability = beginningOfAvailability,
      endOfAvailability = endOfAvailability,
      displayName = displayName,
      description = description,
      value = value,
      recurrenceRules = recurrenceRules
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiMenuSchedule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are passed on as null; whether they come out as a JSON null or are dropped
    // depends on the writer's serializeNulls setting.
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("daysOfWeekAvailable")
    nullableListOfStringAdapter.toJson(writer, value_.daysOfWeekAvailable)
    writer.name("beginningOfAvailability")
    nullableStringAdapter.toJson(writer, value_.beginningOfAvailability)
    writer.name("endOfAvailability")
    nullableStringAdapter.toJson(writer, value_.endOfAvailability)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("recurrenceRules")
    nullableListOfApiRecurrenceRulesAdapter.toJson(writer, value_.recurrenceRules)
    writer.endObject()
  }
}

/*
 * Converts ApiRecurrenceRules to and from a JSON object whose operation, startTime and endTime are
 * plain strings and whose recur is a nested object read by the adapter Moshi provides for
 * ApiRecurrence. All four keys are optional; unknown keys are skipped and absent ones stay null.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiRecurrenceRulesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiRecurrenceRules>() {
  /**
   * Index order feeds the when in fromJson: 0 operation, 1 startTime, 2 endTime, 3 recur.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("operation", "startTime",
      "endTime", "recur")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "operation")

  /**
   * Adapter for the nested recur object; a JSON null or a missing recur key leaves the property
   * null rather than failing.
   */
  private val nullableApiRecurrenceAdapter: JsonAdapter<ApiRecurrence?> =
      moshi.adapter(ApiRecurrence::class.java, emptySet(), "recur")

  override fun toString(): String = "GeneratedJsonAdapter(ApiRecurrenceRules)"

  override fun fromJson(reader: JsonReader): ApiRecurrenceRules {
    reader.beginObject()
    var operation: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var recur: ApiRecurrence? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> operation = nullableStringAdapter.fromJson(reader)
        // startTime and endTime are kept as raw strings; no time parsing happens here, so any
        // format is accepted as is.
        1 -> startTime = nullableStringAdapter.fromJson(reader)
        2 -> endTime = nullableStringAdapter.fromJson(reader)
        3 -> recur = nullableApiRecurrenceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiRecurrenceRules(
      operation = operation,
      startTime = startTime,
      endTime = endTime,
      recur = recur
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiRecurrenceRules?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("operation")
    nullableStringAdapter.toJson(writer, value_.operation)
    writer.name("startTime")
    nullableStringAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    nullableStringAdapter.toJson(writer, value_.endTime)
    writer.name("recur")
    nullableApiRecurrenceAdapter.toJson(writer, value_.recur)
    writer.endObject()
  }
}

/*
 * Converts SnowReport to and from a JSON object with keys "lastUpdate", "report" and "apiMetrics".
 * fromJson reads the keys in any order and routes each, by its index in the options table, to
 * either a nullable String adapter or a List<ApiMetrics> adapter. Unknown keys are skipped, and
 * missing ones stay null. toJson writes all three keys in a fixed order and rejects a null
 * SnowReport.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SnowReportJsonAdapter(moshi: Moshi) : JsonAdapter<SnowReport>() {
  /**
   * Index order here must match the when branches: 0 is lastUpdate, 1 is report, 2 is apiMetrics.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lastUpdate", "report",
      "apiMetrics")

  /**
   * Shared by lastUpdate and report, which are both String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lastUpdate")

  private val nullableListOfApiMetricsAdapter: JsonAdapter<List<ApiMetrics>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiMetrics::class.java), emptySet(),
      "apiMetrics")

  /**
   * 32 is the exact length: 21 for the prefix, 10 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SnowReport").append(')')
    }

  override fun fromJson(reader: JsonReader): SnowReport {
    var lastUpdate: String? = null
    var report: String? = null
    var apiMetrics: List<ApiMetrics>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lastUpdate = nullableStringAdapter.fromJson(reader)
        1 -> report = nullableStringAdapter.fromJson(reader)
        2 -> apiMetrics = nullableListOfApiMetricsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SnowReport(
        lastUpdate = lastUpdate,
        report = report,
        apiMetrics = apiMetrics
    )
  }

  override fun toJson(writer: JsonWriter, value_: SnowReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lastUpdate")
    nullableStringAdapter.toJson(writer, value_.lastUpdate)
    writer.name("report")
    nullableStringAdapter.toJson(writer, value_.report)
    writer.name("apiMetrics")
    nullableListOfApiMetricsAdapter.toJson(writer, value_.apiMetrics)
    writer.endObject()
  }
}

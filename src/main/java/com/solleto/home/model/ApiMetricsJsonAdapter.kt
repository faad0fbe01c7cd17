/*
 * Converts ApiMetrics to and from a JSON object whose eight keys all hold nullable strings.
 * fromJson walks the object key by key and stores each matched value in a local, then builds
 * ApiMetrics once the closing brace is consumed. toJson writes the same eight keys in a fixed
 * order. One nullable String adapter, taken from the Moshi instance at construction, reads and
 * writes every field.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import kotlin.collections.emptySet

class ApiMetricsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiMetrics>() {
  /**
   * The position of each name here is the index selectName returns in fromJson, so reordering this
   * list means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "imperial",
      "metric", "type", "location", "label", "labelFrench", "lastUpdate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Capacity 32 is the exact length of "GeneratedJsonAdapter(ApiMetrics)": 21 characters of
   * prefix, 10 for the name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ApiMetrics").append(')')
    }

  override fun fromJson(reader: JsonReader): ApiMetrics {
    reader.beginObject()
    var name: String? = null
    var imperial: String? = null
    var metric: String? = null
    var type: String? = null
    var location: String? = null
    var label: String? = null
    var labelFrench: String? = null
    var lastUpdate: String? = null
    // A key missing from the input leaves its local null. A repeated key overwrites the earlier
    // value, so {"name":"a","name":"b"} yields name "b".
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> imperial = nullableStringAdapter.fromJson(reader)
        2 -> metric = nullableStringAdapter.fromJson(reader)
        3 -> type = nullableStringAdapter.fromJson(reader)
        4 -> location = nullableStringAdapter.fromJson(reader)
        5 -> label = nullableStringAdapter.fromJson(reader)
        6 -> labelFrench = nullableStringAdapter.fromJson(reader)
        7 -> lastUpdate = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiMetrics(
        name = name,
        imperial = imperial,
        metric = metric,
        type = type,
        location = location,
        label = label,
        labelFrench = labelFrench,
        lastUpdate = lastUpdate
    )
  }

  /**
   * A null ApiMetrics throws instead of writing JSON null; callers that need null must use
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ApiMetrics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("imperial")
    nullableStringAdapter.toJson(writer, value_.imperial)
    writer.name("metric")
    nullableStringAdapter.toJson(writer, value_.metric)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("labelFrench")
    nullableStringAdapter.toJson(writer, value_.labelFrench)
    writer.name("lastUpdate")
    nullableStringAdapter.toJson(writer, value_.lastUpdate)
    writer.endObject()
  }
}

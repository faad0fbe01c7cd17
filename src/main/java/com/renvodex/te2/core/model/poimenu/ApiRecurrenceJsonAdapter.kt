/*
 * Maps ApiRecurrence to and from a JSON object with the keys freq and byDay, both optional and
 * nullable. Any other key is skipped with its value, and a missing or null key leaves the property
 * null.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiRecurrenceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiRecurrence>() {
  /**
   * freq is index 0 and byDay index 1 in the when below; changing this order changes which
   * property each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("freq", "byDay")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "freq")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "byDay")

  override fun toString(): String = "GeneratedJsonAdapter(ApiRecurrence)"

  override fun fromJson(reader: JsonReader): ApiRecurrence {
    reader.beginObject()
    var freq: String? = null
    var byDay: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> freq = nullableStringAdapter.fromJson(reader)
        1 -> byDay = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiRecurrence(
      freq = freq,
      byDay = byDay
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiRecurrence?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both keys are written on every call, each value going through its nullable adapter; a byDay
    // list of two strings becomes a two-element JSON array.
    writer.name("freq")
    nullableStringAdapter.toJson(writer, value_.freq)
    writer.name("byDay")
    nullableListOfStringAdapter.toJson(writer, value_.byDay)
    writer.endObject()
  }
}

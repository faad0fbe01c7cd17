/*
 * Converts RecentSnowFall to and from a JSON object keyed "24hours" and "last5days". Reading
 * matches each key once against a prebuilt options table and passes its value to one shared
 * MinMax<Length> adapter. Unknown keys are skipped, and absent keys leave their property null.
 * Writing always emits both keys in that order.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RecentSnowFallJsonAdapter(moshi: Moshi) : JsonAdapter<RecentSnowFall>() {
  /**
   * Positions must match the when branches in fromJson: 0 is "24hours", 1 is "last5days".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("24hours", "last5days")

  /**
   * Both properties share this adapter because their types match.
   */
  private val nullableMinMaxOfLengthAdapter: JsonAdapter<MinMax<Length>?> =
      moshi.adapter(Types.newParameterizedType(MinMax::class.java, Length::class.java), emptySet(),
      "twentyFourHours")

  /**
   * Capacity 36 is the exact length: a 21-character prefix, a 14-character name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RecentSnowFall").append(')')
    }

  override fun fromJson(reader: JsonReader): RecentSnowFall {
    var twentyFourHours: MinMax<Length>? = null
    var lastFiveDays: MinMax<Length>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> twentyFourHours = nullableMinMaxOfLengthAdapter.fromJson(reader)
        1 -> lastFiveDays = nullableMinMaxOfLengthAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RecentSnowFall(
        twentyFourHours = twentyFourHours,
        lastFiveDays = lastFiveDays
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecentSnowFall?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("24hours")
    nullableMinMaxOfLengthAdapter.toJson(writer, value_.twentyFourHours)
    writer.name("last5days")
    nullableMinMaxOfLengthAdapter.toJson(writer, value_.lastFiveDays)
    writer.endObject()
  }
}

/*
 * Maps PartialEvent2 to and from a JSON object holding an eventId string and a scheduleInstances
 * array. Each array element is handled by the adapter Moshi supplies for PartialSchedule2, so
 * nested dates and flags follow that adapter's rules. Both keys are required and non-null, unknown
 * keys are skipped, and serialization writes eventId before scheduleInstances.
 */
package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PartialEvent2JsonAdapter(moshi: Moshi) : JsonAdapter<PartialEvent2>() {
  private val options: JsonReader.Options = JsonReader.Options.of("eventId",
      "scheduleInstances")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventId")

  /**
   * Built from a parameterized List<PartialSchedule2> type so Moshi resolves the element adapter;
   * an empty array yields an empty list, which passes the null checks.
   */
  private val listOfPartialSchedule2Adapter: JsonAdapter<List<PartialSchedule2>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PartialSchedule2::class.java),
      emptySet(), "scheduleInstances")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PartialEvent2").append(')')
      }


  override fun fromJson(reader: JsonReader): PartialEvent2 {
    var eventId: String? = null
    var scheduleInstances: List<PartialSchedule2>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
                "eventId", reader)
        }
        1 -> {
            scheduleInstances = listOfPartialSchedule2Adapter.fromJson(reader) ?:
                throw Util.unexpectedNull("scheduleInstances", "scheduleInstances", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so unknown
          // keys of any shape are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"eventId":"a"} reads without error but throws missingProperty for
    // scheduleInstances here.
    return PartialEvent2(
        eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
        scheduleInstances = scheduleInstances ?: throw Util.missingProperty("scheduleInstances",
            "scheduleInstances", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PartialEvent2?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventId")
    stringAdapter.toJson(writer, value.eventId)
    writer.name("scheduleInstances")
    listOfPartialSchedule2Adapter.toJson(writer, value.scheduleInstances)
    writer.endObject()
  }
}

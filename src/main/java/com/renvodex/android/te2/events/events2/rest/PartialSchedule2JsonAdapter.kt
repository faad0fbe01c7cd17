/*
 * Converts PartialSchedule2 to and from JSON, where start, end and isFullDay are required and
 * timesDisplayedInVenue may be omitted. fromJson reads keys in any order and uses a bit mask to
 * record whether the defaulted key was seen. If it was, the primary constructor is called.
 * Otherwise the Kotlin defaults constructor is found by reflection, cached, and told through the
 * mask to apply the default false. toJson always writes all four keys.
 */
package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class PartialSchedule2JsonAdapter(moshi: Moshi) : JsonAdapter<PartialSchedule2>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start",
      "end",
      "isFullDay",
      "timesDisplayedInVenue")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "start")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFullDay")

  /**
   * Caches the defaults constructor; concurrent first calls may each look it up, and any of the
   * equal results may end up stored.
   */
  @Volatile
  private var constructorRef: Constructor<PartialSchedule2>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PartialSchedule2").append(')')
      }


  override fun fromJson(reader: JsonReader): PartialSchedule2 {
    var start: Date? = null
    var end: Date? = null
    var isFullDay: Boolean? = null
    var timesDisplayedInVenue: Boolean? = false
    // Each set bit marks a constructor parameter to be defaulted; -1 sets all bits, and only bit
    // 3, for timesDisplayedInVenue, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            start = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
                reader)
        }
        1 -> {
            end = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
        }
        2 -> {
            isFullDay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFullDay",
                "isFullDay", reader)
        }
        3 -> {
            timesDisplayedInVenue = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("timesDisplayedInVenue", "timesDisplayedInVenue", reader)
          // Clear the bit of the defaulted parameter: its value was read.
            mask0 = 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 is -9 exactly when the timesDisplayedInVenue key was read, because 0xfffffff7 equals
    // -9; JSON without that key keeps -1 and takes the reflective path.
    return if (mask0 == -9) {
      // All parameters with reflection-less default values are present,
      // invoke the primary constructor directly.
      @Suppress("UNCHECKED_CAST") PartialSchedule2(
          start = start ?: throw Util.missingProperty("start", "start", reader),
          end = end ?: throw Util.missingProperty("end", "end", reader),
          isFullDay = isFullDay ?: throw Util.missingProperty("isFullDay", "isFullDay", reader),
          timesDisplayedInVenue = timesDisplayedInVenue as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<PartialSchedule2> = this.constructorRef ?:
          PartialSchedule2::class.java.getDeclaredConstructor(Date::class.java, Date::class.java,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the four parameters, then the mask, then a null marker; with bit 3 set,
      // the constructor ignores the false passed in and applies the declared default.
      localConstructor.newInstance(
          start ?: throw Util.missingProperty("start", "start", reader),
          end ?: throw Util.missingProperty("end", "end", reader),
          isFullDay ?: throw Util.missingProperty("isFullDay", "isFullDay", reader),
          timesDisplayedInVenue,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PartialSchedule2?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    dateAdapter.toJson(writer, value.start)
    writer.name("end")
    dateAdapter.toJson(writer, value.end)
    writer.name("isFullDay")
    booleanAdapter.toJson(writer, value.isFullDay)
    writer.name("timesDisplayedInVenue")
    booleanAdapter.toJson(writer, value.timesDisplayedInVenue)
    writer.endObject()
  }
}

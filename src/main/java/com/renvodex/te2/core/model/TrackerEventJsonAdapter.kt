/*
 * Converts TrackerEvent objects to and from JSON objects with Moshi. appId, appUserId and version
 * are required non-null strings, while platform and timestamp may be omitted and then take
 * TrackerEvent's defaults. fromJson tracks only those two optional parameters in a bit mask. It
 * uses the direct constructor when both are present and a cached reflective defaults constructor
 * otherwise, and toJson writes all five names.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackerEventJsonAdapter(moshi: Moshi) : JsonAdapter<TrackerEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "appUserId", "version", "platform", "timestamp")

  /**
   * Non-null String delegate shared by the four string properties; a JSON null for any of them
   * throws instead of being stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "appId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "timestamp")

  @Volatile
  private var constructorRef: Constructor<TrackerEvent>? = null

  override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(TrackerEvent)") }

  override fun fromJson(reader: JsonReader): TrackerEvent {
    var appId: String? = null
    var appUserId: String? = null
    var version: String? = null
    var platform: String? = null
    var timestamp: Long? = 0L
    // Only bit 3 (platform) and bit 4 (timestamp) are ever cleared; the required strings have no
    // mask bit, because their absence is an error rather than a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required names only set the local here; their absence is detected after the loop through
        // missingProperty.
        0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
            reader)
        1 -> appUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appUserId",
            "appUserId", reader)
        2 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        3 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          mask0 = mask0 and (16.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 is -1 with bits 3 and 4 cleared, meaning both optional names were read. Example:
    // an object lacking timestamp ends with mask0 = 0xfffffff7, so the reflective branch builds
    // the event with TrackerEvent's default timestamp.
    return if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TrackerEvent(
          appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
          appUserId = appUserId ?: throw Util.missingProperty("appUserId", "appUserId", reader),
          version = version ?: throw Util.missingProperty("version", "version", reader),
          platform = platform as String,
          timestamp = timestamp as Long
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor using a cached constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TrackerEvent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The required strings are checked here too, so a missing appId, appUserId or version throws
      // on either branch; platform and timestamp may be placeholders that the set mask bits tell
      // the constructor to replace.
      localConstructor.newInstance(
          appId ?: throw Util.missingProperty("appId", "appId", reader),
          appUserId ?: throw Util.missingProperty("appUserId", "appUserId", reader),
          version ?: throw Util.missingProperty("version", "version", reader),
          platform,
          timestamp,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all five names in a fixed order; a null event throws unless the adapter is wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TrackerEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    stringAdapter.toJson(writer, value_.appId)
    writer.name("appUserId")
    stringAdapter.toJson(writer, value_.appUserId)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}

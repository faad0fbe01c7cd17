/*
 * Converts AppNotificationStateEvent to and from a JSON object with six string keys. appId,
 * appUserId, version and state are required. A null value for one of them fails at once through
 * unexpectedNull, and an absent one fails through missingProperty once the whole object has been
 * consumed. id and eventType have defaults, so a bit mask records whether they appeared and picks
 * between the plain constructor and the reflective synthetic defaults constructor. toJson writes
 * all six keys in option order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AppNotificationStateEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<AppNotificationStateEvent>() {

  private val options: JsonReader.Options = JsonReader.Options.of("appId", "appUserId", "version",
      "state", "id", "eventType")

  /**
   * One non-null String adapter serves all six keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appId")

  @Volatile
  private var constructorRef: Constructor<AppNotificationStateEvent>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AppNotificationStateEvent").append(')') }

  override fun fromJson(reader: JsonReader): AppNotificationStateEvent? {
    var appId: String? = null
    var appUserId: String? = null
    var version: String? = null
    var state: String? = null
    var id: String? = null
    var eventType: String? = null
    // Bits 4 and 5 stay set while id and eventType are unread; the four required keys clear no bit
    // because they have no defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId",
            "appId", reader)
        1 -> appUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appUserId",
            "appUserId", reader)
        2 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        3 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
        // An explicit id in the JSON replaces the random default, so an event keeps the same id
        // across a write and read.
        4 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType",
              "eventType", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffcf has bits 4 and 5 cleared, so both id and eventType were read and the casts below
    // cannot meet null.
    if (mask0 == 0xffffffcf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppNotificationStateEvent(
          appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
          appUserId = appUserId ?: throw Util.missingProperty("appUserId", "appUserId", reader),
          version = version ?: throw Util.missingProperty("version", "version", reader),
          state = state ?: throw Util.missingProperty("state", "state", reader),
          id = id as String,
          eventType = eventType as String)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AppNotificationStateEvent> = this.constructorRef ?:
          AppNotificationStateEvent::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
              also { this.constructorRef = it }
      // Example: JSON with only the four required keys leaves mask0 at -1, so both bits stay set.
      // The constructor then fills id with a fresh UUID and eventType with EVENT_TYPE, ignoring
      // the null id and eventType passed here.
      return localConstructor.newInstance(
          appId ?: throw Util.missingProperty("appId", "appId", reader),
          appUserId ?: throw Util.missingProperty("appUserId", "appUserId", reader),
          version ?: throw Util.missingProperty("version", "version", reader),
          state ?: throw Util.missingProperty("state", "state", reader),
          id,
          eventType,
          mask0,
          null)
    }
  }

  /**
   * A null event is rejected instead of written as JSON null; as the message says, callers that
   * need null must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: AppNotificationStateEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in " +
          ".nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    stringAdapter.toJson(writer, value_.appId)
    writer.name("appUserId")
    stringAdapter.toJson(writer, value_.appUserId)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("eventType")
    stringAdapter.toJson(writer, value_.eventType)
    writer.endObject()
  }
}

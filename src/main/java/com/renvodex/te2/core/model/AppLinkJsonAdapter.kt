/*
 * Converts AppLink to and from a JSON object with the keys url, id, name and description, all
 * handled as nullable strings. fromJson reads each known key into a local, skips unknown keys, and
 * tracks in a bit mask which defaulted parameters appeared. If all of them appeared, it calls the
 * constructor directly. Otherwise it calls the synthetic defaults constructor reflectively with
 * the mask, so the absent ones take their defaults. toJson always writes all four keys in option
 * order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AppLinkJsonAdapter(moshi: Moshi) : JsonAdapter<AppLink>() {

  private val options: JsonReader.Options = JsonReader.Options.of("url", "id", "name",
      "description")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<AppLink>? = null

  /**
   * 29 is the exact length of "GeneratedJsonAdapter(AppLink)".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("AppLink").append(')') }

  override fun fromJson(reader: JsonReader): AppLink? {
    var url: String? = null
    var id: String? = null
    var name: String? = null
    var description: String? = null
    // Set bits mark defaulted parameters not yet read: bit 1 is id, bit 2 is name and bit 3 is
    // description. url clears no bit, so a missing url simply stays null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = nullableStringAdapter.fromJson(reader)
        1 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 has bits 1 to 3 cleared, so id, name and description were all read. Example: with
    // only url and id present, mask0 is 0xfffffffd, which fails this test. The reflective path
    // then passes bits 2 and 3, so name and description get their defaults.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppLink(
          url,
          id,
          name,
          description)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AppLink> = this.constructorRef ?:
          AppLink::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          url,
          id,
          name,
          description,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AppLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in " +
          ".nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}

/*
 * Converts between JSON objects and WebLink instances, whose four properties are all nullable
 * strings. fromJson tracks in a bit mask which of the keys id, name, description and url were
 * present. When all four appear, it calls the plain constructor. Otherwise it calls, by
 * reflection, the Kotlin constructor that takes the mask plus a marker argument, so that absent
 * properties get their declared defaults. That reflective constructor is looked up once and then
 * cached.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebLinkJsonAdapter(moshi: Moshi) : JsonAdapter<WebLink>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "name", "description", "url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Volatile so that a constructor stored by one thread is seen by others. Threads racing on the
   * first partial parse may each look it up before one is stored.
   */
  @Volatile
  private var constructorRef: Constructor<WebLink>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("WebLink").append(')') }

  override fun fromJson(reader: JsonReader): WebLink {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var url: String? = null
    // Starts with every bit set. Reading id clears bit 0, name bit 1, description bit 2 and url
    // bit 3, whether the value is null or not.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // All four bits cleared means every key was present. For example, JSON with only id and url
    // leaves mask0 at 0xfffffff6, whose set bits 1 and 2 mark name and description as taking
    // defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      return WebLink(id, name, description, url)
    }
    val localConstructor = constructorRef ?: WebLink::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // The trailing null fills the marker parameter, which is there only to make this constructor's
    // signature distinct.
    return localConstructor.newInstance(id, name, description, url, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: WebLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}

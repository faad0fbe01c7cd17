/*
 * Converts Icon to and from a JSON object with the keys id and contentDescription, both going
 * through one nullable string adapter. fromJson records in a bit mask which keys it read. When
 * both were read, it calls the primary constructor directly. Otherwise it looks up Kotlin's
 * default-argument constructor by reflection once, caches it in a volatile field and passes the
 * mask so absent properties take Icon's defaults. toJson always writes both keys, null values
 * included.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IconJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Icon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "contentDescription")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<Icon>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Icon").append(')') }

  override fun fromJson(reader: JsonReader): Icon {
    var id: String? = null
    var contentDescription: String? = null
    // All bits start set. Reading id clears bit 0 and reading contentDescription clears bit 1, so
    // reading only id leaves 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          contentDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown keys are skipped with their values, so extra JSON fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties were read, so no defaults are needed
    if (mask0 == 0xfffffffc.toInt()) {
      return Icon(
          id = id,
          contentDescription = contentDescription
      )
    }
    // Two threads may both look up the constructor, and each stores an equivalent one.
    val localConstructor: Constructor<Icon> = this.constructorRef ?: Icon::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(
        id,
        contentDescription,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Icon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("contentDescription")
    nullableStringAdapter.toJson(writer, value.contentDescription)
    writer.endObject()
  }
}

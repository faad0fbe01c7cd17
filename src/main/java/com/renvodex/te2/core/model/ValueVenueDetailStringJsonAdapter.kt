/*
 * Moshi adapter for ValueVenueDetailString, whose "names" value is one non-null string. fromJson
 * rejects a JSON null for "names" with an error that names the field and path. An absent "names"
 * leaves bit 0x1 set, so the cached defaults constructor supplies the parameter's default. When
 * "names" is present, the primary constructor is called directly. toJson writes the string under
 * "names".
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValueVenueDetailStringJsonAdapter(moshi: Moshi) : JsonAdapter<ValueVenueDetailString>() {
  private val options: JsonReader.Options = JsonReader.Options.of("names")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "names")

  @Volatile
  private var constructorRef: Constructor<ValueVenueDetailString>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ValueVenueDetailString)"

  override fun fromJson(reader: JsonReader): ValueVenueDetailString {
    // Starts with every bit set; reading "names" clears bit 0x1, giving 0xfffffffe.
    var mask = -1
    reader.beginObject()

    var names: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null ends parsing here, so a present "names" always holds a non-null string.
          names = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("names", "names", reader)
          mask = mask and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    return if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ValueVenueDetailString(
          names = names as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ValueVenueDetailString> = this.constructorRef ?:
          ValueVenueDetailString::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Reached only when "names" was absent; names is null here and is ignored because bit 0x1 is
      // still set.
      localConstructor.newInstance(
          names,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ValueVenueDetailString?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("names")
    stringAdapter.toJson(writer, value_.names)
    writer.endObject()
  }
}

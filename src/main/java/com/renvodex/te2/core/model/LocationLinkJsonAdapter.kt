/*
 * Reads and writes a LocationLink as a JSON object of five optional strings: id, name,
 * description, lat and lng. fromJson records in a bit mask which names appeared. When any are
 * missing, it calls the class's synthetic defaults constructor through reflection so that absent
 * properties take their declared defaults. toJson writes all five names every time.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationLinkJsonAdapter(moshi: Moshi) : JsonAdapter<LocationLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "lat",
      "lng")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<LocationLink>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LocationLink").append(')') }

  override fun fromJson(reader: JsonReader): LocationLink {
      var id: String? = null
      var name: String? = null
      var description: String? = null
      var lat: String? = null
      var lng: String? = null
      // Starts with every bit set. Reading a field clears its bit, from id at bit 0 up to lng at
      // bit 4, and a JSON null still counts as present.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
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
            lat = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
          }
          4 -> {
            lng = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // All five bits cleared means every property was given, so the public constructor is enough.
      // With only id and lat present, the mask ends as 0xfffffff6, which leaves bits 1, 2 and 4
      // set, so name, description and lng fall back to their defaults.
      if (mask0 == 0xffffffe0.toInt()) {
        return LocationLink(
            id = id,
            name = name,
            description = description,
            lat = lat,
            lng = lng
        )
      } else {
        // The constructor lookup is cached in the volatile field, so threads racing here at worst
        // repeat the lookup.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
            LocationLink::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            id,
            name,
            description,
            lat,
            lng,
            mask0,
            null
        )
      }
  }

  override fun toJson(writer: JsonWriter, value_: LocationLink?) {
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
    writer.name("lat")
    nullableStringAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    nullableStringAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }
}

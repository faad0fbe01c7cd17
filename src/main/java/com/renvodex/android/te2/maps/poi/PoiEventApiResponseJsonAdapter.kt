/*
 * Reads and writes a PoiEventApiResponse as a JSON object whose only recognized key, "events",
 * holds a PoiEvent list handled by a list adapter built from Moshi. fromJson tracks supplied
 * constructor arguments in a bit mask and picks either the primary constructor or a reflectively
 * found one that also takes the mask.
 */
package com.renvodex.android.te2.maps.poi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PoiEventApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PoiEventApiResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("events")

  private val listOfPoiEventAdapter: JsonAdapter<List<PoiEvent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PoiEvent::class.java), emptySet(),
      "events")

  @Volatile
  private var constructorRef: Constructor<PoiEventApiResponse>? = null

  override fun toString(): String {
    val s = StringBuilder(41).append("GeneratedJsonAdapter(PoiEventApiResponse)").toString()
    return s
  }

  override fun fromJson(reader: JsonReader): PoiEventApiResponse {
    reader.beginObject()
    var events: List<PoiEvent>? = null
    // A set bit 0 means events was not read; -1 starts with every parameter marked missing.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for events throws here rather than being stored.
          events = listOfPoiEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events",
              "events", reader)
          // Clearing bit 0 turns -1 into 0xfffffffe, the value tested after the loop.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when events was read, so events!! cannot fail; otherwise the three-argument
    // constructor receives the mask and a null marker.
    return if (mask0 == 0xfffffffe.toInt()) {
      PoiEventApiResponse(
          events = events!!
      )
    } else {
      val localConstructor: Constructor<PoiEventApiResponse> = this.constructorRef ?:
          PoiEventApiResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          events,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PoiEventApiResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("events")
    listOfPoiEventAdapter.toJson(writer, value_.events)
    writer.endObject()
  }
}

/*
 * Moshi adapter for ValueVenueDetail, whose single "names" value is an optional list of strings.
 * fromJson records whether "names" appeared in a mask. If it appeared, even as null, the primary
 * constructor gets that value. If it is absent, the cached defaults constructor fills in the
 * parameter's default. toJson writes "names" through the same list adapter.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValueVenueDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ValueVenueDetail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("names")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "names")

  @Volatile
  private var constructorRef: Constructor<ValueVenueDetail>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ValueVenueDetail)"

  override fun fromJson(reader: JsonReader): ValueVenueDetail {
    // Bit 0x1 stays set until "names" is read; any other name is skipped and leaves the mask
    // unchanged.
    var mask = -1
    reader.beginObject()

    var names: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted here and stored as null.
          names = nullableListOfStringAdapter.fromJson(reader)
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
      ValueVenueDetail(
          names = names
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ValueVenueDetail> = this.constructorRef ?:
          ValueVenueDetail::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which parameter to default, and the trailing null
      // fills the marker parameter.
      localConstructor.newInstance(
          names,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ValueVenueDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("names")
    nullableListOfStringAdapter.toJson(writer, value_.names)
    writer.endObject()
  }
}

/*
 * Moshi adapter for VenueDetail with optional id, label, description and a value of any JSON type.
 * fromJson reads the four names in any order and clears one mask bit per name. When all four were
 * present, the result is 0xfffffff0, and the primary constructor is called directly. Any missing
 * name sends the call through the defaults constructor, which is looked up by reflection once and
 * then reused. toJson writes all four names, and nulls are handed on to the adapters.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VenueDetailJsonAdapter(moshi: Moshi) : JsonAdapter<VenueDetail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "description", "value")

  /**
   * Shared by id, label and description, all of which accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Moshi's adapter for Any yields maps, lists, strings, doubles, booleans or null, so value has
   * no fixed type.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<VenueDetail>? = null

  override fun toString(): String = "GeneratedJsonAdapter(VenueDetail)"

  override fun fromJson(reader: JsonReader): VenueDetail {
    // Bits 0x1, 0x2, 0x4 and 0x8 map to id, label, description and value in that order.
    var mask = -1
    reader.beginObject()

    var id: String? = null
    var label: String? = null
    var description: String? = null
    var value: Any? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          // Nested objects and arrays under "value" are read whole by the Any adapter, not
          // skipped.
          value = nullableAnyAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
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
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      VenueDetail(
          id = id,
          label = label,
          description = description,
          value = value
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<VenueDetail> = this.constructorRef ?:
          VenueDetail::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
          Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The argument order must match the parameter types passed to getDeclaredConstructor: four
      // values, the mask, then null for the marker.
      localConstructor.newInstance(
          id,
          label,
          description,
          value,
          mask,
          null)
    }
  }

  /**
   * The value is written through the Any adapter, which serializes it according to its runtime
   * type.
   */
  override fun toJson(writer: JsonWriter, value_: VenueDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("value")
    nullableAnyAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}

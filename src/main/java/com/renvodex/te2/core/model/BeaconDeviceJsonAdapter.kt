/*
 * Converts BeaconDevice to and from JSON with the keys proximityUUID, major and minor. All three
 * constructor parameters have defaults, so each key that is read clears one bit of mask0. Only
 * when all three were read is the constructor called directly. Otherwise the synthetic defaults
 * constructor is invoked reflectively and fills in the missing ones.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BeaconDeviceJsonAdapter(moshi: Moshi) : JsonAdapter<BeaconDevice>() {

  private val options: JsonReader.Options = JsonReader.Options.of("proximityUUID", "major",
      "minor")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "proximityUUID")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "major")

  @Volatile
  private var constructorRef: Constructor<BeaconDevice>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BeaconDevice").append(')') }

  override fun fromJson(reader: JsonReader): BeaconDevice? {
    var proximityUUID: String? = null
    // The 0 is only a placeholder. An explicit JSON null for major or minor throws. When a key is
    // absent, its mask bit makes the constructor ignore the value passed for it.
    var major: Int? = 0
    var minor: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted and still clears bit 0, so an explicit null overrides the
          // default instead of falling back to it.
          proximityUUID = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          major = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("major", "major", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          minor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minor", "minor", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 cleared. Example: {"major":5} leaves mask0 at 0xfffffffd, so bits
    // 0 and 2 send proximityUUID and minor to their defaults through the reflective path.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BeaconDevice(
          proximityUUID,
          major!!,
          minor!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BeaconDevice> = this.constructorRef ?:
          BeaconDevice::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
              Int::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          proximityUUID,
          major ?: 0,
          minor ?: 0,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: BeaconDevice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in " +
          ".nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("proximityUUID")
    nullableStringAdapter.toJson(writer, value_.proximityUUID)
    writer.name("major")
    intAdapter.toJson(writer, value_.major)
    writer.name("minor")
    intAdapter.toJson(writer, value_.minor)
    writer.endObject()
  }
}

/*
 * Converts LiftInformation to and from JSON with Moshi, delegating each value to a child adapter
 * obtained from the Moshi instance at construction. fromJson reads keys in any order into locals
 * and records in a bit mask which of four optional keys appeared. It then builds the object either
 * through the plain constructor or through a cached reflective constructor that fills in defaults.
 * toJson writes all eleven keys in a fixed order.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiftInformationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LiftInformation>() {
  /**
   * Key order fixes the index that selectName returns, so the branches in fromJson must match it;
   * an unknown key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "status", "statusLabel",
      "hours", "type", "mountainArea", "dranoRenGuid", "statusColor", "liftIconPNG", "liftIconSVG",
      "poiId")

  /**
   * Only name uses a non-null String adapter; all other string fields share nullableStringAdapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStatusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "statusLabel")

  /**
   * Built from a parameterized Map<String, Availability> type so Moshi can pick the right adapter
   * for the hours values.
   */
  private val nullableMapOfNullableStringNullableAvailabilityAdapter: JsonAdapter<Map<String,
      Availability>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Availability::class.java), emptySet(), "hours")

  @Volatile
  private var constructorRef: Constructor<LiftInformation>? = null

  /**
   * 37 is the exact result length: 21 for the prefix, 15 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LiftInformation").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): LiftInformation {
    reader.beginObject()
    // Starts with every bit set; a present key clears its bit even when its value is JSON null, so
    // null is then passed instead of the default.
    var mask = -1
    var name: String? = null
    var status: Status? = null
    var statusLabel: String? = null
    var hours: Map<String, Availability>? = null
    var type: String? = null
    var mountainArea: String? = null
    var dranoRenGuid: String? = null
    var statusColor: String? = null
    var liftIconPNG: String? = null
    var liftIconSVG: String? = null
    var poiId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null name fails here at once, while an absent name fails only at construction.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> {
          status = nullableStatusAdapter.fromJson(reader)
        }
        2 -> {
          statusLabel = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          hours = nullableMapOfNullableStringNullableAvailabilityAdapter.fromJson(reader)
        }
        4 -> {
          type = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          mountainArea = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          dranoRenGuid = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          statusColor = nullableStringAdapter.fromJson(reader)
          // Bits 7 to 10 are the constructor positions of statusColor, liftIconPNG, liftIconSVG
          // and poiId.
          mask = mask and 0x80.inv()
        }
        8 -> {
          liftIconPNG = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          liftIconSVG = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          poiId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x400.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All defaulted properties present: call the primary constructor directly
    if (mask == -1921) {
      // Clearing 0x80, 0x100, 0x200 and 0x400 (1920 together) from -1 gives -1921, so this branch
      // runs only when all four optional keys were present.
      return LiftInformation(name ?: throw Util.missingProperty("name", "name", reader),
          status, statusLabel, hours, type, mountainArea, dranoRenGuid, statusColor, liftIconPNG,
          liftIconSVG, poiId)
    } else {
      // Otherwise a constructor taking the values plus an int mask and a marker is used, and each
      // bit still set gives that parameter its default; with only statusColor and poiId present,
      // mask is -1153, which leaves bits 8 and 9 set, so both icon fields get defaults.
      val localConstructor: Constructor<LiftInformation> = this.constructorRef ?:
          LiftInformation::class.java.getDeclaredConstructor(String::class.java, Status::class.java,
              String::class.java, Map::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          status, statusLabel, hours, type, mountainArea, dranoRenGuid, statusColor, liftIconPNG,
          liftIconSVG, poiId, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: LiftInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("status")
    nullableStatusAdapter.toJson(writer, value_.status)
    writer.name("statusLabel")
    nullableStringAdapter.toJson(writer, value_.statusLabel)
    writer.name("hours")
    nullableMapOfNullableStringNullableAvailabilityAdapter.toJson(writer, value_.hours)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("mountainArea")
    nullableStringAdapter.toJson(writer, value_.mountainArea)
    writer.name("dranoRenGuid")
    // Key "dranoRenGuid" is written from liftGUID and read back as the seventh constructor
    // argument.
    nullableStringAdapter.toJson(writer, value_.liftGUID)
    writer.name("statusColor")
    nullableStringAdapter.toJson(writer, value_.statusColor)
    writer.name("liftIconPNG")
    nullableStringAdapter.toJson(writer, value_.liftIconPNG)
    writer.name("liftIconSVG")
    nullableStringAdapter.toJson(writer, value_.liftIconSVG)
    writer.name("poiId")
    nullableStringAdapter.toJson(writer, value_.poiId)
    writer.endObject()
  }
}

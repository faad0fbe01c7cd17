/*
 * Converts MessageLink to and from JSON. fromJson reads the five known names in any order, skips
 * any others, and tracks in mask0 which constructor parameters were seen. Every MessageLink
 * parameter has a default, so a full set goes straight to the primary constructor. Anything less
 * goes through the default-arguments constructor, which is found by reflection once and cached in
 * constructorRef. toJson writes all five fields.
 */
package com.renvodex.te2.core.api.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [MessageLink].
 */
class MessageLinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "type", "target",
      "isDefault", "appNav")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "label")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isDefault")

  @Volatile
  private var constructorRef: Constructor<MessageLink>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MessageLink").append(')')
  }

  override fun fromJson(reader: JsonReader): MessageLink? {
    var label: String? = null
    var type: String? = null
    var target: String? = null
    var isDefault: Boolean = false
    var appNav: String? = null
    // Bits 0 to 4 match the constructor parameters label through appNav; each branch clears its
    // bit once the key is read, even if the value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          target = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit null for isDefault throws; only an absent key leaves it to the constructor
          // default.
          isDefault = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isDefault", "isDefault",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          appNav = nullableStringAdapter.fromJson(reader)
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
    // 0xffffffe0 means bits 0 to 4 are all clear, so all five keys appeared. For
    // {"label":"a","target":"b"}, mask0 ends as 0xfffffffa, and type, isDefault and appNav come
    // from their defaults through the reflective path. An empty object keeps mask0 at -1, so all
    // five fields take their defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      return MessageLink(
          label = label,
          type = type,
          target = target,
          isDefault = isDefault,
          appNav = appNav
      )
    } else {
      // Five property types, then the int mask and the marker class, matching the
      // default-arguments constructor; the trailing null passed to newInstance fills the marker
      // slot.
      val localConstructor: Constructor<MessageLink> = this.constructorRef ?:
          MessageLink::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          label,
          type,
          target,
          isDefault,
          appNav,
          mask0,
          null
      )
    }
  }

  /**
   * A null value_ throws; callers that need JSON null must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: MessageLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("target")
    nullableStringAdapter.toJson(writer, value_.target)
    writer.name("isDefault")
    booleanAdapter.toJson(writer, value_.isDefault)
    writer.name("appNav")
    nullableStringAdapter.toJson(writer, value_.appNav)
    writer.endObject()
  }
}

/*
 * Reads and writes UserExternalIdsModel as JSON. fromJson matches each name against the options
 * table, hands values to nested Moshi adapters, and clears one mask bit per field seen. The mask
 * then picks between the plain constructor and the synthetic defaults constructor. That
 * constructor is found by reflection once and kept in constructorRef.
 */
package com.renvodex.android.te2.user.api.json.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserExternalIdsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserExternalIdsModel>() {
  /**
   * The index in this table is the selectName result: 0 is id, 1 is externalIds.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "externalIds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "externalIds")

  @Volatile
  private var constructorRef: Constructor<UserExternalIdsModel>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("UserExternalIdsModel").append(')') }

  override fun fromJson(reader: JsonReader): UserExternalIdsModel {
    var id: String? = null
    var externalIds: Map<String, String>? = null
    // Starts with all bits set; a bit still set later tells the defaults constructor to use that
    // field's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so the field counts as present.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          externalIds = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means both names appeared: -1 with bits 0 and 1 cleared is 0xfffffffc.
    // With only id present the mask is 0xfffffffe, so externalIds takes its null default.
    if (mask0 == 0xfffffffc.toInt()) {

      return UserExternalIdsModel(
          id = id,
          externalIds = externalIds
      )
    } else {
      val localConstructor: Constructor<UserExternalIdsModel> = this.constructorRef ?:
          UserExternalIdsModel::class.java.getDeclaredConstructor(String::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The trailing null fills the DefaultConstructorMarker parameter.
      return localConstructor.newInstance(
          id,
          externalIds,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserExternalIdsModel?) {
    if (value_ == null) {
      // A null model is rejected; wrapping with nullSafe() writes JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("externalIds")
    nullableMapOfStringStringAdapter.toJson(writer, value_.externalIds)
    writer.endObject()
  }
}

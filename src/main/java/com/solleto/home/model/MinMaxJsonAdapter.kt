/*
 * Converts MinMax<T> to and from JSON, using one child adapter for both fields. That adapter is
 * resolved from the single type argument passed at construction. fromJson reads min and max in any
 * order, skips unknown keys and builds the pair, while toJson writes both keys.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class MinMaxJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<MinMax<T>>() {
  /**
   * Moshi passes one type per type variable, and MinMax has only T, so any other count is
   * rejected.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

  private val nullableTNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(),
      "min")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("MinMax").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): MinMax<T> {
    reader.beginObject()
    var min: T? = null
    var max: T? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = nullableTNullableAnyAdapter.fromJson(reader)
        1 -> max = nullableTNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves min or max null, and the unchecked cast passes that null through even
    // when T is non-null.
    return MinMax<T>(
        min = min as T,
        max = max as T
    )
  }

  override fun toJson(writer: JsonWriter, value_: MinMax<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    nullableTNullableAnyAdapter.toJson(writer, value_.min)
    writer.name("max")
    nullableTNullableAnyAdapter.toJson(writer, value_.max)
    writer.endObject()
  }
}

/*
 * Converts UserInterfaceDisplayCategorization objects to and from JSON objects that hold a
 * categories list and a poi list. fromJson reads both lists through list adapters built from the
 * Moshi instance and rejects a JSON null for either. Any list that is absent takes the class's
 * default, and toJson writes both lists back.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInterfaceDisplayCategorizationJsonAdapter(moshi: Moshi) :
  JsonAdapter<UserInterfaceDisplayCategorization>() {

  /**
   * Index 0 clears bit 0 of mask0, and index 1 clears bit 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categories", "poi")

  /**
   * Element conversion is left to whatever adapter Moshi supplies for
   * UserInterfaceDisplayCategory; this one only handles the enclosing array.
   */
  private val listOfUserInterfaceDisplayCategoryAdapter: JsonAdapter<List<UserInterfaceDisplayCategory>> =
      moshi.adapter<List<UserInterfaceDisplayCategory>>(Types.newParameterizedType(List::class.java, UserInterfaceDisplayCategory::class.java),
      emptySet(), "categories")

  private val listOfPointOfInterestResultAdapter: JsonAdapter<List<PointOfInterestResult>> =
      moshi.adapter<List<PointOfInterestResult>>(Types.newParameterizedType(List::class.java, PointOfInterestResult::class.java),
      emptySet(), "poi")

  @Volatile
  private var constructorRef: Constructor<UserInterfaceDisplayCategorization>? = null

  override fun toString(): String = buildString(56) { append("GeneratedJsonAdapter(UserInterfaceDisplayCategorization)") }

  override fun fromJson(reader: JsonReader): UserInterfaceDisplayCategorization {
    var categories: List<UserInterfaceDisplayCategory>? = null
    var poi: List<PointOfInterestResult>? = null
    // Each bit stays set until its list is read, so a bit still set tells the defaults constructor
    // to use the class's default for that list.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          categories = listOfUserInterfaceDisplayCategoryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("categories", "categories", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          poi = listOfPointOfInterestResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("poi",
              "poi", reader)
          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, so the casts are only reached once both lists
    // were read and assigned non-null values. Example: JSON with only poi leaves mask0 =
    // 0xfffffffe, and categories then comes from the class default through the reflective branch.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      UserInterfaceDisplayCategorization(
          categories = categories as List<UserInterfaceDisplayCategory>,
          poi = poi as List<PointOfInterestResult>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor using a cached constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: UserInterfaceDisplayCategorization::class.java.getDeclaredConstructor(
          List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
          categories,
          poi,
          mask0,
          null
        )
    }
  }

  /**
   * A null value throws; both lists are always written, even when empty.
   */
  override fun toJson(writer: JsonWriter, value_: UserInterfaceDisplayCategorization?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categories")
    listOfUserInterfaceDisplayCategoryAdapter.toJson(writer, value_.categories)
    writer.name("poi")
    listOfPointOfInterestResultAdapter.toJson(writer, value_.poi)
    writer.endObject()
  }
}

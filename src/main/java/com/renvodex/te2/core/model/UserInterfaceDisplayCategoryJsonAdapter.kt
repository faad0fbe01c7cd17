/*
 * Moshi adapter that turns a JSON object with nine known names into a UserInterfaceDisplayCategory
 * and writes one back out. fromJson accepts the names in any order and clears one bit of a mask
 * for each name it reads. When all nine bits are cleared, it calls the primary constructor
 * directly. Otherwise it passes the mask to the Kotlin defaults constructor, which it looks up by
 * reflection once and caches in constructorRef. toJson always writes all nine names in a fixed
 * order, and every value goes through the sub-adapters taken from the Moshi instance in the
 * constructor.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInterfaceDisplayCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<UserInterfaceDisplayCategory>() {
  /**
   * selectName returns the position of a matched name in this list, so the order here must match
   * the when branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "poiDetailTitle",
      "statusClosedMessage", "parent", "displayOrder", "icons", "activeIcons", "poi")

  /**
   * Shared by id and parent; a JSON null for either is rejected at its branch because the
   * constructor needs non-null values.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "label")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "displayOrder")

  private val listOfImageAdapter: JsonAdapter<List<Image>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Image::class.java), emptySet(), "icons")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "poi")

  /**
   * Caches the reflective constructor lookup; if two threads race, both only repeat the same
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UserInterfaceDisplayCategory>? = null

  override fun toString(): String = "GeneratedJsonAdapter(UserInterfaceDisplayCategory)"

  override fun fromJson(reader: JsonReader): UserInterfaceDisplayCategory {
    // Bit n stays set until the field at options index n is read, running from id at 0x1 to poi at
    // 0x100; set bits tell the defaults constructor which parameters to fill with their defaults.
    var mask = -1
    reader.beginObject()

    var id: String? = null
    var label: String? = null
    var poiDetailTitle: String? = null
    var statusClosedMessage: String? = null
    var parent: String? = null
    // An Int cannot start as null, so 0 is only a placeholder; if displayOrder is absent, bit 0x20
    // stays set and the constructor uses its own default instead.
    var displayOrder = 0
    var icons: List<Image>? = null
    var activeIcons: List<Image>? = null
    var poi: List<String>? = null
    // If a name appears twice, the later value overwrites the earlier one, and its bit is simply
    // cleared again.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          // An explicit JSON null still clears the bit, so the null is passed on rather than
          // replaced by the parameter's default.
          label = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          poiDetailTitle = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          statusClosedMessage = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          parent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parent", "parent", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          displayOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayOrder", "displayOrder",
              reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          icons = listOfImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icons", "icons", reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          activeIcons = listOfImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeIcons", "activeIcons",
              reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          poi = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("poi", "poi", reader)
          mask = mask and 0x100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The casts only strip nullability: on the direct branch every bit is cleared, so each
    // non-null field was assigned or its branch threw.
    @Suppress("UNCHECKED_CAST")
    return if (mask == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      UserInterfaceDisplayCategory(
          id = id as String,
          label = label,
          poiDetailTitle = poiDetailTitle,
          statusClosedMessage = statusClosedMessage,
          parent = parent as String,
          displayOrder = displayOrder,
          icons = icons as List<Image>,
          activeIcons = activeIcons as List<Image>,
          poi = poi as List<String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<UserInterfaceDisplayCategory> = this.constructorRef ?:
          UserInterfaceDisplayCategory::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments are the nine values, then the mask, then null for the marker parameter. For
      // example, JSON with only id and parent gives mask 0xffffffee, so the other seven are
      // defaulted.
      localConstructor.newInstance(
          id,
          label,
          poiDetailTitle,
          statusClosedMessage,
          parent,
          displayOrder,
          icons,
          activeIcons,
          poi,
          mask,
          null)
    }
  }

  /**
   * Null nullable fields are handed to their adapters as null; whether they then appear in the
   * output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: UserInterfaceDisplayCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("poiDetailTitle")
    nullableStringAdapter.toJson(writer, value_.poiDetailTitle)
    writer.name("statusClosedMessage")
    nullableStringAdapter.toJson(writer, value_.statusClosedMessage)
    writer.name("parent")
    stringAdapter.toJson(writer, value_.parent)
    writer.name("displayOrder")
    intAdapter.toJson(writer, value_.displayOrder)
    writer.name("icons")
    listOfImageAdapter.toJson(writer, value_.icons)
    writer.name("activeIcons")
    listOfImageAdapter.toJson(writer, value_.activeIcons)
    writer.name("poi")
    listOfStringAdapter.toJson(writer, value_.poi)
    writer.endObject()
  }
}

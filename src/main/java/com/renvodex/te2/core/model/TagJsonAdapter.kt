/*
 * Converts Tag objects to and from JSON objects with Moshi, keyed by the eleven names in options.
 * fromJson reads each known name through a delegate adapter taken from the Moshi instance at
 * construction, and records in a bit mask which parameters were present. It then calls Tag's
 * constructor directly, or, when any name was absent, a reflectively found defaults constructor so
 * that Tag's own default values fill the gaps. toJson writes all eleven names back in the same
 * order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TagJsonAdapter(moshi: Moshi) : JsonAdapter<Tag>() {
  /**
   * The index of each name here is its case number in fromJson's when and the bit it clears in
   * mask0 (index i clears bit 1 shl i), so reordering the names must be matched in both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "label", "value", "valueLabel", "displayOrder", "uiVisible", "icon", "icons", "action",
      "useByTime", "isCancellable")

  /**
   * Shared by the six String? properties (name, label, value, valueLabel, displayOrder,
   * useByTime); the last argument is the property name Moshi reports in errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * Non-null Boolean delegate for uiVisible and isCancellable; a JSON null for either makes
   * fromJson throw rather than fall back to a default.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
      emptySet(), "uiVisible")

  private val nullableIconAdapter: JsonAdapter<Icon?> = moshi.adapter<Icon>(Icon::class.java,
      emptySet(), "icon")

  private val nullableListOfImageAdapter: JsonAdapter<List<Image>?> = moshi.adapter<List<Image>>(Types.newParameterizedType(List::class.java, Image::class.java),
      emptySet(), "icons")

  private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter<Action>(Action::class.java,
      emptySet(), "action")

  /**
   * Defaults constructor, looked up lazily on the first object that lacks a name; concurrent first
   * calls may each look it up, and either result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<Tag>? = null

  override fun toString(): String = buildString(25) { append("GeneratedJsonAdapter(Tag)") }

  override fun fromJson(reader: JsonReader): Tag {
    var name: String? = null
    var label: String? = null
    var value: String? = null
    var valueLabel: String? = null
    var displayOrder: String? = null
    var uiVisible: Boolean? = false
    var icon: Icon? = null
    var icons: List<Image>? = null
    var action: Action? = null
    var useByTime: String? = null
    var isCancellable: Boolean? = false
    // Starts with every bit set, and each name read clears its bit, so a bit still set tells the
    // defaults constructor to use Tag's default; the initial values above are only placeholders
    // for those absent parameters.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so Tag receives null rather than its
          // default; a repeated name overwrites the earlier value.
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          valueLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          displayOrder = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          uiVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uiVisible",
              "uiVisible", reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          icon = nullableIconAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          icons = nullableListOfImageAdapter.fromJson(reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          action = nullableActionAdapter.fromJson(reader)
          mask0 = mask0 and (256.inv())
        }
        9 -> {
          useByTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (512.inv())
        }
        10 -> {
          isCancellable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isCancellable", "isCancellable", reader)
          mask0 = mask0 and (1024.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is consumed, nested or not, so extra fields are ignored without
          // disturbing the mask.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff800 is -1 with bits 0 through 10 cleared, meaning all eleven names were seen.
    // Example: an object with only name and uiVisible leaves mask0 at -1 and ~1 and ~32 =
    // 0xffffffde, so the reflective branch runs and the other nine parameters get Tag's defaults.
    return if (mask0 == 0xfffff800.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Tag(
          name = name,
          label = label,
          value = value,
          valueLabel = valueLabel,
          displayOrder = displayOrder,
          uiVisible = uiVisible as Boolean,
          icon = icon,
          icons = icons,
          action = action,
          useByTime = useByTime,
          isCancellable = isCancellable as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor using a cached constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Tag::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Icon::class.java, List::class.java, Action::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The looked-up parameter types must match Tag's constructor order exactly, followed by the
      // Int mask and the marker; otherwise getDeclaredConstructor throws NoSuchMethodException.
      localConstructor.newInstance(
          name,
          label,
          value,
          valueLabel,
          displayOrder,
          uiVisible,
          icon,
          icons,
          action,
          useByTime,
          isCancellable,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every property under its JSON name in options order; whether null values appear depends
   * on the writer's serializeNulls setting. A null Tag is rejected, so callers that need null
   * support wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Tag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("valueLabel")
    nullableStringAdapter.toJson(writer, value_.valueLabel)
    writer.name("displayOrder")
    nullableStringAdapter.toJson(writer, value_.displayOrder)
    writer.name("uiVisible")
    booleanAdapter.toJson(writer, value_.uiVisible)
    writer.name("icon")
    nullableIconAdapter.toJson(writer, value_.icon)
    writer.name("icons")
    nullableListOfImageAdapter.toJson(writer, value_.icons)
    writer.name("action")
    nullableActionAdapter.toJson(writer, value_.action)
    writer.name("useByTime")
    nullableStringAdapter.toJson(writer, value_.useByTime)
    writer.name("isCancellable")
    booleanAdapter.toJson(writer, value_.isCancellable)
    writer.endObject()
  }
}

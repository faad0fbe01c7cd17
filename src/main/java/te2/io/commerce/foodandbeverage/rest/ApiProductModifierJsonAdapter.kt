/*
 * Converts ApiProductModifier to and from a JSON object with Moshi. Five adapters taken at
 * construction cover the eleven fields: one String adapter for id, action, displayName, currency,
 * displayPrice and scheduleId, a nested content adapter, an image adapter, a boxed Int adapter for
 * min and max, and a boxed Double adapter for price. fromJson collects values into nullable locals
 * and calls the constructor once the object closes, so missing keys stay null and unknown keys are
 * skipped. toJson writes every key in table order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiProductModifierJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProductModifier>() {
  /**
   * Order sets the branch indices 0 to 10; images is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "action", "content",
      "displayName", "images", "min", "max", "price", "currency", "displayPrice", "scheduleId")

  /**
   * Shared by all six string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val contentAdapter: JsonAdapter<ApiProductModifierContent?> =
      moshi.adapter(ApiProductModifierContent::class.java, emptySet(), "content")

  /**
   * The key images is read as one ApiImage object, not a list.
   */
  private val imageAdapter: JsonAdapter<ApiImage?> = moshi.adapter(ApiImage::class.java,
      emptySet(), "images")

  /**
   * Boxed Int so min and max may be null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "min")

  /**
   * Boxed Double so price may be null.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "price")

  override fun fromJson(reader: JsonReader): ApiProductModifier {
    var `id`: String? = null
    var `action`: String? = null
    var `content`: ApiProductModifierContent? = null
    var `displayName`: String? = null
    var `images`: ApiImage? = null
    var `min`: Int? = null
    var `max`: Int? = null
    var `price`: Double? = null
    var `currency`: String? = null
    var `displayPrice`: String? = null
    var `scheduleId`: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 marks a name outside the table; a repeated key overwrites the earlier value.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          `id` = this.stringAdapter.fromJson(reader)
        }
        1 -> {
          `action` = this.stringAdapter.fromJson(reader)
        }
        2 -> {
          `content` = this.contentAdapter.fromJson(reader)
        }
        3 -> {
          `displayName` = this.stringAdapter.fromJson(reader)
        }
        4 -> {
          `images` = this.imageAdapter.fromJson(reader)
        }
        5 -> {
          `min` = this.intAdapter.fromJson(reader)
        }
        6 -> {
          `max` = this.intAdapter.fromJson(reader)
        }
        7 -> {
          `price` = this.doubleAdapter.fromJson(reader)
        }
        8 -> {
          `currency` = this.stringAdapter.fromJson(reader)
        }
        9 -> {
          `displayPrice` = this.stringAdapter.fromJson(reader)
        }
        10 -> {
          `scheduleId` = this.stringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ApiProductModifier(
        `id` = `id`,
        `action` = `action`,
        `content` = `content`,
        `displayName` = `displayName`,
        `images` = `images`,
        `min` = `min`,
        `max` = `max`,
        `price` = `price`,
        `currency` = `currency`,
        `displayPrice` = `displayPrice`,
        `scheduleId` = `scheduleId`
    )
  }

  /**
   * A null value throws; a nullable modifier must go through nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: ApiProductModifier?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all eleven keys in table order, handing null fields to their adapters too.
    writer.beginObject()
    writer.name("id")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("action")
    this.stringAdapter.toJson(writer, value_.action)
    writer.name("content")
    this.contentAdapter.toJson(writer, value_.content)
    writer.name("displayName")
    this.stringAdapter.toJson(writer, value_.displayName)
    writer.name("images")
    this.imageAdapter.toJson(writer, value_.images)
    writer.name("min")
    this.intAdapter.toJson(writer, value_.min)
    writer.name("max")
    this.intAdapter.toJson(writer, value_.max)
    writer.name("price")
    this.doubleAdapter.toJson(writer, value_.price)
    writer.name("currency")
    this.stringAdapter.toJson(writer, value_.currency)
    writer.name("displayPrice")
    this.stringAdapter.toJson(writer, value_.displayPrice)
    writer.name("scheduleId")
    this.stringAdapter.toJson(writer, value_.scheduleId)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(40)
    .append("GeneratedJsonAdapter(").append("ApiProductModifier").append(')')
    .toString()
}

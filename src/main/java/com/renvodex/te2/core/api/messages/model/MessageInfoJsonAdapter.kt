/*
 * Converts MessageInfo objects to and from JSON objects with Moshi. fromJson reads fields in any
 * order, matches each name against options by index, and decodes it with one of the sub-adapters
 * built once in the constructor; unknown names are skipped. A bitmask records which defaultable
 * properties were seen. If all of them were seen, the primary constructor is called directly; if
 * any were missing, the default-arguments constructor is found by reflection and cached in
 * constructorRef. toJson writes all 23 properties in a fixed order.
 */
package com.renvodex.te2.core.api.messages.model

import com.renvodex.te2.core.model.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [MessageInfo].
 */
class MessageInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageInfo>() {
  /**
   * Name table for selectName. Each name's position is the branch number in fromJson, the mask bit
   * that branch clears, and the index of the matching MessageInfo constructor parameter, so
   * inserting or reordering a name means renumbering all three.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "venueId",
      "subject", "body", "appUserId", "templateTag", "pushBody", "from", "experienceId",
      "experienceType", "experienceTitle", "type", "publishTimestamp", "expireTimestamp", "links",
      "pushLink", "subType", "images", "data", "duration", "isTestMessage", "msgId", "subTitle")

  /**
   * Shared by id, publishTimestamp and expireTimestamp; a null result for any of them makes
   * fromJson throw unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Shared by every optional String property; a JSON null is accepted and stored as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "venueId")

  /**
   * Shared by type and duration.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  /**
   * The list adapters serve links, images and data, which fromJson treats as non-null: a JSON null
   * from any of them throws.
   */
  private val listOfMessageLinkAdapter: JsonAdapter<List<MessageLink>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageLink::class.java), emptySet(),
      "links")

  private val nullablePushLinkAdapter: JsonAdapter<PushLink?> = moshi.adapter(PushLink::class.java,
      emptySet(), "pushLink")

  private val listOfImageAdapter: JsonAdapter<List<Image>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "images")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isTestMessage")

  @Volatile
  private var constructorRef: Constructor<MessageInfo>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MessageInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): MessageInfo? {
    // The starting values (null, 0, false) reach the result only for fields that were read,
    // because an unread defaultable field keeps its mask bit set and the constructor substitutes
    // its default.
    var id: String? = null
    var venueId: String? = null
    var subject: String? = null
    var body: String? = null
    var appUserId: String? = null
    var templateTag: String? = null
    var pushBody: String? = null
    var from: String? = null
    var experienceId: String? = null
    var experienceType: String? = null
    var experienceTitle: String? = null
    var type: Int = 0
    var publishTimestamp: String? = null
    var expireTimestamp: String? = null
    var links: List<MessageLink>? = null
    var pushLink: PushLink? = null
    var subType: String? = null
    var images: List<Image>? = null
    var data: List<String>? = null
    var duration: Int = 0
    var isTestMessage: Boolean = false
    var msgId: String? = null
    var subTitle: String? = null
    // Bit i stands for constructor parameter i and starts set; a branch clears it once the field
    // is read, even when the value read is null. Bits 0, 12 and 13 (id, publishTimestamp,
    // expireTimestamp) are never cleared because those fields are required and are null-checked
    // instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here, and a missing id throws missingProperty when the result is
        // built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> {
          venueId = nullableStringAdapter.fromJson(reader)
          // 0xfffffffd clears bit 1, venueId's position; a present null still clears it, so an
          // explicit null is passed as the value rather than the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          subject = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          body = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          appUserId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          templateTag = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          pushBody = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          from = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          experienceId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          experienceType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          experienceTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // A JSON null is rejected even though type is defaultable; only an absent key falls back
          // to the default.
          type = intAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        // No mask bit here: absence of either timestamp is caught by missingProperty when the
        // result is built.
        12 -> publishTimestamp = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("publishTimestamp", "publishTimestamp", reader)
        13 -> expireTimestamp = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("expireTimestamp", "expireTimestamp", reader)
        14 -> {
          links = listOfMessageLinkAdapter.fromJson(reader) ?: throw unexpectedNull("links", "links",
              reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          pushLink = nullablePushLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          subType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          images = listOfImageAdapter.fromJson(reader) ?: throw unexpectedNull("images", "images",
              reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          data = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("data_", "data", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          duration = intAdapter.fromJson(reader) ?: throw unexpectedNull("duration", "duration", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          isTestMessage = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isTestMessage",
              "isTestMessage", reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          msgId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          subTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Drops the unknown key and its whole value, nested objects or arrays included, so the
          // loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xff803001 leaves set only bits 0, 12 and 13 and the unused high bits 23 to 31. This means
    // all 20 defaultable fields were present, so every value can go straight to the primary
    // constructor. If venueId was absent, bit 1 remains and mask0 is 0xff803003, which sends the
    // call to the reflective branch.
    if (mask0 == 0xff803001.toInt()) {
      // The casts on links, images and data hold because their bits clear only after a non-null
      // read.
      return MessageInfo(
          id = id ?: throw missingProperty("id", "id", reader),
          venueId = venueId,
          subject = subject,
          body = body,
          appUserId = appUserId,
          templateTag = templateTag,
          pushBody = pushBody,
          from = from,
          experienceId = experienceId,
          experienceType = experienceType,
          experienceTitle = experienceTitle,
          type = type,
          publishTimestamp = publishTimestamp ?: throw missingProperty("publishTimestamp",
              "publishTimestamp", reader),
          expireTimestamp = expireTimestamp ?: throw missingProperty("expireTimestamp",
              "expireTimestamp", reader),
          links = links as List<MessageLink>,
          pushLink = pushLink,
          subType = subType,
          images = images as List<Image>,
          data = data as List<String>,
          duration = duration,
          isTestMessage = isTestMessage,
          msgId = msgId,
          subTitle = subTitle
      )
    } else {
      // Parameter types mirror the MessageInfo constructor in order, followed by the int mask and
      // the marker class that together select the default-arguments constructor. A mismatch with
      // MessageInfo's declaration makes getDeclaredConstructor throw NoSuchMethodException.
      val localConstructor: Constructor<MessageInfo> = this.constructorRef ?:
          MessageInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
          List::class.java, PushLink::class.java, String::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Arguments follow the same order. mask0 tells the constructor which parameters to replace
      // with defaults, and the trailing null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw missingProperty("id", "id", reader),
          venueId,
          subject,
          body,
          appUserId,
          templateTag,
          pushBody,
          from,
          experienceId,
          experienceType,
          experienceTitle,
          type,
          publishTimestamp ?: throw missingProperty("publishTimestamp", "publishTimestamp", reader),
          expireTimestamp ?: throw missingProperty("expireTimestamp", "expireTimestamp", reader),
          links,
          pushLink,
          subType,
          images,
          data,
          duration,
          isTestMessage,
          msgId,
          subTitle,
          mask0,
          null
      )
    }
  }

  /**
   * Passes every property, including null ones, to the writer in options order. A null value_
   * throws instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: MessageInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("venueId")
    nullableStringAdapter.toJson(writer, value_.venueId)
    writer.name("subject")
    nullableStringAdapter.toJson(writer, value_.subject)
    writer.name("body")
    nullableStringAdapter.toJson(writer, value_.body)
    writer.name("appUserId")
    nullableStringAdapter.toJson(writer, value_.appUserId)
    writer.name("templateTag")
    nullableStringAdapter.toJson(writer, value_.templateTag)
    writer.name("pushBody")
    nullableStringAdapter.toJson(writer, value_.pushBody)
    writer.name("from")
    nullableStringAdapter.toJson(writer, value_.from)
    writer.name("experienceId")
    nullableStringAdapter.toJson(writer, value_.experienceId)
    writer.name("experienceType")
    nullableStringAdapter.toJson(writer, value_.experienceType)
    writer.name("experienceTitle")
    nullableStringAdapter.toJson(writer, value_.experienceTitle)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("publishTimestamp")
    stringAdapter.toJson(writer, value_.publishTimestamp)
    writer.name("expireTimestamp")
    stringAdapter.toJson(writer, value_.expireTimestamp)
    writer.name("links")
    listOfMessageLinkAdapter.toJson(writer, value_.links)
    writer.name("pushLink")
    nullablePushLinkAdapter.toJson(writer, value_.pushLink)
    writer.name("subType")
    nullableStringAdapter.toJson(writer, value_.subType)
    writer.name("images")
    listOfImageAdapter.toJson(writer, value_.images)
    writer.name("data")
    listOfStringAdapter.toJson(writer, value_.data)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("isTestMessage")
    booleanAdapter.toJson(writer, value_.isTestMessage)
    writer.name("msgId")
    nullableStringAdapter.toJson(writer, value_.msgId)
    writer.name("subTitle")
    nullableStringAdapter.toJson(writer, value_.subTitle)
    writer.endObject()
  }
}

/*
 * Reads and writes ApiPoiMenu with Moshi's streaming API, handing each property to an adapter
 * Moshi resolves for its declared type, including the nested lists of images, menu schedules, tags
 * and details. Unlike the other fields, id must be a non-null string: fromJson rejects both a JSON
 * null and an absent key, while every other key may be missing or null. Reading fills locals in a
 * loop over the object's keys and constructs ApiPoiMenu only after endObject, so a half-read
 * object is not returned.
 */
package com.renvodex.te2.core.model.poimenu

import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Location
import com.renvodex.te2.core.model.POICurrentStatus
import com.renvodex.te2.core.model.Tag
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiPoiMenuJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiPoiMenu>() {
  /**
   * Index order here must match the when branches in fromJson; "details" at index 8 fills the
   * webCamDetails property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "description", "label",
      "status", "images", "menus", "location", "tags", "details")

  /**
   * Non-null String adapter for id; a JSON null comes back as null and is turned into an error in
   * fromJson rather than stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val nullablePOICurrentStatusAdapter: JsonAdapter<POICurrentStatus?> =
      moshi.adapter(POICurrentStatus::class.java, emptySet(), "status")

  private val nullableListOfImageAdapter: JsonAdapter<List<Image>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "images")

  private val nullableListOfApiMenuScheduleAdapter: JsonAdapter<List<ApiMenuSchedule>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiMenuSchedule::class.java),
      emptySet(), "menus")

  private val nullableLocationAdapter: JsonAdapter<Location?> =
      moshi.adapter(Location::class.java, emptySet(), "location")

  private val nullableListOfTagAdapter: JsonAdapter<List<Tag>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Tag::class.java), emptySet(),
      "tags")

  private val nullableListOfDetailsAdapter: JsonAdapter<List<Details>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Details::class.java), emptySet(),
      "webCamDetails")

  override fun toString(): String = "GeneratedJsonAdapter(ApiPoiMenu)"

  override fun fromJson(reader: JsonReader): ApiPoiMenu {
    var id: String? = null
    var description: String? = null
    var label: String? = null
    var status: POICurrentStatus? = null
    var images: List<Image>? = null
    var menus: List<ApiMenuSchedule>? = null
    var location: Location? = null
    var tags: List<Tag>? = null
    var webCamDetails: List<Details>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for id fails at once with a JsonDataException naming id and the
          // reader's path, instead of waiting until construction.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> label = nullableStringAdapter.fromJson(reader)
        3 -> status = nullablePOICurrentStatusAdapter.fromJson(reader)
        4 -> images = nullableListOfImageAdapter.fromJson(reader)
        5 -> menus = nullableListOfApiMenuScheduleAdapter.fromJson(reader)
        6 -> location = nullableLocationAdapter.fromJson(reader)
        7 -> tags = nullableListOfTagAdapter.fromJson(reader)
        8 -> webCamDetails = nullableListOfDetailsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiPoiMenu(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            description = description,
            label = label,
            status = status,
            images = images,
            menus = menus,
            location = location,
            tags = tags,
            webCamDetails = webCamDetails
        )
  }

  override fun toJson(writer: JsonWriter, value_: ApiPoiMenu?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // id goes through the non-null adapter; all other fields may be null and then follow the
    // writer's serializeNulls setting.
    stringAdapter.toJson(writer, value_.id)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("status")
    nullablePOICurrentStatusAdapter.toJson(writer, value_.status)
    writer.name("images")
    nullableListOfImageAdapter.toJson(writer, value_.images)
    writer.name("menus")
    nullableListOfApiMenuScheduleAdapter.toJson(writer, value_.menus)
    writer.name("location")
    nullableLocationAdapter.toJson(writer, value_.location)
    writer.name("tags")
    nullableListOfTagAdapter.toJson(writer, value_.tags)
    writer.name("details")
    nullableListOfDetailsAdapter.toJson(writer, value_.webCamDetails)
    writer.endObject()
  }
}

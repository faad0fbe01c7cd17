/*
 * Converts Section objects to and from JSON objects with Moshi, using per-type delegate adapters
 * that are obtained once at construction. Reading walks the object key by key, records which of
 * the seven known keys appeared, and then copies only those keys onto a newly built Section, so
 * missing keys leave its defaults in place. Writing names all seven keys in one fixed order. Child
 * sections go through a list adapter of Section, so nested sections are read and written
 * recursively.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SectionJsonAdapter(moshi: Moshi) : JsonAdapter<Section>() {
  /**
   * The order of these names fixes the indices that selectName returns in fromJson, so reordering
   * them without changing the when branches would send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "text",
      "location", "images", "associatedPoi", "sections")

  /**
   * This adapter is shared by the three string keys: title, description and text.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableLocationAdapter: JsonAdapter<Location?> =
      moshi.adapter(Location::class.java, emptySet(), "location")

  private val nullableListOfImageAdapter: JsonAdapter<List<Image>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "images")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "associatedPoi")

  private val nullableListOfSectionAdapter: JsonAdapter<List<Section>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Section::class.java), emptySet(),
      "sections")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Section").append(')')
  }

  /**
   * The Set flags tell an absent key apart from one given as JSON null. For example,
   * {"title":null,"foo":1} sets title to null on the result, skips foo, and leaves every other
   * field at its Section() default.
   */
  override fun fromJson(reader: JsonReader): Section {
    var title: String? = null
    var description: String? = null
    var text: String? = null
    var location: Location? = null
    var images: List<Image>? = null
    var associatedPoi: List<String>? = null
    var sections: List<Section>? = null
    var titleSet: Int = 0
    var descriptionSet: Int = 0
    var textSet: Int = 0
    var locationSet: Int = 0
    var imagesSet: Int = 0
    var associatedPoiSet: Int = 0
    var sectionsSet: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          titleSet = 1
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          descriptionSet = 1
        }
        2 -> {
          text = nullableStringAdapter.fromJson(reader)
          textSet = 1
        }
        3 -> {
          location = nullableLocationAdapter.fromJson(reader)
          locationSet = 1
        }
        4 -> {
          images = nullableListOfImageAdapter.fromJson(reader)
          imagesSet = 1
        }
        5 -> {
          associatedPoi = nullableListOfStringAdapter.fromJson(reader)
          associatedPoiSet = 1
        }
        6 -> {
          sections = nullableListOfSectionAdapter.fromJson(reader)
          sectionsSet = 1
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is discarded, including any nested object or array, so the loop resumes at
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Section is built with its no-argument constructor and then mutated, so only keys that were
    // flagged overwrite its defaults.
    val result = Section()
    if (titleSet == 1) {
			result.title = title
		}
    if (descriptionSet == 1) {
			result.description = description
		}
    if (textSet == 1) {
			result.text = text
		}
    if (locationSet == 1) {
			result.location = location
		}
    if (imagesSet == 1) {
			result.images = images
		}
    if (associatedPoiSet == 1) {
			result.associatedPoi = associatedPoi
		}
    if (sectionsSet == 1) {
			result.sections = sections
		}
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Section?) {
    // A null Section is rejected outright instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, with one delegate call per field;
    // null fields are passed on to the nullable delegates.
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("location")
    nullableLocationAdapter.toJson(writer, value_.location)
    writer.name("images")
    nullableListOfImageAdapter.toJson(writer, value_.images)
    writer.name("associatedPoi")
    nullableListOfStringAdapter.toJson(writer, value_.associatedPoi)
    writer.name("sections")
    nullableListOfSectionAdapter.toJson(writer, value_.sections)
    writer.endObject()
  }
}

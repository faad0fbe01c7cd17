/*
 * Converts PointOfInterestResult to and from JSON with Moshi, handing each property to a nested
 * adapter that is looked up once from the Moshi instance at construction. Reading matches each key
 * against a fixed name list by index and records which keys appeared. It then builds a
 * default-constructed result and assigns only those properties, so absent keys keep the class
 * defaults while explicit JSON nulls overwrite them. Writing emits the same twenty keys in a fixed
 * order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.renvodex.te2.core.model.IdMap as Map

class PointOfInterestResultJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PointOfInterestResult>() {
  /**
   * selectName returns a position in this list, and the when branches in fromJson are keyed by
   * those positions; for example "thumbnailImages" is 11 and "sticker" is 19. Inserting or
   * reordering a name shifts every later index, so the branches must be renumbered to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "type",
      "description",
      "label",
      "subtitle",
      "status",
      "externalLink",
      "idMap",
      "beacons",
      "technologies",
      "images",
      "thumbnailImages",
      "products",
      "associatedPois",
      "details",
      "tags",
      "position",
      "location",
      "layoutType",
      "sticker")

  /**
   * Shared by id, type, description, label, subtitle and layoutType. The trailing "id" only labels
   * the lookup in Moshi's error messages and does not tie the adapter to that key.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "id")

  private val nullablePOICurrentStatusAdapter: JsonAdapter<POICurrentStatus?> =
      moshi.adapter<POICurrentStatus?>(POICurrentStatus::class.java, emptySet(), "status")

  private val nullableExternalLinkAdapter: JsonAdapter<ExternalLink?> =
      moshi.adapter<ExternalLink?>(ExternalLink::class.java, emptySet(), "externalLink")

  /**
   * Map is the IdMap alias from the import, not kotlin.collections.Map.
   */
  private val nullableMapAdapter: JsonAdapter<Map?> = moshi.adapter<Map?>(Map::class.java,
      emptySet(), "idMap")

  /**
   * newParameterizedType builds the generic List<BeaconInfo> type, so Moshi resolves an element
   * adapter for BeaconInfo rather than treating elements as raw maps.
   */
  private val nullableListOfBeaconInfoAdapter: JsonAdapter<List<BeaconInfo>?> =
      moshi.adapter<List<BeaconInfo>?>(Types.newParameterizedType(List::class.java,
      BeaconInfo::class.java), emptySet(), "beacons")

  private val nullableListOfLocationTechnologyAdapter: JsonAdapter<List<LocationTechnology>?> =
      moshi.adapter<List<LocationTechnology>?>(Types.newParameterizedType(List::class.java,
      LocationTechnology::class.java), emptySet(), "technologies")

  /**
   * Used for both images and thumbnailImages.
   */
  private val nullableListOfImageAdapter: JsonAdapter<List<Image>?> =
      moshi.adapter<List<Image>?>(Types.newParameterizedType(List::class.java, Image::class.java),
      emptySet(), "images")

  private val nullableListOfProductAdapter: JsonAdapter<List<Product>?> =
      moshi.adapter<List<Product>?>(Types.newParameterizedType(List::class.java, Product::class.java),
      emptySet(), "products")

  /**
   * Reads associatedPois as a plain list of strings.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "associatedPois")

  private val nullableListOfDetailAdapter: JsonAdapter<List<Detail>?> =
      moshi.adapter<List<Detail>?>(Types.newParameterizedType(List::class.java, Detail::class.java),
      emptySet(), "details")

  private val nullableListOfTagValueResultAdapter: JsonAdapter<List<TagValueResult>?> =
      moshi.adapter<List<TagValueResult>?>(Types.newParameterizedType(List::class.java,
      TagValueResult::class.java), emptySet(), "tags")

  private val nullablePositionAdapter: JsonAdapter<Position?> =
      moshi.adapter<Position?>(Position::class.java, emptySet(), "position")

  private val nullableLocationAdapter: JsonAdapter<Location?> =
      moshi.adapter<Location?>(Location::class.java, emptySet(), "location")

  private val nullableStickerAdapter: JsonAdapter<Sticker?> =
      moshi.adapter<Sticker?>(Sticker::class.java, emptySet(), "sticker")

  /**
   * The capacity of 43 equals the length of the literal that follows.
   */
  override fun toString(): String = StringBuilder(43)
      .append("GeneratedJsonAdapter(PointOfInterestResult)")
      .toString()

  override fun fromJson(reader: JsonReader): PointOfInterestResult {
    reader.beginObject()
    var id: String? = null
    var type: String? = null
    var description: String? = null
    var label: String? = null
    var subtitle: String? = null
    var status: POICurrentStatus? = null
    var externalLink: ExternalLink? = null
    var idMap: Map? = null
    var beacons: List<BeaconInfo>? = null
    var technologies: List<LocationTechnology>? = null
    var images: List<Image>? = null
    var thumbnailImages: List<Image>? = null
    var products: List<Product>? = null
    var associatedPois: List<String>? = null
    var details: List<Detail>? = null
    var tags: List<TagValueResult>? = null
    var position: Position? = null
    var location: Location? = null
    var layoutType: String? = null
    var sticker: Sticker? = null
    // Each flag tells "key absent" apart from "key present with null"; in both cases the local
    // stays null, and only the flag decides whether the result property is assigned.
    var id_Set = 0
    var type_Set = 0
    var description_Set = 0
    var label_Set = 0
    var subtitle_Set = 0
    var status_Set = 0
    var externalLink_Set = 0
    var idMap_Set = 0
    var beacons_Set = 0
    var technologies_Set = 0
    var images_Set = 0
    var thumbnailImages_Set = 0
    var products_Set = 0
    var associatedPois_Set = 0
    var details_Set = 0
    var tags_Set = 0
    var position_Set = 0
    var location_Set = 0
    var layoutType_Set = 0
    var sticker_Set = 0
    while (reader.hasNext()) {
      // An unmatched key yields -1. A repeated key is read again, and its later value overwrites
      // the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          id_Set = 1
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          type_Set = 1
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          description_Set = 1
        }
        3 -> {
          label = nullableStringAdapter.fromJson(reader)
          label_Set = 1
        }
        4 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          subtitle_Set = 1
        }
        5 -> {
          status = nullablePOICurrentStatusAdapter.fromJson(reader)
          status_Set = 1
        }
        6 -> {
          externalLink = nullableExternalLinkAdapter.fromJson(reader)
          externalLink_Set = 1
        }
        7 -> {
          idMap = nullableMapAdapter.fromJson(reader)
          idMap_Set = 1
        }
        8 -> {
          beacons = nullableListOfBeaconInfoAdapter.fromJson(reader)
          beacons_Set = 1
        }
        9 -> {
          technologies = nullableListOfLocationTechnologyAdapter.fromJson(reader)
          technologies_Set = 1
        }
        10 -> {
          images = nullableListOfImageAdapter.fromJson(reader)
          images_Set = 1
        }
        11 -> {
          thumbnailImages = nullableListOfImageAdapter.fromJson(reader)
          thumbnailImages_Set = 1
        }
        12 -> {
          products = nullableListOfProductAdapter.fromJson(reader)
          products_Set = 1
        }
        13 -> {
          associatedPois = nullableListOfStringAdapter.fromJson(reader)
          associatedPois_Set = 1
        }
        14 -> {
          details = nullableListOfDetailAdapter.fromJson(reader)
          details_Set = 1
        }
        15 -> {
          tags = nullableListOfTagValueResultAdapter.fromJson(reader)
          tags_Set = 1
        }
        16 -> {
          position = nullablePositionAdapter.fromJson(reader)
          position_Set = 1
        }
        17 -> {
          location = nullableLocationAdapter.fromJson(reader)
          location_Set = 1
        }
        18 -> {
          layoutType = nullableStringAdapter.fromJson(reader)
          layoutType_Set = 1
        }
        19 -> {
          sticker = nullableStickerAdapter.fromJson(reader)
          sticker_Set = 1
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so unknown
          // keys of any shape are tolerated.
          reader.skipValue()
        }
      }
    }
    // endObject succeeds only after every name and value in the object has been consumed by the
    // loop.
    reader.endObject()
    // This needs a no-argument constructor and mutable properties; any property not assigned below
    // keeps whatever default the class gives it.
    val result = PointOfInterestResult()
    // For example, {"id":null} sets id to null, while {} leaves id at the class default.
    if (id_Set != 0) {
      result.id = id
    }
    if (type_Set != 0) {
      result.type = type
    }
    if (description_Set != 0) {
      result.description = description
    }
    if (label_Set != 0) {
      result.label = label
    }
    if (subtitle_Set != 0) {
      result.subtitle = subtitle
    }
    if (status_Set != 0) {
      result.status = status
    }
    if (externalLink_Set != 0) {
      result.externalLink = externalLink
    }
    if (idMap_Set != 0) {
      result.idMap = idMap
    }
    if (beacons_Set != 0) {
      result.beacons = beacons
    }
    if (technologies_Set != 0) {
      result.technologies = technologies
    }
    if (images_Set != 0) {
      result.images = images
    }
    if (thumbnailImages_Set != 0) {
      result.thumbnailImages = thumbnailImages
    }
    if (products_Set != 0) {
      result.products = products
    }
    if (associatedPois_Set != 0) {
      result.associatedPois = associatedPois
    }
    if (details_Set != 0) {
      result.details = details
    }
    if (tags_Set != 0) {
      result.tags = tags
    }
    if (position_Set != 0) {
      result.position = position
    }
    if (location_Set != 0) {
      result.location = location
    }
    if (layoutType_Set != 0) {
      result.layoutType = layoutType
    }
    if (sticker_Set != 0) {
      result.sticker = sticker
    }
    return result
  }

  /**
   * A null value throws rather than writing JSON null; callers that need null support must wrap
   * this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PointOfInterestResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written even when its value is null. Moshi's JsonWriter drops such a name
    // unless serializeNulls is enabled, so nulls are omitted by default.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("status")
    nullablePOICurrentStatusAdapter.toJson(writer, value_.status)
    writer.name("externalLink")
    nullableExternalLinkAdapter.toJson(writer, value_.externalLink)
    writer.name("idMap")
    nullableMapAdapter.toJson(writer, value_.idMap)
    writer.name("beacons")
    nullableListOfBeaconInfoAdapter.toJson(writer, value_.beacons)
    writer.name("technologies")
    nullableListOfLocationTechnologyAdapter.toJson(writer, value_.technologies)
    writer.name("images")
    nullableListOfImageAdapter.toJson(writer, value_.images)
    // Shares the image list adapter with images.
    writer.name("thumbnailImages")
    nullableListOfImageAdapter.toJson(writer, value_.thumbnailImages)
    writer.name("products")
    nullableListOfProductAdapter.toJson(writer, value_.products)
    writer.name("associatedPois")
    nullableListOfStringAdapter.toJson(writer, value_.associatedPois)
    writer.name("details")
    nullableListOfDetailAdapter.toJson(writer, value_.details)
    writer.name("tags")
    nullableListOfTagValueResultAdapter.toJson(writer, value_.tags)
    writer.name("position")
    nullablePositionAdapter.toJson(writer, value_.position)
    writer.name("location")
    nullableLocationAdapter.toJson(writer, value_.location)
    writer.name("layoutType")
    nullableStringAdapter.toJson(writer, value_.layoutType)
    writer.name("sticker")
    nullableStickerAdapter.toJson(writer, value_.sticker)
    writer.endObject()
  }
}

/*
 * Converts CardInfo to and from JSON objects with Moshi, handing each property to a per-type
 * adapter obtained from the Moshi instance at construction. Reading matches each key against a
 * fixed option table and collects the values into locals. It then builds a default CardInfo and
 * copies over only the properties whose keys appeared, so absent keys keep the defaults of
 * CardInfo(). Writing emits all fourteen keys in one fixed order.
 */
package io.te2.defaults.multivenue.model

import com.solleto.home.model.MountainConditions
import com.renvodex.android.te2.tracker.multivenue.MultiVenueGeofence
import com.renvodex.te2.core.model.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CardInfo>() {
  /**
   * selectName returns the index of a name in this list, so this order must match the numbered
   * branches in fromJson; for example "venueId" is index 8 and "location" index 13.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "title", "linkText", "description", "venueName", "displayWeather", "isThemePark", "isShowWaitTimes", "venueId", "image", "actionText", "state", "mountainConditions", "location")

  /**
   * One String adapter serves all eight string keys; the last argument only names the property in
   * Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * Shared by the three Boolean keys; it yields a non-null Boolean, so a JSON null for any of them
   * is rejected in fromJson rather than stored.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "displayWeather")

  private val imageListAdapter: JsonAdapter<List<Image>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(), "image")

  private val mountainConditionsAdapter: JsonAdapter<MountainConditions?> = moshi.adapter(MountainConditions::class.java, emptySet(), "mountainConditions")

  private val geofenceAdapter: JsonAdapter<MultiVenueGeofence?> = moshi.adapter(MultiVenueGeofence::class.java,
      emptySet(), "location")

  /**
   * Always yields the text GeneratedJsonAdapter(CardInfo); 30 is only the builder's initial
   * capacity.
   */
  override fun toString(): String = StringBuilder(30).append("GeneratedJsonAdapter(").append("CardInfo").append(')').toString()

  /**
   * Expects the reader at the start of an object and consumes it through the matching end.
   * Nullable fields carry a separate Set flag because null is itself a value to store: {"title":
   * null} sets titleSet and overwrites the default title with null, while {} leaves titleSet false
   * and the default stays. If a key repeats, the later value wins.
   */
  override fun fromJson(reader: JsonReader): CardInfo? {
    reader.beginObject()
    var type: String? = null
    var typeSet = false
    var title: String? = null
    var titleSet = false
    var linkText: String? = null
    var linkTextSet = false
    var description: String? = null
    var descriptionSet = false
    var venueName: String? = null
    var venueNameSet = false
    var displayWeather: Boolean? = null
    var isThemePark: Boolean? = null
    var isShowWaitTimes: Boolean? = null
    var venueId: String? = null
    var venueIdSet = false
    var image: List<Image>? = null
    var imageSet = false
    var actionText: String? = null
    var actionTextSet = false
    var state: String? = null
    var stateSet = false
    var mountainConditions: MountainConditions? = null
    var mountainConditionsSet = false
    var location: MultiVenueGeofence? = null
    var locationSet = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader)
          typeSet = true
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          titleSet = true
        }
        2 -> {
          linkText = stringAdapter.fromJson(reader)
          linkTextSet = true
        }
        3 -> {
          description = stringAdapter.fromJson(reader)
          descriptionSet = true
        }
        4 -> {
          venueName = stringAdapter.fromJson(reader)
          venueNameSet = true
        }
        // Boolean keys need no Set flag: a JSON null throws a JsonDataException naming the key, so
        // a non-null local already means the key was present.
        5 -> displayWeather = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayWeather",
            "displayWeather", reader)
        6 -> isThemePark = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isThemePark", "isThemePark",
            reader)
        7 -> isShowWaitTimes = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowWaitTimes",
            "isShowWaitTimes", reader)
        8 -> {
          venueId = stringAdapter.fromJson(reader)
          venueIdSet = true
        }
        9 -> {
          image = imageListAdapter.fromJson(reader)
          imageSet = true
        }
        10 -> {
          actionText = stringAdapter.fromJson(reader)
          actionTextSet = true
        }
        11 -> {
          state = stringAdapter.fromJson(reader)
          stateSet = true
        }
        12 -> {
          mountainConditions = mountainConditionsAdapter.fromJson(reader)
          mountainConditionsSet = true
        }
        13 -> {
          location = geofenceAdapter.fromJson(reader)
          locationSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped after its name, or the next pass would try to read that
          // value as a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = CardInfo()
    if (typeSet) {
      result.type = type
    }
    if (titleSet) {
      result.title = title
    }
    if (linkTextSet) {
      result.linkText = linkText
    }
    if (descriptionSet) {
      result.description = description
    }
    if (venueNameSet) {
      result.venueName = venueName
    }
    // Falls back to what CardInfo() already holds when the key was absent, e.g. {} leaves
    // displayWeather at its default while {"displayWeather": true} sets it.
    result.displayWeather = displayWeather ?: result.displayWeather
    result.isThemePark = isThemePark ?: result.isThemePark
    result.isShowWaitTimes = isShowWaitTimes ?: result.isShowWaitTimes
    if (venueIdSet) {
      result.venueId = venueId
    }
    if (imageSet) {
      result.image = image
    }
    if (actionTextSet) {
      result.actionText = actionText
    }
    if (stateSet) {
      result.state = state
    }
    if (mountainConditionsSet) {
      result.mountainConditions = mountainConditions
    }
    if (locationSet) {
      result.location = location
    }
    return result
  }

  /**
   * A null CardInfo is rejected with NullPointerException rather than written. Each property goes
   * out under the same key and through the same adapter that fromJson reads it with.
   */
  override fun toJson(writer: JsonWriter, value_: CardInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("linkText")
    stringAdapter.toJson(writer, value_.linkText)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("venueName")
    stringAdapter.toJson(writer, value_.venueName)
    writer.name("displayWeather")
    booleanAdapter.toJson(writer, value_.displayWeather)
    writer.name("isThemePark")
    booleanAdapter.toJson(writer, value_.isThemePark)
    writer.name("isShowWaitTimes")
    booleanAdapter.toJson(writer, value_.isShowWaitTimes)
    writer.name("venueId")
    stringAdapter.toJson(writer, value_.venueId)
    writer.name("image")
    imageListAdapter.toJson(writer, value_.image)
    writer.name("actionText")
    stringAdapter.toJson(writer, value_.actionText)
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.name("mountainConditions")
    mountainConditionsAdapter.toJson(writer, value_.mountainConditions)
    writer.name("location")
    geofenceAdapter.toJson(writer, value_.location)
    writer.endObject()
  }
}

/*
 * Converts between JSON objects and Venue instances. It looks up 16 known keys by position in a
 * fixed name list and parses each one with an adapter for its type. Unknown keys are skipped.
 * fromJson builds the Venue from id alone and then assigns the other properties, but only those
 * whose keys actually appeared. This way an absent key leaves the Venue's own value in place,
 * while an explicit JSON null overwrites it. toJson writes the same 16 names back in list order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VenueJsonAdapter(moshi: Moshi) : JsonAdapter<Venue>() {
  /**
   * selectName returns an index into this list, and the when branches in fromJson are numbered to
   * match it. Inserting or reordering a name here therefore means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "hours", "messages",
      "geofences", "defaultMapId", "brandId", "currencyCode", "timeZone", "details", "gmtOffset",
      "images", "mailingAddress", "units", "account", "location")

  /**
   * Shared by id and timeZone, the two string properties that may not be null. A JSON null for
   * either is rejected by the caller in fromJson, not by this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * One instance serves every nullable string property: name, defaultMapId, brandId,
   * mailingAddress and units.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableHoursAdapter: JsonAdapter<Hours?> = moshi.adapter(Hours::class.java,
      emptySet(), "hours")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "messages")

  private val nullableListOfNullableGeoFenceAdapter: JsonAdapter<List<GeoFence?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GeoFence::class.java), emptySet(),
      "geofences")

  private val nullableCurrencyAdapter: JsonAdapter<Currency?> = moshi.adapter(Currency::class.java,
      emptySet(), "currencyCode")

  private val nullableListOfNullableVenueDetailAdapter: JsonAdapter<List<VenueDetail?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VenueDetail::class.java),
      emptySet(), "details")

  /**
   * Reads a primitive Int, so gmtOffset needs a number; a JSON null for it is turned into an error
   * in fromJson.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "gmtOffset")

  private val nullableListOfImageAdapter: JsonAdapter<List<Image>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Image::class.java), emptySet(), "images")

  private val nullableAccountAdapter: JsonAdapter<Account?> = moshi.adapter(Account::class.java,
      emptySet(), "account")

  private val nullableVenueLocationAdapter: JsonAdapter<VenueLocation?> =
      moshi.adapter(VenueLocation::class.java, emptySet(), "location")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Venue").append(')') }

  override fun fromJson(reader: JsonReader): Venue {
    var id: String? = null
    var name: String? = null
    // Each Set flag records that the key was present, even with a null value. For
    // {"id":"a","name":null} the flag is true and name becomes null; for {"id":"a"} it stays false
    // and Venue keeps its own name.
    var nameSet = false
    var hours: Hours? = null
    var hoursSet = false
    var messages: Map<String, String>? = null
    var messagesSet = false
    var geofences: List<GeoFence?>? = null
    var geofencesSet = false
    var defaultMapId: String? = null
    var defaultMapIdSet = false
    var brandId: String? = null
    var brandIdSet = false
    var currencyCode: Currency? = null
    var currencyCodeSet = false
    var timeZone: String? = null
    var details: List<VenueDetail?>? = null
    var detailsSet = false
    var gmtOffset: Int? = null
    var images: List<Image>? = null
    var imagesSet = false
    var mailingAddress: String? = null
    var mailingAddressSet = false
    var units: String? = null
    var unitsSet = false
    var account: Account? = null
    var accountSet = false
    var location: VenueLocation? = null
    var locationSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for a key not in options; any other result is that key's index in the list.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key's value must be consumed too, so the next hasNext and selectName calls
          // start at the following key.
          reader.skipValue()
        }
        // An explicit null id fails here at once, while a missing id key fails later, when the
        // constructor is called.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        2 -> {
          hours = nullableHoursAdapter.fromJson(reader)
          hoursSet = true
        }
        3 -> {
          messages = nullableMapOfStringStringAdapter.fromJson(reader)
          messagesSet = true
        }
        4 -> {
          geofences = nullableListOfNullableGeoFenceAdapter.fromJson(reader)
          geofencesSet = true
        }
        5 -> {
          defaultMapId = nullableStringAdapter.fromJson(reader)
          defaultMapIdSet = true
        }
        6 -> {
          brandId = nullableStringAdapter.fromJson(reader)
          brandIdSet = true
        }
        7 -> {
          currencyCode = nullableCurrencyAdapter.fromJson(reader)
          currencyCodeSet = true
        }
        // No Set flag is needed for timeZone, because a null read is rejected, so a null local
        // afterwards can only mean the key was absent.
        8 -> timeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZone",
            "timeZone", reader)
        9 -> {
          details = nullableListOfNullableVenueDetailAdapter.fromJson(reader)
          detailsSet = true
        }
        10 -> gmtOffset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gmtOffset",
            "gmtOffset", reader)
        11 -> {
          images = nullableListOfImageAdapter.fromJson(reader)
          imagesSet = true
        }
        12 -> {
          mailingAddress = nullableStringAdapter.fromJson(reader)
          mailingAddressSet = true
        }
        13 -> {
          units = nullableStringAdapter.fromJson(reader)
          unitsSet = true
        }
        14 -> {
          account = nullableAccountAdapter.fromJson(reader)
          accountSet = true
        }
        15 -> {
          location = nullableVenueLocationAdapter.fromJson(reader)
          locationSet = true
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Only id goes through the constructor. Every other property is assigned afterwards, which
    // means it must be mutable on Venue.
    return Venue(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    ).apply {
      if (nameSet) {
        this.name = name
      }
      if (hoursSet) {
        this.hours = hours
      }
      if (messagesSet) {
        this.messages = messages
      }
      if (geofencesSet) {
        this.geofences = geofences
      }
      if (defaultMapIdSet) {
        this.defaultMapId = defaultMapId
      }
      if (brandIdSet) {
        this.brandId = brandId
      }
      if (currencyCodeSet) {
        this.currencyCode = currencyCode
      }
      // If timeZone was absent, the elvis keeps whatever value the new Venue already holds instead
      // of writing null.
      this.timeZone = timeZone ?: this.timeZone
      if (detailsSet) {
        this.details = details
      }
      // Same rule as timeZone: {"id":"a"} leaves gmtOffset at the Venue's own value, and
      // {"id":"a","gmtOffset":-5} sets it to -5.
      this.gmtOffset = gmtOffset ?: this.gmtOffset
      if (imagesSet) {
        this.images = images
      }
      if (mailingAddressSet) {
        this.mailingAddress = mailingAddress
      }
      if (unitsSet) {
        this.units = units
      }
      if (accountSet) {
        this.account = account
      }
      if (locationSet) {
        this.location = location
      }
    }
  }

  /**
   * Writes id and timeZone through the non-null string adapter and gmtOffset as a primitive int.
   * Every other property goes through its nullable adapter.
   */
  override fun toJson(writer: JsonWriter, value_: Venue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("hours")
    nullableHoursAdapter.toJson(writer, value_.hours)
    writer.name("messages")
    nullableMapOfStringStringAdapter.toJson(writer, value_.messages)
    writer.name("geofences")
    nullableListOfNullableGeoFenceAdapter.toJson(writer, value_.geofences)
    writer.name("defaultMapId")
    nullableStringAdapter.toJson(writer, value_.defaultMapId)
    writer.name("brandId")
    nullableStringAdapter.toJson(writer, value_.brandId)
    writer.name("currencyCode")
    nullableCurrencyAdapter.toJson(writer, value_.currencyCode)
    writer.name("timeZone")
    stringAdapter.toJson(writer, value_.timeZone)
    writer.name("details")
    nullableListOfNullableVenueDetailAdapter.toJson(writer, value_.details)
    writer.name("gmtOffset")
    intAdapter.toJson(writer, value_.gmtOffset)
    writer.name("images")
    nullableListOfImageAdapter.toJson(writer, value_.images)
    writer.name("mailingAddress")
    nullableStringAdapter.toJson(writer, value_.mailingAddress)
    writer.name("units")
    nullableStringAdapter.toJson(writer, value_.units)
    writer.name("account")
    nullableAccountAdapter.toJson(writer, value_.account)
    writer.name("location")
    nullableVenueLocationAdapter.toJson(writer, value_.location)
    writer.endObject()
  }
}

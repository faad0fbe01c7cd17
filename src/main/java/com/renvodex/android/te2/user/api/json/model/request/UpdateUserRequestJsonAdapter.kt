/*
 * Converts UpdateUserRequest to and from JSON with Moshi, using one nullable string adapter for
 * eleven properties and a nullable Boolean adapter for optInMarketing. fromJson reads keys into
 * locals and keeps a presence flag for each key. It then creates the object with its no-argument
 * constructor and assigns only the properties whose keys appeared, so an absent key keeps the
 * value the class gives it, while an explicit null overwrites that value. toJson writes all twelve
 * properties in a fixed order.
 */
package com.renvodex.android.te2.user.api.json.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ClassJsonAdapter for [UpdateUserRequest].
 */
@Suppress("unused")
public class UpdateUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateUserRequest>() {
  /**
   * The indexes 0 to 11 that selectName returns follow this order and pick the branches in
   * fromJson, so the list and the branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName", "email",
      "phoneNumber", "dateOfBirth", "favoriteStoreId", "birthDayOfMonth", "birthMonth", "picture",
      "optInMarketing", "birthYear", "salesCode")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "firstName")

  /**
   * The boxed Boolean class makes Moshi supply its null-safe adapter, so a JSON null reads as null
   * instead of raising an error.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "optInMarketing")

  /**
   * 39 is the exact length of the text: 21 for the prefix, 17 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UpdateUserRequest").append(')')
  }


  override fun fromJson(reader: JsonReader): UpdateUserRequest {
    var _firstName: String? = null

    var _lastName: String? = null

    var _email: String? = null

    var _phoneNumber: String? = null

    var _dateOfBirth: String? = null

    var _favoriteStoreId: String? = null

    var _birthDayOfMonth: String? = null

    var _birthMonth: String? = null

    var _picture: String? = null

    var _optInMarketing: Boolean? = null

    var _birthYear: String? = null

    var _salesCode: String? = null

    // Each flag records whether its key appeared at all; a null local cannot show this, because a
    // key sent as null also leaves its local null.
    var _isPresent1: Boolean = false
    var _isPresent2: Boolean = false
    var _isPresent3: Boolean = false
    var _isPresent4: Boolean = false
    var _isPresent5: Boolean = false
    var _isPresent6: Boolean = false
    var _isPresent7: Boolean = false
    var _isPresent8: Boolean = false
    var _isPresent9: Boolean = false
    var _isPresent10: Boolean = false
    var _isPresent11: Boolean = false
    var _isPresent12: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the last value wins; unmatched keys return -1.
      when (reader.selectName(this.options)) {
        0 -> {
          _firstName = this.nullableStringAdapter.fromJson(reader)
          _isPresent1 = true
        }
        1 -> {
          _lastName = this.nullableStringAdapter.fromJson(reader)
          _isPresent2 = true
        }
        2 -> {
          _email = this.nullableStringAdapter.fromJson(reader)
          _isPresent3 = true
        }
        3 -> {
          _phoneNumber = this.nullableStringAdapter.fromJson(reader)
          _isPresent4 = true
        }
        4 -> {
          _dateOfBirth = this.nullableStringAdapter.fromJson(reader)
          _isPresent5 = true
        }
        5 -> {
          _favoriteStoreId = this.nullableStringAdapter.fromJson(reader)
          _isPresent6 = true
        }
        6 -> {
          _birthDayOfMonth = this.nullableStringAdapter.fromJson(reader)
          _isPresent7 = true
        }
        7 -> {
          _birthMonth = this.nullableStringAdapter.fromJson(reader)
          _isPresent8 = true
        }
        8 -> {
          _picture = this.nullableStringAdapter.fromJson(reader)
          _isPresent9 = true
        }
        9 -> {
          _optInMarketing = this.nullableBooleanAdapter.fromJson(reader)
          _isPresent10 = true
        }
        10 -> {
          _birthYear = this.nullableStringAdapter.fromJson(reader)
          _isPresent11 = true
        }
        11 -> {
          _salesCode = this.nullableStringAdapter.fromJson(reader)
          _isPresent12 = true
        }
        -1 -> {
          // The unknown name and its whole value, including any nested object or array, are
          // consumed, so the reader is positioned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built empty and filled by assignment instead of constructor arguments, so its
    // properties must be settable.
    val result = UpdateUserRequest (
    )
    // For example, input with email set to null raises the third flag and assigns null, while
    // input without email leaves email as UpdateUserRequest() set it.
    if (_isPresent1) {
      result.firstName = _firstName
    }
    if (_isPresent2) {
      result.lastName = _lastName
    }
    if (_isPresent3) {
      result.email = _email
    }
    if (_isPresent4) {
      result.phoneNumber = _phoneNumber
    }
    if (_isPresent5) {
      result.dateOfBirth = _dateOfBirth
    }
    if (_isPresent6) {
      result.favoriteStoreId = _favoriteStoreId
    }
    if (_isPresent7) {
      result.birthDayOfMonth = _birthDayOfMonth
    }
    if (_isPresent8) {
      result.birthMonth = _birthMonth
    }
    if (_isPresent9) {
      result.picture = _picture
    }
    if (_isPresent10) {
      result.optInMarketing = _optInMarketing
    }
    if (_isPresent11) {
      result.birthYear = _birthYear
    }
    if (_isPresent12) {
      result.salesCode = _salesCode
    }
    return result
  }

  /**
   * This direction does not tell absent from null: every property is written, and how a null
   * appears depends on the writer.
   */
  override fun toJson(writer: JsonWriter, value_: UpdateUserRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    this.nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    this.nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("email")
    this.nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phoneNumber")
    this.nullableStringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("dateOfBirth")
    this.nullableStringAdapter.toJson(writer, value_.dateOfBirth)
    writer.name("favoriteStoreId")
    this.nullableStringAdapter.toJson(writer, value_.favoriteStoreId)
    writer.name("birthDayOfMonth")
    this.nullableStringAdapter.toJson(writer, value_.birthDayOfMonth)
    writer.name("birthMonth")
    this.nullableStringAdapter.toJson(writer, value_.birthMonth)
    writer.name("picture")
    this.nullableStringAdapter.toJson(writer, value_.picture)
    writer.name("optInMarketing")
    this.nullableBooleanAdapter.toJson(writer, value_.optInMarketing)
    writer.name("birthYear")
    this.nullableStringAdapter.toJson(writer, value_.birthYear)
    writer.name("salesCode")
    this.nullableStringAdapter.toJson(writer, value_.salesCode)
    writer.endObject()
  }
}

/*
 * Converts CreateAccountRequest to and from JSON with Moshi, passing each property to a nested
 * adapter resolved once per instance. fromJson reads keys in any order into locals and records in
 * a bitmask which keys appeared. It then builds the object with the plain constructor, or with a
 * defaults constructor that is found by reflection and cached in constructorRef. toJson writes all
 * five properties in a fixed order.
 */
package com.renvodex.android.te2.user.api.json.model.request

import com.renvodex.android.te2.user.api.json.model.CredentialType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ClassJsonAdapter for [CreateAccountRequest].
 */
@Suppress("unused")
public class CreateAccountRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateAccountRequest>() {
  /**
   * selectName returns the position of a matched key in this list, so indexes 0 to 4 select the
   * branches in fromJson; reordering the list without the branches would store values in the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accountId", "credential",
      "credentialType", "profile", "dateOfBirth")

  /**
   * The one string adapter serves accountId, credential and dateOfBirth.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "accountId")

  private val nullableCredentialTypeAdapter: JsonAdapter<CredentialType?> =
      moshi.adapter<CredentialType?>(CredentialType::class.java, emptySet(), "credentialType")

  private val nullableUpdateUserRequestAdapter: JsonAdapter<UpdateUserRequest?> =
      moshi.adapter<UpdateUserRequest?>(UpdateUserRequest::class.java, emptySet(), "profile")

  /**
   * Caches the defaults constructor after the first reflective lookup; Volatile makes the cached
   * value visible to other threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CreateAccountRequest>? = null

  /**
   * Capacity 42 is the exact length of the text: 21 for the prefix, 20 for the class name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreateAccountRequest").append(')')
  }


  override fun fromJson(reader: JsonReader): CreateAccountRequest {
    var _accountId: String? = null

    var _credential: String? = null

    var _credentialType: CredentialType? = null

    var _profile: UpdateUserRequest? = null

    var _dateOfBirth: String? = null

    // Each bit cleared marks a property read from JSON; set bits fall back to the defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; keys not in options give -1.
      when (reader.selectName(this.options)) {
        0 -> {
          _accountId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          _credential = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          _credentialType = this.nullableCredentialTypeAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          _profile = this.nullableUpdateUserRequestAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          _dateOfBirth = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with its low five bits cleared is -32, so every key was read and the plain constructor is
    // enough.
    if (mask0 == -32) {
      return CreateAccountRequest(
          accountId = _accountId,
          credential = _credential,
          credentialType = _credentialType,
          profile = _profile,
          dateOfBirth = _dateOfBirth
       )
    }
    // Otherwise the Kotlin defaults constructor takes the mask as an extra int; for example, with
    // only accountId and credential read the mask is -4, and its set bits make credentialType,
    // profile and dateOfBirth take their declared defaults.
    val localConstructor: Constructor<CreateAccountRequest> = this.constructorRef
        ?: CreateAccountRequest::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, CredentialType::class.java, UpdateUserRequest::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        _accountId,
        _credential,
        _credentialType,
        _profile,
        _dateOfBirth,
        mask0,
        null
    )
  }

  /**
   * Null property values go to the nested adapters; only a null object itself is rejected.
   */
  override fun toJson(writer: JsonWriter, value_: CreateAccountRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountId")
    this.nullableStringAdapter.toJson(writer, value_.accountId)
    writer.name("credential")
    this.nullableStringAdapter.toJson(writer, value_.credential)
    writer.name("credentialType")
    this.nullableCredentialTypeAdapter.toJson(writer, value_.credentialType)
    writer.name("profile")
    this.nullableUpdateUserRequestAdapter.toJson(writer, value_.profile)
    writer.name("dateOfBirth")
    this.nullableStringAdapter.toJson(writer, value_.dateOfBirth)
    writer.endObject()
  }
}

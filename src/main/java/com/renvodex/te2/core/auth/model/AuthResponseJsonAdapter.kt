/*
 * Converts between the JSON object of an authentication response and `AuthResponse`, reading eight
 * known keys and skipping any others. `fromJson` matches each key against `options` by index and
 * records every key it finds by clearing a bit in `mask0`. If all eight keys appear, it calls the
 * primary constructor directly. Otherwise it calls a constructor found by reflection with the
 * mask, so that missing fields take their defaults. `toJson` writes all eight keys back under the
 * same JSON names.
 */
package com.renvodex.te2.core.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthResponse>() {
  /**
   * The order of these names sets the indices that `selectName` returns, so it must match the
   * branches in `fromJson`.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "refresh_token",
      "token_type", "expires_in", "scope", "nbf", "email", "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessToken")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "expiresIn")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "nbf")

  /**
   * Holds the reflected defaults constructor once the first incomplete payload has looked it up,
   * so later calls skip the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AuthResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AuthResponse)"

  override fun fromJson(reader: JsonReader): AuthResponse {
    var accessToken: String? = null
    var refreshToken: String? = null
    var tokenType: String? = null
    // These zero values are placeholders; when a key is missing, the mask makes the constructor
    // use its own default instead.
    var expiresIn: Int = 0
    var scope: String? = null
    var nbf: Long = 0L
    var email: String? = null
    var uuid: String? = null
    // Each bit cleared marks a field that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          accessToken = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so that field counts as present and stays
          // null rather than taking its default.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          refreshToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          tokenType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // Unlike the string fields, an explicit null for `expires_in` (or `nbf`) fails the whole
          // parse.
          expiresIn = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("expiresIn", "expires_in", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          scope = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          nbf = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbf", "nbf", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All fields were present, so the primary constructor can be used directly.
    if (mask0 == 0xff.inv()) {
      return AuthResponse(
          accessToken = accessToken,
          refreshToken = refreshToken,
          tokenType = tokenType,
          expiresIn = expiresIn,
          scope = scope,
          nbf = nbf,
          email = email,
          uuid = uuid
      )
    }
    // Otherwise use the synthetic defaults constructor so missing fields get their default values.
    val localConstructor: Constructor<AuthResponse> = this.constructorRef
        ?: AuthResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, String::class.java,
            Long::class.javaPrimitiveType, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Another thread may look up the constructor again before this write is seen; both
          // lookups give an equivalent constructor.
          this.constructorRef = it
        }
    // For example, if only "scope" is missing, bit 0x10 stays set and `mask0` is `0xef.inv()`, so
    // `scope` gets its default. The trailing null fills the marker parameter.
    return localConstructor.newInstance(accessToken, refreshToken, tokenType, expiresIn, scope, nbf,
        email, uuid, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: AuthResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including null strings, so the written object has the same eight names
    // that `fromJson` reads.
    writer.beginObject()
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value_.accessToken)
    writer.name("refresh_token")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.name("token_type")
    nullableStringAdapter.toJson(writer, value_.tokenType)
    writer.name("expires_in")
    intAdapter.toJson(writer, value_.expiresIn)
    writer.name("scope")
    nullableStringAdapter.toJson(writer, value_.scope)
    writer.name("nbf")
    longAdapter.toJson(writer, value_.nbf)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.endObject()
  }
}

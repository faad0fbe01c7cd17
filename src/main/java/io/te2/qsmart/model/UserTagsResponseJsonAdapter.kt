/*
 * Converts UserTagsResponse to and from JSON with Moshi, covering eight optional fields. Besides
 * plain strings and a Long, these include a nested extension object, a list of ids, tags both as a
 * flat list and grouped in a map, and an untyped externalIds value. Each field has its own
 * delegate adapter, built once in the constructor and reused on every call. fromJson collects
 * values by key index before building the response. toJson writes all eight keys in option order.
 */
package io.te2.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserTagsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserTagsResponse>() {
  /**
   * Indices 0 to 7 here pair with the when branches in fromJson; adding a key means extending
   * both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("extension", "id", "locale",
      "appUserIds", "tagMap", "externalIds", "version", "tags")

  private val nullableExtensionUserTagAdapter: JsonAdapter<ExtensionUserTag?> =
      moshi.adapter(ExtensionUserTag::class.java, emptySet(), "extension")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Built from a parameterized List<String> type so Moshi picks its collection adapter rather than
   * a class adapter.
   */
  private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "appUserIds")

  /**
   * Nested parameterized type Map<String, List<UserTag>>: each map value is a JSON array of
   * UserTag objects decoded with whatever UserTag adapter the Moshi instance resolves.
   */
  private val nullableMapOfStringNullableListOfNullableUserTagAdapter:
      JsonAdapter<Map<String, List<UserTag?>?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Types.newParameterizedType(List::class.java, UserTag::class.java)),
      emptySet(), "tagMap")

  /**
   * With an Any target, Moshi yields plain maps, lists, strings, booleans or doubles. For example,
   * {"crm": 5} becomes a map whose value is 5.0.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "externalIds")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "version")

  /**
   * tags is read independently of tagMap; nothing here checks that the two agree.
   */
  private val nullableListOfNullableUserTagAdapter: JsonAdapter<List<UserTag?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserTag::class.java), emptySet(),
      "tags")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UserTagsResponse").append(')') }

  override fun fromJson(reader: JsonReader): UserTagsResponse {
    var extension: ExtensionUserTag? = null
    var id: String? = null
    var locale: String? = null
    var appUserIds: List<String?>? = null
    var tagMap: Map<String, List<UserTag?>?>? = null
    var externalIds: Any? = null
    var version: Long? = null
    var tags: List<UserTag?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A value of the wrong JSON type for its key makes the delegate throw, which aborts the
      // whole response.
      when (reader.selectName(options)) {
        0 -> extension = nullableExtensionUserTagAdapter.fromJson(reader)
        1 -> id = nullableStringAdapter.fromJson(reader)
        2 -> locale = nullableStringAdapter.fromJson(reader)
        3 -> appUserIds = nullableListOfNullableStringAdapter.fromJson(reader)
        4 -> tagMap = nullableMapOfStringNullableListOfNullableUserTagAdapter.fromJson(reader)
        5 -> externalIds = nullableAnyAdapter.fromJson(reader)
        6 -> version = nullableLongAdapter.fromJson(reader)
        7 -> tags = nullableListOfNullableUserTagAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserTagsResponse(
        extension = extension,
        id = id,
        locale = locale,
        appUserIds = appUserIds,
        tagMap = tagMap,
        externalIds = externalIds,
        version = version,
        tags = tags
    )
  }

  /**
   * As with the other adapters, a null response is rejected here.
   */
  override fun toJson(writer: JsonWriter, value_: UserTagsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight keys are named in option order, each value passed through its own delegate.
    writer.beginObject()
    writer.name("extension")
    nullableExtensionUserTagAdapter.toJson(writer, value_.extension)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value_.locale)
    writer.name("appUserIds")
    nullableListOfNullableStringAdapter.toJson(writer, value_.appUserIds)
    writer.name("tagMap")
    nullableMapOfStringNullableListOfNullableUserTagAdapter.toJson(writer, value_.tagMap)
    writer.name("externalIds")
    nullableAnyAdapter.toJson(writer, value_.externalIds)
    writer.name("version")
    nullableLongAdapter.toJson(writer, value_.version)
    writer.name("tags")
    nullableListOfNullableUserTagAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }
}

/*
 * Converts TrailInformation objects to and from JSON objects with Moshi, and every one of the
 * eleven properties may be absent or null. fromJson reads keys in any order into local nullable
 * variables, matched by their position in the options table, and builds the object once the
 * closing brace is consumed. toJson writes the same eleven keys in table order. The three field
 * adapters are fetched from the Moshi instance once, at construction, and each is shared by every
 * key of its type, so string, Status and Boolean handling follows however that Moshi instance is
 * configured.
 */
package te2.io.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrailInformationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrailInformation>() {
  /**
   * Key order here fixes the indices that selectName returns and fromJson switches on; for example
   * "statusLabel" is 2 and "mountainArea" is 10, so inserting a key mid-list shifts every later
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "status", "statusLabel",
      "difficulty", "trailIcon", "snowMaking", "grooming", "nightSkiing", "moguls", "glades",
      "mountainArea")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableStatusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
      emptySet(), "status")

  /**
   * The boxed Boolean class is requested so the adapter can yield null for a JSON null, and this
   * one adapter serves all five flag keys, not just snowMaking.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "snowMaking")

  /**
   * Capacity 38 is the exact length of "GeneratedJsonAdapter(TrailInformation)": 21 + 16 + 1
   * characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TrailInformation").append(')')
  }

  override fun fromJson(reader: JsonReader): TrailInformation {
      var name: String? = null
      var status: Status? = null
      var statusLabel: String? = null
      var difficulty: String? = null
      var trailIcon: String? = null
      var snowMaking: Boolean? = null
      var grooming: Boolean? = null
      var nightSkiing: Boolean? = null
      var moguls: Boolean? = null
      var glades: Boolean? = null
      var mountainArea: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          // A repeated key overwrites the earlier value, and an absent key leaves its variable
          // null, which the constructor accepts.
          when (reader.selectName(options)) {
              0 -> name = nullableStringAdapter.fromJson(reader)
              1 -> status = nullableStatusAdapter.fromJson(reader)
              2 -> statusLabel = nullableStringAdapter.fromJson(reader)
              3 -> difficulty = nullableStringAdapter.fromJson(reader)
              4 -> trailIcon = nullableStringAdapter.fromJson(reader)
              5 -> snowMaking = nullableBooleanAdapter.fromJson(reader)
              6 -> grooming = nullableBooleanAdapter.fromJson(reader)
              7 -> nightSkiing = nullableBooleanAdapter.fromJson(reader)
              8 -> moguls = nullableBooleanAdapter.fromJson(reader)
              9 -> glades = nullableBooleanAdapter.fromJson(reader)
              10 -> mountainArea = nullableStringAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return TrailInformation(
          name = name,
          status = status,
          statusLabel = statusLabel,
          difficulty = difficulty,
          trailIcon = trailIcon,
          snowMaking = snowMaking,
          grooming = grooming,
          nightSkiing = nightSkiing,
          moguls = moguls,
          glades = glades,
          mountainArea = mountainArea
      )
  }

  override fun toJson(writer: JsonWriter, value_: TrailInformation?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("name")
      // Null properties are passed to the field adapter rather than skipped here, so whether the
      // key appears in the output depends on the writer's serializeNulls setting.
      nullableStringAdapter.toJson(writer, value_.name)
      writer.name("status")
      nullableStatusAdapter.toJson(writer, value_.status)
      writer.name("statusLabel")
      nullableStringAdapter.toJson(writer, value_.statusLabel)
      writer.name("difficulty")
      nullableStringAdapter.toJson(writer, value_.difficulty)
      writer.name("trailIcon")
      nullableStringAdapter.toJson(writer, value_.trailIcon)
      writer.name("snowMaking")
      nullableBooleanAdapter.toJson(writer, value_.snowMaking)
      writer.name("grooming")
      nullableBooleanAdapter.toJson(writer, value_.grooming)
      writer.name("nightSkiing")
      nullableBooleanAdapter.toJson(writer, value_.nightSkiing)
      writer.name("moguls")
      nullableBooleanAdapter.toJson(writer, value_.moguls)
      writer.name("glades")
      nullableBooleanAdapter.toJson(writer, value_.glades)
      writer.name("mountainArea")
      nullableStringAdapter.toJson(writer, value_.mountainArea)
      writer.endObject()
  }
}

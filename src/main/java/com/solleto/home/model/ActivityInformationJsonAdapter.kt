/*
 * Converts ActivityInformation to and from JSON with Moshi. fromJson matches each key against
 * options by index and passes the value to one of five delegate adapters, which are obtained once
 * from the Moshi instance. The values gather in local variables, and the object is built only
 * after endObject. toJson writes all nine keys in the same order through the same delegates. Only
 * name must be present and non-null.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

@Suppress(
  "DEPRECATION", "UNCHECKED_CAST", "FunctionName", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier",
  "LocalVariableName", "RedundantVisibilityModifier", "RedundantExplicitType", "LocalVariableName",
  "LocalVariableName", "RedundantSetter", "PLATFORM_CLASS_MAPPED_TO_KOTLIN"
)
class ActivityInformationJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityInformation>() {
  /**
   * The order of keys here fixes the indices in fromJson's when, from 0 for name to 8 for poiId,
   * so adding or reordering a key means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "status", "statusLabel",
      "statusColor", "mountainArea", "linkUrl", "updateDate", "hours", "poiId")

  /**
   * The last argument names the property in Moshi's error messages; this adapter is for a non-null
   * String, so fromJson rejects a JSON null for name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val nullableStatusAdapter: JsonAdapter<Status?> = moshi.adapter<Status?>(Status::class.java,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "statusLabel")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
      emptySet(), "updateDate")

  /**
   * Built from the parameterized type Map<String, Availability>, so Moshi supplies a map adapter
   * that delegates each value to Availability's adapter.
   */
  private val nullableMapOfNullableStringNullableAvailabilityAdapter:
      JsonAdapter<Map<String, Availability>?> = moshi.adapter<Map<String, Availability>?>(
      Types.newParameterizedType(Map::class.java, String::class.java, Availability::class.java),
      emptySet(), "hours")

  /**
   * A capacity of 41 is the exact length of the result: 21 for the prefix and its opening
   * parenthesis, 19 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ActivityInformation").append(')') }

  override fun fromJson(reader: JsonReader): ActivityInformation {
    var name: String? = null
    var status: Status? = null
    var statusLabel: String? = null
    var statusColor: String? = null
    var mountainArea: String? = null
    var linkUrl: String? = null
    var updateDate: Date? = null
    var hours: Map<String, Availability>? = null
    var poiId: String? = null
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one, so the last occurrence
    // wins; a key that never appears leaves its variable null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for name fails here, while a name key that is missing fails later,
        // when the object is built.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> status = nullableStatusAdapter.fromJson(reader)
        2 -> statusLabel = nullableStringAdapter.fromJson(reader)
        3 -> statusColor = nullableStringAdapter.fromJson(reader)
        4 -> mountainArea = nullableStringAdapter.fromJson(reader)
        5 -> linkUrl = nullableStringAdapter.fromJson(reader)
        6 -> updateDate = nullableDateAdapter.fromJson(reader)
        7 -> hours = nullableMapOfNullableStringNullableAvailabilityAdapter.fromJson(reader)
        8 -> poiId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // missingProperty is thrown only when no name key appeared at all.
    return ActivityInformation(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        status = status,
        statusLabel = statusLabel,
        statusColor = statusColor,
        mountainArea = mountainArea,
        linkUrl = linkUrl,
        updateDate = updateDate,
        hours = hours,
        poiId = poiId
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActivityInformation?) {
    if (value_ == null) {
      // A caller that may hold a null must wrap this adapter with nullSafe(), which handles null
      // before this method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("status")
    nullableStatusAdapter.toJson(writer, value_.status)
    writer.name("statusLabel")
    nullableStringAdapter.toJson(writer, value_.statusLabel)
    writer.name("statusColor")
    nullableStringAdapter.toJson(writer, value_.statusColor)
    writer.name("mountainArea")
    nullableStringAdapter.toJson(writer, value_.mountainArea)
    writer.name("linkUrl")
    nullableStringAdapter.toJson(writer, value_.linkUrl)
    writer.name("updateDate")
    nullableDateAdapter.toJson(writer, value_.updateDate)
    writer.name("hours")
    nullableMapOfNullableStringNullableAvailabilityAdapter.toJson(writer, value_.hours)
    writer.name("poiId")
    nullableStringAdapter.toJson(writer, value_.poiId)
    writer.endObject()
  }
}

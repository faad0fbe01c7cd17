/*
 * Converts MountainActivitiesResponse to and from JSON with Moshi, delegating the activities list
 * to a parameterized List<ActivityInformation> adapter. fromJson records in a one-bit mask whether
 * activities appeared. It then uses the plain constructor when the key was present, and a cached
 * reflective constructor that applies the default when it was not. toJson always writes the
 * activities key.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MountainActivitiesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MountainActivitiesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("activities")

  private val listOfActivityInformationAdapter: JsonAdapter<List<ActivityInformation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ActivityInformation::class.java),
      emptySet(), "activities")

  @Volatile
  private var constructorRef: Constructor<MountainActivitiesResponse>? = null

  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("MountainActivitiesResponse").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): MountainActivitiesResponse {
    reader.beginObject()
    var mask = -1
    var activities: List<ActivityInformation>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for activities is rejected rather than replaced by the default.
          activities = listOfActivityInformationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("activities", "activities", reader)
          mask = mask and (1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bit 0 of -1 gives -2, which means activities was present.
    if (mask == -2) {
      return MountainActivitiesResponse(activities as List<ActivityInformation>)
    } else {
      // With mask still -1, the set bit 0 makes this constructor use the default activities value;
      // the constructor is looked up once and then cached in constructorRef.
      val localConstructor: Constructor<MountainActivitiesResponse> = this.constructorRef ?:
          MountainActivitiesResponse::class.java.getDeclaredConstructor(List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(activities, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: MountainActivitiesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activities")
    listOfActivityInformationAdapter.toJson(writer, value_.activities)
    writer.endObject()
  }
}

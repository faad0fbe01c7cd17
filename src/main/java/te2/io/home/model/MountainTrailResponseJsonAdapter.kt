/*
 * Converts MountainTrailResponse to and from a JSON object with a single "trails" array, and each
 * element is handled by the TrailInformation adapter from Moshi. fromJson keeps a one-bit mask
 * that records whether "trails" was present. If it was, the constructor is called directly; if
 * not, a cached reflective defaults constructor is called so the emptyList() default applies.
 */
package te2.io.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MountainTrailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MountainTrailResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("trails")

  /**
   * Built from a parameterized type so the element type TrailInformation reaches Moshi's list
   * adapter.
   */
  private val listOfTrailInformationAdapter: JsonAdapter<List<TrailInformation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrailInformation::class.java),
      emptySet(), "trails")

  @Volatile
  private var constructorRef: Constructor<MountainTrailResponse>? = null

  /**
   * 43 is 21 for "GeneratedJsonAdapter(", 21 for "MountainTrailResponse" and 1 for ")".
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MountainTrailResponse").append(')') }

  override fun fromJson(reader: JsonReader): MountainTrailResponse {
    var trails: List<TrailInformation>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          trails = listOfTrailInformationAdapter.fromJson(reader)
          // An explicit "trails": null is rejected with an error rather than replaced by the
          // default.
          if (trails == null) {
              throw Util.unexpectedNull("trails", "trails", reader) }
          // Clears bit 0, so mask0 goes from -1 to -2, the value tested below.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
        return MountainTrailResponse(
          trails = trails!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          MountainTrailResponse::class.java.getDeclaredConstructor(List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }

      // Reached only when "trails" is absent: mask0 is still -1, so bit 0 is set and the
      // constructor ignores the null passed for trails, which gives an empty list.
      return localConstructor.newInstance(
          trails, mask0, null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MountainTrailResponse?) {
    // MountainTrailResponse is not nullable
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Always writes the "trails" key, so an empty list is written as an empty array.
    writer.beginObject()
    writer.name("trails")
    listOfTrailInformationAdapter.toJson(writer, value_.trails)
    writer.endObject()
  }
}

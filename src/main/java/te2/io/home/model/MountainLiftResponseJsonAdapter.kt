/*
 * Converts MountainLiftResponse to and from a JSON object with a single "lifts" array, and each
 * element is handled by the LiftInformation adapter from Moshi. fromJson keeps a one-bit mask that
 * records whether "lifts" was present. If it was, the constructor is called directly; if not, a
 * cached reflective defaults constructor is called so the emptyList() default applies.
 */
package te2.io.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MountainLiftResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MountainLiftResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lifts")

  /**
   * Built from a parameterized type so the element type LiftInformation reaches Moshi's list
   * adapter.
   */
  private val listOfLiftInformationAdapter: JsonAdapter<List<LiftInformation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LiftInformation::class.java),
      emptySet(), "lifts")

  @Volatile
  private var constructorRef: Constructor<MountainLiftResponse>? = null

  /**
   * 42 is 21 for "GeneratedJsonAdapter(", 20 for "MountainLiftResponse" and 1 for ")".
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MountainLiftResponse").append(')') }

  override fun fromJson(reader: JsonReader): MountainLiftResponse {
    var lifts: List<LiftInformation>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          lifts = listOfLiftInformationAdapter.fromJson(reader)
          // An explicit "lifts": null is rejected with an error rather than replaced by the
          // default.
          if (lifts == null) {
              throw Util.unexpectedNull("lifts", "lifts", reader) }
          // Clears bit 0, so mask0 goes from -1 to -2, the value tested below.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
        return MountainLiftResponse(
          lifts = lifts!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          MountainLiftResponse::class.java.getDeclaredConstructor(List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }

      // Reached only when "lifts" is absent: mask0 is still -1, so bit 0 is set and the
      // constructor ignores the null passed for lifts, which gives an empty list.
      return localConstructor.newInstance(
          lifts, mask0, null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MountainLiftResponse?) {
    // MountainLiftResponse is not nullable
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lifts")
    listOfLiftInformationAdapter.toJson(writer, value_.lifts)
    writer.endObject()
  }
}

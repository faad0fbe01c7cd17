/*
 * Converts MountainConditions to and from a JSON object with twelve named keys, using child
 * adapters that the Moshi instance supplies at construction. fromJson reads keys in any order into
 * local variables and skips unknown keys. It also keeps a bitmask that records whether
 * missingLiftTrailDetails was seen, and that mask chooses between the plain constructor and a
 * reflective defaults constructor cached in constructorRef. toJson writes every property back
 * under the same names in a fixed order.
 */
package te2.io.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MountainConditionsJsonAdapter(moshi: Moshi) : JsonAdapter<MountainConditions>() {
  /**
   * The position of each key here is the index that selectName returns in fromJson, so reordering
   * this list means renumbering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("trailsOpen", "totalTrails", "liftsOpen", "totalLifts",
      "seasonTotalSnowFall", "recentSnowFall", "currentConditions", "oneDayForecast",
      "twoDayForecast", "threeDayForecast", "snowReport", "missingLiftTrailDetails")

  /**
   * One adapter serves all four Int properties; the name argument is only the first property it
   * serves, and a JSON null yields null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "trailsOpen")

  private val nullableLengthAdapter: JsonAdapter<Length?> = moshi.adapter(Length::class.java,
      emptySet(), "seasonTotalSnowFall")

  private val nullableRecentSnowFallAdapter: JsonAdapter<RecentSnowFall?> =
      moshi.adapter(RecentSnowFall::class.java, emptySet(), "recentSnowFall")

  private val nullableCurrentConditionsAdapter: JsonAdapter<CurrentConditions?> =
      moshi.adapter(CurrentConditions::class.java, emptySet(), "currentConditions")

  /**
   * One adapter serves all three forecast properties.
   */
  private val nullableFutureForecastAdapter: JsonAdapter<FutureForecast?> =
      moshi.adapter(FutureForecast::class.java, emptySet(), "oneDayForecast")

  private val nullableSnowReportAdapter: JsonAdapter<SnowReport?> =
      moshi.adapter(SnowReport::class.java, emptySet(), "snowReport")

  /**
   * Non-nullable Boolean adapter; fromJson still checks its result for null and rejects it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "missingLiftTrailDetails")

  @Volatile
  private var constructorRef: Constructor<MountainConditions>? = null

  /**
   * Capacity 40 is the exact length of "GeneratedJsonAdapter(MountainConditions)": 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MountainConditions").append(')') }

  override fun fromJson(reader: JsonReader): MountainConditions {
    var trailsOpen: Int? = null
    var totalTrails: Int? = null
    var liftsOpen: Int? = null
    var totalLifts: Int? = null
    var seasonTotalSnowFall: Length? = null
    var recentSnowFall: RecentSnowFall? = null
    var currentConditions: CurrentConditions? = null
    var oneDayForecast: FutureForecast? = null
    var twoDayForecast: FutureForecast? = null
    var threeDayForecast: FutureForecast? = null
    var snowReport: SnowReport? = null
    // Starts as false rather than null because it is passed to the reflective constructor even
    // when the key is absent, and reflection cannot unbox null into the primitive boolean
    // parameter; the mask bit then makes the constructor use the default instead.
    var missingLiftTrailDetails: Boolean? = false
    // All bits set means every tracked parameter is still missing; only bit 11 (0x800) is tracked,
    // for missingLiftTrailDetails.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key against options and returns its index, or -1 for an
      // unknown key without consuming the name.
      when (reader.selectName(options)) {
        -1 -> {
          // The name must be consumed before the value; an unknown key's whole value, nested
          // objects included, is discarded.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key overwrites the earlier value, and a JSON null sets the property to null.
        0 -> trailsOpen = nullableIntAdapter.fromJson(reader)
        1 -> totalTrails = nullableIntAdapter.fromJson(reader)
        2 -> liftsOpen = nullableIntAdapter.fromJson(reader)
        3 -> totalLifts = nullableIntAdapter.fromJson(reader)
        4 -> seasonTotalSnowFall = nullableLengthAdapter.fromJson(reader)
        5 -> recentSnowFall = nullableRecentSnowFallAdapter.fromJson(reader)
        6 -> currentConditions = nullableCurrentConditionsAdapter.fromJson(reader)
        7 -> oneDayForecast = nullableFutureForecastAdapter.fromJson(reader)
        8 -> twoDayForecast = nullableFutureForecastAdapter.fromJson(reader)
        9 -> threeDayForecast = nullableFutureForecastAdapter.fromJson(reader)
        10 -> snowReport = nullableSnowReportAdapter.fromJson(reader)
        11 -> {
          missingLiftTrailDetails = booleanAdapter.fromJson(reader)
          if (missingLiftTrailDetails == null) {
              // An explicit null is an error, while a missing key is allowed and handled through
              // the mask.
              throw Util.unexpectedNull("missingLiftTrailDetails",
                  "missingLiftTrailDetails", reader) }
          // Clearing bit 11 turns -1 (0xFFFFFFFF) into 0xFFFFF7FF, which equals 0x800.inv().
          mask0 = mask0 and 0x800.inv()
        }
      }
    }
    reader.endObject()
    // True only when missingLiftTrailDetails was read, so every argument is known and the normal
    // constructor can be called; no other property is tracked by the mask.
    if (mask0 == 0x800.inv()) {
        return MountainConditions(
          trailsOpen = trailsOpen,
          totalTrails = totalTrails,
          liftsOpen = liftsOpen,
          totalLifts = totalLifts,
          seasonTotalSnowFall = seasonTotalSnowFall,
          recentSnowFall = recentSnowFall,
          currentConditions = currentConditions,
          oneDayForecast = oneDayForecast,
          twoDayForecast = twoDayForecast,
          threeDayForecast = threeDayForecast,
          snowReport = snowReport,
          missingLiftTrailDetails = missingLiftTrailDetails!!
      )
    } else {
      // Otherwise the Kotlin synthetic defaults constructor is used: the declared parameter types
      // plus an int mask and a DefaultConstructorMarker slot, where a set mask bit makes that
      // parameter take its default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          MountainConditions::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
              java.lang.Integer::class.java, java.lang.Integer::class.java,
              java.lang.Integer::class.java, Length::class.java, RecentSnowFall::class.java,
              CurrentConditions::class.java, FutureForecast::class.java, FutureForecast::class.java,
              FutureForecast::class.java, SnowReport::class.java, Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }

      // Example: with no missingLiftTrailDetails key, mask0 stays -1, bit 11 is set, and the false
      // placeholder is replaced by the class default; the marker argument is null.
      return localConstructor.newInstance(
          trailsOpen, totalTrails, liftsOpen, totalLifts, seasonTotalSnowFall, recentSnowFall,
          currentConditions, oneDayForecast, twoDayForecast, threeDayForecast, snowReport,
          missingLiftTrailDetails, mask0, null
      )
    }
  }

  /**
   * Writes all twelve keys in the order of options; null properties go to their nullable adapters,
   * and whether such a key then appears depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MountainConditions?) {
    // MountainConditions is not nullable
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trailsOpen")
    nullableIntAdapter.toJson(writer, value_.trailsOpen)
    writer.name("totalTrails")
    nullableIntAdapter.toJson(writer, value_.totalTrails)
    writer.name("liftsOpen")
    nullableIntAdapter.toJson(writer, value_.liftsOpen)
    writer.name("totalLifts")
    nullableIntAdapter.toJson(writer, value_.totalLifts)
    writer.name("seasonTotalSnowFall")
    nullableLengthAdapter.toJson(writer, value_.seasonTotalSnowFall)
    writer.name("recentSnowFall")
    nullableRecentSnowFallAdapter.toJson(writer, value_.recentSnowFall)
    writer.name("currentConditions")
    nullableCurrentConditionsAdapter.toJson(writer, value_.currentConditions)
    writer.name("oneDayForecast")
    nullableFutureForecastAdapter.toJson(writer, value_.oneDayForecast)
    writer.name("twoDayForecast")
    nullableFutureForecastAdapter.toJson(writer, value_.twoDayForecast)
    writer.name("threeDayForecast")
    nullableFutureForecastAdapter.toJson(writer, value_.threeDayForecast)
    writer.name("snowReport")
    nullableSnowReportAdapter.toJson(writer, value_.snowReport)
    writer.name("missingLiftTrailDetails")
    booleanAdapter.toJson(writer, value_.missingLiftTrailDetails)
    writer.endObject()
  }
}

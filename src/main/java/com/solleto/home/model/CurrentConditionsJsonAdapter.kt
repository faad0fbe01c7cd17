/*
 * Converts CurrentConditions to and from a JSON object, delegating each property to a nullable
 * adapter obtained from the Moshi instance at construction. Reading walks the object's keys in any
 * order and matches each against a fixed options table by index, then builds the data class once
 * the object ends. Writing emits all eleven keys in one fixed order. The options order and the
 * when-branch indices must stay in step, so adding or reordering a key means changing both places.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CurrentConditionsJsonAdapter(moshi: Moshi) : JsonAdapter<CurrentConditions>() {
  /**
   * The position in this list is what selectName returns, for example "skies" is 7 and
   * "temperatureRangeC" is 10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "avgBaseDepthMin",
      "avgBaseDepthMax", "surfaceCondition", "currentTemp", "highTemp", "lowTemp", "skies", "wind",
      "temperatureRangeF", "temperatureRangeC")

  /**
   * One String adapter serves four properties: name, surfaceCondition and both temperature range
   * strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "baseLocation")

  private val nullableLengthAdapter: JsonAdapter<Length?> = moshi.adapter<Length?>(Length::class.java,
      emptySet(), "avgBaseDepthMin")

  /**
   * Shared by currentTemp, highTemp and lowTemp.
   */
  private val nullableTemperatureAdapter: JsonAdapter<Temperature?> =
      moshi.adapter<Temperature?>(Temperature::class.java, emptySet(), "currentTemp")

  private val nullableConditionIconAdapter: JsonAdapter<ConditionIcon?> =
      moshi.adapter<ConditionIcon?>(ConditionIcon::class.java, emptySet(), "skies")

  private val nullableWindAdapter: JsonAdapter<Wind?> = moshi.adapter<Wind?>(Wind::class.java,
      emptySet(), "wind")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter").append("(").append("CurrentConditions").append(")") }

  /**
   * Every local starts as null, so a key that is missing leaves its property null, as does one
   * present with a JSON null; if a key repeats, the last value read wins.
   */
  override fun fromJson(reader: JsonReader): CurrentConditions {
    reader.beginObject()
    var baseLocation: String? = null
    var avgBaseDepthMin: Length? = null
    var avgBaseDepthMax: Length? = null
    var surfaceCondition: String? = null
    var currentTemp: Temperature? = null
    var highTemp: Temperature? = null
    var lowTemp: Temperature? = null
    var skies: ConditionIcon? = null
    var wind: Wind? = null
    var temperatureRangeFahrenheit: String? = null
    var temperatureRangeCelsius: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> baseLocation = nullableStringAdapter.fromJson(reader)
        1 -> avgBaseDepthMin = nullableLengthAdapter.fromJson(reader)
        2 -> avgBaseDepthMax = nullableLengthAdapter.fromJson(reader)
        3 -> surfaceCondition = nullableStringAdapter.fromJson(reader)
        4 -> currentTemp = nullableTemperatureAdapter.fromJson(reader)
        5 -> highTemp = nullableTemperatureAdapter.fromJson(reader)
        6 -> lowTemp = nullableTemperatureAdapter.fromJson(reader)
        7 -> skies = nullableConditionIconAdapter.fromJson(reader)
        8 -> wind = nullableWindAdapter.fromJson(reader)
        9 -> temperatureRangeFahrenheit = nullableStringAdapter.fromJson(reader)
        10 -> temperatureRangeCelsius = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; the loop must have drained every name first.
    reader.endObject()
    return CurrentConditions(
        baseLocation = baseLocation,
        avgBaseDepthMin = avgBaseDepthMin,
        avgBaseDepthMax = avgBaseDepthMax,
        surfaceCondition = surfaceCondition,
        currentTemp = currentTemp,
        highTemp = highTemp,
        lowTemp = lowTemp,
        skies = skies,
        wind = wind,
        temperatureRangeFahrenheit = temperatureRangeFahrenheit,
        temperatureRangeCelsius = temperatureRangeCelsius
    )
  }

  /**
   * A null root value is refused, while null properties inside a non-null value are handed on to
   * their delegate adapters.
   */
  override fun toJson(writer: JsonWriter, value_: CurrentConditions?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written under the same wire names that options matches when reading.
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.baseLocation)
    writer.name("avgBaseDepthMin")
    nullableLengthAdapter.toJson(writer, value_.avgBaseDepthMin)
    writer.name("avgBaseDepthMax")
    nullableLengthAdapter.toJson(writer, value_.avgBaseDepthMax)
    writer.name("surfaceCondition")
    nullableStringAdapter.toJson(writer, value_.surfaceCondition)
    writer.name("currentTemp")
    nullableTemperatureAdapter.toJson(writer, value_.currentTemp)
    writer.name("highTemp")
    nullableTemperatureAdapter.toJson(writer, value_.highTemp)
    writer.name("lowTemp")
    nullableTemperatureAdapter.toJson(writer, value_.lowTemp)
    writer.name("skies")
    nullableConditionIconAdapter.toJson(writer, value_.skies)
    writer.name("wind")
    nullableWindAdapter.toJson(writer, value_.wind)
    writer.name("temperatureRangeF")
    nullableStringAdapter.toJson(writer, value_.temperatureRangeFahrenheit)
    writer.name("temperatureRangeC")
    nullableStringAdapter.toJson(writer, value_.temperatureRangeCelsius)
    writer.endObject()
  }
}

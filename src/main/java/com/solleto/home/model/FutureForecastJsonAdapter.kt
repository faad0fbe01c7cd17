/*
 * Turns a JSON object into a FutureForecast with Moshi, and writes one back out. The reader
 * matches each key against a fixed options table and hands the value to the adapter for that
 * field's type. Keys it does not know are skipped. The writer emits the same five keys in a fixed
 * order. The options table and the when branches in fromJson share the index numbering 0 to 4, so
 * the two must change together.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FutureForecastJsonAdapter(
        moshi: Moshi
): JsonAdapter<FutureForecast>() {
    /**
     * selectName returns a key's position in this list, or -1 for any other key, so reordering
     * these names would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("highTemp",
            "lowTemp", "snowFall", "skies", "wind")

    /**
     * One adapter serves both highTemp and lowTemp, since both keys hold a Temperature.
     */
    private val nullableTemperatureAdapter: JsonAdapter<Temperature?> = moshi.adapter(Temperature::class.java,
            emptySet(), "highTemp")

    private val nullableLengthAdapter: JsonAdapter<Length?> = moshi.adapter(Length::class.java,
            emptySet(), "snowFall")

    private val nullableConditionIconAdapter: JsonAdapter<ConditionIcon?> =
            moshi.adapter(ConditionIcon::class.java, emptySet(), "skies")

    private val nullableWindAdapter: JsonAdapter<Wind?> = moshi.adapter(Wind::class.java,
            emptySet(), "wind")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("FutureForecast").append(')')
    }

    override fun fromJson(reader: JsonReader): FutureForecast {
        return reader.run {
            // A key missing from the JSON leaves its field null in the result; if a key repeats,
            // the last value read wins.
            var highTemp: Temperature? = null
            var lowTemp: Temperature? = null
            var snowFall: Length? = null
            var skies: ConditionIcon? = null
            var wind: Wind? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> highTemp = nullableTemperatureAdapter.fromJson(this@run)
                    1 -> lowTemp = nullableTemperatureAdapter.fromJson(this@run)
                    2 -> snowFall = nullableLengthAdapter.fromJson(this@run)
                    3 -> skies = nullableConditionIconAdapter.fromJson(this@run)
                    4 -> wind = nullableWindAdapter.fromJson(this@run)
                    -1 -> {
                        // The -1 case consumes both the unknown name and its whole value, so the
                        // loop resumes at the next key.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // Each of the five values goes to the constructor by position, in the same order as
            // the options list.
            FutureForecast(highTemp, lowTemp, snowFall, skies, wind)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FutureForecast?) {
        // A null forecast is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("highTemp")
            nullableTemperatureAdapter.toJson(this, value_.highTemp)
            name("lowTemp")
            nullableTemperatureAdapter.toJson(this, value_.lowTemp)
            name("snowFall")
            nullableLengthAdapter.toJson(this, value_.snowFall)
            name("skies")
            nullableConditionIconAdapter.toJson(this, value_.skies)
            name("wind")
            nullableWindAdapter.toJson(this, value_.wind)
            endObject()
        }
    }
}

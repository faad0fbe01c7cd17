/*
 * Converts MountainConditions to and from a JSON object with sixteen fixed keys, each decoded by a
 * nested adapter taken from the Moshi instance at construction. fromJson walks the object once,
 * maps each key through the options table to an index, stores the decoded value in a local, and
 * skips keys it does not know. Only missingLiftTrailDetails is tracked in a bit mask. That mask
 * decides between calling the constructor directly and calling the synthetic defaults constructor,
 * which is found by reflection and cached in constructorRef. toJson writes the same keys in the
 * same order.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class MountainConditionsJsonAdapter(moshi: Moshi) : JsonAdapter<MountainConditions>() {
    /**
     * The capacity 40 matches the finished text exactly: 21 characters for the prefix, 18 for the
     * class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("MountainConditions")
        append(')')
    }

    /**
     * Key order here fixes the indices selectName returns in fromJson, so trailsOpen is 0 and
     * missingLiftTrailDetails is 15; inserting or reordering a key means renumbering every branch
     * of the when and the mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "trailsOpen",
            "totalTrails",
            "liftsOpen",
            "totalLifts",
            "activitiesOpen",
            "totalActivities",
            "seasonTotalSnowFall",
            "recentSnowFall",
            "currentConditions",
            "oneDayForecast",
            "twoDayForecast",
            "threeDayForecast",
            "fourDayForecast",
            "fiveDayForecast",
            "snowReport",
            "missingLiftTrailDetails")

    /**
     * One adapter serves all six integer keys and turns a JSON null into a null Int; the last
     * argument names only the first property it serves.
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
     * Shared by all five forecast keys, oneDayForecast through fiveDayForecast.
     */
    private val nullableFutureForecastAdapter: JsonAdapter<FutureForecast?> =
            moshi.adapter(FutureForecast::class.java, emptySet(), "oneDayForecast")

    private val nullableSnowReportAdapter: JsonAdapter<SnowReport?> =
            moshi.adapter(SnowReport::class.java, emptySet(), "snowReport")

    /**
     * Primitive Boolean adapter: a JSON null for missingLiftTrailDetails comes back as null here
     * and is turned into an exception in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "missingLiftTrailDetails")

    /**
     * Caches the reflective defaults constructor after its first lookup; volatile so other threads
     * see the stored reference, though two threads racing may each do the lookup before one stores
     * it.
     */
    @Volatile
    private var constructorRef: Constructor<MountainConditions>? = null

    /**
     * Reads one JSON object; a key that appears twice keeps the value read last, and an absent
     * nullable key leaves its local at null.
     */
    override fun fromJson(reader: JsonReader): MountainConditions {
        // Placeholder only: if the key never appears, its mask bit stays set and the synthetic
        // constructor uses the property default instead of this false.
        var missingLiftTrailDetails: Boolean = false
        reader.beginObject()
        // All 32 bits start set; bit 15 stands for missingLiftTrailDetails, the sixteenth
        // parameter, and is the only bit this method clears.
        var localMask: Int = -1
        var trailsOpen: Int? = null
        var totalTrails: Int? = null
        var liftsOpen: Int? = null
        var totalLifts: Int? = null
        var activitiesOpen: Int? = null
        var totalActivities: Int? = null
        var seasonTotalSnowFall: Length? = null
        var recentSnowFall: RecentSnowFall? = null
        var currentConditions: CurrentConditions? = null
        var oneDayForecast: FutureForecast? = null
        var twoDayForecast: FutureForecast? = null
        var threeDayForecast: FutureForecast? = null
        var fourDayForecast: FutureForecast? = null
        var fiveDayForecast: FutureForecast? = null
        var snowReport: SnowReport? = null
        // selectName returns the key's index in options, or -1 for a name not listed there.
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> trailsOpen = nullableIntAdapter.fromJson(reader)
            1 -> totalTrails = nullableIntAdapter.fromJson(reader)
            2 -> liftsOpen = nullableIntAdapter.fromJson(reader)
            3 -> totalLifts = nullableIntAdapter.fromJson(reader)
            4 -> activitiesOpen = nullableIntAdapter.fromJson(reader)
            5 -> totalActivities = nullableIntAdapter.fromJson(reader)
            6 -> seasonTotalSnowFall = nullableLengthAdapter.fromJson(reader)
            7 -> recentSnowFall = nullableRecentSnowFallAdapter.fromJson(reader)
            8 -> currentConditions = nullableCurrentConditionsAdapter.fromJson(reader)
            9 -> oneDayForecast = nullableFutureForecastAdapter.fromJson(reader)
            10 -> twoDayForecast = nullableFutureForecastAdapter.fromJson(reader)
            11 -> threeDayForecast = nullableFutureForecastAdapter.fromJson(reader)
            12 -> fourDayForecast = nullableFutureForecastAdapter.fromJson(reader)
            13 -> fiveDayForecast = nullableFutureForecastAdapter.fromJson(reader)
            14 -> snowReport = nullableSnowReportAdapter.fromJson(reader)
            15 -> {
                // A JSON null here is rejected with a data exception naming the property, rather
                // than stored.
                missingLiftTrailDetails = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("missingLiftTrailDetails", "missingLiftTrailDetails", reader)
                // Clear the mask bit of the defaulted parameter: its value was read
                localMask = localMask and 32768.inv()
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        // Consumes the closing brace so the caller's reader sits after this object.
        reader.endObject()
        // 32768 is 1 shl 15, so -1 with that bit cleared is -32769; the direct call is taken only
        // when missingLiftTrailDetails was present with a non-null value.
        return if (localMask == -32769) {
            // All parameters with defaults are set, invoke the constructor directly
            MountainConditions(
                    trailsOpen = trailsOpen,
                    totalTrails = totalTrails,
                    liftsOpen = liftsOpen,
                    totalLifts = totalLifts,
                    activitiesOpen = activitiesOpen,
                    totalActivities = totalActivities,
                    seasonTotalSnowFall = seasonTotalSnowFall,
                    recentSnowFall = recentSnowFall,
                    currentConditions = currentConditions,
                    oneDayForecast = oneDayForecast,
                    twoDayForecast = twoDayForecast,
                    threeDayForecast = threeDayForecast,
                    fourDayForecast = fourDayForecast,
                    fiveDayForecast = fiveDayForecast,
                    snowReport = snowReport,
                    missingLiftTrailDetails = missingLiftTrailDetails)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<MountainConditions> = this.constructorRef ?:
            MountainConditions::class.java.getDeclaredConstructor(java.lang.Integer::class.javaObjectType,
                    java.lang.Integer::class.javaObjectType, java.lang.Integer::class.javaObjectType,
                    java.lang.Integer::class.javaObjectType, java.lang.Integer::class.javaObjectType,
                    java.lang.Integer::class.javaObjectType, Length::class.java,
                    RecentSnowFall::class.java, CurrentConditions::class.java,
                    FutureForecast::class.java, FutureForecast::class.java,
                    FutureForecast::class.java, FutureForecast::class.java,
                    FutureForecast::class.java, SnowReport::class.java, Boolean::class.javaPrimitiveType,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stores the found constructor so later calls skip the getDeclaredConstructor
                // lookup.
                this.constructorRef = it
            }
            // Arguments follow the looked-up signature: the sixteen properties in declaration
            // order, then localMask for the int parameter and null for the
            // DEFAULT_CONSTRUCTOR_MARKER slot; bits 0 through 14 are still set in the mask passed
            // here.
            localConstructor.newInstance(
                    trailsOpen,
                    totalTrails,
                    liftsOpen,
                    totalLifts,
                    activitiesOpen,
                    totalActivities,
                    seasonTotalSnowFall,
                    recentSnowFall,
                    currentConditions,
                    oneDayForecast,
                    twoDayForecast,
                    threeDayForecast,
                    fourDayForecast,
                    fiveDayForecast,
                    snowReport,
                    missingLiftTrailDetails,
                    localMask,
                    null)
        }
    }

    /**
     * Writes every key on each call, including those whose value is null, in the same order as the
     * options table.
     */
    override fun toJson(writer: JsonWriter, value: MountainConditions?) {
        // Rejects a null value; callers that need JSON null must wrap the adapter with nullSafe,
        // as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trailsOpen")
        nullableIntAdapter.toJson(writer, value.trailsOpen)
        writer.name("totalTrails")
        nullableIntAdapter.toJson(writer, value.totalTrails)
        writer.name("liftsOpen")
        nullableIntAdapter.toJson(writer, value.liftsOpen)
        writer.name("totalLifts")
        nullableIntAdapter.toJson(writer, value.totalLifts)
        writer.name("activitiesOpen")
        nullableIntAdapter.toJson(writer, value.activitiesOpen)
        writer.name("totalActivities")
        nullableIntAdapter.toJson(writer, value.totalActivities)
        writer.name("seasonTotalSnowFall")
        nullableLengthAdapter.toJson(writer, value.seasonTotalSnowFall)
        writer.name("recentSnowFall")
        nullableRecentSnowFallAdapter.toJson(writer, value.recentSnowFall)
        writer.name("currentConditions")
        nullableCurrentConditionsAdapter.toJson(writer, value.currentConditions)
        writer.name("oneDayForecast")
        nullableFutureForecastAdapter.toJson(writer, value.oneDayForecast)
        writer.name("twoDayForecast")
        nullableFutureForecastAdapter.toJson(writer, value.twoDayForecast)
        writer.name("threeDayForecast")
        nullableFutureForecastAdapter.toJson(writer, value.threeDayForecast)
        writer.name("fourDayForecast")
        nullableFutureForecastAdapter.toJson(writer, value.fourDayForecast)
        writer.name("fiveDayForecast")
        nullableFutureForecastAdapter.toJson(writer, value.fiveDayForecast)
        writer.name("snowReport")
        nullableSnowReportAdapter.toJson(writer, value.snowReport)
        writer.name("missingLiftTrailDetails")
        // Written last, as a plain true or false since the property is non-null.
        booleanAdapter.toJson(writer, value.missingLiftTrailDetails)
        writer.endObject()
    }
}

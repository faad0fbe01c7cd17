/*
 * Converts TrailInformation to and from JSON objects for Moshi. fromJson matches each key against
 * a fixed options table and reads its value through one of three shared delegate adapters. For
 * each field that has a default, it clears a bit in mask0 when that key is seen. The final mask
 * chooses between a direct constructor call and a reflective call to Kotlin's synthetic defaults
 * constructor, cached in constructorRef. toJson hands all sixteen properties, in declaration
 * order, to the same delegates.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrailInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrailInformation>() {
    /**
     * Positions in this table are the indexes selectName returns in fromJson, so its order must
     * match the when branches; for example, "statusColor" sits at index 11.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "status",
            "statusLabel", "difficulty", "trailIcon", "snowMaking", "grooming", "nightSkiing",
            "moguls", "glades", "mountainArea", "statusColor", "difficultyLabel",
            "difficultyIconPNG", "difficultyIconSVG", "poiId")

    /**
     * One delegate serves all ten String properties; the last argument only names a field for
     * Moshi's lookup error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Status values decode through whatever adapter the Moshi instance has registered for Status.
     */
    private val nullableStatusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
            emptySet(), "status")

    /**
     * javaObjectType requests java.lang.Boolean, whose built-in adapter accepts JSON null; the
     * primitive boolean adapter would reject it.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "snowMaking")

    /**
     * 38 is only the builder's starting capacity, which is exactly the length of
     * GeneratedJsonAdapter(TrailInformation).
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("TrailInformation").append(')')
        }

    @Volatile
    private var constructorRef: Constructor<TrailInformation>? = null

    /**
     * Every field starts as null. A key that appears twice keeps its last value, and an empty
     * object still produces an instance through the defaults path.
     */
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
        var statusColor: String? = null
        var difficultyLabel: String? = null
        var difficultyIconPNG: String? = null
        var difficultyIconSVG: String? = null
        var poiId: String? = null
        // A set bit i means parameter i was not read and should take its default. Only bits 11 to
        // 15 (statusColor to poiId) are ever cleared, because only those parameters have defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 for a name not in the
            // table.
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
                11 -> {
                    statusColor = nullableStringAdapter.fromJson(reader)
                    // 0x800 is bit 11, matching statusColor as the twelfth parameter. Reading the
                    // key, even with a JSON null value, counts as present.
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    difficultyLabel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    difficultyIconPNG = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    difficultyIconSVG = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    poiId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discarding both the name and its value lets unknown fields pass without
                    // failing the decode.
                    reader.skipValue()
                }
            }
        }
        // The loop has consumed every member, so the reader now stands at the closing brace that
        // endObject expects.
        reader.endObject()
        // 0xffff07ff is all ones with bits 11 to 15 cleared, meaning all five defaulted keys were
        // present. If only poiId is missing, mask0 is 0xffff87ff and the reflective path runs.
        if (mask0 == 0xffff07ff.toInt()) {
            @Suppress("UNCHECKED_CAST")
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
                mountainArea = mountainArea,
                statusColor = statusColor,
                difficultyLabel = difficultyLabel,
                difficultyIconPNG = difficultyIconPNG,
                difficultyIconSVG = difficultyIconSVG,
                poiId = poiId
            )
        } else {
            // The synthetic defaults constructor takes the sixteen values, then an Int bitmask,
            // then a marker parameter whose class Util.DEFAULT_CONSTRUCTOR_MARKER supplies. The
            // lookup runs only while constructorRef is still null.
            val localConstructor: Constructor<TrailInformation> = this.constructorRef ?:
                TrailInformation::class.java.getDeclaredConstructor(String::class.java,
                        Status::class.java, String::class.java, String::class.java,
                        String::class.java, Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // mask0 tells the constructor which parameters should get their defaults, so the
            // values passed for set bits are ignored; the final null fills the marker slot.
            return localConstructor.newInstance(
                name,
                status,
                statusLabel,
                difficulty,
                trailIcon,
                snowMaking,
                grooming,
                nightSkiing,
                moguls,
                glades,
                mountainArea,
                statusColor,
                difficultyLabel,
                difficultyIconPNG,
                difficultyIconSVG,
                poiId,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected rather than written as JSON null; callers who need null output must
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TrailInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options. Whether null properties appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("status")
        nullableStatusAdapter.toJson(writer, value.status)
        writer.name("statusLabel")
        nullableStringAdapter.toJson(writer, value.statusLabel)
        writer.name("difficulty")
        nullableStringAdapter.toJson(writer, value.difficulty)
        writer.name("trailIcon")
        nullableStringAdapter.toJson(writer, value.trailIcon)
        writer.name("snowMaking")
        nullableBooleanAdapter.toJson(writer, value.snowMaking)
        writer.name("grooming")
        nullableBooleanAdapter.toJson(writer, value.grooming)
        writer.name("nightSkiing")
        nullableBooleanAdapter.toJson(writer, value.nightSkiing)
        writer.name("moguls")
        nullableBooleanAdapter.toJson(writer, value.moguls)
        writer.name("glades")
        nullableBooleanAdapter.toJson(writer, value.glades)
        writer.name("mountainArea")
        nullableStringAdapter.toJson(writer, value.mountainArea)
        writer.name("statusColor")
        nullableStringAdapter.toJson(writer, value.statusColor)
        writer.name("difficultyLabel")
        nullableStringAdapter.toJson(writer, value.difficultyLabel)
        writer.name("difficultyIconPNG")
        nullableStringAdapter.toJson(writer, value.difficultyIconPNG)
        writer.name("difficultyIconSVG")
        nullableStringAdapter.toJson(writer, value.difficultyIconSVG)
        writer.name("poiId")
        nullableStringAdapter.toJson(writer, value.poiId)
        writer.endObject()
    }
}

/*
 * Converts MountainLiftResponse to and from a JSON object whose only key is lifts, a list whose
 * elements go through the LiftInformation adapter from Moshi. fromJson records in a one-bit mask
 * whether lifts was read. When it was, the constructor is called directly. When it was absent, the
 * cached synthetic constructor runs so the data class default, an empty list, applies.
 */
package com.solleto.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class MountainLiftResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<MountainLiftResponse>() {
    /**
     * Capacity 42 is the exact length: 21 prefix characters, 20 for the class name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("MountainLiftResponse")
        append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("lifts")

    /**
     * Built for the parameterized type List<LiftInformation>, so each array element is decoded by
     * the LiftInformation adapter.
     */
    private val listOfLiftInformationAdapter: JsonAdapter<List<LiftInformation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                LiftInformation::class.java), emptySet(), "lifts")

    @Volatile
    private var constructorRef: Constructor<MountainLiftResponse>? = null

    override fun fromJson(reader: JsonReader): MountainLiftResponse {
        reader.beginObject()
        var localMask: Int = -1
        var lifts: List<LiftInformation>? = null
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> {
                // A JSON null for lifts throws instead of falling back to the empty default; a
                // non-null read clears bit 0, since -1 and -2 is -2.
                lifts = listOfLiftInformationAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("lifts", "lifts", reader)
                // Clear the mask bit of the defaulted parameter: its value was read
                localMask = localMask and -2
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Mask -2 means lifts was read, which also guarantees the cast below sees a non-null list;
        // for an input of {} the mask stays -1 and the defaults path returns an empty list.
        return if (localMask == -2) {
            // All parameters with defaults are set, invoke the constructor directly
            MountainLiftResponse(lifts = lifts as List<LiftInformation>)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<MountainLiftResponse> = this.constructorRef ?:
            MountainLiftResponse::class.java.getDeclaredConstructor(List::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells the synthetic constructor to use the default for lifts; the trailing
            // null fills the marker parameter.
            localConstructor.newInstance(lifts, localMask, null)
        }
    }

    /**
     * A null value throws; wrap the adapter in nullSafe to emit JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: MountainLiftResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lifts")
        listOfLiftInformationAdapter.toJson(writer, value.lifts)
        writer.endObject()
    }
}

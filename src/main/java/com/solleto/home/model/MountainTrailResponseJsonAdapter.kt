/*
 * Converts MountainTrailResponse to and from a JSON object whose only key is trails, a list whose
 * elements go through the TrailInformation adapter from Moshi. fromJson records in a one-bit mask
 * whether trails was read. When it was, the constructor is called directly. When it was absent,
 * the cached synthetic constructor runs so the data class default, an empty list, applies.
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
class MountainTrailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MountainTrailResponse>() {
    /**
     * Capacity 43 is the exact length: 21 prefix characters, 21 for the class name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("MountainTrailResponse")
        append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("trails")

    /**
     * Built for the parameterized type List<TrailInformation>, so each array element is decoded by
     * the TrailInformation adapter.
     */
    private val listOfTrailInformationAdapter: JsonAdapter<List<TrailInformation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                TrailInformation::class.java), emptySet(), "trails")

    @Volatile
    private var constructorRef: Constructor<MountainTrailResponse>? = null

    override fun fromJson(reader: JsonReader): MountainTrailResponse {
        reader.beginObject()
        var localMask: Int = -1
        var trails: List<TrailInformation>? = null
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> {
                // A JSON null for trails throws instead of falling back to the empty default; a
                // non-null read clears bit 0, since -1 and -2 is -2.
                trails = listOfTrailInformationAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("trails", "trails", reader)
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
        // Mask -2 means trails was read, which also guarantees the cast below sees a non-null
        // list; for an input of {} the mask stays -1 and the defaults path returns an empty list.
        return if (localMask == -2) {
            // All parameters with defaults are set, invoke the constructor directly
            MountainTrailResponse(trails = trails as List<TrailInformation>)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<MountainTrailResponse> = this.constructorRef ?:
            MountainTrailResponse::class.java.getDeclaredConstructor(List::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Caches the constructor in the volatile field so later calls skip the reflective
                // lookup; racing threads may each look it up once.
                this.constructorRef = it
            }
            // The mask tells the synthetic constructor to use the default for trails; the trailing
            // null fills the marker parameter.
            localConstructor.newInstance(trails, localMask, null)
        }
    }

    /**
     * A null value throws; wrap the adapter in nullSafe to emit JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: MountainTrailResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trails")
        listOfTrailInformationAdapter.toJson(writer, value.trails)
        writer.endObject()
    }
}

/*
 * Converts a MultiVenueResponse to and from a JSON object whose only recognised key is "places",
 * using Moshi. Reading sends the array to a list adapter that Moshi resolves once, when the
 * adapter is built, and skips every other key. Writing always emits the "places" key, whatever the
 * list holds.
 */
package com.renvodex.android.te2.tracker.multivenue

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MultiVenueResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<MultiVenueResponse>() {
    /**
     * selectName returns 0 when the current key is "places" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("places")

    /**
     * Looked up once for List<MultiVenuePlace> with no qualifier annotations, then reused by both
     * fromJson and toJson.
     */
    private val nullableListOfMultiVenuePlaceAdapter: JsonAdapter<List<MultiVenuePlace>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            MultiVenuePlace::class.java), emptySet(), "places")

    override fun toString(): String = "GeneratedJsonAdapter(MultiVenueResponse)"

    override fun fromJson(reader: JsonReader): MultiVenueResponse {
        // Records whether the key appeared at all, so a missing key leaves the object's default
        // places untouched, while an explicit JSON null still assigns null.
        var _flag_places = false
        var places: List<MultiVenuePlace>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // places
                    places = nullableListOfMultiVenuePlaceAdapter.fromJson(reader)
                    _flag_places = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipName moves past the unknown key and skipValue
                    // moves past its whole value, nested objects included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MultiVenueResponse().apply {
            if (_flag_places) {
                this.places = places
            }
        }
    }

    /**
     * A null response throws instead of writing JSON null; a null places list is still handed to
     * the list adapter under the "places" key.
     */
    override fun toJson(writer: JsonWriter, value_: MultiVenueResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("places")
        nullableListOfMultiVenuePlaceAdapter.toJson(writer, value_.places)
        writer.endObject()
    }
}

/*
 * Reads and writes EventAttributes2 objects with the keys label, value and images. value is
 * required, and fromJson fails if it is absent or null. label and images fall back to null. toJson
 * always writes the three names in that order.
 */
package com.renvodex.android.te2.events.events2.rest

import com.renvodex.te2.core.model.Image2
import com.renvodex.te2.core.model.LabelHolder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EventAttributes2JsonAdapter(moshi: Moshi) : JsonAdapter<EventAttributes2>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("label", "value", "images")

    private val nullableStringAdapter = moshi.adapter<kotlin.String?>(
        String::class.java, emptySet(), "label"
    )

    private val listOfLabelHolderAdapter = moshi.adapter<List<LabelHolder>>(
        Types.newParameterizedType(
            List::class.java, LabelHolder::class.java
        ), emptySet(), "value"
    )

    private val nullableListOfImage2Adapter = moshi.adapter<List<Image2>?>(
        Types.newParameterizedType(
            List::class.java, Image2::class.java
        ), emptySet(), "images"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "EventAttributes2" + ")"
    }

    override fun fromJson(reader: JsonReader): EventAttributes2 {
        var label: kotlin.String? = null
        var value: List<LabelHolder>? = null
        var images: List<Image2>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> label = nullableStringAdapter.fromJson(reader)
                // If the list adapter reads a JSON null as null, the elvis branch fails at once
                // with unexpectedNull; an empty array [] is accepted as an empty list.
                1 -> value = listOfLabelHolderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("value__", "value", reader)
                2 -> images = nullableListOfImage2Adapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "value" key throws missingProperty here; the error names the property
        // "value__" and the JSON key "value".
        return EventAttributes2(
            label = label,
            value = value
                ?: throw Util.missingProperty("value__", "value", reader),
            images = images
        )
    }

    /**
     * Nullable input has to go through nullSafe(). value is written with the non-null list
     * adapter, because its Kotlin type guarantees a list.
     */
    override fun toJson(writer: JsonWriter, value_: EventAttributes2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("value")
        listOfLabelHolderAdapter.toJson(writer, value_.value)
        writer.name("images")
        nullableListOfImage2Adapter.toJson(writer, value_.images)
        writer.endObject()
    }
}

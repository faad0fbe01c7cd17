/*
 * Converts CallToAction2 to and from JSON objects by hand. Field names are matched through a
 * prebuilt options table, and every value is handed to one nullable String adapter.
 */
package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CallToAction2JsonAdapter(moshi: Moshi) : JsonAdapter<CallToAction2>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson rely on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "link",
            "title", "menuId", "appNav")

    /**
     * One adapter serves all five fields, and the "label" name is only what Moshi reports in its
     * error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet<Annotation>(), "label")

    override fun toString(): String {
        return "GeneratedJsonAdapter(CallToAction2)"
    }

    /**
     * Keys that are absent leave their field null, and a repeated key keeps its last value. For
     * example, {"label":"Buy","extra":1} gives label "Buy", skips extra and leaves the other four
     * fields null.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): CallToAction2 {
        var label: String? = null
        var link: String? = null
        var title: String? = null
        var menuId: String? = null
        var appNav: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> label = nullableStringAdapter.fromJson(reader)
                1 -> link = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> menuId = nullableStringAdapter.fromJson(reader)
                4 -> appNav = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CallToAction2(
                label = label,
                link = link,
                title = title,
                menuId = menuId,
                appNav = appNav
        )
    }

    override fun toJson(writer: JsonWriter, value_: CallToAction2?) {
        // A null value is rejected rather than written, and wrapping the adapter in nullSafe makes
        // null write as JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written every time, and null fields are passed to the string adapter
        // as null.
        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("menuId")
        nullableStringAdapter.toJson(writer, value_.menuId)
        writer.name("appNav")
        nullableStringAdapter.toJson(writer, value_.appNav)
        writer.endObject()
    }
}

/*
 * Converts InfoDetailItem to and from a JSON object with an optional "intro" object and "sections"
 * array, passing each value to the adapters Moshi supplies for Intro and List<Section>. fromJson
 * reads the keys in any order, then builds the item with its no-argument constructor and
 * overwrites only the fields whose keys appeared. toJson writes both keys every time.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] generated for [InfoDetailItem].
 */
internal class InfoDetailItemJsonAdapter(moshi: Moshi) : JsonAdapter<InfoDetailItem>() {
    /**
     * selectName returns the position of a key in this list, so the when branches in fromJson
     * depend on this order: "intro" is 0 and "sections" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("intro", "sections")
    private val nullableIntroAdapter: JsonAdapter<Intro?> =
        moshi.adapter(Intro::class.java, emptySet(), "intro")
    private val nullableListOfSectionAdapter: JsonAdapter<List<Section>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Section::class.java),
        emptySet(), "sections")

    override fun toString(): String = "GeneratedJsonAdapter(InfoDetailItem)"

    override fun fromJson(reader: JsonReader): InfoDetailItem {
        var intro: Intro? = null
        var sections: List<Section>? = null
        // The _set flags separate a missing key from an explicit JSON null: a missing key leaves
        // the constructor's value in place, while a null overwrites it.
        var intro_set = false
        var sections_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    intro = nullableIntroAdapter.fromJson(reader)
                    intro_set = true
                }
                1 -> {
                    sections = nullableListOfSectionAdapter.fromJson(reader)
                    sections_set = true
                }
            }
        }
        reader.endObject()
        val result = InfoDetailItem()
        if (intro_set) {
            result.intro = intro
        }
        if (sections_set) {
            result.sections = sections
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: InfoDetailItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("intro")
        nullableIntroAdapter.toJson(writer, value_.intro)
        writer.name("sections")
        nullableListOfSectionAdapter.toJson(writer, value_.sections)
        writer.endObject()
    }
}

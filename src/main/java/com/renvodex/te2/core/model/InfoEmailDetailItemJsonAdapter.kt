/*
 * Converts InfoEmailDetailItem to and from a JSON object of five string fields plus an "intro"
 * object and a "sections" array. One shared String adapter handles label, id, type, to and
 * subject, while Intro and List<Section> go through their own Moshi adapters. fromJson collects
 * values in any key order, then copies only the keys it saw onto a freshly constructed item.
 * toJson emits all seven keys in a fixed order.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] generated for [InfoEmailDetailItem].
 */
internal class InfoEmailDetailItemJsonAdapter(moshi: Moshi) :
        JsonAdapter<InfoEmailDetailItem>() {
    /**
     * Branch numbers in fromJson are positions in this list, from label at 0 to sections at 6, so
     * inserting or reordering a name shifts every branch after it.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("label", "id", "type", "to", "subject", "intro", "sections")
    /**
     * All five string fields share this one adapter because they have the same type and no
     * annotations; the "label" argument is only the field name passed to Moshi's lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "label")
    private val nullableIntroAdapter: JsonAdapter<Intro?> =
            moshi.adapter(Intro::class.java, emptySet(), "intro")
    private val nullableListOfSectionAdapter: JsonAdapter<List<Section>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Section::class.java),
            emptySet(), "sections")

    override fun toString(): String = "GeneratedJsonAdapter(InfoEmailDetailItem)"

    override fun fromJson(reader: JsonReader): InfoEmailDetailItem {
        var label: String? = null
        var id: String? = null
        var type: String? = null
        var to: String? = null
        var subject: String? = null
        var intro: Intro? = null
        var sections: List<Section>? = null
        // Each flag records that its key appeared, even with a null value, so an explicit null
        // replaces the item's default while an absent key leaves that default untouched.
        var label_set = false
        var id_set = false
        var type_set = false
        var to_set = false
        var subject_set = false
        var intro_set = false
        var sections_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are consumed so the loop resumes on the next
                    // key; a nested object or array under an unknown key is skipped whole.
                    reader.skipValue()
                }
                0 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    label_set = true
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    id_set = true
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    type_set = true
                }
                3 -> {
                    to = nullableStringAdapter.fromJson(reader)
                    to_set = true
                }
                4 -> {
                    subject = nullableStringAdapter.fromJson(reader)
                    subject_set = true
                }
                5 -> {
                    intro = nullableIntroAdapter.fromJson(reader)
                    intro_set = true
                }
                6 -> {
                    sections = nullableListOfSectionAdapter.fromJson(reader)
                    sections_set = true
                }
            }
        }
        reader.endObject()
        // The item is built empty and its fields are assigned afterwards, so InfoEmailDetailItem
        // needs a no-argument constructor and mutable properties.
        val result = InfoEmailDetailItem()
        if (label_set) {
            result.label = label
        }
        if (id_set) {
            result.id = id
        }
        if (type_set) {
            result.type = type
        }
        if (to_set) {
            result.to = to
        }
        if (subject_set) {
            result.subject = subject
        }
        if (intro_set) {
            result.intro = intro
        }
        if (sections_set) {
            result.sections = sections
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: InfoEmailDetailItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("to")
        nullableStringAdapter.toJson(writer, value_.to)
        writer.name("subject")
        nullableStringAdapter.toJson(writer, value_.subject)
        writer.name("intro")
        nullableIntroAdapter.toJson(writer, value_.intro)
        writer.name("sections")
        nullableListOfSectionAdapter.toJson(writer, value_.sections)
        writer.endObject()
    }
}

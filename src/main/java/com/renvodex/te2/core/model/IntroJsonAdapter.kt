/*
 * Converts Intro to and from a JSON object with optional "title" and "description" strings, both
 * handled by one shared String adapter. fromJson accepts the keys in any order and skips unknown
 * ones, then sets on a new Intro only the fields whose keys appeared. toJson always writes both
 * keys.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] generated for [Intro].
 */
internal class IntroJsonAdapter(moshi: Moshi) : JsonAdapter<Intro>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(Intro)"

    override fun fromJson(reader: JsonReader): Intro {
        var title: String? = null
        var description: String? = null
        // A key present with a null value still sets its flag, so the null overwrites Intro's
        // default, while an absent key keeps the default.
        var title_set = false
        var description_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    title_set = true
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    description_set = true
                }
            }
        }
        reader.endObject()
        // Assigning after construction requires Intro to have a no-argument constructor and
        // writable title and description properties.
        val result = Intro()
        if (title_set) {
            result.title = title
        }
        if (description_set) {
            result.description = description
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Intro?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}

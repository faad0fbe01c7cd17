/*
 * Moshi adapter mapping TakeoverTheme to and from a JSON object with id and definition keys.
 * fromJson gathers both fields in any order into nullable locals, skips other keys, and constructs
 * the theme only after the object ends, throwing if either field is absent or null. The nested
 * definition is read and written by the Definition adapter taken from the same Moshi instance.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TakeoverThemeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TakeoverTheme>() {
    /**
     * Order must stay aligned with the fromJson branches: 0 is id, 1 is definition.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "definition")

    private val stringAdapter: JsonAdapter<String> =  moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "id")

    private val definitionAdapter: JsonAdapter<Definition> =  moshi.adapter<Definition>(Definition::class.java, emptySet<Annotation>(), "definition")

    public override fun toString(): String = "GeneratedJsonAdapter(TakeoverTheme)"

    public override fun fromJson(reader: JsonReader): TakeoverTheme {
        var id: String? = null
        var definition: Definition? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // Definition parsing is fully delegated, so any exception it throws passes out of
                // this call unchanged.
                1 -> definition = definitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("definition",
                        "definition", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TakeoverTheme(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                definition = definition ?: throw Util.missingProperty("definition", "definition",
                        reader)
                )
    }

    /**
     * Writes id before definition regardless of the order they were read in.
     */
    public override fun toJson(writer: JsonWriter, value_: TakeoverTheme?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("definition")
        definitionAdapter.toJson(writer, value_.definition)
        writer.endObject()
    }
}

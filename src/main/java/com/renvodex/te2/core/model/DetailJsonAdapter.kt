/*
 * Reads and writes Detail as JSON by hand. The string fields are nullable, and images go through a
 * list adapter from a Moshi instance that the adapter builds itself. searchTermList has no key of
 * its own: it is stored under "value" as an object whose "terms" array holds the strings, and
 * toJson writes null there when the list is absent. fromJson leaves any key it does not find as
 * null and skips unknown keys.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token.END_ARRAY
import com.squareup.moshi.JsonReader.Token.END_OBJECT
import com.squareup.moshi.JsonReader.Token.NAME
import com.squareup.moshi.JsonReader.Token.NULL
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DetailJsonAdapter : JsonAdapter<Detail>() {
    private val moshi = Moshi.Builder().build()
    /**
     * selectName returns positions in this list, and the when branches in fromJson depend on them;
     * "value" at position 4 carries the search terms.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "label",
            "description",
            "images",
            "value")

    private val nullableListOfImageAdapter: JsonAdapter<List<Image>> =
            moshi.adapter<List<Image>>(Types.newParameterizedType(List::class.java,
                    Image::class.java), emptySet()
                    , "images")

    override fun toString(): String = buildString(25) {
        append("DetailJsonAdapter(").append("Detail").append(')')
    }

    /**
     * Accepts an explicit JSON null for a string field, where nextString alone would throw.
     */
    private fun nextStringOrNull(reader: JsonReader) = if (reader.peek() == NULL) reader.nextNull<String>() else reader.nextString()

    override fun fromJson(reader: JsonReader): Detail {
        reader.beginObject()
        var id: String?= null
        var label: String?= null
        var description: String?= null
        var images: List<Image>?= null
        var searchTermList: ArrayList<String>?= null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nextStringOrNull(reader)
                1 -> label = nextStringOrNull(reader)
                2 -> description = nextStringOrNull(reader)
                3 -> images = nullableListOfImageAdapter.fromJson(reader)
                4 -> {
                    // A null "value" is what toJson writes for a missing term list
                    if (reader.peek() == NULL) {
                        reader.nextNull<Any>()
                        continue
                    }
                    reader.beginObject()
                    // Walks every member of the "value" object. A "terms" name has its array read,
                    // and any other name has its value consumed by readJsonValue so the reader
                    // stays aligned. If "terms" appears twice, the later array replaces the
                    // earlier one.
                    while (reader.hasNext() && reader.peek() != END_OBJECT) {
                        if (reader.hasNext() && reader.peek() == NAME && reader.nextName() == "terms") {
                            reader.beginArray()
                            val list = ArrayList<String>()
                            while (reader.hasNext() && reader.peek() != END_ARRAY) {
                                // nextString throws on a null element, so each term must be a
                                // non-null value, and a number element is read as its string form.
                                val term = reader.nextString()
                                list.add(term)
                            }
                            reader.endArray()
                            searchTermList = list
                        } else {
                            reader.readJsonValue()
                        }
                    }
                    reader.endObject()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Detail(
                id,
                label,
                description,
                images,
                searchTermList
        )
    }

    override fun toJson(writer: JsonWriter, value: Detail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        writer.value(value.id)
        writer.name("label")
        writer.value(value.label)
        writer.name("description")
        writer.value(value.description)
        writer.name("images")
        nullableListOfImageAdapter.toJson(writer, value.images)
        writer.name("value")
        // An empty list is written as {"terms":[]} and reads back as an empty list rather than
        // null, so the two cases stay distinct across a round trip.
        value.searchTermList?.let {
            writer.beginObject()
            writer.name("terms")
            writer.beginArray()
            for (term in it) {
                writer.value(term)
            }
            writer.endArray()
            writer.endObject()
        } ?: writer.nullValue()
        writer.endObject()
    }

    companion object {
        /**
         * Equals the position of "images" in options.
         */
        const val key_image = 3
    }
}

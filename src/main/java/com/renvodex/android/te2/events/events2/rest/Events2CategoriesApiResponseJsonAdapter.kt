/*
 * Converts between JSON and Events2CategoriesApiResponse, which carries one required "categories"
 * list. On read, other keys are skipped, and toJson writes only "categories".
 */
package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Events2CategoriesApiResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<Events2CategoriesApiResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categories")

    private val listOfEvents2CategoryAdapter = moshi.adapter<List<Events2Category>>(
        Types.newParameterizedType(List::class.java, Events2Category::class.java),
        emptySet(), "categories"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Events2CategoriesApiResponse" + ")"
    }

    override fun fromJson(
        reader: JsonReader
    ): Events2CategoriesApiResponse? {
        var categories: List<Events2Category>? =
            null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categories = listOfEvents2CategoryAdapter.fromJson(reader)
                    // An explicit "categories": null fails here through unexpectedNull; an empty
                    // array is accepted as an empty list.
                    if (categories == null) {
                        throw Util.unexpectedNull(
                            "categories", "categories", reader
                        )
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "categories", such as {}, reaches this point with null and throws
        // missingProperty, so a response is never built around a null list.
        return Events2CategoriesApiResponse(
            categories
                ?: throw Util.missingProperty("categories", "categories", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Events2CategoriesApiResponse?
    ) {
        // Nullable input must go through nullSafe(), because this adapter itself rejects null with
        // a NullPointerException.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        listOfEvents2CategoryAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }
}

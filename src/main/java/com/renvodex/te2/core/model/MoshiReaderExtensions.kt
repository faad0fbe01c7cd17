package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/** Reads one JSON object: begins it, runs [block] on the reader, ends it. */
internal inline fun <T> JsonReader.obj(block: JsonReader.() -> T): T {
    beginObject()
    val result = block()
    endObject()
    return result
}

/** Writes one JSON object around [block]. */
internal inline fun JsonWriter.obj(block: JsonWriter.() -> Unit) {
    beginObject()
    block()
    endObject()
}

/** Reads a value that may not be null; a JSON null throws naming the property. */
internal fun <T> JsonAdapter<T>.fromJson(reader: JsonReader, propertyName: String, jsonName: String): T =
    fromJson(reader) ?: throw Util.unexpectedNull(propertyName, jsonName, reader)

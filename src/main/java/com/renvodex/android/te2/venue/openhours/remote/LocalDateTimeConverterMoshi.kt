/*
 * Reads timestamps for Moshi by trying a pattern that has a zone offset first and a pattern
 * without one second, and writes them with the offset pattern. JSON null maps to null in both
 * directions.
 */
package com.renvodex.android.te2.venue.openhours.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

/**
 * Moshi's form of LocalDateTimeConverter: a timestamp with a zone offset, or without one.
 */
class LocalDateTimeConverterMoshi : JsonAdapter<LocalDateTime>() {
    private val formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ")
    private val formatterTwo = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")

    /**
     * The null token has to be consumed with nextNull, or the reader would stay on it and the next
     * read would fail.
     */
    override fun fromJson(reader: JsonReader): LocalDateTime? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        val text = reader.nextString()
        return try {
            // A string that ends in an offset such as -0500 fits this pattern, and the parse keeps
            // the local date and time and drops the offset. A string with no offset fails here and
            // falls through to the second pattern.
            formatter.parseLocalDateTime(text)
        } catch (e: Exception) {
            try {
                formatterTwo.parseLocalDateTime(text)
            } catch (exTwo: Exception) {
                // The error goes out as JsonDataException only after both patterns fail, and it
                // carries the second pattern's error.
                throw JsonDataException(exTwo)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: LocalDateTime?) {
        writer.value(value?.let { formatter.print(it) })
    }
}

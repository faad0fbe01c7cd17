/*
 * Converts dates for Moshi between JSON strings in ISO year-month-day form and Joda LocalDate, and
 * passes JSON null through unchanged in both directions.
 */
package com.renvodex.android.te2.venue.openhours.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat

/**
 * Moshi's form of LocalDateConverter: an ISO year-month-day string.
 */
class LocalDateConverterMoshi : JsonAdapter<LocalDate>() {
    private val formatter = ISODateTimeFormat.date()

    /**
     * A malformed string makes the Joda parser throw IllegalArgumentException, which goes to the
     * caller without being wrapped.
     */
    override fun fromJson(reader: JsonReader): LocalDate? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else formatter.parseLocalDate(reader.nextString())

    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        writer.value(value?.let { formatter.print(it) })
    }
}

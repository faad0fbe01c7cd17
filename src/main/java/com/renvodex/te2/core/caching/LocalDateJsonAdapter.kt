/*
 * Converts Joda LocalDate values to and from ISO date strings in yyyy-MM-dd form for Moshi. A JSON
 * null becomes a null value, and null is written back as JSON null.
 */
package com.renvodex.te2.core.caching

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

internal class LocalDateJsonAdapter : JsonAdapter<LocalDate>() {

    companion object {
        private val DATE_FORMAT: DateTimeFormatter = ISODateTimeFormat.date()
    }

    /**
     * When the reader has no next value, this returns null without consuming anything. A string
     * that does not match the ISO date form throws from the Joda parser.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LocalDate? =
            if (!reader.hasNext()) null
            else if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<LocalDate>()
            else DATE_FORMAT.parseLocalDate(reader.nextString())

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        // A null value writes a JSON null.
        if (value != null) writer.value(DATE_FORMAT.print(value)) else writer.nullValue()
    }
}

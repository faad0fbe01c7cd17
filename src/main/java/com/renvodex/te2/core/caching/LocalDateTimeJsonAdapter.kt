package com.renvodex.te2.core.caching

import com.google.gson.JsonParseException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

internal class LocalDateTimeJsonAdapter: JsonAdapter<LocalDateTime>() {

    private companion object {
        const val FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
        const val FORMAT_PATTERN_TWO = "yyyy-MM-dd'T'HH:mm:ss"
    }

    private val formatter = DateTimeFormat.forPattern(FORMAT_PATTERN)

    private val formatterTwo = DateTimeFormat.forPattern(FORMAT_PATTERN_TWO)

    /**
     * A JSON null reads as null. Otherwise tries the pattern with a zone offset first, then the
     * pattern without one. If both fail, Gson's JsonParseException wraps the second error.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LocalDateTime? {
        if (!reader.hasNext()) return null
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull<LocalDateTime>()
        val dateString = reader.nextString()
        return try {
            formatter.parseLocalDateTime(dateString)
        }
        catch (e: Exception) {
            try {
                formatterTwo.parseLocalDateTime(dateString)
            }
            catch (e: Exception) {
                throw JsonParseException(e)
            }
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: LocalDateTime?) {
        // Output always uses the offset pattern, which fromJson tries first. A null value writes
        // a JSON null.
        if (value != null) writer.value(formatter.print(value)) else writer.nullValue()
    }

}

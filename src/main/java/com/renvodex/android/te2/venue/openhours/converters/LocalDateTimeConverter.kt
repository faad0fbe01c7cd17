/*
 * Lets Gson read and write Joda LocalDateTime values as plain strings. Reading accepts two
 * layouts, with and without a trailing zone offset, and tries the offset layout first. Writing
 * always uses the offset layout. Both formatters are built once for each converter instance.
 */
package com.renvodex.android.te2.venue.openhours.converters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class LocalDateTimeConverter : JsonDeserializer<LocalDateTime>, JsonSerializer<LocalDateTime?> {
    private val formatter: DateTimeFormatter = DateTimeFormat.forPattern(FORMAT_PATTERN)
    private val formatterTwo: DateTimeFormatter = DateTimeFormat.forPattern(FORMAT_PATTERN_TWO)

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime {
        return try {
            // A value like 2018-11-12T18:37:00 has no offset, so this formatter fails on it and
            // the fallback parses it. If both formatters fail, the second failure is wrapped in
            // JsonParseException.
            formatter.parseLocalDateTime(json.asString)
        } catch (e: Exception) {
            try {
                formatterTwo.parseLocalDateTime(json.asString)
            } catch (exTwo: Exception) {
                throw JsonParseException(exTwo)
            }
        }
    }

    override fun serialize(src: LocalDateTime?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null value gives a null result, not a JSON null element.
        if (src != null) {
            return JsonPrimitive(formatter.print(src))
        }
        return null
    }

    private companion object {
        //1994-11-05T08:15:30-05:00
        const val FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"

        //2018-11-12T18:37:00
        const val FORMAT_PATTERN_TWO = "yyyy-MM-dd'T'HH:mm:ss"
    }
}

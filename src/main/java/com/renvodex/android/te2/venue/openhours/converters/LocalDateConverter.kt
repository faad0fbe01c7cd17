/*
 * A Gson adapter that reads and writes Joda LocalDate as an ISO calendar date string in yyyy-MM-dd
 * form.
 */
package com.renvodex.android.te2.venue.openhours.converters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat

@Suppress("unused")
class LocalDateConverter : JsonDeserializer<LocalDate>, JsonSerializer<LocalDate> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDate {
        val fmt = ISODateTimeFormat.date()
        // Text that is not a complete ISO date makes parseLocalDate throw
        // IllegalArgumentException.
        return fmt.parseLocalDate(json.asString)
    }

    override fun serialize(src: LocalDate?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        if (src != null) {
            val fmt = ISODateTimeFormat.date()
            return JsonPrimitive(fmt.print(src))
        }
        // A null date produces null rather than a JSON string.
        return null
    }
}

/*
 * Pairs a Gson serializer and deserializer for Joda DateTime, writing with DateTime.toString and
 * reading with DateTime.parse.
 */
package biz.te2.seasonpasses.network.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.DateTime
import java.lang.reflect.Type

/** A DateTime as ISO-8601 text; an empty value gives null. */
class DateTimeTypeAdapter : JsonSerializer<DateTime>, JsonDeserializer<DateTime?> {
    /**
     * Joda's toString prints ISO-8601 with milliseconds and offset, which DateTime.parse reads
     * back.
     */
    override fun serialize(src: DateTime?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonPrimitive(src.toString())

    /**
     * Empty text gives null before it reaches DateTime.parse, which throws
     * IllegalArgumentException on any other text it can't read.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DateTime? =
        json?.asString?.takeIf { it.isNotEmpty() }?.let { DateTime.parse(it) }
}

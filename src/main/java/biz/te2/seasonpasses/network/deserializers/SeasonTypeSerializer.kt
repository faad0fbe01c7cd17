package biz.te2.seasonpasses.network.deserializers

import biz.te2.seasonpasses.model.enums.SeasonType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** The server's pass type by name, any case; a name this app doesn't know gives null. */
class SeasonTypeSerializer : JsonDeserializer<SeasonType?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SeasonType? =
        SeasonType.values().firstOrNull { it.name.equals(json?.asString, ignoreCase = true) }
}

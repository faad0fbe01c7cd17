package biz.te2.seasonpasses.network.deserializers

import biz.te2.seasonpasses.model.enums.TicketType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** The server's ticket type by name, any case; a name this app doesn't know gives UNKNOWN. */
class TicketTypeSerializer : JsonDeserializer<TicketType> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TicketType =
        TicketType.values().firstOrNull { it.name.equals(json?.asString, ignoreCase = true) } ?: TicketType.UNKNOWN
}

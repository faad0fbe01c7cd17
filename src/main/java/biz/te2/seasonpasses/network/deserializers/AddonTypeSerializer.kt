package biz.te2.seasonpasses.network.deserializers

import biz.te2.seasonpasses.model.enums.AddOnType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** An add-on by its value or name; one this app doesn't know gives UNKNOWN. */
class AddonTypeSerializer : JsonDeserializer<AddOnType> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AddOnType {
        val text = json?.asString
        return AddOnType.values().firstOrNull { it.value.equals(text, ignoreCase = true) || it.name.equals(text, ignoreCase = true) }
            ?: AddOnType.UNKNOWN
    }
}

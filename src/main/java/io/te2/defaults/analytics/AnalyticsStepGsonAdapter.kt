/*
 * A Gson deserializer that builds an AnalyticsStep from one JSON object and rejects objects that
 * lack either required key.
 */
package io.te2.defaults.analytics

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.renvodex.te2.core.analytics.processor.AnalyticsStep
import java.lang.reflect.Type

/**
 * Reads one analytics pattern of res/raw/analytics_patterns: {"eventKey", "tag",
 * "appAnalyticsEventType" (optional)}.
 */
class AnalyticsStepGsonAdapter : JsonDeserializer<AnalyticsStep> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AnalyticsStep {
        // Gson throws here if the element is not a JSON object.
        val obj = json.asJsonObject
        val eventKey = obj.get("eventKey")?.asString ?: throw JsonParseException("eventKey is missing")
        val tag = obj.get("tag")?.asString ?: throw JsonParseException("tag is missing")
        // An absent key and an explicit JSON null both leave the type null.
        val type = obj.get("appAnalyticsEventType")?.takeUnless { it.isJsonNull }?.asString
        return AnalyticsStep(eventKey, tag, type)
    }
}

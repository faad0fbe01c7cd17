package com.solleto.queueing

import com.solleto.queueing.util.HttpUtils
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Fetches display texts from the queueing site's content. */
class QueueingContentService(val config: QueueingConfig) {

    /** Path for the labels of entitlement types, by locale */
    private val ENTITLEMENT_TYPES_URL_PATH = "/api/api/guest/content/entitlement-types"

    private val jsonParser = Json { jsonParserConfig(this) }

    /**
     * The label of an entitlement type in the given locale (e.g. "en"), from a JSON object of
     * type to label; null when the site has none.
     */
    suspend fun getEntitlementTypeDisplayLabel(entitlementType: String, locale: String): String? {
        val text = HttpUtils.getRequest(HttpUtils.createHttpClient(),
            url = "${config.queueingBaseUrl}$ENTITLEMENT_TYPES_URL_PATH?locale=$locale")
        val labels = jsonParser.parseToJsonElement(text) as? JsonObject ?: return null
        return (labels[entitlementType] as? JsonPrimitive)?.content?.takeIf { it.isNotEmpty() }
    }
}

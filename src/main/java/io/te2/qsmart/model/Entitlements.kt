package io.te2.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi rejects JSON missing id, entitlementId, status or typeInfo. An absent entitlementRuleId
 * becomes "", but an explicit null stays null.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class Entitlements(
    @Json(name = "id") val id: String,
    @Json(name = "entitlementId") val entitlementId: String,
    @Json(name = "status") val status: String,
    @Json(name = "entitlementRuleId") val entitlementRuleId: String? = "",
    @Json(name = "startDateTime") val startDateTime: String?,
    @Json(name = "endDateTime") val endDateTime: String?,
    @Json(name = "daysOfWeek") val daysOfWeek: String?,
    @Json(name = "blackoutDates") val blackoutDates: List<String>?,
    @Json(name = "type") val type: String?,
    @Json(name = "typeInfo") val typeInfo: TypeInfo,
    @Json(name = "validAt") val validAt: List<String>?,
    @Json(name = "lastUsed") val lastUsed: String?,
    @Json(name = "usages") val usages: List<Usages>?
)

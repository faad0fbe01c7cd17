package io.te2.qsmart.model

import com.squareup.moshi.JsonClass
import java.util.Date

/** One use of an entitlement at an access point. Its adapter is the committed UsagesJsonAdapter. */
@JsonClass(generateAdapter = true, generator = "committed")
data class Usages(
    val usageId: String?,
    val usageTimestamp: Date?,
    val deviceId: Long?,
    val agentId: Long?,
    val accessPointId: Long?,
    val status: String?
)

package io.te2.qsmart.model

import com.squareup.moshi.JsonClass

/** The guest's fast-track entitlements. Its adapter is the committed EntitlementsListJsonAdapter. */
@JsonClass(generateAdapter = true, generator = "committed")
data class EntitlementsList(val entitlements: List<Entitlements>)

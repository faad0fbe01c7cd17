package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** A venue's map categories and the POIs they hold. */
@JsonClass(generateAdapter = true, generator = "committed")
data class UserInterfaceDisplayCategorization(
    val categories: List<UserInterfaceDisplayCategory> = listOf(),
    val poi: List<PointOfInterestResult> = listOf()
)

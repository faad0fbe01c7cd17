package io.te2.qsmart.model

import com.renvodex.te2.core.model.Image
import com.squareup.moshi.JsonClass

/** How an entitlement's type is shown. Its adapter is the committed TypeInfoJsonAdapter. */
@JsonClass(generateAdapter = true, generator = "committed")
data class TypeInfo(
    val name: String?,
    val description: String?,
    val color: String?,
    val image: Image?
)

/*
 * A map category: its label, messages, normal and active icons, parent category id, display order,
 * and the ids of the POIs it holds.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class UserInterfaceDisplayCategory(
    val id: String = "",
    val label: String? = null,
    val poiDetailTitle: String? = null,
    val statusClosedMessage: String? = null,
    val parent: String = "",
    val displayOrder: Int = 0,
    val icons: List<Image> = listOf(),
    val activeIcons: List<Image> = listOf(),
    val poi: List<String> = listOf()
)

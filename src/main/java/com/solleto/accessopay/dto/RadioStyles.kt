/*
 * Serializable, nullable color strings for a radio control's background, default state and border.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

@Serializable
data class RadioStyles(
        val backgroundColor: String?,
        val defaultColor: String?,
        val borderColor: String?
)

/*
 * Describes an image with optional id, key, resolution, source and dimensions; every field is
 * nullable.
 */
package com.renvodex.te2.core.tickets.entity

data class Image(
    val id: Any?,
    val height: Int?,
    val key: String?,
    val resolution: String?,
    val src: String?,
    val width: Int?
)

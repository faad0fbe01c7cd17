/*
 * One webcam entry; description is its only nullable field.
 */
package com.solleto.webcams.domain.data

data class WebcamData(
    val id : String,
    val title: String,
    val description: String?,
    val url: String,
    val thumbnailUrl: String,
)

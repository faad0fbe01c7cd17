/*
 * A webcam's url and thumbnail url; Details carries it as its value.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebcamUrls(
    val url: String? = null,
    val thumbnailUrl: String? = null
)

package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonClass

/** A keyed detail of a POI menu; the "webcamExtension" detail holds the webcam's urls. */
@JsonClass(generateAdapter = true)
data class Details(
    val id: String? = null,
    val value: WebcamUrls? = null
)

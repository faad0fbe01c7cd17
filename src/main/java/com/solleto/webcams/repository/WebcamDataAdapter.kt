/*
 * Maps POI menus to WebcamData in the same order, using empty strings when the label or the webcam
 * URLs are missing.
 */
package com.solleto.webcams.repository

import com.solleto.webcams.domain.data.WebcamData
import com.solleto.webcams.extensions.getWebcamUrls
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu

fun List<ApiPoiMenu>.toWebCamData() = this.map { it.toWebCamData() }

fun ApiPoiMenu.toWebCamData() = WebcamData(
    id = id,
    title = label ?: "",
    description = description,
    url = getWebcamUrls()?.url ?: "",
    thumbnailUrl = getWebcamUrls()?.thumbnailUrl ?: "",
)

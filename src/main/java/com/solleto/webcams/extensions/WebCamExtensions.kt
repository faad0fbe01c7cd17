/*
 * Finds a POI's webcam URLs in the first detail entry whose id equals the webcam extension
 * constant; a POI has webcam details only when that entry exists and its value is non-null.
 */
package com.solleto.webcams.extensions

import com.solleto.webcams.Constants
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.model.poimenu.WebcamUrls

fun ApiPoiMenu.hasWebCamDetails(): Boolean {
    return getWebcamUrls() != null
}

fun ApiPoiMenu.getWebcamUrls(): WebcamUrls? {
    val webcamDetails = webCamDetails ?: return null
    return webcamDetails.firstOrNull {
        it.id == Constants.WEBCAM_EXTENSION_DETAILS_ID
    }?.value
}

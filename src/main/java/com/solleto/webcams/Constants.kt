/*
 * Holds the id that marks a POI detail entry as webcam data.
 */
package com.solleto.webcams

object Constants {
    const val WEBCAM_EXTENSION_DETAILS_ID = "webcamExtension"
}

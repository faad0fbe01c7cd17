/*
 * Holds up to two webcam entries, either of which may be absent.
 */
package com.solleto.webcams.domain.data

data class WebcamHomeModuleData(
    val firstWebcamData: WebcamData?,
    val secondWebcamData: WebcamData?,
)

/*
 * Contract for loading a venue's webcam entries, each as WebcamData.
 */
package com.solleto.webcams.domain.data

interface WebcamDataRepository {
    suspend fun getWebcamData(venueId: String): List<WebcamData>
}

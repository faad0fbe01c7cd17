/*
 * Loads a venue's POIs through WebcamRepository, keeps those with webcam details, sorts them by
 * label and converts them to WebcamData.
 */
package com.solleto.webcams.repository

import com.solleto.webcams.domain.data.WebcamData
import com.solleto.webcams.domain.data.WebcamDataRepository
import com.solleto.webcams.extensions.hasWebCamDetails

object WebcamDataRepositoryImp : WebcamDataRepository {

    override suspend fun getWebcamData(venueId: String): List<WebcamData> {
        return WebcamRepository.getWebcamAsync(venueId)
            .filter { apiPoiMenu -> apiPoiMenu.hasWebCamDetails() }
            .sortedBy { it.label }
            .toWebCamData()

    }
}

/*
 * Loads a venue's webcams through WebcamDataRepositoryImp and returns null, not an empty list,
 * when the venue has none.
 */
package com.solleto.webcams.domain

import com.solleto.webcams.domain.data.WebcamData
import com.solleto.webcams.repository.WebcamDataRepositoryImp

object GetWebcamHomeModuleDataUseCase {
    suspend fun execute(venueId: String): List<WebcamData>? {
        val webcamData = WebcamDataRepositoryImp.getWebcamData(venueId)
        return webcamData.takeIf { it.isNotEmpty() }
    }
}

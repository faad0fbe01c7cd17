package io.te2.refapp.home.webcam

import com.solleto.home.model.HomeWebcamData
import com.solleto.home.model.WebcamVenueDetail

interface HomeWebcamDataProvider {
    /**
     * GetHomeWebcamSetup requires this to be non-null whenever native webcam data is returned.
     */
    val venueId: String?
    /** Whether Native Webcam View feature is enabled in Remote Config */
    val remoteConfigUseNativeWebcams: Boolean
    /** Whether the "Show Webcams on Home Page" Remote Config setting is enabled */
    val remoteConfigShowWebcamsOnHome: Boolean
    /** The Webcams Website URL and Header, fetched regardless of [remoteConfigUseNativeWebcams] */
    suspend fun getWebcamDetails(): WebcamVenueDetail?
    /** The data needed to show the native Webcam View */
    suspend fun getHomeWebcamData(): List<HomeWebcamData>?
}

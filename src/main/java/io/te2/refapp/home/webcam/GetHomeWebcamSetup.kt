package io.te2.refapp.home.webcam

import com.solleto.home.model.BasicHomeWebcamSetup
import com.solleto.home.model.DefaultHomeWebcamData
import com.solleto.home.model.HomeWebViewDetails
import com.solleto.home.model.HomeWebcamData
import com.solleto.home.model.HomeWebcamSetup
import com.solleto.home.model.NativeHomeWebcamSetup
import com.solleto.home.model.NativeHomeWebcamSetupLegacyHomeView
import com.solleto.home.model.NoneHomeWebcamSetup
import com.solleto.home.model.WebHomeWebcamSetup
import com.solleto.home.model.WebcamVenueDetail

/**
 * Fetches all of the Webcam data from various sources,
 * and returns an instance of [HomeWebcamSetup] that
 * defines how Webcam data should be displayed on the
 * Home View.
 */
object GetHomeWebcamSetup {

    /**
     * Branch order sets priority: hiding webcams on home wins, then native data, then a valid
     * website detail, else nothing.
     */
    suspend fun execute(dataProvider: HomeWebcamDataProvider): HomeWebcamSetup {
        // First, fetch the data, which might be used in the Setup instance we return
        val useNativeWebcams = dataProvider.remoteConfigUseNativeWebcams
        val showWebcamsOnHomePage = dataProvider.remoteConfigShowWebcamsOnHome
        val webcamDetails = dataProvider.getWebcamDetails()
        // The home webcam data is only fetched when webcams are shown on the home page
        val homeWebcamDataSets = if (showWebcamsOnHomePage) dataProvider.getHomeWebcamData() else null
        return when {
            !showWebcamsOnHomePage -> {
                // Null details count as unavailable, so the flag is true only for a valid detail.
                NoneHomeWebcamSetup(webcamDataValid = webcamDetails?.isValid() == true)
            }
            // An empty list still takes this branch and yields only the default entry.
            useNativeWebcams && homeWebcamDataSets != null -> {
                when {
                    // The !! throws if venueId is null once native data is present.
                    dataProvider.venueId!!.startsWith("ALT_") -> {
                        // Venues with the "ALT_" prefix use the legacy home view,
                        // showing only the [DefaultHomeWebcamData].
                        NativeHomeWebcamSetupLegacyHomeView(DefaultHomeWebcamData)
                    }
                    else -> NativeHomeWebcamSetup(homeWebcamDataSets + DefaultHomeWebcamData)
                }
            }
            // Reached when native webcams are off or their data is null, falling back to the
            // website detail.
            webcamDetails != null && webcamDetails.isValid() -> {
                when {
                    useNativeWebcams -> {
                        BasicHomeWebcamSetup(webcamVenueDetail = webcamDetails)
                    }
                    else -> {
                        WebHomeWebcamSetup(
                            webcamVenueDetail = webcamDetails,
                            homeWebViewDetails = HomeWebViewDetails(
                                url = webcamDetails.webcamUrl
                            )
                        )
                    }
                }
            }
            else -> {
                // Here the detail is null or invalid, so this flag is always false.
                NoneHomeWebcamSetup(webcamDataValid = webcamDetails?.isValid() == true)
            }
        }
    }
}

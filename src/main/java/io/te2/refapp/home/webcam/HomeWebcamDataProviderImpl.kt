/*
 * Supplies webcam inputs from remote config, the current venue and the selected venue id; each
 * property getter reads its source anew on every access.
 */
package io.te2.refapp.home.webcam

import com.solleto.home.model.HomeWebcamData
import com.solleto.home.model.WebcamVenueDetail
import com.renvodex.android.te2.venue.VenueModule
import io.te2.defaults.BaseApplication
import io.te2.refapp.home.AppWebcamManager
import io.te2.refapp.remoteConfig.RemoteConfigRepository

object HomeWebcamDataProviderImpl: HomeWebcamDataProvider {

    override val remoteConfigUseNativeWebcams: Boolean
        get() = RemoteConfigRepository.getUseNativeWebcams()

    override val remoteConfigShowWebcamsOnHome: Boolean
        get() = RemoteConfigRepository.getShowWebcamsOnHomePage()

    override suspend fun getHomeWebcamData(): List<HomeWebcamData>? {
        return AppWebcamManager.getHomeWebcamData()
    }

    override suspend fun getWebcamDetails(): WebcamVenueDetail? {
        // Returns null when there is no current venue, no details, or no detail with id
        // "ctaWebcams"; otherwise converts the first match.
        return VenueModule.getInstance().getCurrentVenue()?.details
            ?.firstOrNull { it?.id == "ctaWebcams" }
            ?.let { WebcamVenueDetail.from(it) }
    }

    override val venueId: String?
        get() = BaseApplication.getInstance().selectedVenueId

}

/*
 * Builds the data behind the multi-venue home screen and exposes it as LiveData for the fragment
 * to observe. getCardViewLiveData merges remote-config brand cards with image CTA blocks, sorts
 * the venues by distance from the last known location, may signal that the user is inside the
 * nearest venue, and can publish a grouped home-park list. orderedCardInfo and orderedIndex are
 * shared state filled by that method, and getClosestVenue reads them, so it needs a completed load
 * first. Card taps go through setCardInfoSelected, which turns each card type into a one-shot
 * navigation signal.
 */
package io.te2.refapp.multivenue

import android.app.Application
import android.location.Location

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.solleto.home.HomeRepository
import com.solleto.home.model.ImageCTABlockConfig
import com.solleto.home.model.MountainConditions
import com.google.gson.Gson
import com.renvodex.android.te2.tracker.location.LocationRepository
import com.renvodex.android.te2.tracker.multivenue.MultiVenueGeofence
import com.renvodex.android.te2.tracker.multivenue.MultiVenueDataRepository
import com.renvodex.android.te2.user.UserModule
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Image

import io.te2.defaults.BaseApplication
import io.te2.defaults.multivenue.model.CardInfo
import io.te2.refapp.remoteConfig.RemoteConfigRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

import timber.log.Timber

class MultiVenueHomeFragmentViewModel(application: Application) : AndroidViewModel(application),
    LifecycleObserver {

    /**
     * Pairs the venue id with its conditions so observers can tell which venue a result belongs
     * to.
     */
    private val _weatherConditionsLiveData = MutableLiveData<Pair<String, MountainConditions>>()
    val weatherConditionsLiveData: LiveData<Pair<String, MountainConditions>> = _weatherConditionsLiveData

    private val _cardInfoListLiveData = MutableLiveData<List<CardInfo>>()
    val cardInfoListLiveData: LiveData<List<CardInfo>> = _cardInfoListLiveData

    private val _cardInfoSelectedLiveData = MutableLiveData<CardInfo>()
    val cardInfoSelectedLiveData: LiveData<CardInfo> = _cardInfoSelectedLiveData

    private val _onVenueSelectedLiveData = MutableLiveData<CardInfo>()
    val onVenueSelectedLiveData: LiveData<CardInfo> = _onVenueSelectedLiveData

    private val _onWebsiteSelectedLiveData = MutableLiveData<String>()
    val onWebsiteSelectedLiveData: LiveData<String> = _onWebsiteSelectedLiveData

    private val _onMoreInfoSelectedLiveData = MutableLiveData<Event<Boolean>>()
    val onMoreInfoSelectedLiveData: LiveData<Event<Boolean>> = _onMoreInfoSelectedLiveData

    private val _onMultiVenueScreenDisplayedLiveData = MutableLiveData<Event<Boolean>>()
    val onMultiVenueScreenDisplayedLiveData: LiveData<Event<Boolean>> = _onMultiVenueScreenDisplayedLiveData

    private val _onLoggerSelectedLiveData = MutableLiveData<Boolean>()
    val onLoggerSelectedLiveData: LiveData<Boolean> = _onLoggerSelectedLiveData

    private val _onUserDetectedInVenueLiveData = MutableLiveData<Boolean>()
    val onUserDetectedInVenueLiveData: LiveData<Boolean> = _onUserDetectedInVenueLiveData

    private val _multivenueParkLogoLiveData = MutableLiveData<String>()
    val multivenueParkLogoLiveData: LiveData<String> = _multivenueParkLogoLiveData

    /**
     * Number of image-cta cards at the front of orderedCardInfo. It is therefore also the index of
     * the nearest venue after sorting; for example, 2 CTAs and 3 venues give 2.
     */
    private var orderedIndex: Int = 0
    /**
     * Image-cta cards in config order, followed by all other cards sorted by distance.
     */
    private val orderedCardInfo : MutableList<CardInfo> = ArrayList()

    private fun getBrandLogoConfig() {
        // Re-read on every onResume so a changed remote value reaches the UI; postValue allows
        // this from any thread.
        val venueParkLogoURL = RemoteConfigRepository.getVenueParkLogoURL()
        _multivenueParkLogoLiveData.postValue(venueParkLogoURL)
    }

    fun getVenueWeatherConditions(venueId: String) {
        viewModelScope.launch {
            try {
                val weatherResponse = HomeRepository.client.getWeatherConditions(venueId)
                // Unsuccessful responses are dropped without a log; only thrown exceptions, such
                // as network failures, reach the catch below.
                if (weatherResponse.isSuccessful)
                    _weatherConditionsLiveData.value = Pair(venueId, weatherResponse.body()!!)
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to get weather details")
            }
        }
    }

    fun onResume() {
        getBrandLogoConfig()
    }

    fun setCardInfoSelected(cardInfo: CardInfo) {
        _cardInfoSelectedLiveData.value = cardInfo
        // Setting value notifies active observers at once. The posted null follows on the main
        // thread and clears the stored card, so an observer that attaches later does not replay
        // the old selection. Observers must therefore ignore null; the same pattern is used for
        // each signal below.
        _cardInfoSelectedLiveData.postValue(null)

        // Card types outside these four only update cardInfoSelectedLiveData.
        when (cardInfo.type) {
            "info" -> {
                // An info card with a link behaves like a website card; without one it raises an
                // Event instead.
                if (cardInfo.linkText != null) {
                    _onWebsiteSelectedLiveData.value = cardInfo.linkText
                    _onWebsiteSelectedLiveData.postValue(null)
                }
                else{
                    _onMoreInfoSelectedLiveData.postValue(Event(true))
                }
            }
            "logger" -> {
                _onLoggerSelectedLiveData.value = true
                _onLoggerSelectedLiveData.postValue(null)
            }
            "website" -> {
                _onWebsiteSelectedLiveData.value = cardInfo.linkText
                _onWebsiteSelectedLiveData.postValue(null)
            }
            "venue" -> {
                _onVenueSelectedLiveData.value = cardInfo
                _onVenueSelectedLiveData.postValue(null)
            }
        }
    }

    fun setMultiVenueScreenDisplayed() {
        _onMultiVenueScreenDisplayedLiveData.value = Event(true)
    }

    fun getCardViewLiveData(imageCTABlockConfigs: List<ImageCTABlockConfig> = emptyList()) {
        viewModelScope.launch {
            val cardInfoList : List<CardInfo> = getBrandDataRemoteConfig(imageCTABlockConfigs)
            val cardInfoListNonImageCTA : MutableList<CardInfo> = ArrayList()
            orderedCardInfo.clear()
            for (cardInfo in cardInfoList) {
                if (cardInfo.type == "image-cta") {
                    // orderedCardInfo is cleared above, so each call rebuilds the cards from
                    // scratch.
                    orderedCardInfo.add(cardInfo)
                } else {
                    cardInfoListNonImageCTA.add(cardInfo)
                }
            }
            orderedIndex = orderedCardInfo.size
            // distance takes longitude first. Cards with no coordinates, and every card when the
            // last position is exactly (0,0), measure as infinity and sort to the end.
            orderedCardInfo.addAll(cardInfoListNonImageCTA.sortedBy { card ->
                card.distance(
                    LocationRepository.getInstance().lastLong,
                    LocationRepository.getInstance().lastLat
                )
            })

            /* Check if hasVenuePromptDisplayed not set true, then set true && post on live data if user is near the closest venue */
            val hasVenuePromptDisplayed = MultiVenueDataRepository.getHasVenuePromptDisplayed(
                BaseApplication.instance.currentVenueId.orEmpty()
            )
            // The prompt fires at most once per current venue id, because the flag is stored
            // before the value is set. It fires only when the nearest venue lies within that
            // venue's own radius.
            if (hasVenuePromptDisplayed.not()) {
                // False when every card is an image-cta, leaving no venue to test.
                if (orderedIndex < orderedCardInfo.size) {
                    val radius = orderedCardInfo[orderedIndex].location?.radius
                    if (radius != null) {
                        if (orderedCardInfo[orderedIndex].distance(
                                LocationRepository.getInstance().lastLong,
                                LocationRepository.getInstance().lastLat
                            ) < radius
                        ) {
                            MultiVenueDataRepository.setHasVenuePromptDisplayed(
                                BaseApplication.instance.currentVenueId.orEmpty(),
                                true
                            )
                            _onUserDetectedInVenueLiveData.value = true
                        }
                    }
                }
            }

            // With sorting off, the remote-config order is kept, with the CTAs still first.
            if (BaseApplication.instance!!.defaultsModuleConfig.sortVenueListByDistance)
                _cardInfoListLiveData.postValue(orderedCardInfo)
            else {
                // Suspends so other coroutines queued on this dispatcher can run before the
                // unsorted list is posted.
                yield()
                _cardInfoListLiveData.postValue(cardInfoList)
            }

            if (BaseApplication.instance!!.defaultsModuleConfig.isHomeparkRequired) {
                // Builds a flat list of (state, "state") header pairs, each followed by
                // (venueName, venueId) entries for the venues in that state. Image-cta cards are
                // skipped in both passes.
                val state: MutableList<Pair<String, String>> = java.util.ArrayList()
                for (info in cardInfoList) {
                    if (info.type == "image-cta") continue
                    if (!state.contains(Pair(info.state!!, "state"))) {
                        state.add(Pair(info.state!!, "state"))
                    }
                }
                if (state.size>1)
                {
                    state.sortBy { it.first }
                }

                // Each venue is inserted right after its header, so venues in one state end up in
                // reverse input order. Headers [CO, UT] with venues A(CO), B(UT), C(CO) give CO,
                // C, A, UT, B.
                for (info in cardInfoList) {
                    if (info.type == "image-cta") continue
                    val index = state.indexOf(Pair(info.state!!, "state"))
                    state.add(index+1, Pair(info.venueName!!, info.venueId!!))
                }
                UserModule.getInstance().setHomeparkList(state)
            }
        }
    }

    private suspend fun getBrandDataRemoteConfig(
        imageCTABlockConfigs: List<ImageCTABlockConfig>,
    ): List<CardInfo>
    {
        val cardInfoList: MutableList<CardInfo> = mutableListOf()
        val data = RemoteConfigRepository.getRemoteBrandDataConfig(BaseApplication.instance)
        // The remote value is parsed as a JSON array of CardInfo objects.
        val brandDataBody = Gson().fromJson(data, Array<CardInfo>::class.java)
        for (cardInfo in brandDataBody.asList()) {
            cardInfoList.add(cardInfo)
        }

        // Inserting at the loop index puts the CTA cards first, in config order. CTAs X and Y with
        // brand cards P and Q give X, Y, P, Q.
        imageCTABlockConfigs.forEachIndexed { index, imageCTABlockConfig ->
            val cardInfo = CardInfo()
            cardInfo.type = "image-cta"
            // The CTA's unavailable text serves as the card title, and its deep link is stored in
            // linkText.
            cardInfo.title = imageCTABlockConfig.unavailableText
            cardInfo.linkText = imageCTABlockConfig.deepLink
            cardInfo.image = listOf(Image(url = imageCTABlockConfig.imageUrl))

            cardInfoList.add(index, cardInfo)
        }

        return cardInfoList
    }

    fun getClosestVenue(): CardInfo {
        // orderedIndex points at the first non-CTA card after distance sorting. It is valid only
        // after getCardViewLiveData has filled the list with at least one venue.
        return orderedCardInfo[orderedIndex]
    }
}

/**
 * Returns the straight-line distance in metres from the given position to the card's location,
 * using Location.distanceBetween, which writes its result into the first array slot.
 */
fun CardInfo.distance(posLong: Double, posLat: Double): Double {
    val distance = floatArrayOf(Float.POSITIVE_INFINITY)
    // A missing coordinate, or a position of exactly (0,0), leaves the result at positive
    // infinity.
    if (this.location?.lat != null && this.location?.lon != null && (posLat != 0.0 || posLong != 0.0)) {
        Location.distanceBetween(
                posLat,
                posLong,
                this.location!!.lat,
                this.location!!.lon,
                distance)
    }
    return distance[0].toDouble()
}

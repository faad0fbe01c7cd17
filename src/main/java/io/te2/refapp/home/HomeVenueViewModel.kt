/*
 * Drives the venue home screen. It builds the home card list in homeItems from remote config,
 * weather and lift data, messages, promoted events and virtual-queue reservations, and it turns
 * taps into LiveData or StateFlow signals that the screen observes to navigate. Construction
 * registers forever-observers and calls refreshHomeItems, and onFragmentResume then reloads
 * weather, webcams and venue-specific cards on every resume. Virtual-queue state passes through a
 * chain: getHomeVirtualQueueState loads POIs and guest event info, their observers call
 * getVirtualQueueReservationByPoiId, and its output reaches setHomeVirtualQueueState. Countdown
 * flows for reservation times are cached per time string and tick inside viewModelScope.
 */
package io.te2.refapp.home

import android.app.Application
import android.net.Uri
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.solleto.home.HomeModule
import com.solleto.home.cache.WeatherConditionsRepository
import com.solleto.home.model.BasicHomeWebcamSetup
import com.solleto.home.model.HomeActiveVirtualQueueConfig
import com.solleto.home.model.HomeLiftTrailsConfig
import com.solleto.home.model.HomeLiftTrailsState
import com.solleto.home.model.HomeNavigationTileConfig
import com.solleto.home.model.HomeVirtualQueueConfig
import com.solleto.home.model.HomeWeatherConfig
import com.solleto.home.model.HomeWeatherState
import com.solleto.home.model.HomeWebViewDetails
import com.solleto.home.model.HomeWebcamSetup
import com.solleto.home.model.ImageCTABlockConfig
import com.solleto.home.model.MountainConditions
import com.solleto.home.model.NativeHomeWebcamSetup
import com.solleto.home.model.NativeHomeWebcamSetupLegacyHomeView
import com.solleto.home.model.NoneHomeWebcamSetup
import com.solleto.home.model.OpenTotalCountsAndLabel
import com.solleto.home.model.OpeningHoursState
import com.solleto.home.model.SimpleUrlRedirection
import com.solleto.home.model.UiModelActiveReservation
import com.solleto.home.model.WeatherApiMetrics
import com.solleto.home.model.WebCamSelectedAction
import com.solleto.home.model.WebHomeWebcamSetup
import com.solleto.home.view.LiftsTrailsComposeFragment.LiftOrTrail
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.google.gson.Gson
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.maps.matchReservationsWithPoiMappedByPoi
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.sortedByFullDayAndStartTime
import com.renvodex.android.te2.maps.isBuyNow
import com.renvodex.android.te2.maps.isReserveNow
import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.analytics.BrandHomeButton
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.EventTile
import com.renvodex.te2.core.analytics.FoodAndBevTile
import com.renvodex.te2.core.analytics.LiftStatusTile
import com.renvodex.te2.core.analytics.MessagesTile
import com.renvodex.te2.core.analytics.ParkHoursTile
import com.renvodex.te2.core.analytics.PendingOrderTile
import com.renvodex.te2.core.analytics.VqAddTickets
import com.renvodex.te2.core.analytics.VqNormalTile
import com.renvodex.te2.core.analytics.VqReservationTile
import com.renvodex.te2.core.analytics.VqUpgradeTile
import com.renvodex.te2.core.analytics.WeatherTile
import com.renvodex.te2.core.analytics.WebcamTile
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionState
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.model.openinghours.DayHours
import com.renvodex.te2.core.util.TimeUtils
import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsModule
import io.te2.defaults.takeover.model.HomeTile
import io.te2.qsmart.QSmartModule
import io.te2.refapp.FlavorManager
import io.te2.refapp.R
import io.te2.refapp.analytics.HomeNavigationAnalytics.HomeNavigationAnalyticsItem
import io.te2.refapp.home.webcam.GetHomeWebcamSetup
import io.te2.refapp.home.webcam.HomeWebcamDataProviderImpl
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppMappyManager
import io.te2.refapp.user.AppDranoRenManager
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import te2.io.commerce.CommerceAnalytics
import timber.log.Timber

class HomeVenueViewModel(application: Application) : AndroidViewModel(application) {
    var takeOverHomeTiles: List<HomeTile>? = null
    private val messagesDataProvider = BaseApplication.instance.messagesDataProvider
    /**
     * Set by getHomeVirtualQueueState. While it is null, setHomeVirtualQueueState treats the user
     * as signed out unless the client is VRTP.
     */
    private var authManager: AuthManager? = null
    private val messageSelectedMutableLiveData = MutableLiveData<Event<Message>>()
    val messageSelectedLiveData: LiveData<Event<Message>> = messageSelectedMutableLiveData

    private val openingHoursSelectedMutableLiveData = MutableLiveData<Event<Unit>>()
    val openingHoursSelectedLiveData: LiveData<Event<Unit>> = openingHoursSelectedMutableLiveData

    private val liftsTrailsSelectedMutableLiveData = MutableLiveData<Event<TrailsActivitiesTabsVisibility>>()
    val liftsTrailsSelectedLiveData: LiveData<Event<TrailsActivitiesTabsVisibility>> = liftsTrailsSelectedMutableLiveData

    /**
     * A StateFlow needs an initial value, so it starts with Event(null). A collector receives that
     * placeholder as soon as it subscribes, before any real webcam action arrives.
     */
    private val _webcamSelectedStateFlow = MutableStateFlow(Event<WebCamSelectedAction>(null))
    val webcamSelectedStateFlow: StateFlow<Event<WebCamSelectedAction>> = _webcamSelectedStateFlow

    private val rideUpgradeSelectedMutableLiveData = MutableLiveData<Event<Unit>>()
    val rideUpgradeSelectedLiveData: LiveData<Event<Unit>> = rideUpgradeSelectedMutableLiveData

    private val emergencySkiPatrolSelectedMutableLiveData = MutableLiveData<Event<Unit>>()
    val emergencySkiPatrolSelectedLiveData: LiveData<Event<Unit>> = emergencySkiPatrolSelectedMutableLiveData

    private val onExternalLinkNavTileSelectedMutableLiveData = MutableLiveData<Event<String>>()
    val onExternalLinkNavTileSelectedLiveData: LiveData<Event<String>> = onExternalLinkNavTileSelectedMutableLiveData

    private val _onWebCamWebViewNavTileSelectedLiveData = MutableLiveData<Event<Unit>>()
    val onWebCamWebViewNavTileSelectedLiveData: LiveData<Event<Unit>> = _onWebCamWebViewNavTileSelectedLiveData

    private val mapNavTileSelectedMutableLiveData = MutableLiveData<Event<String?>>()
    val mapNavTileSelectedLiveData: LiveData<Event<String?>> = mapNavTileSelectedMutableLiveData

    private val parkingAvailabilitySelectedMutableLiveData = MutableLiveData<Event<Unit>>()
    val parkingAvailabilitySelectedLiveData: LiveData<Event<Unit>> = parkingAvailabilitySelectedMutableLiveData

    private val weatherSelectedMutableLiveData = MutableLiveData<Event<Unit?>>()
    val weatherSelectedLiveData: LiveData<Event<Unit?>> = weatherSelectedMutableLiveData

    private val eventWrapperSelectedMutableLiveData = MutableLiveData<Event<CompleteEvent>>()
    val eventWrapperSelectedLiveData: LiveData<Event<CompleteEvent>> = eventWrapperSelectedMutableLiveData

    private val webCamDetailsMutableLiveData = MutableLiveData<HomeWebViewDetails>()
    val webCamDetailsLiveData: LiveData<HomeWebViewDetails> = webCamDetailsMutableLiveData

    private val weatherDetailsMutableLiveData = MutableLiveData<HomeWebViewDetails>()
    val weatherDetailsLiveData: LiveData<HomeWebViewDetails> = weatherDetailsMutableLiveData

    /**
     * Exposed as read-only LiveData but created as MutableLiveData. navigateToDeeplink and
     * clickEvents cast it back and post null as a bare click signal.
     */
    val onEventTileClick: LiveData<Void> = MutableLiveData()
    private fun isThemePark(): Boolean {
        return BaseApplication.instance.defaultsModuleConfig.isThemePark
    }

    private fun isSkiResort(): Boolean {
        return BaseApplication.instance.defaultsModuleConfig.isSkiResort
    }

    private fun showTrailsAndWeather(): Boolean {
        return BaseApplication.instance.defaultsModuleConfig.showTrailsAndWeather
    }

    /**
     * Payload for the lifts and trails screen: the tab keys in venue order and the tab to open
     * first.
     */
    data class TrailsActivitiesTabsVisibility(val listOfActivitiesSort: List<String>, val currentItem: LiftOrTrail)

    /**
     * Rebuilt on every read, because the chosen getter resolves strings and runs blocking
     * remote-config parsing on the calling thread. The ALTERRA and PERFECT_NORTH clients get the
     * ski layout whatever isThemePark says.
     */
    internal val homeVenueConfig: HomeVenueConfig
        get() = if (FlavorManager.isTargetClient(FlavorManager.Client.ALTERRA) || FlavorManager.isTargetClient(FlavorManager.Client.PERFECT_NORTH)) {
            skiResortNavigationConfig
        } else {
            if (isThemePark()) themeParkNavigationConfig else resortNavigationConfig
        }

    // live data
    val onWaitTimesTileClick: LiveData<Void> = MutableLiveData()
    /**
     * Like onEventTileClick, each of these is posted through a cast in navigateToDeeplink, and
     * each post carries null.
     */
    val onBuyTicketsTileClick: LiveData<Void> = MutableLiveData()
    val onDiningTileClick: LiveData<Void?> = MutableLiveData()
    val onAlterraActivitiesTileClick: LiveData<Void?> = MutableLiveData()
    val onAllVenuesTileClick: LiveData<Void> = MutableLiveData()
    private val onHomeDefaultCardClickMutableLiveData = MutableLiveData<Event<Unit>>()
    val onHomeDefaultCardClickLiveData: LiveData<Event<Unit>> = onHomeDefaultCardClickMutableLiveData

    private val onHomeMapHeroImageClickMutableLiveData = MutableLiveData<Void?>()
    val onHomeMapHeroImageClick: LiveData<Void?> = onHomeMapHeroImageClickMutableLiveData
    val onVenuInfoTileClick: LiveData<Void> = MutableLiveData()
    val onLiveMapAndTrackingTileClick: LiveData<Void> = MutableLiveData()

    private val onShowHomeMutableLiveData = MutableLiveData<Event<Unit?>>()
    val onShowHomeLiveData: LiveData<Event<Unit?>> = onShowHomeMutableLiveData

    /** The venue whose items refreshHomeItems built. */
    private var itemsVenueId: String? = null

    /**
     * The venue is recorded before the coroutine starts. A resume that comes while the items are
     * still being built therefore sees the venue as current and does not start a second rebuild.
     */
    private fun refreshHomeItems() {
        itemsVenueId = DefaultsModule.instance.currentUiVenueId
        viewModelScope.launch {
            // The list is emptied before the base cards go in, so a venue switch does not keep the
            // old venue's cards. The cards driven by onFragmentResume are added after this base
            // set.
            homeItems.clearItems()
            // Each read of homeVenueConfig rebuilds the whole config, so these two lines fetch and
            // parse remote config twice.
            val homeNavigationOptions: List<HomeNavigationTileConfig> = homeVenueConfig.homeNavigationOptions
            val imageCTAOptions: List<ImageCTABlockConfig>? = homeVenueConfig.imageCtaBlocks

            if (homeNavigationOptions.isNotEmpty()) {
                homeItems.setNavigationTiles(homeNavigationOptions)
            }

            // Loading placeholders appear only for ski resorts that show trails and weather.
            // getWeatherInformation later replaces them with Success or Failure.
            if (isSkiResort() && showTrailsAndWeather()) homeItems.setSkiResortLiftTrailsConditions(HomeLiftTrailsState.Loading)
            if (isSkiResort() && showTrailsAndWeather()) homeItems.setSkiResortWeatherConditions(HomeWeatherState.Loading)

            if (RemoteConfigRepository.isHomeDefaultMessageShown()) {
                homeItems.addDefaultCard()
            }

            if (RemoteConfigRepository.isFoodAndBeverageEnabled() && RemoteConfigRepository.getShowHomeFBCard()) {
                homeItems.addFBHomeCard()
            }

            if (imageCTAOptions != null && imageCTAOptions.isNotEmpty()) {
                homeItems.setImageCTABlocks(imageCTAOptions)
            }
        }
    }

    private val _heroImageLiveData = MutableLiveData<String?>()
    val heroImageLiveData: LiveData<String?> = _heroImageLiveData
    val onHomeVirtualQueueClick: LiveData<Int> = MutableLiveData()
    private val _onHomeActiveVirtualQueueClick = MutableLiveData<Event<HomeActiveVirtualQueueConfig>>()
    val onHomeActiveVirtualQueueClick: LiveData<Event<HomeActiveVirtualQueueConfig>> = _onHomeActiveVirtualQueueClick
    val onHomeUpSellCTAClick: LiveData<HomeActiveVirtualQueueConfig> = MutableLiveData()
    val onHomeAddTicketsCTAClick: LiveData<Event<Unit>> = MutableLiveData()


    private val onFoodAndBevHomeCardClickMutableLiveData = MutableLiveData<Event<Boolean>>()
    val onFoodAndBevHomeCardClickLiveData: LiveData<Event<Boolean>> = onFoodAndBevHomeCardClickMutableLiveData
    val onFodAndBevOrderBannerClick: LiveData<Boolean> = MutableLiveData()

    private val qSmartAllPoisMutableLiveData = MutableLiveData<QueueingPoiInfo?>()
    private val qSmartAllPoisLiveData: LiveData<QueueingPoiInfo?> = qSmartAllPoisMutableLiveData

    internal val queueingGuestEventInfoMutableLiveData = MutableLiveData<QueueingGuestEventInfo?>()

    internal val virtualQueueReservationByPoiIdMutableLiveData: MutableLiveData<List<Pair<String, QueueingReservation>>> =
        MutableLiveData()
    private val virtualQueueReservationByPoiIdLiveData: LiveData<List<Pair<String, QueueingReservation>>> =
        virtualQueueReservationByPoiIdMutableLiveData

    private val showVirtualQueueBadgeMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showVirtualQueueBadgeLiveData: LiveData<Event<Boolean>> = showVirtualQueueBadgeMutableLiveData

    private val _homeMoneyCardCtaClickedLiveData = MutableLiveData<Event<Unit?>>()
    val homeMoneyCardCtaClickedLiveData: LiveData<Event<Unit?>> = _homeMoneyCardCtaClickedLiveData

    private val _homeFastPassCtaClickedLiveData = MutableLiveData<Event<Unit?>>()
    val homeFastPassCtaClickedLiveData: LiveData<Event<Unit?>> = _homeFastPassCtaClickedLiveData

    private val _homeColorVisionCardCtaClickedLiveData = MutableLiveData<Event<Unit?>>()
    val homeColorVisionCardCtaClickedLiveData: LiveData<Event<Unit?>> = _homeColorVisionCardCtaClickedLiveData

    private val _homeSurveyCtaClickedLiveData = MutableLiveData<Event<Unit?>>()
    val homeSurveyCtaClickedLiveData: LiveData<Event<Unit?>> = _homeSurveyCtaClickedLiveData

    private val _homeSeasonPassCtaClickedStateFlow: MutableStateFlow<Event<Unit?>> = MutableStateFlow(Event(null))
    val homeSeasonPassCtaClickedStateFlow: StateFlow<Event<Unit?>> = _homeSeasonPassCtaClickedStateFlow

    private val _homeMappyTrailMapCtaClickedStateFlow: MutableStateFlow<Event<Boolean>> = MutableStateFlow(Event (null))
    val homeMappyTrailMapCtaClickedStateFlow: StateFlow<Event<Boolean>> = _homeMappyTrailMapCtaClickedStateFlow

    private val _statsCtaClickedStateFlow = MutableStateFlow(Event<Unit?>(null))
    val statsCtaClickedStateFlow: StateFlow<Event<Unit?>> = _statsCtaClickedStateFlow

    private val _eventLinkClickedStateFlow = MutableStateFlow(Event<String?>(null))
    val eventLinkClickedStateFlow: StateFlow<Event<String?>> = _eventLinkClickedStateFlow

    private val _poiLinkClickedStateFlow = MutableStateFlow(Event<String?>(null))
    val poiLinkClickedStateFlow: StateFlow<Event<String?>> = _poiLinkClickedStateFlow

    /**
     * Countdowns are cached per useByTime string, so repeated binds of the same reservation share
     * one ticking flow. An empty string yields Long.MIN_VALUE with no countdown and is not cached,
     * so each such call makes a new flow. A start of 2500 ticks to 1500, then 500, then -500 and
     * stops, because the loop only checks that the value is above zero.
     */
    fun getUseByTimeStateFlow(useByTime: String): StateFlow<Long> {
        return if (useByTimeStateFlowCache.containsKey(useByTime)) {
            useByTimeStateFlowCache[useByTime]!!
        } else {
            var millisInFuture = Long.MIN_VALUE
            if (useByTime.isNotEmpty()) {
                millisInFuture = TimeUtils.getMillisInFuture(useByTime)
            }

            val stateFlow: MutableStateFlow<Long> = MutableStateFlow(millisInFuture)
            if (millisInFuture != Long.MIN_VALUE) {
                viewModelScope.launch {
                    // Count down the remaining time once per second
                    while (stateFlow.value > 0) {
                        delay(ONE_SECOND_IN_MILLI)
                        stateFlow.value = stateFlow.value - ONE_SECOND_IN_MILLI
                    }
                }

                // Only parsed times are stored. Each stored flow and its ticking coroutine last
                // until viewModelScope is cancelled.
                useByTimeStateFlowCache[useByTime] = stateFlow
            } else {
                stateFlow.value = millisInFuture
            }

            stateFlow
        }
    }

    /**
     * Unlike getUseByTimeStateFlow, this has no empty-string guard: every key is parsed and
     * cached. A time already past gives a start of zero or less, so the loop exits at once and the
     * flow keeps that value.
     */
    fun getEnterTimeStateFlow(enterTime: String): StateFlow<Long> {
        return if (enterTimeStateFlowCache.containsKey(enterTime)) {
            enterTimeStateFlowCache[enterTime]!!
        } else {
            val millisInFuture = TimeUtils.getMillisInFuture(enterTime)

            val stateFlow: MutableStateFlow<Long> = MutableStateFlow(millisInFuture)
            viewModelScope.launch {
                // Count down the remaining time once per second
                while (stateFlow.value > 0) {
                    delay(ONE_SECOND_IN_MILLI)
                    stateFlow.value = stateFlow.value - ONE_SECOND_IN_MILLI
                }
            }

            enterTimeStateFlowCache[enterTime] = stateFlow
            stateFlow
        }
    }

    /**
     * The framework cancels viewModelScope on clear, which ends the countdown coroutines. Here the
     * CountDownTimer is cancelled, and messagesObserver and eventsObserver are detached. Both were
     * attached with observeForever in init and stay registered until they are removed.
     */
    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
        timer = null
        messagesDataProvider.messagesForCurrentVenueLiveData.removeObserver(messagesObserver)
        promotedEvents2LiveData.removeObserver(eventsObserver)
    }

    /**
     * Takes a lambda rather than a config value, so homeItems reads homeVenueConfig when it needs
     * it. It is declared above init because Kotlin runs property initializers and init blocks in
     * source order, and init uses homeItems and the observers below.
     */
    val homeItems = HomeItemsLiveData({ homeVenueConfig })
    /**
     * A null list is ignored, so the previous messages stay. Otherwise messages are shown newest
     * first by published time.
     */
    private val messagesObserver: Observer<List<Message>?> = Observer { messages: List<Message>? ->
        if (messages == null) {
            return@Observer
        }
        homeItems.setMessages(messages.sortedWith(MessageDescendingComparator()))
    }

    /**
     * Sorts with sortedByFullDayAndStartTime, then keeps at most the first two. If the sorted
     * events are A, B, C, D and E, the card gets A and B. Null or empty input still calls
     * setEvents, with an empty list.
     */
    private val eventsObserver: Observer<List<CompleteEvent>?> = Observer { eventResponse: List<CompleteEvent>? ->

        val promotedEvents = eventResponse?.sortedByFullDayAndStartTime()

        val filteredPromoedEvents: MutableList<CompleteEvent> = when {
            promotedEvents.isNullOrEmpty() -> {
                mutableListOf()
            }
            promotedEvents.size == 1 -> {
                mutableListOf(promotedEvents[0])
            }
            else -> {
                mutableListOf(promotedEvents[0], promotedEvents[1])
            }
        }

        homeItems.setEvents(filteredPromoedEvents)
    }

    /**
     * The liveData builder starts when it gets an active observer, and observeForever in init
     * makes that happen at once. On failure it logs and emits nothing, so eventsObserver never
     * runs and setEvents is not called.
     */
    private val promotedEvents2LiveData: LiveData<List<CompleteEvent>> = liveData {
        try {
            val promotedEvents: List<CompleteEvent> = getPromototedEvents()
            emit(promotedEvents)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    /**
     * Keyed by the raw useByTime string. Nothing in this class removes entries while the view
     * model lives.
     */
    private val useByTimeStateFlowCache: MutableMap<String, StateFlow<Long>> = mutableMapOf()
    /**
     * Built with the remote-config cache age. getWeatherInformation reads weather through it.
     */
    private val weatherConditionsRepository: WeatherConditionsRepository =
        WeatherConditionsRepository(application, RemoteConfigRepository.getWeatherCacheAge())

    /**
     * Everything this block touches must stay declared above it, because later properties are
     * still uninitialized when it runs.
     */
    init {
        // Re-evaluate active reservations whenever guest event info or POIs change
        queueingGuestEventInfoMutableLiveData.observeForever {
            getVirtualQueueReservationByPoiId()
        }
        qSmartAllPoisLiveData.observeForever {
            getVirtualQueueReservationByPoiId()
        }
        virtualQueueReservationByPoiIdLiveData.observeForever {
            setHomeVirtualQueueState(it)
        }
        // Relays each value of QSmartModule.guestEventInfoFlow into the LiveData, so the first
        // observer above reruns the reservation matching. Collection ends when viewModelScope is
        // cancelled.
        viewModelScope.launch {
            QSmartModule.guestEventInfoFlow.collect {
                queueingGuestEventInfoMutableLiveData.postValue(it)
            }
        }
        messagesDataProvider.messagesForCurrentVenueLiveData.observeForever(messagesObserver)
        promotedEvents2LiveData.observeForever(eventsObserver)
        // The only rebuild during construction. Later rebuilds come from onFragmentResume when the
        // UI venue has changed.
        refreshHomeItems()
    }

    private val enterTimeStateFlowCache: MutableMap<String, StateFlow<Long>> = mutableMapOf()
    /**
     * Cancelled and cleared in onCleared.
     */
    var timer: CountDownTimer? = null

    /**
     * Evaluated once, at construction.
     */
    val isClientAlterra: Boolean = FlavorManager.isTargetClient(FlavorManager.Client.ALTERRA)

    /**
     * A null result is turned into an exception, so a missing result and a failure both land in
     * one catch and yield null. The three setters then run in order on the same value. A null
     * gives Failure states for weather and lifts and hides the lift and trail buttons.
     */
    private fun getWeatherInformation() {
        viewModelScope.launch {
            val weatherInfo = try {
                weatherConditionsRepository.getWeatherData(BaseApplication.instance.currentVenueId.orEmpty()) ?: throw NullPointerException("getWeatherConditions result is null")
            } catch (e: Exception) {
                Timber.d(e)
                null
            }
            setSkiHomeWeatherState(weatherInfo)
            setSkiLiftsHomeCardsData(weatherInfo)
            showLiftTrailDranoRenButtons(weatherInfo)
        }

    }

    private suspend fun setSkiHomeWeatherState(mountainConditions: MountainConditions?) {
        if (mountainConditions == null) {
            homeItems.setSkiResortWeatherConditions(HomeWeatherState.Failure())
        } else {
            // Units follow the default locale. Metric picks Celsius, centimeters and kph;
            // otherwise the code uses Fahrenheit, inches and mph.
            val isUserInMetricMode = Locale.getDefault().isMetricSystem()
            val temperature: Float?
            val temperatureRange: String?

            val detailsList: MutableList<WeatherApiMetrics> = mutableListOf()

            temperature = if (isUserInMetricMode) mountainConditions.currentConditions?.currentTemp?.celsius else mountainConditions.currentConditions?.currentTemp?.fahrenheit
            temperatureRange = if (isUserInMetricMode) mountainConditions.currentConditions?.temperatureRangeCelsius else mountainConditions.currentConditions?.temperatureRangeFahrenheit

            // Venue ids without the substring "ALT" get three fixed detail rows built from raw
            // fields. Ids that contain it copy the snow report's own metric list, with French
            // labels when the device language is "fr".
            if (!BaseApplication.instance.currentVenueId.orEmpty().contains("ALT")) {
                val windDirection: String?
                val recentSnow: String?
                val forecastSnow: String?
                val windSpeed: String?
                if (mountainConditions.currentConditions?.wind?.direction != "UNKNOWN") {
                    windDirection = mountainConditions.currentConditions?.wind?.direction
                } else {
                    windDirection = "--"
                }
                // "%.1f" formats with the default locale, so 12.34 cm becomes "12.3", or "12,3"
                // where a comma is the decimal separator. A missing reading leaves the row value
                // null.
                recentSnow = if (isUserInMetricMode) mountainConditions.recentSnowFall?.twentyFourHours?.max?.let { "%.1f".format(it.centimeters) } else mountainConditions.recentSnowFall?.twentyFourHours?.max?.let { "%.1f".format(it.inches) }
                detailsList.add(WeatherApiMetrics("Depth", recentSnow, "Snowfall"))

                windSpeed = if (isUserInMetricMode) mountainConditions.currentConditions?.wind?.kph?.toString() else mountainConditions.currentConditions?.wind?.mph?.toString()
                val windString = "Wind: $windDirection"
                detailsList.add(WeatherApiMetrics("Speed", windSpeed, windString))

                forecastSnow = if (isUserInMetricMode) mountainConditions.oneDayForecast?.snowFall?.let { "%.1f".format(it.centimeters) } else mountainConditions.oneDayForecast?.snowFall?.let { "%.1f".format(it.inches) }
                detailsList.add(WeatherApiMetrics("Depth", forecastSnow, "Forecast"))
            } else {

                mountainConditions.snowReport?.apiMetrics?.forEach {
                    detailsList.add(WeatherApiMetrics(it.type, if (isUserInMetricMode) it.metric else it.imperial, if (Locale.getDefault().language == "fr") it.labelFrench else it.label))
                }

            }

            // A description longer than 46 characters keeps its first 47 and gains "...", so 60
            // characters become 50. Shorter ones pass through unchanged, and a missing description
            // becomes "" in the config.
            val currentSnowConditions = mountainConditions.currentConditions?.skies?.description?.let { description ->
                if (description.length > 46) {
                    description.substring(0, 47) + "..."
                } else {
                    description
                }
            }

            // Picks the first non-empty icon in the order SVG, plain icon, PNG. The result is null
            // when skies is missing or all three are empty.
            val weatherIcon = mountainConditions.currentConditions?.skies?.let { skies ->
                listOf(skies.iconSvg, skies.icon, skies.iconPng)
                    .firstOrNull { !it.isNullOrEmpty() }
            }

            val lowTemperature: Float? = if (isUserInMetricMode) mountainConditions.currentConditions?.lowTemp?.celsius else mountainConditions.currentConditions?.lowTemp?.fahrenheit
            val highTemperature: Float? = if (isUserInMetricMode) mountainConditions.currentConditions?.highTemp?.celsius else mountainConditions.currentConditions?.highTemp?.fahrenheit

            // isVenueSummerMode() == true turns a null answer into false.
            val weatherConfig = HomeWeatherConfig(
                isUserInMetricMode,
                temp = temperature,
                tempRange = temperatureRange,
                lowTemp = lowTemperature,
                hiTemp = highTemperature,
                iconUrl = weatherIcon,
                mainWeatherText = currentSnowConditions ?: "",
                summerMode = VenueModule.instance.isVenueSummerMode() == true,
                apiMetrics = detailsList
            )

            val weatherConditions = HomeWeatherState.Success(weatherConfig)

            homeItems.setSkiResortWeatherConditions(weatherConditions)
        }
    }

    /**
     * If all six counts are null, the card fails rather than show only dashes. Otherwise the
     * venue's activities sort decides which rows appear and in what order.
     */
    private suspend fun setSkiLiftsHomeCardsData(mountainConditions: MountainConditions?) {
        if (mountainConditions == null) {
            homeItems.setSkiResortLiftTrailsConditions(HomeLiftTrailsState.Failure())
        } else {
            var numberOfLiftsOpen: Int?
            var numberOfTotalLifts: Int? = null
            var numberOfTrailsOpen: Int? = null
            var numberOfTotalTrails: Int? = null
            var numberOfActivitiesOpen: Int? = null
            var numberOfTotalActivities: Int? = null

            numberOfTotalLifts = mountainConditions.totalLifts
            numberOfLiftsOpen = mountainConditions.liftsOpen
            numberOfTrailsOpen = mountainConditions.trailsOpen
            numberOfTotalTrails = mountainConditions.totalTrails
            numberOfActivitiesOpen = mountainConditions.activitiesOpen
            numberOfTotalActivities = mountainConditions.totalActivities

            if (numberOfLiftsOpen == null && numberOfTotalLifts == null &&
                    numberOfTrailsOpen == null && numberOfTotalTrails == null &&
                    numberOfActivitiesOpen == null && numberOfTotalActivities == null) {
                homeItems.setSkiResortLiftTrailsConditions(HomeLiftTrailsState.Failure())
                return
            }

            // Unknown keys map to null, and mapNotNull drops them. For example, the sort
            // ["trails", "lifts", "tubing"] yields a trails row, then a lifts row. A missing count
            // shows "-", so 5 lifts open with no total reads "5" and "-".
            val conditions: List<OpenTotalCountsAndLabel>? = VenueModule.instance.getActivitiesSort()?.mapNotNull { v ->
                when (v) {
                    "lifts" -> {
                        OpenTotalCountsAndLabel(
                            open = numberOfLiftsOpen?.toString() ?: "-",
                            total = numberOfTotalLifts?.toString() ?: "-",
                            label = CoreModule.application.getString(R.string.home_lifts_open)
                        )
                    }
                    "trails" -> {
                        OpenTotalCountsAndLabel(
                            open = numberOfTrailsOpen?.toString() ?: "-",
                            total = numberOfTotalTrails?.toString() ?: "-",
                            label = CoreModule.application.getString(R.string.home_trails_open)
                        )
                    }
                    "activities" -> {
                        OpenTotalCountsAndLabel(
                            open = numberOfActivitiesOpen?.toString() ?: "-",
                            total = numberOfTotalActivities?.toString() ?: "-",
                            label = CoreModule.application.getString(R.string.home_activities_open)
                        )
                    } else -> null
                }
            }

            // With no sort, or a sort with no known key, all three rows are shown in lifts,
            // trails, activities order and an error is logged.
            val conditionsState = if (conditions == null || conditions.isEmpty()) {
                Timber.e("Error: activitiesSort is null")
                val liftsOpen = OpenTotalCountsAndLabel(
                    open = numberOfLiftsOpen?.toString() ?: "-",
                    total = numberOfTotalLifts?.toString() ?: "-",
                    label = CoreModule.application.getString(R.string.home_lifts_open)
                )
                val trailsOpen = OpenTotalCountsAndLabel(
                    open = numberOfTrailsOpen?.toString() ?: "-",
                    total = numberOfTotalTrails?.toString() ?: "-",
                    label = CoreModule.application.getString(R.string.home_trails_open)
                )
                val activitiesOpen = OpenTotalCountsAndLabel(
                    open = numberOfActivitiesOpen?.toString() ?: "-",
                    total = numberOfTotalActivities?.toString() ?: "-",
                    label = CoreModule.application.getString(R.string.home_activities_open)
                )
                val liftsTrailsActivities = listOf(liftsOpen, trailsOpen, activitiesOpen)
                val liftsTrailsConfig = HomeLiftTrailsConfig(
                    liftTrailActivities = liftsTrailsActivities
                )
                HomeLiftTrailsState.Success(liftsTrailsConfig)
            } else {
                val liftsTrailsConfig = HomeLiftTrailsConfig(liftTrailActivities = conditions)
                HomeLiftTrailsState.Success(liftsTrailsConfig)
            }

            homeItems.setSkiResortLiftTrailsConditions(conditionsState)
        }
    }

    /**
     * The buttons show exactly when setSkiLiftsHomeCardsData builds a Success, which needs at
     * least one non-null count. Null conditions and all-null counts both hide them.
     */
    private fun showLiftTrailDranoRenButtons(mountainConditions: MountainConditions?) {
        if (mountainConditions != null && (mountainConditions.totalLifts != null ||
                    mountainConditions.liftsOpen != null || mountainConditions.totalTrails != null ||
                    mountainConditions.trailsOpen != null || mountainConditions.totalActivities != null ||
                    mountainConditions.activitiesOpen != null)
        ) {
            AppDranoRenManager.showLiftTrailButtons(true)
        } else {
            AppDranoRenManager.showLiftTrailButtons(false)
        }
    }

    /**
     * Clears the invalid flag that setupWebcam raises before its load, so a received setup marks
     * the webcam data valid.
     */
    fun addWebcamsCard(homeWebcamSetup: HomeWebcamSetup) {
        webCamDataInvalid = false
        homeItems.addWebCamsCard(homeWebcamSetup)
    }

    private fun addEventsCard() {
        homeItems.addEventsCard()
    }

    private fun addCarfinder() {
        homeItems.addCarFinder()
    }

    private fun addSkiPatrolCard() {
        homeItems.addSkiPatrolCard()
    }

    private fun addMoneyCard(imageUrl: String) {
        homeItems.addMoneyCardHomeCard(imageUrl)
    }

    private fun addFastPassCard(imageUrl: String) {
        homeItems.addFastPassHomeCard(imageUrl)
    }

    private fun addColorVisionCard(imageUrl: String) {
        homeItems.addColorvisionHomeCard(imageUrl)
    }

    private fun addSurveyCard(imageUrl: String) {
        homeItems.addSurveyHomeCard(imageUrl)
    }

    private fun addSeasonPassCard() {
        homeItems.addSeasonPassHomeCard()
    }

    private fun addVQUpgradeCard() {
        homeItems.addVQUpgradeCard()
    }

    fun addMessagesEventsCard() {
        homeItems.addVQUpgradeCard()
    }

    fun addMappyTrailMapAndTrackingCard() {
        homeItems.addMappyTrailMapAndTrackingCard()
    }

    /**
     * The last-active card is added only when the stats carry lastActiveDayStats. The general
     * stats card is added for any non-null stats, and a null result adds neither. A missing
     * selectedVenueId falls back to an empty string.
     */
    private fun getMappyStats() {
        viewModelScope.launch {
            val statsInterval = HomeUtil.getMappyStatsInterval()
            val stats = AppMappyManager.getUserStats(CoreModule.application, BaseApplication.instance.selectedVenueId?:"", statsInterval?.startDate, statsInterval?.endDate)
            stats?.let {
                if (it.lastActiveDayStats != null) {
                    homeItems.addLastActiveStatsCard(it)
                }

                homeItems.addStatsCard(it)
            }
        }
    }

    /**
     * Posts a loading status, then queries the session, connectivity and opening state of the
     * selected venue before checking anything. The checks run in a fixed order: site down, then
     * signed out, then closed. The first match sets its status, hides the badge and stops. Signed
     * out means an empty guest id and no sign-in, and VRTP skips that check. Otherwise it starts
     * the POI and event-info loads, whose observers finish the state. Any exception shows the
     * default status through null.
     */
    fun getHomeVirtualQueueState(authManager: AuthManager) {
        this.authManager = authManager
        viewModelScope.launch {
            homeItems.setVirtualQueueStatus(R.string.loading)

            try {
                val guestSession = QSmartModule.getQueueingSession(BaseApplication.instance.selectedVenueId)
                val siteDown = !QSmartModule.canConnectToSite(BaseApplication.instance.selectedVenueId)
                val siteClosed = !QSmartModule.isSiteOpen(BaseApplication.instance.selectedVenueId)

                if (siteDown) {
                    homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_site_down)
                    showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
                    return@launch
                }

                if (guestSession.guestId.isEmpty() && !authManager.isUserSignedInAsync() && !FlavorManager.isTargetClient(
                        FlavorManager.Client.VRTP
                    )
                ) {
                    homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_sign_in_now)
                    showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
                    return@launch
                }

                if (siteClosed) {
                    homeItems.setVirtualQueueStatus(R.string.closed)
                    showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
                    return@launch
                }

                // get qsmart all POIs and event
                getQSmartAllPois()
                // getQSmartAllPois launches its own coroutine and is not awaited. The POIs and the
                // event info can therefore arrive in either order, and the init observers
                // recompute on each arrival.
                QSmartModule.updateAllEventInfo(BaseApplication.instance.selectedVenueId.orEmpty())
            } catch (exception: Exception) {
                //Display default text if loading/calling QSmart failed
                homeItems.setVirtualQueueStatus(null)
                Timber.d(exception.toString())
            }
        }
    }

    /**
     * For null or empty input, reservations are cleared and the badge is hidden. The status then
     * depends on sign-in, where VRTP counts as signed in. The status checks go in order: closed
     * site, then not in the venue (VRTP skips this), then buy-now, then reserve-now, else the
     * default null. Signed-out users get the sign-in prompt. Non-empty input is mapped to POI
     * names, and the badge is shown.
     */
    private fun setHomeVirtualQueueState(activeReservations: List<Pair<String, QueueingReservation>>?) {
        if (activeReservations.isNullOrEmpty()) {
            homeItems.setVirtualActiveReservation(mutableListOf())
            showVirtualQueueBadgeMutableLiveData.postValue(Event(false))

            if (authManager?.isUserSignedIn == true || FlavorManager.isTargetClient(FlavorManager.Client.VRTP) ) {
                // The site-open check runs in a coroutine, and the status is chosen once it returns.
                viewModelScope.launch {
                if (!QSmartModule.isSiteOpen(BaseApplication.instance.selectedVenueId)) {
                    homeItems.setVirtualQueueStatus(R.string.closed)
                } else if (!DefaultsModule.instance.isUserInVenue() && !FlavorManager.isTargetClient(FlavorManager.Client.VRTP)) {
                    homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_enter_park, HomeModule.moduleConfig?.showVirtualQueueAddTicketsHomeCTA?:false)
                } else {
                    // Reads the latest guest event info. Buy-now is checked first, so info that
                    // qualifies for both shows buy-now.
                    if (queueingGuestEventInfoMutableLiveData.value?.isBuyNow() == true) {
                        homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_buy_now, HomeModule.moduleConfig?.showVirtualQueueAddTicketsHomeCTA?:false)
                    } else if (queueingGuestEventInfoMutableLiveData.value?.isReserveNow() == true) {
                        homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_reserve_now)
                    } else {
                        homeItems.setVirtualQueueStatus(null)
                    }
                }
                }
            } else {
                homeItems.setVirtualQueueStatus(R.string.home_virtual_queue_sign_in_now)
            }
        } else {
            // Uses whatever POI list is current. Reservations whose POI is not in it become rows
            // with an empty id and name.
            val vqAllPoi = qSmartAllPoisMutableLiveData.value
            val activeReservationList = reMapToPoiNameAndReservation(activeReservations, vqAllPoi)
            homeItems.setVirtualActiveReservation(activeReservationList)
            showVirtualQueueBadgeMutableLiveData.postValue(Event(true))
        }
    }

    /**
     * Posts null on failure. Both outcomes reach getVirtualQueueReservationByPoiId through the
     * init observer, and a null list makes that method do nothing.
     */
    fun getQSmartAllPois() {
        viewModelScope.launch {
            try {
                val qSmartAllPois = QSmartModule.getAllPois(BaseApplication.instance.selectedVenueId)
                qSmartAllPoisMutableLiveData.postValue(qSmartAllPois)
            } catch (exception: Exception) {
                Timber.d(exception.toString())
                qSmartAllPoisMutableLiveData.postValue(null)
            }
        }
    }

    fun homePageViewed() {
        BaseApplication.instance.googleAnalytics.homePageViewed()
    }

    fun onEventSelected(event: CompleteEvent) {
        eventWrapperSelectedMutableLiveData.postValue(Event(event))
    }

    /**
     * A message tied to a venue switches the selected venue first, before the read report and the
     * selection post.
     */
    fun onMessageSelected(message: Message) {
        message.venueId?.let {
            BaseApplication.instance.selectedVenueId = it
        }
        BaseApplication.instance.trackerModule?.postMessageAction(message, MessageActionState.READ)
        messageSelectedMutableLiveData.postValue(Event(message))
        CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, MessagesTile))
    }

    fun onOpeningHoursSelected() {
        openingHoursSelectedMutableLiveData.postValue(Event(Unit))
        CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, ParkHoursTile))
    }

    /**
     * Without a venue sort, the tabs default to lifts, then trails.
     */
    fun onConditionsSelected(currentItem: LiftOrTrail = LiftOrTrail.LIFT) {
        viewModelScope.launch {
            val tabsVisibility = TrailsActivitiesTabsVisibility(
                listOfActivitiesSort = VenueModule.instance.getActivitiesSort() ?: listOf("lifts", "trails"),
                currentItem = currentItem,
            )
            liftsTrailsSelectedMutableLiveData.postValue(Event(tabsVisibility))
            CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, LiftStatusTile))
        }
    }

    /**
     * Sets the StateFlow directly on the calling thread, unlike the signals that use postValue.
     */
    fun onWebcamsSelected(webCamSelectedAction: WebCamSelectedAction):Unit {
        _webcamSelectedStateFlow.value = Event(webCamSelectedAction)
    }

    fun onEmergencySkiPatrolSelected() {
        emergencySkiPatrolSelectedMutableLiveData.postValue(Event(Unit))
    }

    fun onRideUpgradeCardSelected() {
        rideUpgradeSelectedMutableLiveData.postValue(Event(Unit))
    }

    fun onWebcamsNavTileSelected(url:String = "") {
        onWebcamsSelected(SimpleUrlRedirection(url))
    }

    fun onExternalLinkNavTileSelected(externalLink :String) {
        onExternalLinkNavTileSelectedMutableLiveData.postValue(Event(externalLink))
    }

    fun onHomeWebCamWebViewNavTileSelected() {
        _onWebCamWebViewNavTileSelectedLiveData.postValue(Event(Unit))
    }

    fun onMapPageNavTileSelected(category: String?) {
        mapNavTileSelectedMutableLiveData.postValue(Event(category))
    }

    fun onParkingAvailabilitySelected() {
        parkingAvailabilitySelectedMutableLiveData.postValue(Event(Unit))
    }

    fun onWeatherSelected() {
        weatherSelectedMutableLiveData.postValue(Event(Unit))
        CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, WeatherTile))
    }

    fun setWebcamDetails(homeWebViewDetail: HomeWebViewDetails) {
        webCamDetailsMutableLiveData.postValue(homeWebViewDetail)
    }

    fun setWeatherDetailsLiveData(homeWebViewDetail: HomeWebViewDetails) {
        weatherDetailsMutableLiveData.postValue(homeWebViewDetail)
    }

    /**
     * Success keeps the first five entries of the day's hours, so seven entries become five. Error
     * gives Failure, and null or any other Response shows Loading.
     */
    fun setOpeningHours(openingHours: Response<DayHours>?) {
        val openingHoursState = if (openingHours is Response.Success) {
            OpeningHoursState.Success(openingHours.data.hours.take(5))
        } else if (openingHours is Response.Error) {
            OpeningHoursState.Failure()
        } else {
            OpeningHoursState.Loading
        }

        homeItems.setOpeningHours(openingHoursState)
    }

    fun onHomePageScrolled(percent: Int) {
        BaseApplication.instance.googleAnalytics.onHomePageScrolled(percent)
    }

    /**
     * Extracts the decoded "url" query parameter. A link that fails to parse leaves it empty. Only
     * the WebLink branch of navigateToDeeplink uses this value.
     */
    fun navTileClicked(navigationOption: HomeNavigationTileConfig) {
        val deeplink = DeepLinkFactory.createDeepLinkFromUrlString(navigationOption.deepLink)
        var webViewUrl: String = ""
        try {
            webViewUrl = Uri.parse(navigationOption.deepLink).getQueryParameter("url") ?: ""
        } catch (e: Exception) {}
        navigateToDeeplink(deeplink, webViewUrl)
    }

    /**
     * Same extraction as navTileClicked, applied to a raw deep-link string from the hero ad.
     */
    fun heroAdCtaClicked(deepLinkUrl: String) {
        val deeplink = DeepLinkFactory.createDeepLinkFromUrlString(deepLinkUrl)
        var webViewUrl: String = ""
        try {
            webViewUrl = Uri.parse(deepLinkUrl).getQueryParameter("url") ?: ""
        } catch (_: Exception) {}
        navigateToDeeplink(deeplink, webViewUrl)
    }

    /**
     * Maps each DeepLink to one screen signal. Void tile signals are posted as null through casts
     * to MutableLiveData. ExternalLink posts an empty link, while WebLink posts the extracted url.
     * A new DeepLink type needs its own branch here or a place in the final list.
     */
    private fun navigateToDeeplink(deeplink: DeepLink, webViewUrl: String) {
        when (deeplink) {
            DeepLink.BrandLevelHome -> {
                (onAllVenuesTileClick as MutableLiveData<Void?>).postValue(null)
                CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, BrandHomeButton))
            }
            DeepLink.DiningList -> (onDiningTileClick as MutableLiveData<Void?>).postValue(null)
            DeepLink.ActivitiesList -> (onAlterraActivitiesTileClick as MutableLiveData<Void?>).postValue(null)
            DeepLink.EventsAndShow -> {
                (onEventTileClick as MutableLiveData<Void?>).postValue(null)
                CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, EventTile))
            }
            DeepLink.MapsRideList -> (onWaitTimesTileClick as MutableLiveData<Void?>).postValue(null)
            DeepLink.Store -> (onBuyTicketsTileClick as MutableLiveData<Void?>).postValue(null)
            DeepLink.Info -> (onVenuInfoTileClick as MutableLiveData<Void?>).postValue(null)
            DeepLink.TrailMap -> (onLiveMapAndTrackingTileClick as MutableLiveData<Void?>).postValue(null)
            DeepLink.EmergencySkiPatrol -> onEmergencySkiPatrolSelected()
            DeepLink.Webcams -> {
                onWebcamsNavTileSelected(CoreModule.application.getString(R.string.home_nav_tile_webcam_link))
                CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, WebcamTile))
            }
            DeepLink.LiftsTrailsAndActivities -> onConditionsSelected()
            DeepLink.ExternalLink -> onExternalLinkNavTileSelected("")
            DeepLink.WLParkingLink -> onParkingAvailabilitySelected()
            is DeepLink.MappyLink -> mappyTrailMapAndTrackingCtaClicked(deeplink.is2d)
            DeepLink.ExternalWebCamLink -> onHomeWebCamWebViewNavTileSelected()
            DeepLink.MapPage -> onMapPageNavTileSelected(null)
            DeepLink.FBWeb -> {
                foodAndBevHomeCardClicked()
                CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, FoodAndBevTile))
            }
            is DeepLink.MapsGraphicalMap -> onMapPageNavTileSelected(deeplink.category)
            is DeepLink.WebLink -> onExternalLinkNavTileSelected(webViewUrl)
            is DeepLink.EventLink -> eventLinkSelected(deeplink.eventId)
            is DeepLink.PoiLink -> poiLinkSelected(deeplink.poiId)
            // These types only log their class name.
            DeepLink.UNSUPPORTED,
            is DeepLink.FastTrackMarketing,
            is DeepLink.FastTrackQSmart,
            is DeepLink.ProductLink, is DeepLink.AppLink, is DeepLink.CommerceLink, DeepLink.PreferencesLink, DeepLink.VenueNext,
            -> Timber.e("${deeplink.javaClass} is unsupported")
        }
    }

    /**
     * Posts the click and reports it to analytics under a fixed label.
     */
    fun defaultHomeCardClicked() {
        onHomeDefaultCardClickMutableLiveData.postValue(Event(Unit))
        BaseApplication.instance.googleAnalytics.onEnhancedHPOptionClicked("Home Default Card Displayed")
    }

    fun mapImageClicked() {
        onHomeMapHeroImageClickMutableLiveData.postValue(null)
    }

    fun setOrderCompleteBanner(isPending: Boolean, orderId: String, poiName: String) {
        homeItems.setOrderCompleteBanner(isPending, orderId, poiName)
    }

    fun dismissOrderCompleteBanner() {
        homeItems.dismissOrderCompleteBanner()
    }

    /**
     * The check-in tap report fires only for pending orders. The tile analytics fires in both
     * cases.
     */
    fun orderCompleteBannerClicked(pending: Boolean) {
        (onFodAndBevOrderBannerClick as MutableLiveData<Boolean>).postValue(pending)
        if (pending) {
            CommerceAnalytics.reportCheckinBannerTapped()
        }
        CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, PendingOrderTile))
    }

    fun foodAndBevHomeCardClicked() {
        onFoodAndBevHomeCardClickMutableLiveData.postValue(Event(true))
    }

    fun moneyCardViewNowCtaClicked() {
        _homeMoneyCardCtaClickedLiveData.postValue(Event(Unit))
    }

    fun fastPassPurchaseCtaClicked() {
        _homeFastPassCtaClickedLiveData.postValue(Event(Unit))
    }

    fun colorVisionCardCtaClicked() {
        _homeColorVisionCardCtaClickedLiveData.postValue(Event(Unit))
    }

    fun surveyCardCtaClicked() {
        _homeSurveyCtaClickedLiveData.postValue(Event(Unit))
    }

    fun reportCheckinBannerDisplayed() {
        CommerceAnalytics.reportCheckinBannerDisplayed()
    }

    fun showHome() {
        onShowHomeMutableLiveData.postValue(Event(Unit))
    }

    /**
     * Forwards the config's status value as the click payload.
     */
    fun onVirtualQueueSelected(vqConfig: HomeVirtualQueueConfig) {
        (onHomeVirtualQueueClick as MutableLiveData<Int?>).postValue(vqConfig.status)
        CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, VqNormalTile))
    }

    fun onActiveVirtualQueueSelected(vqConfig: HomeActiveVirtualQueueConfig) {
        _onHomeActiveVirtualQueueClick.postValue(Event(vqConfig))
        CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, VqReservationTile))
    }

    fun onUpSellCTASelected(vqConfig: HomeActiveVirtualQueueConfig) {
        (onHomeUpSellCTAClick as MutableLiveData<HomeActiveVirtualQueueConfig>).postValue(vqConfig)
        CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, VqUpgradeTile))
    }

    fun onAddTicketsCTASelected() {
        (onHomeAddTicketsCTAClick as MutableLiveData<Event<Unit>>).postValue(Event(Unit))
        CoreAnalytics.log(CoreAnalyticsEventFactory.actionName(HomeNavigationAnalyticsItem.Home.name, VqAddTickets))
    }

    /**
     * Needs the POI list; without it, nothing is posted. With POIs but no event info it posts
     * null, and setHomeVirtualQueueState then clears the reservations. With both, matching runs in
     * a coroutine and posts pairs of POI id and reservation.
     */
    private fun getVirtualQueueReservationByPoiId() {
        val qSmartAllPois = qSmartAllPoisMutableLiveData.value
        if (qSmartAllPois != null) {
            val eventInfo = queueingGuestEventInfoMutableLiveData.value
            if (eventInfo != null) {
                viewModelScope.launch {
                    virtualQueueReservationByPoiIdMutableLiveData.postValue(
                        matchReservationsWithPoiMappedByPoi(qSmartAllPois, eventInfo)
                    )
                }
            } else {
                virtualQueueReservationByPoiIdMutableLiveData.postValue(null)
            }
        }
    }

    fun clickEvents() {
        (onEventTileClick as MutableLiveData<Void?>).postValue(null)
    }

    fun seasonPassCardViewCtaClicked() {
        _homeSeasonPassCtaClickedStateFlow.value = Event(Unit)
    }

    fun mappyTrailMapAndTrackingCtaClicked(startInMapMode: Boolean = false) {
        _homeMappyTrailMapCtaClickedStateFlow.value = (Event(startInMapMode))
    }


    fun statsCtaClicked() {
        _statsCtaClickedStateFlow.value = Event(Unit)
    }

    private fun  eventLinkSelected(eventId:String) {
        _eventLinkClickedStateFlow.value = Event(eventId)
    }

    private fun poiLinkSelected(poiId:String) {
        _poiLinkClickedStateFlow.value = Event(poiId)
    }


    /**
     * Runs in order: the venue check, ski weather and lift data, then the hero image and venue
     * cards. Weather loads only when isSkiResort and showTrailsAndWeather are both set, matching
     * the placeholders in refreshHomeItems. These loads repeat on every resume.
     */
    fun onFragmentResume() {
        // The activity's view model outlives a venue switch (NavigationActivity.showHome): the items follow it.
        if (itemsVenueId != DefaultsModule.instance.currentUiVenueId) refreshHomeItems()
        if (BaseApplication.instance.defaultsModuleConfig.isSkiResort && BaseApplication.instance.defaultsModuleConfig.showTrailsAndWeather) {
            getWeatherInformation()
            getWeatherDetails()
            addEventsCard()

            if (RemoteConfigRepository.getShowWLParkingHomeCard()) {
                addCarfinder()
            }
        }

        getHomeHeroImageConfig()
        addHomeItemsBasedOnVenueId()
    }
    /**
     * Re-read from remote config on each resume.
     */
    private fun getHomeHeroImageConfig() {
        _heroImageLiveData.postValue(RemoteConfigRepository.getHomeHeroImageURL())
    }

    /**
     * Uses the selected venue id. "TRB" and "GV_VW" match as substrings, while "PN_PNS" and
     * "PN_TM" match only exactly, and remote-config switches can show the same cards for other
     * venues. Webcam setup runs first for every venue. Fast track triggers the virtual-queue load
     * and, if the QSmart config asks for it, the upgrade card.
     */
    private fun addHomeItemsBasedOnVenueId() {
        val venueId: String? = BaseApplication.instance.selectedVenueId

        setupWebcam()

        if (venueId?.contains("TRB") == true || RemoteConfigRepository.getShowSkiPatrolCard()) {
            addSkiPatrolCard()
        }
        if (venueId?.contains("GV_VW") == true) {
            addBONParkHomeCards()
        }

        if (RemoteConfigRepository.isFastTrackEnabled()) {
            // Fast Track - VQ API call
            getHomeVirtualQueueState(BaseApplication.instance.authManager)
            QSmartModule.moduleConfig?.let {
                if (it.showHomeRideUpgradeCTA) addVQUpgradeCard()
            }
        }

        if (RemoteConfigRepository.getShowSeasonPassHomeCard()) {
            addSeasonPassCard()
        }

        if (venueId == "PN_PNS" || venueId == "PN_TM" || RemoteConfigRepository.getShowMappyOnHomeScreen()) {
            addMappyTrailMapAndTrackingCard()
            getMappyStats()
        }
    }

    /**
     * Each of the four cards has its own remote switch and image URL. They are added in this
     * order: fast pass, survey, money, color vision.
     */
    fun addBONParkHomeCards() {
        if (RemoteConfigRepository.getShowGVFastPassHomeCard()) {
            addFastPassCard(RemoteConfigRepository.getGvFastPassHomeCardImageUrl())
        }
        if (RemoteConfigRepository.getShowGVSurveyHomeCard()) {
            addSurveyCard(RemoteConfigRepository.getGvSurveyHomeCardImageUrl())
        }
        if (RemoteConfigRepository.getShowGVMoneyCardHomeCard()) {
            addMoneyCard(RemoteConfigRepository.getGvMoneyCardHomeCardImageUrl())
        }
        if (RemoteConfigRepository.getShowGVColorvisionHomeCard()) {
            addColorVisionCard(RemoteConfigRepository.getGvColorvisionHomeCardImageUrl())
        }
    }

    private fun getWeatherDetails() {
        viewModelScope.launch { loadWeatherDetails() }
    }

    /**
     * Marks the data invalid before the async result arrives. Each result except None clears the
     * flag through addWebcamsCard. None sets the flag to the inverse of webcamDataValid, and web
     * setups also publish their web-view details.
     */
    private fun setupWebcam() {
        webCamDataInvalid = true

        viewModelScope.launch {
            when (val result = GetHomeWebcamSetup.execute(HomeWebcamDataProviderImpl)) {
                is BasicHomeWebcamSetup -> addWebcamsCard(result)
                is WebHomeWebcamSetup -> {
                    addWebcamsCard(result)
                    setWebcamDetails(result.homeWebViewDetails)
                }
                is NativeHomeWebcamSetup, is NativeHomeWebcamSetupLegacyHomeView -> addWebcamsCard(result)
                is NoneHomeWebcamSetup -> webCamDataInvalid = !result.webcamDataValid
            }
        }
    }

    companion object {
        val TAG: String = HomeVenueViewModel::class.java.simpleName
        /**
         * Both the tick interval and the amount each countdown flow drops per tick.
         */
        const val ONE_SECOND_IN_MILLI: Long = 1000
    }

    /**
     * Builds one UI row per reservation, in input order, and finds the POI by the pair's first
     * element in te2PoiIdMap. An unknown id or null info gives an empty id and name and not on
     * hold. On hold means the POI state is CLOSED or FULL_AND_CLOSED.
     */
    private fun reMapToPoiNameAndReservation(activeReservations: List<Pair<String, QueueingReservation>>, qPoiInfo: QueueingPoiInfo?):  MutableList<UiModelActiveReservation> {
        val activeReservationList: MutableList<UiModelActiveReservation> = ArrayList()
        for (item in activeReservations) {
            val poi = qPoiInfo?.te2PoiIdMap?.get(item.first)
            activeReservationList.add(
                UiModelActiveReservation(
                    poiId = poi?.id ?: "",
                    poiName = poi?.name ?: "",
                    enterTime = item.second.enterTime,
                    guestCount = item.second.guestCount,
                    isQueueingStateOnHold = poi?.state == QueueingPoiState.CLOSED || poi?.state == QueueingPoiState.FULL_AND_CLOSED,
                    reservationId = item.second.id,
                    useByTime = item.second.useByTime,
                    isCancellable = item.second.cancelable,
                    productDescription = item.second.productDescription
                )
            )
        }
        return activeReservationList
    }

    /**
     * Each read resolves the strings and blocks the calling thread with runBlocking until both
     * remote lists are loaded and parsed. A parse exception propagates to whoever read
     * homeVenueConfig.
     */
    private val resortNavigationConfig: HomeVenueConfig
        private get() {
            val title = CoreModule.application.getString(io.te2.defaults.R.string.home_map_card_resort_title)
            val description = CoreModule.application.getString(io.te2.defaults.R.string.home_map_card_resort_description)
            val messageLabel = CoreModule.application.getString(io.te2.defaults.R.string.home_resort_message_label)

            val config = runBlocking {
                val navigationTileConfig = getHomeNavigationTileConfig()
                val imageCTABlockConfig = getImageCTABlockConfig()
                HomeVenueConfig(title, description, messageLabel, navigationTileConfig, io.te2.defaults.R.drawable.homepage_default_card_resort, imageCTABlockConfig)
            }
            return config
        }

    /**
     * Same build as the resort config, with mountain strings and the mountain default card image.
     */
    private val skiResortNavigationConfig: HomeVenueConfig
        private get() {
            val title = CoreModule.application.getString(io.te2.defaults.R.string.home_map_card_mountain_title)
            val description = CoreModule.application.getString(io.te2.defaults.R.string.home_map_card_mountain_description)
            val messageLabel = CoreModule.application.getString(io.te2.defaults.R.string.home_resort_message_label)
            val image = io.te2.defaults.R.drawable.homepage_default_card_mountain
            val config = runBlocking {
                val navigationTileConfig = getHomeNavigationTileConfig()
                val imageCTABlockConfig = getImageCTABlockConfig()
                HomeVenueConfig(title, description, messageLabel, navigationTileConfig, image, imageCTABlockConfig)
            }
            return config
        }

    /**
     * optString returns a nested JSON array as its text, which Gson then parses. If the venue key
     * is missing from the remote config, the venue gets no navigation tiles.
     */
    private suspend fun getHomeNavigationTileConfig(): List<HomeNavigationTileConfig> {
        val homeNavigationTileConfigList = mutableListOf<HomeNavigationTileConfig>()
        val remoteHomeNavTiles = RemoteConfigRepository.getRemoteHomeNavTileConfig(BaseApplication.instance)
        val currentUiVenue = DefaultsModule.instance.currentUiVenueId
        val venueNavTilesJson = JSONObject(remoteHomeNavTiles).optString(currentUiVenue)
        val venueNavTiles = Gson().fromJson(venueNavTilesJson, Array<RemoteConfigRepository.HomeRemoteNavTile>::class.java)
        // optString yields empty text for a missing key, and Gson returns null for it, so the ?.
        // call leaves the list empty. Otherwise the tiles keep the order of the remote array.
        venueNavTiles?.forEach { homeRemoteNavTile ->
            homeNavigationTileConfigList.add(
                HomeNavigationTileConfig(
                    deepLink = homeRemoteNavTile.actionUrl,
                    titleString = homeRemoteNavTile.label,
                    backgroundColor = homeRemoteNavTile.backgroundColor,
                    imageUrl = homeRemoteNavTile.imageUrl
                )
            )
        }

        return homeNavigationTileConfigList
    }

    /**
     * Unlike the nav tiles, this list is not keyed by venue: the whole remote value is one array
     * for every venue. Null or empty text gives an empty list. Text that is not a JSON array
     * throws from JSONArray. The array is then serialized again, and Gson parses that text.
     */
    private suspend fun getImageCTABlockConfig(): List<ImageCTABlockConfig> {
        val imageCTABlockConfigList = mutableListOf<ImageCTABlockConfig>()
        val  imageCTABlockRemoteConfig = RemoteConfigRepository.getRemoteImageCTABlockHomeCardConfig(BaseApplication.instance)
        if (!imageCTABlockRemoteConfig.isNullOrEmpty()) {
            val allImageCTAObjects = JSONArray(imageCTABlockRemoteConfig)
            val allImageCTAJson = allImageCTAObjects.toString()
            val imageCTAList = Gson().fromJson(allImageCTAJson, Array<RemoteConfigRepository.ImageCTABlock>::class.java)
            imageCTAList.forEach {
                imageCTABlockConfigList.add(
                    ImageCTABlockConfig(
                        imageUrl = it.imageUrl,
                        deepLink = it.deepLink,
                        unavailableText = it.unavailableText
                    )
                )


            }
        }
        return imageCTABlockConfigList
    }

    /**
     * Theme-park strings with the park default card image, built through the same blocking
     * remote-config load.
     */
    private val themeParkNavigationConfig: HomeVenueConfig
        private get() {
            val title = CoreModule.application.getString(io.te2.defaults.R.string.home_map_card_themepark_title)
            val description = CoreModule.application.getString(io.te2.defaults.R.string.home_map_card_themepark_description)
            val messageLabel = CoreModule.application.getString(io.te2.defaults.R.string.home_themepark_message_label)
            val cardImage = CoreModule.application.getString(io.te2.defaults.R.string.home_map_card_themepark_image)
            val config = runBlocking {
                val navigationTileConfig = getHomeNavigationTileConfig()
                val imageCTABlockConfig = getImageCTABlockConfig()
                HomeVenueConfig(title, description, messageLabel, navigationTileConfig, io.te2.defaults.R.drawable.homepage_default_card_park, imageCTABlockConfig)
            }
            return config
        }

    /**
     * Repository exceptions propagate to promotedEvents2LiveData, which logs them and emits
     * nothing.
     */
    private suspend fun getPromototedEvents(): List<CompleteEvent> {
        val result = Events2Module.events2Repository.getEventsListAPIData()
        // Keep only promoted (featured) events
        return result.filter { it.isFeatured }
    }

    /**
     * Raised by setupWebcam. It is cleared by addWebcamsCard or set from a None result's
     * webcamDataValid.
     */
    var webCamDataInvalid = false
}

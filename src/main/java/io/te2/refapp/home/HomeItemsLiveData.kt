/*
 * Keeps the ordered list of home screen cards for observers. HomeItems has one slot per card kind,
 * and its order comes from remote config. Each public setter or add method fills, replaces or
 * nulls one slot through HomeItemFactory, then posts the whole list from homeItems.toList(). The
 * overridden postValue filters each posted list: when events or messages are present, it removes
 * the default map tile (type 10). Because LiveData.postValue hands the value to the main thread,
 * callers on any thread can use these methods.
 */
package io.te2.refapp.home

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import com.solleto.home.HomeMapTileConfig
import com.solleto.home.HomeMessageItem
import com.solleto.home.model.HomeActiveVirtualQueueConfig
import com.solleto.home.model.HomeItem
import com.solleto.home.model.HomeItems
import com.solleto.home.model.HomeLiftTrailsState
import com.solleto.home.model.HomeNavigationTileConfig
import com.solleto.home.model.HomeVirtualQueueConfig
import com.solleto.home.model.HomeWeatherState
import com.solleto.home.model.HomeWebcamSetup
import com.solleto.home.model.ImageCTABlockConfig
import com.solleto.home.model.OpeningHoursState
import com.solleto.home.model.UiModelActiveReservation
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.te2.core.mappy.MappyStats
import com.renvodex.te2.core.model.Message
import io.te2.defaults.BaseApplication
import io.te2.defaults.R
import io.te2.refapp.FlavorManager
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import java.util.Locale

/**
 * getHomeVenueConfig is a function, so the venue config is read only when addDefaultCard runs, not
 * when this object is built.
 */
class HomeItemsLiveData(
  private val getHomeVenueConfig: () -> HomeVenueConfig,
  private val app: BaseApplication = BaseApplication.getInstance()
) : LiveData<List<HomeItem>>() {

  /**
   * onActive updates this to the current default locale each time an observer becomes active.
   */
  var locale: Locale = Locale.getDefault()

  /**
   * The card order is read once, when this object is constructed.
   */
  private val homeItems: HomeItems = HomeItems.newInstance(RemoteConfigRepository.getHomeScreenCardOrder())

  override fun onActive() {
    super.onActive()
    if (locale != Locale.getDefault()) {
      locale = Locale.getDefault()
    }
  }

  /**
   * Every mutator goes through this override, so no list posted this way can hold both a promotion
   * and the map tile.
   */
  override fun postValue(value: List<HomeItem>?) {
    super.postValue(validateItems(value))
  }

  /**
   * Example: posting [type 1, type 10, type 7 event] gives [type 1, type 7]. Posting [type 1, type
   * 10] keeps both. A null value passes through as null.
   */
  private fun validateItems(value: List<HomeItem>?): List<HomeItem>? {
    // The list being posted is checked for promotions, so the map tile is kept or dropped based
    // on the new list.
    return if (value?.any { it is HomeEventItem || it.message != null } == true) {
      // drop the default map tile card (type 10)
      value?.filterNot { it.type == 10 }
    } else {
      value
    }
  }

  private fun shouldShowEnhancedHomePage(): Boolean {
    return app.defaultsModuleConfig.isEnhancedHomeEnabled
  }

  /**
   * Reads the value already delivered, not a pending one, and returns false when none has been set
   * yet.
   */
  private fun hasPromotions(): Boolean {
    // if we have events (promotions) visible don't show default card.
    val value = this.value
    if (value != null) {
      for (item in value) {
        if (item is HomeEventItem || item.message != null) {
          return true
        }
      }
    }

    return false
  }

  fun clearItems() {
    homeItems.clear()
    postValue(homeItems.toList())
  }

  fun setNavigationTiles(navTiles: List<HomeNavigationTileConfig>) {
    homeItems.navigationTiles = HomeItemFactory.newInstance(navTiles)
    postValue(homeItems.toList())
  }


  fun setImageCTABlocks(ctaBlocks: List<ImageCTABlockConfig>) {
    homeItems.imageCtaBlocks = HomeItemFactory.getInstance(ctaBlocks)
    postValue(homeItems.toList())
  }

  /**
   * Replaces the whole events slot. An empty list removes every event, so the map tile can come
   * back on this post if no message remains.
   */
  fun setEvents(displayEvents: List<CompleteEvent>) {
    val list = ArrayList<HomeItem>()
    for (event in displayEvents) {
      list.add(HomeItemFactory.newInstance(event))
    }
    homeItems.events = list
    postValue(homeItems.toList())
  }

  /**
   * HomeUtil.getMessagesToDisplay decides which messages become cards. Each kept message becomes
   * one type 8 item, in the order it returns.
   */
  fun setMessages(messages: List<Message>) {
    val messagesToDisplay = HomeUtil.getMessagesToDisplay(messages)
    val list = ArrayList<HomeItem>()
    for (message in messagesToDisplay) {
      list.add(HomeItemFactory.newInstance(HomeMessageItem(message)))
    }
    homeItems.messages = list
    postValue(homeItems.toList())
  }

  /**
   * If the enhanced home page is off, the default slot is left as it is and the list is still
   * posted. The excluded venue returns early without posting, so its cleared slot shows only after
   * the next mutation.
   */
  fun addDefaultCard() {
    if (shouldShowEnhancedHomePage()) {
      // selectedVenueId must be non-null here, or the !! throws. Hyphens become underscores and
      // the result is upper-cased, so "ab-cd" becomes "AB_CD" before the flavor comparison.
      val flavorIdAcronym = app.selectedVenueId!!.replace("-", "_").uppercase(Locale.ROOT)
      if (flavorIdAcronym == FlavorManager.Flavor.ME_WCWARWICKSHIRE.toString()) {  // No default card for this venue.
        homeItems.defaultItem = null
        return
      }else {
        val configUi: HomeVenueConfig = getHomeVenueConfig.invoke()
        val title = configUi.mapTileTitle
        val description = configUi.mapTileDescription

        var image = configUi.cardImage
        // ID_NULL (0) means the venue config supplies no image, so the bundled default drawable is
        // used.
        if (image == ResourcesCompat.ID_NULL) {
          image = R.drawable.homepage_default_card
        }
        val config = HomeMapTileConfig(image, title, description)
        homeItems.defaultItem = HomeItemFactory.newInstance(config)
      }
    }
    postValue(homeItems.toList())
  }

  fun setOpeningHours(dayHours: OpeningHoursState) {
    homeItems.openingHours = HomeItemFactory.newInstance(dayHours)
    postValue(homeItems.toList())
  }

  fun setOrderCompleteBanner(isPending: Boolean, orderId: String, poiName: String) {
    homeItems.orderComplete =
      HomeItemFactory.newInstance(isPending, orderId, poiName)
    postValue(homeItems.toList())
  }

  /**
   * Posts even when the banner is already gone, so observers always get a fresh list.
   */
  fun dismissOrderCompleteBanner() {
    if (homeItems.orderComplete != null) {
      homeItems.orderComplete = null
    }
    postValue(homeItems.toList())

  }

  fun setSkiResortLiftTrailsConditions(homeLiftTrailsState: HomeLiftTrailsState) {
    homeItems.liftTrails =
      HomeItemFactory.newInstance(homeLiftTrailsState)
    postValue(homeItems.toList())
  }

  fun setSkiResortWeatherConditions(homeWeatherState: HomeWeatherState) {
    homeItems.weather =
      HomeItemFactory.newInstance(homeWeatherState)
    postValue(homeItems.toList())
  }

  fun addCarFinder() {
    homeItems.carFinder = HomeItemFactory.newInstanceCarFinder()
    postValue(homeItems.toList())
  }

  fun addEventsCard() {
    homeItems.eventsCard = HomeItemFactory.newInstanceEventsList()
    postValue(homeItems.toList())
  }
  fun addSkiPatrolCard() {
    homeItems.skiPatrolCard = HomeItemFactory.newInstanceSkiPatrolCard()
    postValue(homeItems.toList())
  }

  fun addVQUpgradeCard() {
    homeItems.vqUpgradeCard = HomeItemFactory.newInstanceVQUpgradeCard()
    postValue(homeItems.toList())
  }

  fun addWebCamsCard(homeWebcamSetup: HomeWebcamSetup) {
    homeItems.webcams = HomeItemFactory.newInstance(homeWebcamSetup)
    postValue(homeItems.toList())
  }
  fun addFBHomeCard() {
    homeItems.foodAndBeverage = HomeItemFactory.newInstance()
    postValue(homeItems.toList())
  }

  fun addMoneyCardHomeCard(homeMoneyCardImageUrl: String) {
    homeItems.moneyCard = HomeItemFactory.newMoneyCardInstance(homeMoneyCardImageUrl)
    postValue(homeItems.toList())
  }

  fun addFastPassHomeCard(homeFastPassImageUrl: String) {
    homeItems.fastPassCard = HomeItemFactory.newFastPassInstance(homeFastPassImageUrl)
    postValue(homeItems.toList())
  }

  fun addColorvisionHomeCard(homeColorVisionImageUrl: String) {
    homeItems.colorVisionCard = HomeItemFactory.newColorVisionInstance(homeColorVisionImageUrl)
    postValue(homeItems.toList())
  }

  fun addSurveyHomeCard(homeSurveyImageUrl: String) {
    homeItems.surveyCard = HomeItemFactory.newSurveyInstance(homeSurveyImageUrl)
    postValue(homeItems.toList())
  }

  fun addSeasonPassHomeCard() {
    homeItems.seasonPassCard = HomeItemFactory.newSeasonPassInstance()
    postValue(homeItems.toList())
  }

  fun addMappyTrailMapAndTrackingCard() {
    homeItems.mappyTrailMapAndTracking = HomeItemFactory.newMappyTrailMapAndTrackingCardInstance()
    postValue(homeItems.toList())
  }

  fun addStatsCard(stats: MappyStats) {
    homeItems.stats = HomeItemFactory.newStatsCardInstance(stats)
    postValue(homeItems.toList())
  }

  fun addLastActiveStatsCard(stats: MappyStats) {
    homeItems.lastActiveStats = HomeItemFactory.newLastActiveStatsCardInstance(stats)
    postValue(homeItems.toList())
  }

  /**
   * A non-null status replaces the queue card and also clears the active reservations. A null
   * status removes only the queue card and leaves any active reservations in place.
   */
  fun setVirtualQueueStatus(status: Int?, showVirtualQueueAddTicketsHomeCTA: Boolean = false) {
    if(status != null) {
      homeItems.virtualQueue = HomeItemFactory.newInstance(
        HomeVirtualQueueConfig(
          status = status,
          showVirtualQueueAddTicketsHomeCTA = showVirtualQueueAddTicketsHomeCTA
        )
      )
      homeItems.activeVirtualQueue = null
      postValue(homeItems.toList())
    } else {
      homeItems.virtualQueue = null
      postValue(homeItems.toList())
    }
  }

  /**
   * One type 4 item is added per reservation. An empty input stores an empty list rather than
   * null, and the plain queue card is always cleared.
   */
  fun setVirtualActiveReservation(activeReservations: List<UiModelActiveReservation>) {
    val list = arrayListOf<HomeItem>()
    activeReservations.forEach {
      list.add(
        HomeItemFactory.newInstance(HomeActiveVirtualQueueConfig(it))
      )
    }
    homeItems.activeVirtualQueue = list
    homeItems.virtualQueue = null
    postValue(homeItems.toList())
  }


  companion object {
    const val MAX_NUMBER_OF_HOURS = 5
  }
}

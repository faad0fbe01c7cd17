/*
 * Builds the home screen's card models. Each factory method creates a fresh HomeItem, or a
 * HomeEventItem for events, fills the one payload field that card needs and sets an integer type
 * code. Every method uses a different code, so the type alone tells which card an item is. The
 * object holds no state, so calls can run in any order. HomeItemsLiveData is the caller that
 * stores the results in HomeItems slots.
 */
package io.te2.refapp.home

import com.solleto.home.HomeMapTileConfig
import com.solleto.home.HomeMessageItem
import com.solleto.home.model.HomeActiveVirtualQueueConfig
import com.solleto.home.model.HomeItem
import com.solleto.home.model.HomeLiftTrailsState
import com.solleto.home.model.HomeNavigationTileConfig
import com.solleto.home.model.HomeVirtualQueueConfig
import com.solleto.home.model.HomeWeatherState
import com.solleto.home.model.HomeWebcamSetup
import com.solleto.home.model.ImageCTABlockConfig
import com.solleto.home.model.OpeningHoursState
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.te2.core.mappy.MappyStats

object HomeItemFactory {

  /**
   * Type 7. HomeItemsLiveData counts any HomeEventItem as a promotion, and a promotion removes the
   * type 10 map tile from the posted list.
   */
  fun newInstance(event: CompleteEvent): HomeEventItem {
    return HomeEventItem(event).apply { type = 7 }
  }

  /**
   * Type 8. Any item with a non-null message also counts as a promotion in
   * HomeItemsLiveData.validateItems.
   */
  fun newInstance(message: HomeMessageItem): HomeItem {
    return HomeItem().apply {
      this.message = message
      type = 8
    }
  }
  fun newInstance(openingHours: OpeningHoursState): HomeItem {
    return HomeItem().apply {
      this.openingHours = openingHours
      type = 2
    }
  }

  fun newInstance(homeNavigationOptions: List<HomeNavigationTileConfig>): HomeItem {
    return HomeItem().apply {
      this.homeNavigationOptions = homeNavigationOptions
      type = 1
    }
  }

  /**
   * Type 26 for the image call-to-action blocks. The whole list goes into one item, so the blocks
   * form a single card rather than one card each.
   */
  fun getInstance(imageCTABlocks: List<ImageCTABlockConfig>): HomeItem {
    return HomeItem().apply {
      this.imageCTABlocks = imageCTABlocks
      type = 26
    }
  }

  fun newInstance(label: String): HomeItem {
    return HomeItem().apply {
      this.label = label
      type = 9
    }
  }

  /**
   * Type 10 is the only code that HomeItemsLiveData.validateItems filters out. It drops the tile
   * whenever the posted list holds an event or a message.
   */
  fun newInstance(homeMapTileConfig: HomeMapTileConfig): HomeItem {
    return HomeItem().apply {
      this.homeMapTileConfig = homeMapTileConfig
      type = 10
    }
  }

  /**
   * Type 11. All three values go onto the same item, and HomeItemsLiveData clears that slot by
   * setting it to null.
   */
  fun newInstance(
    isPending: Boolean,
    orderId: String,
    poiName: String,
  ): HomeItem {
    return HomeItem().apply {
      this.isPending = isPending
      this.orderId = orderId
      this.poiName = poiName
      type = 11
    }
  }

  fun newInstance(liftTrails: HomeLiftTrailsState): HomeItem {
    return HomeItem().apply {
      this.liftTrails = liftTrails
      type = 6
    }
  }

  fun newInstance(weather: HomeWeatherState): HomeItem {
    return HomeItem().apply {
      this.weather = weather
      type = 5
    }
  }

  /**
   * Types 3 and 4 fill different fields. HomeItemsLiveData never keeps both kinds at once: setting
   * one kind clears the other.
   */
  fun newInstance(vQueue: HomeVirtualQueueConfig): HomeItem {
    return HomeItem().apply {
      virtualQueue = vQueue
      type = 3
    }
  }

  fun newInstance(vQueue: HomeActiveVirtualQueueConfig): HomeItem {
    return HomeItem().apply {
      activeVirtualQueue = vQueue
      type = 4
    }
  }

  fun newInstance(homeWebcamSetup: HomeWebcamSetup): HomeItem {
    return HomeItem().apply {
      webcams = homeWebcamSetup
      type = 13
    }
  }
  /**
   * Type 14 carries no payload. HomeItemsLiveData.addFBHomeCard uses it for its card.
   */
  fun newInstance(): HomeItem {
    return HomeItem().apply {
      type = 14
    }
  }

  /**
   * Cards 20, 21, 25 and 19 all store their URL in imageUrl. Only the type code tells them apart,
   * so a consumer must branch on type, not on the field.
   */
  fun newMoneyCardInstance(homeMoneyCardImageUrl: String): HomeItem {
    return HomeItem().apply {
      imageUrl = homeMoneyCardImageUrl
      type = 20
    }
  }
  fun newFastPassInstance(homeFastPassImageUrl: String): HomeItem {
    return HomeItem().apply {
      imageUrl = homeFastPassImageUrl
      type = 21
    }
  }

  fun newColorVisionInstance(homeColorVisionImageUrl: String): HomeItem {
    return HomeItem().apply {
      imageUrl = homeColorVisionImageUrl
      type = 25
    }
  }

  fun newSurveyInstance(homeSurveyImageUrl: String): HomeItem {
    return HomeItem().apply {
      imageUrl = homeSurveyImageUrl
      type = 19
    }
  }

  fun newSeasonPassInstance(): HomeItem {
    return HomeItem().apply {
      type = 22
    }
  }

  fun newInstanceEventsList(): HomeItem {
    return HomeItem().apply {
      type = 16
    }
  }

  fun newInstanceCarFinder(): HomeItem {
    return HomeItem().apply {
      type = 15
    }
  }

  fun newInstanceSkiPatrolCard(): HomeItem {
    return HomeItem().apply {
      type = 17
    }
  }

  fun newInstanceVQUpgradeCard(): HomeItem {
    return HomeItem().apply {
      type = 18
    }
  }

  fun newMappyTrailMapAndTrackingCardInstance(): HomeItem {
    return HomeItem().apply {
      type = 23
    }
  }

  /**
   * Type 24 stores the stats in stats. The method below takes the same MappyStats type but writes
   * lastActiveStats and uses type 28.
   */
  fun newStatsCardInstance(stats: MappyStats): HomeItem {
    return HomeItem().apply {
      this.stats = stats
      type = 24
    }
  }

  fun newLastActiveStatsCardInstance(stats: MappyStats): HomeItem {
    return HomeItem().apply {
      this.lastActiveStats = stats
      type = 28
    }
  }
}

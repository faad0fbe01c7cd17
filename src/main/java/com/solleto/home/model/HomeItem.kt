/*
 * HomeItem is one mutable home screen card. Its numeric type chooses the kind of card, and the
 * nullable fields hold whatever data a card of that kind carries. The companion object pairs
 * string keys with type numbers for the card kinds. equals and hashCode compare the same fourteen
 * fields, so the two stay consistent with each other. imageCTABlocks, webcams, stats and
 * lastActiveStats take part in neither.
 */
package com.solleto.home.model

import com.solleto.home.HomeMapTileConfig
import com.solleto.home.HomeMessageItem
import com.renvodex.te2.core.mappy.MappyStats

open class HomeItem {

    companion object {
        // Keys identifying each kind of home card
        const val KEY_LABEL = "label"
        const val KEY_MESSAGES = "home_screen_messages_list"
        const val KEY_HOME_EVENT = "events_card"
        const val KEY_OPENING_HOURS = "opening_hours"
        const val KEY_VQ_UPGRADE = "virtual_queue"
        const val KEY_SKI_PATROL_CARD = "ski_patrol_card"
        const val KEY_LIFTS_TRAILS_CONDITIONS = "lifts_trails_activities"
        const val KEY_WEATHER_CONDITIONS = "weather_conditions"
        const val KEY_SURVEY = "survey_card"
        const val KEY_MONEY_CARD = "money_card"
        const val KEY_FAST_PASS = "fp_home_card"
        const val KEY_CARFINDER = "dranoren_parking"
        const val KEY_ACTIVE_VIRTUAL_QUEUE = "active_virtual_queue"
        const val KEY_WEBCAMS = "webcams_card"
        const val KEY_FB = "fb_home_card"
        const val KEY_COLOR_VISION = "color_vision"
        const val KEY_DRANOREN_LIVE_TRACKING = "dranoren_live_tracking"
        const val KEY_IMAGE_CTA_BLOCK = "image_cta_block"
        const val KEY_MAP = "map_card"
        const val KEY_ORDER_COMPLETE = "order_complete"
        const val KEY_VIRTUAL_QUEUE = "virtual_queue"
        const val KEY_STATS = "mappy_stats"
        const val KEY_STATS_LAST_ACTIVE = "mappy_stats"
        const val KEY_EVENTS_HOME_LIST = "home_screen_events_list"
        const val KEY_HOME_NAVIGATION_TILES = "home_nav_tiles"
        const val KEY_SEASON_PASS = "season_pass"
        const val KEY_MAPPY_TRAIL_MAP_AND_TRACKING = "mappy_trail_map"

        // Type constants for each kind of home card
        const val TYPE_HOME_NAVIGATION_TILES = 1
        const val TYPE_OPENING_HOURS = 2
        const val TYPE_VIRTUAL_QUEUE = 3
        const val TYPE_ACTIVE_VIRTUAL_QUEUE = 4
        const val TYPE_WEATHER_CONDITIONS = 5
        const val TYPE_LIFTS_TRAILS_CONDITIONS = 6
        const val TYPE_HOME_EVENT = 7
        const val TYPE_MESSAGES = 8
        const val TYPE_LABEL = 9
        const val TYPE_MAP = 10
        const val TYPE_ORDER_COMPLETE = 11
        const val TYPE_DRANOREN_LIVE_TRACKING = 12
        const val TYPE_WEBCAMS = 13
        const val TYPE_FB = 14
        const val TYPE_CARFINDER = 15
        const val TYPE_EVENTS_HOME_LIST = 16
        const val TYPE_SKI_PATROL_CARD = 17
        const val TYPE_VQ_UPGRADE = 18
        const val TYPE_SURVEY = 19
        const val TYPE_MONEY_CARD = 20
        const val TYPE_FAST_PASS = 21
        const val TYPE_SEASON_PASS = 22
        const val TYPE_MAPPY_TRAIL_MAP_AND_TRACKING = 23
        const val TYPE_STATS = 24
        const val TYPE_COLOR_VISION = 25
        const val TYPE_IMAGE_CTA_BLOCK = 26
        const val TYPE_STATS_LAST_ACTIVE = 28
    }

    var label: String? = null
    var openingHours: OpeningHoursState? = null
    /**
     * Until a type is assigned this stays 0, which matches none of the TYPE constants.
     */
    var type = 0
    var homeNavigationOptions: List<HomeNavigationTileConfig>? = null
    var imageUrl: String? = null
    var imageCTABlocks: List<ImageCTABlockConfig>? = null
    var message: HomeMessageItem? = null
    var homeMapTileConfig: HomeMapTileConfig? = null
    var orderId: String? = null
    var poiName: String? = null
    var isPending: Boolean? = null
    var liftTrails: HomeLiftTrailsState? = null
    var weather: HomeWeatherState? = null
    var virtualQueue: HomeVirtualQueueConfig? = null
    var activeVirtualQueue: HomeActiveVirtualQueueConfig? = null
    var webcams: HomeWebcamSetup? = null
    /**
     * Neither stats nor lastActiveStats is read by equals or hashCode, so items that differ only
     * here count as equal.
     */
    var stats: MappyStats? = null
    var lastActiveStats: MappyStats? = null

    /**
     * Fields are compared with Kotlin's ==, so two nulls are equal and a null never equals a
     * non-null value. Lists are compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeItem) return false

        if (type != other.type) return false
        if (label != other.label) return false
        if (virtualQueue != other.virtualQueue) return false
        if (imageUrl != other.imageUrl) return false
        if (activeVirtualQueue != other.activeVirtualQueue) return false
        if (message != other.message) return false
        if (openingHours != other.openingHours) return false
        if (liftTrails != other.liftTrails) return false
        if (weather != other.weather) return false
        if (homeNavigationOptions != other.homeNavigationOptions) return false
        if (orderId != other.orderId) return false
        if (poiName != other.poiName) return false
        if (isPending != other.isPending) return false
        if (homeMapTileConfig != other.homeMapTileConfig) return false

        return true
    }

    /**
     * The fields are folded in with multiplier 31, and each null adds 0. Example: with every field
     * null and type 5, the result is 0 up to the type step, which gives 5. The four later steps
     * then multiply by 31 each time: 155, 4805, 148955, 4617605. Because every hashed field is a
     * var, changing one after the item is placed in a hash-based set or map key changes its hash,
     * and the entry can no longer be found.
     */
    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        result = 31 * result + (virtualQueue?.hashCode() ?: 0)
        result = 31 * result + (activeVirtualQueue?.hashCode() ?: 0)
        result = 31 * result + (openingHours?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (liftTrails?.hashCode() ?: 0)
        result = 31 * result + (weather?.hashCode() ?: 0)
        result = 31 * result + (homeNavigationOptions?.hashCode() ?: 0)
        // type is an Int and never null, so it is added directly with no null check.
        result = 31 * result + type
        result = 31 * result + (homeMapTileConfig?.hashCode() ?: 0)
        result = 31 * result + (orderId?.hashCode() ?: 0)
        result = 31 * result + (poiName?.hashCode() ?: 0)
        result = 31 * result + (isPending?.hashCode() ?: 0)
        return result
    }
}

/*
 * Collects the cards the home screen may show, one nullable slot or list per kind, and flattens
 * them into one display list. toList first lays out the non-null items in a fixed default order.
 * It then moves each item named by the remote-config key order to the front, in key order, and
 * leaves the rest after them in default order. The key order lives in the companion and is set by
 * newInstance, so every instance uses the same one.
 */
package com.solleto.home.model

class HomeItems {

    var welcomeItem: HomeItem? = null
    var navigationTiles: HomeItem? = null
    var fastPassCard: HomeItem? = null
    var surveyCard: HomeItem? = null
    var moneyCard: HomeItem? = null
    var openingHours: HomeItem? = null
    var messageLabel: HomeItem? = null
    var defaultItem: HomeItem? = null
    var events: List<HomeItem> = emptyList()
    var messages: List<HomeItem> = emptyList()
    var orderComplete: HomeItem? = null
    var liftTrails: HomeItem? = null
    var weather: HomeItem? = null
    var mappyTrailMapAndTracking: HomeItem? = null
    var virtualQueue: HomeItem? = null
    var activeVirtualQueue: List<HomeItem>? = null
    var webcams: HomeItem? = null
    var stats: HomeItem? = null
    var foodAndBeverage: HomeItem? = null
    var carFinder: HomeItem? = null
    var eventsCard: HomeItem? = null
    var skiPatrolCard: HomeItem? = null
    var colorVisionCard: HomeItem? = null
    var seasonPassCard: HomeItem? = null
    var vqUpgradeCard: HomeItem? = null
    var imageCtaBlocks: HomeItem? = null
    var lastActiveStats: HomeItem? = null

    /**
     * Both lists are reused across toList calls. The list toList returns is orderedList itself, so
     * the next call clears and refills what the caller holds.
     */
    private var defaultOrderList: MutableList<HomeItem> = ArrayList()
    private var orderedList: MutableList<HomeItem> = ArrayList()

    companion object {

        // Shared by all instances and empty until newInstance sets it; an empty order returns the
        // default order unchanged.
        private var remoteConfigOrder: List<String> = emptyList()

        // Replaces the order for existing instances too, from their next toList call on.
        fun newInstance(remoteConfigOrder: List<String>): HomeItems {
            this.remoteConfigOrder = remoteConfigOrder
            return HomeItems()
        }

    }

    /**
     * Resets only the item slots; the key order and both internal lists keep their contents.
     */
    fun clear() {
        welcomeItem = null
        navigationTiles = null
        fastPassCard = null
        surveyCard = null
        moneyCard = null
        colorVisionCard = null
        openingHours = null
        messageLabel = null
        defaultItem = null
        events = emptyList()
        messages = emptyList()
        orderComplete = null
        liftTrails = null
        weather = null
        mappyTrailMapAndTracking = null
        virtualQueue = null
        activeVirtualQueue = null
        webcams = null
        stats = null
        foodAndBeverage = null
        carFinder = null
        eventsCard = null
        skiPatrolCard = null
        seasonPassCard = null
        vqUpgradeCard = null
        imageCtaBlocks = null
        lastActiveStats = null
    }

    /**
     * Example: with orderComplete, welcomeItem and weather set and the order [weather_conditions,
     * order_complete], the default list is [orderComplete, welcomeItem, weather] and the result is
     * [weather, orderComplete, welcomeItem].
     */
    fun toList(): List<HomeItem> {
        defaultOrderList.clear()
        val defaultOrderList = defaultOrderList
        addIfNotNull(orderComplete)
        addIfNotNull(welcomeItem)
        addIfNotNull(navigationTiles)
        addIfNotNull(openingHours)
        addIfNotNull(fastPassCard)
        addIfNotNull(surveyCard)
        addIfNotNull(moneyCard)
        addIfNotNull(colorVisionCard)
        if (virtualQueue != null) {
            addIfNotNull(virtualQueue)
        } else {
            // drop any virtual queue items left in the list
            defaultOrderList.removeAll { it.type == 3 }
        }
        // Active queue entries are added as one group; no remote key names them, so they keep
        // their default position after the keyed items.
        if (activeVirtualQueue != null) {
            defaultOrderList.addAll(activeVirtualQueue!!)
        } else {
            defaultOrderList.removeAll { it.activeVirtualQueue != null }
        }
        addIfNotNull(vqUpgradeCard)
        addIfNotNull(seasonPassCard)
        addIfNotNull(liftTrails)
        addIfNotNull(weather)
        addIfNotNull(mappyTrailMapAndTracking)
        addIfNotNull(lastActiveStats)
        addIfNotNull(stats)
        addIfNotNull(webcams)
        addIfNotNull(messageLabel)
        addIfNotNull(carFinder)
        addIfNotNull(eventsCard)
        addIfNotNull(skiPatrolCard)
        addIfNotNull(imageCtaBlocks)
        // With no events and no messages, defaultItem and foodAndBeverage close the list;
        // otherwise messages, defaultItem and events do, and foodAndBeverage is not added here.
        if (useDefaultItem()) {
            addIfNotNull(defaultItem)
            addIfNotNull(foodAndBeverage)
        } else {
            addAllIfNotEmpty(messages)
            addIfNotNull(defaultItem)
            addAllIfNotEmpty(events)
        }
        return filterHomeItemsForRemoteConfig()
    }

    private fun filterHomeItemsForRemoteConfig(): List<HomeItem> {
        orderedList.clear()
        remoteConfigOrder.forEach {
            // Keys with no matching branch are ignored, and a repeated key adds its item again.
            when (it) {
                "order_complete" -> filterListItem(orderComplete)
                "home_nav_tiles" -> filterListItem(navigationTiles)
                "opening_hours" -> filterListItem(openingHours)
                "fp_home_card" -> filterListItem(fastPassCard)
                "survey_card" -> filterListItem(surveyCard)
                "virtual_queue" -> filterListItem(vqUpgradeCard)
                "dranoren_parking" -> filterListItem(carFinder)
                "money_card" -> filterListItem(moneyCard)
                "color_vision" -> filterListItem(colorVisionCard)
                "season_pass" -> filterListItem(seasonPassCard)
                "lifts_trails_activities" -> filterListItem(liftTrails)
                "weather_conditions" -> filterListItem(weather)
                "webcams_card" -> filterListItem(webcams)
                "mappy_trail_map" -> filterListItem(mappyTrailMapAndTracking)
                "mappy_stats" -> filterListItem(stats)
                "label" -> filterListItem(messageLabel)
                "ski_patrol_card" -> filterListItem(skiPatrolCard)
                "fb_home_card" -> filterListItem(foodAndBeverage)
                "events_card" -> filterListItem(eventsCard)
                "image_cta_block" -> filterListItem(imageCtaBlocks)

                "home_screen_events_list" -> filterAllListItems(events)
                "home_screen_messages_list" -> filterAllListItems(messages)
            }
        }

        // Items that no key claimed follow the keyed items, in default order.
        orderedList.addAll(defaultOrderList)
        return orderedList
    }

    /**
     * The item goes into orderedList even when the default pass left it out, so a set
     * foodAndBeverage under fb_home_card appears even while events or messages exist.
     */
    private fun filterListItem(itemToFilter: HomeItem?) {
        itemToFilter?.let {
            if (defaultOrderList.contains(it)) {
                defaultOrderList.remove(it)
            }
            orderedList.add(it)
        }
    }

    /**
     * Only the first element decides whether the group is taken out of the default list; then
     * every matching item is removed and the whole group is appended.
     */
    private fun filterAllListItems(itemsToFilter: List<HomeItem>) {
        if (itemsToFilter.isNotEmpty()) {
            if (defaultOrderList.contains(itemsToFilter[0])) {
                defaultOrderList.removeAll { itemsToFilter.contains(it) }
            }
            orderedList.addAll(itemsToFilter)
        }
    }

    /**
     * Skips the item only when it is already in both the default list and the ordered list from
     * the previous call.
     */
    private fun addIfNotNull(item: HomeItem?) {
        item?.let {
            if (!defaultOrderList.contains(it) || !orderedList.contains(it)) {
                defaultOrderList.add(it)
            }
        }
    }

    private fun addAllIfNotEmpty(items: List<HomeItem>) {
        if (items.isNotEmpty()) {
            // Same rule as addIfNotNull, applied to the first item only.
            if (!defaultOrderList.contains(items[0]) || !orderedList.contains(items[0])) {
                defaultOrderList.addAll(items)
            }
        }
    }

    private fun useDefaultItem(): Boolean {
        return events.isEmpty() && messages.isEmpty()
    }

}

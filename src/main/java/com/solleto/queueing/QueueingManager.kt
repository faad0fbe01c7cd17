package com.solleto.queueing

import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingGuestEventInfo

/**
 * Keeps the last add-ons and guest event info fetched from each queueing site (by base url), so
 * that QueueingClient answers from them without another request.
 */
object QueueingManager {
    private val addons = mutableMapOf<String, Map<String, QueueingAddOn>>()
    private val eventInfo = mutableMapOf<String, QueueingGuestEventInfo>()

    @Synchronized
    fun onAddonsChanged(source: String, config: QueueingConfig, addonIdMap: Map<String, QueueingAddOn>) {
        addons[config.queueingBaseUrl] = addonIdMap
    }

    @Synchronized
    fun onEventInfoChanged(source: String, config: QueueingConfig, info: QueueingGuestEventInfo) {
        eventInfo[config.queueingBaseUrl] = info
    }

    @Synchronized
    fun getAddons(config: QueueingConfig): Map<String, QueueingAddOn>? = addons[config.queueingBaseUrl]

    @Synchronized
    fun getEventInfo(config: QueueingConfig): QueueingGuestEventInfo? = eventInfo[config.queueingBaseUrl]

    @Synchronized
    fun clear() {
        addons.clear()
        eventInfo.clear()
    }
}

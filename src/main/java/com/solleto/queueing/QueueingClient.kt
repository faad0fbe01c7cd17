package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn

/** Entry point of the app to the queueing data kept by QueueingManager. */
class QueueingClient {

    /** Starts over with no cached data, e.g. after the user signed out. */
    fun createManager() {
        QueueingManager.clear()
    }

    /** The site's add-ons by id, fetched once and then taken from the cache. */
    suspend fun getAllAddons(config: QueueingConfig): Map<String, QueueingAddOn> {
        return QueueingManager.getAddons(config) ?: QueueingGuestService(config).getAllAddons().addonIdMap
    }

    suspend fun getAddonForId(config: QueueingConfig, addonId: String): QueueingAddOn? {
        return getAllAddons(config)[addonId]
    }

    /** The guest's session from the last guest event info fetched for this site, if any. */
    fun getActiveSession(config: QueueingConfig): QueueingActiveSession? {
        return QueueingManager.getEventInfo(config)?.queueingSession
    }
}

package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddOnInfo
import com.solleto.queueing.dto.QueueingAddOnPriceInfo
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo

/** Rules over rides, add-ons and the guest's session: what the guest holds, may buy and pays. */
class QueueingGuestServiceHelper(val config: QueueingConfig) {

    private fun QueueingActiveSession.ownedAddonIds(): Set<String> = coreAddons.keys + addons.keys

    private fun QueueingAddOn.isBuyable(owned: Set<String>): Boolean =
        !disabled && stock != 0 && id !in owned && dependencies.all { it in owned } && addonDependencies.none { it in owned }

    /** The items, each preceded by the prerequisite add-ons the session lacks, at the same quantity. */
    fun getBuyItemDependencies(buyItems: List<QueueingBuyItem>, addonIdMap: Map<String, QueueingAddOn>,
                               activeSession: QueueingActiveSession): List<QueueingBuyItem> {
        val owned = activeSession.ownedAddonIds()
        val result = LinkedHashMap<String, QueueingBuyItem>()
        for (item in buyItems) {
            addonIdMap[item.itemId]?.dependencies?.filter { it !in owned }?.forEach {
                result.getOrPut(it) { QueueingBuyItem(it, item.quantity) }
            }
            result[item.itemId] = item
        }
        return result.values.toList()
    }

    /** True when an add-on that the session holds gives access to the ride. */
    suspend fun hasPoiAddon(activeSession: QueueingActiveSession, poi: QueueingPoi): Boolean {
        val addons = QueueingClient().getAllAddons(config)
        return activeSession.ownedAddonIds().any { addons[it]?.poiMap?.containsKey(poi.id) == true }
    }

    /** The ride with the app's POI id and the add-ons that give access to it. */
    suspend fun getPoiAndAddOnsWithId(poiIdTE2: String): Pair<QueueingPoiInfo, QueueingAddOnInfo> {
        val service = QueueingGuestService(config)
        val poi = service.getAllPois().te2PoiIdMap[poiIdTE2]
        val poiInfo = if (poi != null) service.getPoiWithId(poi.id) else QueueingPoiInfo(emptyList(), emptyMap(), emptyMap())
        val addons = service.getAllAddons().addonList.filter { poi != null && it.poiMap.containsKey(poi.id) }
        return Pair(poiInfo, QueueingAddOnInfo(addons, addons.associateBy { it.id }))
    }

    /** Add-ons the guest may buy now that give access to the ride. */
    fun getUpsellAddons(activeSession: QueueingActiveSession, poi: QueueingPoi, allAddOns: Map<String, QueueingAddOn>): List<QueueingAddOn> {
        val owned = activeSession.ownedAddonIds()
        return allAddOns.values.filter { it.isBuyable(owned) && it.poiMap.containsKey(poi.id) }
    }

    /** Add-ons the guest may buy now that give access to at least one known ride. */
    fun getAddonsForPurchase(activeSession: QueueingActiveSession, allAddOnsMap: Map<String, QueueingAddOn>,
                             allPoiMap: Map<String, QueueingPoi>): List<QueueingAddOn> {
        val owned = activeSession.ownedAddonIds()
        return allAddOnsMap.values.filter { addon -> addon.isBuyable(owned) && addon.poiMap.keys.any { it in allPoiMap } }
    }

    /**
     * The price of the add-on: the lowest price keyed by something the guest already holds, else
     * the "default" price, else the first one; 0 when it has none.
     */
    fun getAddOnPrice(upsellAddon: QueueingAddOn, allSessionEntitlements: List<String>): QueueingAddOnPriceInfo {
        val held = upsellAddon.prices.filterKeys { it in allSessionEntitlements }.minByOrNull { it.value }
        val chosen = held ?: upsellAddon.prices.entries.firstOrNull { it.key == "default" } ?: upsellAddon.prices.entries.firstOrNull()
        return QueueingAddOnPriceInfo(upsellAddon.id, chosen?.key ?: "", chosen?.value ?: 0.0)
    }

    /** Usable or not yet active entitlements whose core add-on gives access to the ride. */
    suspend fun getPoiEntitlements(entitlements: List<QueueingEntitlement>, poi: QueueingPoi): List<QueueingEntitlement> {
        val addons = QueueingClient().getAllAddons(config)
        return entitlements.filter {
            (it.state == QueueingEntitlementState.USABLE || it.state == QueueingEntitlementState.INACTIVE) &&
                    addons[it.coreAddonId]?.poiMap?.containsKey(poi.id) == true
        }
    }
}

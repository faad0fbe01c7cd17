/*
 * One add-on as the site describes it, with its prices by key and its rides in poiMap, plus two
 * getters that only repeat description and isCore.
 */
package com.solleto.queueing.dto

/** A purchasable add-on; stock is -1 when unlimited. */
data class QueueingAddOn(
    val id: String,
    val name: String,
    val description: String,
    val addonType: QueueingAddonType,
    val isCore: Boolean,
    val autoReserve: Boolean,
    val dependencies: List<String>,
    val addonDependencies: List<String>,
    val prices: Map<String, Double>,
    val poiMap: MutableMap<String, QueueingAddOnPoiInfo>,
    val stock: Int,
    val lastChangeTime: String,
    val disabled: Boolean,
    val isOffCache: Boolean,
    val requiredDevices: Int,
    val waitTimeModifierPercentage: Double?
) {
    /**
     * Returns description unchanged.
     */
    val addonDescripion: String
        get() = description
    val isCoreAddon: Boolean
        get() = isCore
}

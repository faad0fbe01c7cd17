/*
 * Builds the add-on list for the UI and posts it once as an Event. Each add-on's price lookup runs
 * in a child coroutine of the given scope and is awaited in the same loop pass, so lookups for
 * different add-ons never overlap. The type comes from the guest's event info: no info gives
 * BUY_NOW, an add-on whose id is in addOnMap gives UPGRADE, and any other add-on gives RIDE_NOW.
 * Zero stock overrides the type with SOLD_OUT.
 */
package io.te2.qsmart.viewModel

import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.renvodex.te2.core.livedata.Event
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.AddOnType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun VirtualQueueManagementViewModel.getAddonsList(
    scope: CoroutineScope,
    guestEventInfo: QueueingGuestEventInfo?,
    queueingAddOns: List<QueueingAddOn>?
) {
    val addonsList = mutableListOf<AddOn>()
    val addOnMap = guestEventInfo?.addOnMap
    // The keys of addOnMap, or an empty list when there is no event info, are passed to every
    // price lookup.
    val paidAddonsId = addOnMap?.keys?.toList() ?: listOf()
    queueingAddOns?.forEach { queueingAddOn ->
        val priceAddOnDeferred =
            scope.async { priceAddOnDeferred(queueingAddOn, paidAddonsId) }
        val addOnType: AddOnType = when {
            guestEventInfo != null -> {
                if (addOnMap?.get(queueingAddOn.id) != null) {
                    AddOnType.UPGRADE
                } else {
                    AddOnType.RIDE_NOW
                }
            }
            else -> {
                AddOnType.BUY_NOW
            }
        }

        val priceAddOn = priceAddOnDeferred.await()
        // A null price result leaves the price at 0.0.
        var addonPrice = 0.0

        if (priceAddOn != null) {
            addonPrice = priceAddOn.price
        }

        // Sold-out entries are held at a count of 0 for min, max and current. All other entries
        // start at 1, with Int.MAX_VALUE as the maximum.
        if (queueingAddOn.stock == 0) {
            addonsList.add(
                AddOn(
                    id = queueingAddOn.id,
                    name = queueingAddOn.name,
                    description = queueingAddOn.addonDescripion,
                    price = addonPrice,
                    minCount = 0,
                    maxCount = 0,
                    currentCount = 0,
                    type = AddOnType.SOLD_OUT,
                    isCoreAddon = queueingAddOn.isCoreAddon
                )
            )
        } else {
            addonsList.add(
                AddOn(
                    id = queueingAddOn.id,
                    name = queueingAddOn.name,
                    description = queueingAddOn.addonDescripion,
                    price = addonPrice,
                    minCount = 1,
                    maxCount = Int.MAX_VALUE,
                    currentCount = 1,
                    type = addOnType,
                    isCoreAddon = queueingAddOn.isCoreAddon
                )
            )
        }
    }

    vqAddonsListMutableLiveData.postValue(Event(addonsList))
}

/*
 * Converts queueing add-on DTOs into AddOn models and formats their prices. toAddOns keeps the
 * input order. It prices each item using the IDs of the add-ons the guest already owns, and it
 * picks the type from whether a session exists and already holds that add-on.
 */
@file:JvmName("AddOnKt")

package io.te2.qsmart.model

import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingGuestEventInfo
import io.te2.qsmart.QSmartModule
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

fun AddOn.getSingleItemPriceWithCurrency(currencyCode: String): String =
    QSmartModule.getPriceWithCurrency(currencyCode, this.price)

/**
 * Example: price 2.5 with currentCount 3 gives 7.5, while a sold-out add-on has count 0 and so
 * totals 0.0.
 */
fun AddOn.getTotalPrice(): Double = this.price * this.currentCount

fun AddOn.getTotalPriceWithCurrency(currencyCode: String) =
    QSmartModule.getPriceWithCurrency(currencyCode, this.getTotalPrice())

suspend fun List<QueueingAddOn>.toAddOns(
    guestEventInfo: QueueingGuestEventInfo?
): List<AddOn> {

    return coroutineScope {
        val addons = mutableListOf<AddOn>()
        // IDs of the add-ons the guest already holds; missing guest info or a missing map gives an
        // empty list.
        val ownedAddons = guestEventInfo?.addOnMap?.keys?.toList() ?: listOf()

        this@toAddOns.forEach {
            // The price lookup overlaps the type choice but is awaited in the same iteration, so
            // items are priced one after another.
            val priceAddOnDeferred = async {
                QSmartModule.getAddOnPrice(
                    it,
                    ownedAddons
                )
            }

            // Add-ons already held in the session are upgrades, others are ride-now purchases
            val type = if (guestEventInfo?.queueingSession != null) {
                if (guestEventInfo.addOnMap?.get(it.id) != null)
                    AddOnType.UPGRADE
                else
                    AddOnType.RIDE_NOW
            }
            else AddOnType.BUY_NOW

            val priceResult = priceAddOnDeferred.await()
            // A null price result falls back to 0.0.
            val priceValue = priceResult?.price ?: 0.0

            addons.add(
                if (it.stock == 0) {
                    // Stock 0 marks the add-on sold out, with all counts at 0 and the computed
                    // type replaced by SOLD_OUT.
                    AddOn(
                        id = it.id,
                        name = it.name,
                        description = it.addonDescripion,
                        price = priceValue,
                        minCount = 0,
                        maxCount = 0,
                        currentCount = 0,
                        type = AddOnType.SOLD_OUT,
                        isCoreAddon = it.isCoreAddon
                    )
                } else {
                    // Negative stock means no limit, so stock -1 gives maxCount Int.MAX_VALUE,
                    // while stock 3 gives 3; the count starts at 1.
                    val maxCount = if (it.stock < 0) Int.MAX_VALUE else it.stock
                    AddOn(
                        id = it.id,
                        name = it.name,
                        description = it.addonDescripion,
                        price = priceValue,
                        minCount = 1,
                        maxCount = maxCount,
                        currentCount = 1,
                        type = type ?: AddOnType.BUY_NOW,
                        isCoreAddon = it.isCoreAddon
                    )
                }
            )
        }
        addons
    }

}

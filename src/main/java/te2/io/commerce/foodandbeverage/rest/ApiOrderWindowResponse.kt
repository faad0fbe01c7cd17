package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.util.DateUtil
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import te2.io.commerce.foodandbeverage.model.DropOffZonesConfigurationType
import te2.io.commerce.foodandbeverage.model.MultipleDropOffZones
import te2.io.commerce.foodandbeverage.model.NoDropOffZones
import te2.io.commerce.foodandbeverage.model.SingleDropOffZoneNoLocationRequired
import te2.io.commerce.foodandbeverage.model.SingleDropOffZoneWithLocationRequired
import java.util.Locale

/**
 * @param ready called the Dining Location to check if the store is ready to accept orders
 * @param orderingWindows matching a today DayOfWeek enum value retrieves the ApiOrderWindow for the day
 * @param allOrderingWindows retrieve all onlineordering windows available for the order operation
 * @param placeTimeWithOffsetApplied resolves a future date depending on the current time and the ApiOrderingWindow (if null the earliest date a future order can be placed for the store)
 * @param placeTimeOffsetMilliseconds offset to be added to calculated time in milliseconds - is deducted from minPrepTimeOfTheTimeWindow
 * @param pickupZones list of drop off zones user can randomly enter when placing a CurbsidePickup order
 */
@JsonClass(generateAdapter = true, generator = "committed")
class ApiOrderWindowResponse(
        @Json(name = "ready")
        val ready: Boolean? = false,
        @Json(name = "orderingWindows")
        val orderingWindows: List<ApiOrderingWindows>?,
        @Json(name = "allOrderingWindows")
        val allOrderingWindows: List<ApiOrderingWindows>?,
        @Json(name = "placeTimeWithOffsetApplied")
        val placeTimeWithOffsetApplied: String?,
        @Json(name = "placeTimeOffsetMilliseconds")
        val placeTimeOffsetMilliseconds: Long? = 0,
        @Json(name = "pickupZones")
        val pickupZones: List<PickupZones>?
) {
    /**
     * Returns the first window whose orderOperation equals key.toString() exactly. Returns null
     * when the list is null or nothing matches.
     */
    fun getOnCreateOrderWindow(key: OrderWindowKey): ApiOrderingWindows? {
        if (orderingWindows != null) {
            for (window in orderingWindows) {
                if (window.orderOperation == key.toString()) {
                    return window
                }
            }
        }
        return null
    }

    fun getTodayOrderWindow(key: OrderWindowKey): List<ApiOrderingWindows> {
        // Locale.ROOT keeps the upper-casing independent of the device locale, so the day name
        // compares the same everywhere.
        val todayFormatted = DateUtil.getTodayDayOfWeek().toUpperCase(Locale.ROOT)
        // Only windows whose days list holds today's exact upper-case name match. Windows with
        // null days never match, and the result is never null.
        return allOrderingWindows?.filter {
            it.orderOperation == key.toString() && it.days?.contains(todayFormatted) == true
        }
                ?: emptyList()
    }

    /**
     * Branch order matters. Null or empty is checked first, which lets the later branches read
     * size. Exactly one zone is split by requiresEntry, and two or more zones give
     * MultipleDropOffZones. For example, one zone with requiresEntry false gives
     * SingleDropOffZoneNoLocationRequired.
     */
    val dropOffZonesConfigurationType: DropOffZonesConfigurationType
        get() = when {
            pickupZones.isNullOrEmpty() -> NoDropOffZones
            pickupZones.size == 1 && !pickupZones.first().requiresEntry -> SingleDropOffZoneNoLocationRequired
            pickupZones.size == 1 && pickupZones.first().requiresEntry -> SingleDropOffZoneWithLocationRequired
            else -> MultipleDropOffZones
        }
}

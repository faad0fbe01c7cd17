package te2.io.commerce.foodandbeverage.orderhistory

import te2.io.commerce.foodandbeverage.rest.ApiPickupWindow
import te2.io.commerce.foodandbeverage.rest.ApiPickupZoneDetails
import java.util.Date

/**
 * One order of the user's order history, as the history list and the home order banner show it.
 */
data class OrderHistory(
    val orderId: String,
    val externalOrderId: String?,
    val displayOrderTotal: String?,
    val orderTotal: Double?,
    val currency: String?,
    val lastUpdatedDate: Date?,
    val status: OrderStatus,
    val placeName: String,
    val placeId: String?,
    val estimatedPrepTime: Date?,
    val checkinTime: Date?,
    val expireTime: Date?,
    val pickupWindow: ApiPickupWindow?,
    val zonePickUp: ApiPickupZoneDetails?,
    val lastUpdated: Date?
) {
    /**
     * Sorted by descending status, so pending orders come first and cancelled ones last.
     */
    enum class OrderStatus {
        CANCELLED,
        COMPLETED,
        CHECKED_IN,
        PENDING
    }
}

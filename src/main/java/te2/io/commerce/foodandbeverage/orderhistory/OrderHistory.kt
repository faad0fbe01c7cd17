package te2.io.commerce.foodandbeverage.orderhistory

import te2.io.commerce.foodandbeverage.rest.ApiPickupWindow
import te2.io.commerce.foodandbeverage.rest.ApiPickupZoneDetails
import java.util.Date

/**
 * One order of the user's order history, as the history list and the home order banner show it.
 */
data class OrderHistory(
    val orderId: String,
    val orderNumber: String?,
    val displayOrderTotal: String?,
    val priceAmount: Double?,
    val currency: String?,
    val date: Date?,
    val status: OrderStatus,
    val menuLocation: String,
    val poiId: String,
    val prepTime: Date?,
    val checkinTime: Date?,
    val expireTime: Date?,
    val pickupWindow: ApiPickupWindow?,
    val pickupZoneDetails: ApiPickupZoneDetails?,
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

package te2.io.commerce.foodandbeverage.fragment

import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import java.util.Date

/** True once the order's check-in window has closed. */
internal fun isExpireTime(orderHistory: OrderHistory): Boolean =
    orderHistory.expireTime?.before(Date()) == true

/** True while the order's check-in window is open: it has begun and not yet closed. */
internal fun isCheckinAvailable(orderHistory: OrderHistory): Boolean {
    val checkinTime = orderHistory.checkinTime ?: return false
    return !Date().before(checkinTime) && !isExpireTime(orderHistory)
}

package te2.io.commerce.foodandbeverage.model

import te2.io.commerce.foodandbeverage.rest.ApiDiscountResponse
import te2.io.commerce.foodandbeverage.rest.ApiOrderProblems

/**
 * The outcome of creating or updating an order: whether it went through, its problems, discounts and
 * totals.
 */
data class OrderSuccessStatus(
    var isSuccessful: Boolean,
    var discountErrors: ApiOrderProblems?,
    var discounts: List<ApiDiscountResponse>?,
    var orderSubTotal: Double?,
    var displayOrderSubTotal: String?,
    var orderTax: Double?,
    var displayOrderTax: String?,
    var orderTotal: Double?,
    var displayOrderTotal: String?
)

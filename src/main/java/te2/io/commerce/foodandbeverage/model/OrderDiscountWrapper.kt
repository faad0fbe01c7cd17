package te2.io.commerce.foodandbeverage.model

import te2.io.commerce.foodandbeverage.rest.ApiOrderDiscount
import te2.io.commerce.foodandbeverage.rest.ApiOrderDiscountProblem

/**
 * A discount offered for the order (or a locked one, with its problem), with the user's choice.
 */
data class OrderDiscountWrapper(
    val apiOrderDiscount: ApiOrderDiscount?,
    val apiOrderProblem: ApiOrderDiscountProblem,
    val cartuuidDiscount: String,
    var isSelected: Boolean = false,
    var selectedLineItem: String? = null,
    var selectedProductId: String? = null
)

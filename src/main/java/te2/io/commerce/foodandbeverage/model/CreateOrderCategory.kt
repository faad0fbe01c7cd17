package te2.io.commerce.foodandbeverage.model

/**
 * A category of the menu with its products and bundles.
 */
data class CreateOrderCategory(
    val id: String,
    val label: String,
    val createOrderProductDataList: List<CreateOrderProductData>
)

package te2.io.commerce.foodandbeverage.model

/**
 * A group of a bundle (such as "Pick a side"): up to max of its products make up the bundle.
 */
data class BundleProductGroup(
    val id: String,
    val displayName: String,
    val max: Int,
    val products: List<CreateOrderProductData>?
) {
    fun findProduct(productId: String?): CreateOrderProductData? = products?.firstOrNull { it.id == productId }

    /**
     * A copy whose products can be selected and changed without touching this group's.
     */
    fun hardCopy(): BundleProductGroup = copy(products = products?.map { it.copy(requiredModifiers = it.requiredModifiers.copy()) })
}

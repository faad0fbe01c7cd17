package te2.io.commerce

import com.renvodex.te2.core.model.User
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.calculateQuantityOfProducts
import te2.io.commerce.foodandbeverage.rest.ApiBundleRequest
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiDiscount
import te2.io.commerce.foodandbeverage.rest.ApiProduct
import java.util.UUID

/**
 * The food and beverage cart: its lines (a product or bundle with its chosen options and a count,
 * under a line item id), the discounts chosen for it, and the order the server made of it.
 */
object Cart {

    private class CartLine(val cartUuid: String, val product: CreateOrderProductData, val count: Int)

    private const val SOURCE_MOBILE = "MOBILE"

    private val lines = mutableListOf<CartLine>()
    private val removedLines = mutableListOf<CartLine>()
    private val discounts = mutableListOf<ApiDiscount>()

    var orderId: String = ""
    var orderResponse: ApiCreateOrderResponse? = null

    /** The order total as the server computed it. */
    var apiSum: Double = 0.0
    var itemCount: Int = 0
        private set
    var themePark: Boolean = false

    fun isEmpty(): Boolean = lines.isEmpty()

    fun addItemCount(count: Int) {
        itemCount += count
    }

    /**
     * Adds a line for the product; a product from the cart being edited keeps its chosen options.
     * Nothing is added for a count below one.
     */
    fun addToCart(product: CreateOrderProductData, count: Int, isFromCart: Boolean): Boolean {
        if (count < 1) return false
        lines.add(CartLine(UUID.randomUUID().toString(), product.copy(isEditing = isFromCart), count))
        return true
    }

    /**
     * Puts an edited bundle back under its own line item id.
     */
    fun addBundleToCartComingFromCart(product: CreateOrderProductData, count: Int, cartUuid: String): Boolean {
        if (count < 1) return false
        lines.add(CartLine(cartUuid.ifEmpty { UUID.randomUUID().toString() }, product, count))
        return true
    }

    /**
     * Removes the line, keeping it until the order is updated (restoreRemovedItems puts it back).
     * Returns false when the cart is left empty.
     */
    fun removeFromCart(cartUuid: String, product: CreateOrderProductData, quantity: Int, isEditing: Boolean): Boolean {
        val line = lines.firstOrNull { it.cartUuid == cartUuid }
        if (line != null) {
            lines.remove(line)
            removedLines.add(line)
            itemCount = (itemCount - product.calculateQuantityOfProducts(quantity)).coerceAtLeast(0)
        }
        return isEditing || lines.isNotEmpty()
    }

    fun restoreRemovedItems() {
        removedLines.forEach { line ->
            lines.add(line)
            itemCount += line.product.calculateQuantityOfProducts(line.count)
        }
        removedLines.clear()
    }

    /** The cart's own sum of its lines, before the server applies taxes and discounts. */
    fun cartSum(): Double = lines.sumOf { line ->
        line.product.price * line.count
    }

    fun addDiscount(discount: ApiDiscount) {
        discounts.removeAll { it.lineItemId == discount.lineItemId }
        discounts.add(discount)
    }

    fun removeDiscount(lineItemId: String) {
        discounts.removeAll { it.lineItemId == lineItemId }
    }

    fun findLineItemIdFromDiscountId(discountId: String?): String =
        discounts.firstOrNull { it.id == discountId }?.lineItemId ?: ""

    fun addDiscountLineItems(discountLineItemId: String, lineItems: List<String>) {
        val index = discounts.indexOfFirst { it.lineItemId == discountLineItemId }
        if (index != -1) {
            discounts[index] = discounts[index].copy(lineItems = lineItems)
        }
    }

    fun clear(isMenuChanged: Boolean = false) {
        lines.clear()
        discounts.clear()
        itemCount = 0
        apiSum = 0.0
        orderId = ""
        orderResponse = null
        if (isMenuChanged) removedLines.clear()
    }

    /**
     * The order request of the cart: a product line per count, and for each copy of a bundle its
     * chosen products as lines of their own, tied together by an ApiBundleRequest.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createOrderData(user: User?, venueId: String): ApiCreateOrder {
        val products = mutableListOf<ApiProduct>()
        val bundles = mutableListOf<ApiBundleRequest>()
        lines.forEach { line ->
            val product = line.product
            if (product.isBundle) {
                repeat(line.count) { index ->
                    val lineItems = mutableListOf<String>()
                    product.productGroups?.forEach { group ->
                        group.products?.forEach { bundleProduct ->
                            val lineItemId = UUID.randomUUID().toString()
                            lineItems.add(lineItemId)
                            products.add(bundleProduct.toApiProduct(lineItemId, 1))
                        }
                    }
                    bundles.add(ApiBundleRequest(product.id, if (index == 0) line.cartUuid else "${line.cartUuid}-$index", lineItems))
                }
            } else {
                products.add(product.toApiProduct(line.cartUuid, line.count))
            }
        }
        return ApiCreateOrder(
            placeId = CommerceRepository.poiIdMenuSelected,
            products = products,
            source = SOURCE_MOBILE,
            specialInstructions = null,
            zone = if (themePark) CommerceRepository.MOBILE_ZONE else null,
            discounts = discounts.toList(),
            bundles = bundles
        )
    }

    private fun CreateOrderProductData.toApiProduct(lineItemId: String, quantity: Int): ApiProduct {
        val modifiers = mutableListOf<Map<String, Any>>()
        requiredModifiers.forEach { modifier ->
            modifier.optionData.filter { it.isChecked }.forEach { option ->
                option.id?.let { modifiers.add(mapOf("modifierId" to it)) }
            }
        }
        customizeItems.forEach { section ->
            section.items.filter { it.isChecked }.forEach { option ->
                option.id?.let { modifiers.add(mapOf("modifierId" to it)) }
            }
        }
        return ApiProduct(
            lineItemId = lineItemId,
            productId = id,
            quantity = quantity,
            displayName = displayName,
            displayPrice = displayPrice,
            price = price,
            modifiers = modifiers,
            specialInstructions = specialRequest.ifEmpty { null },
            images = emptyList()
        )
    }
}

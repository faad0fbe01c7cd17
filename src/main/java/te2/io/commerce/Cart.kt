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

    private class CartLine(val cartUuid: String, val product: CreateOrderProductData, val count: Int) {
        /** Whether the id is one of the line's copies as createOrderData sends them: cartUuid, "cartUuid-1", ... */
        fun holds(id: String): Boolean = (0 until count).any { id == if (it == 0) cartUuid else "$cartUuid-$it" }
    }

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
     * Puts an edited bundle back under its own line item id, or under a new one while a copy left
     * in the cart still answers to that id.
     */
    fun addBundleToCartComingFromCart(product: CreateOrderProductData, count: Int, cartUuid: String): Boolean {
        if (count < 1) return false
        lines.add(CartLine(cartUuid.takeIf { id -> id.isNotEmpty() && lines.none { it.holds(id) } } ?: UUID.randomUUID().toString(), product, count))
        return true
    }

    /**
     * Removes the line, or for a copy of a bundle (a row of its own in the order) that copy alone,
     * keeping what it takes until the order is updated (restoreRemovedItems puts it back).
     * Returns false when the cart is left empty.
     */
    fun removeFromCart(cartUuid: String, product: CreateOrderProductData, quantity: Int, isEditing: Boolean): Boolean {
        val line = lines.firstOrNull { it.holds(cartUuid) }
        if (line != null) {
            val taken = if (line.product.isBundle) 1 else line.count
            if (taken < line.count) lines[lines.indexOf(line)] = CartLine(line.cartUuid, line.product, line.count - taken) else lines.remove(line)
            removedLines.add(CartLine(line.cartUuid, line.product, taken))
            itemCount = (itemCount - product.calculateQuantityOfProducts(quantity)).coerceAtLeast(0)
        }
        return isEditing || lines.isNotEmpty()
    }

    /** Puts back what removeFromCart took; a copy of a bundle joins the copies left on its line. */
    fun restoreRemovedItems() {
        removedLines.forEach { line ->
            val index = lines.indexOfFirst { it.cartUuid == line.cartUuid && it.product == line.product }
            if (index == -1) lines.add(line) else lines[index] = CartLine(line.cartUuid, line.product, lines[index].count + line.count)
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

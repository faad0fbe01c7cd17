package te2.io.commerce.foodandbeverage.orderhistory

import te2.io.commerce.foodandbeverage.model.BundleProductGroup
import te2.io.commerce.foodandbeverage.rest.ApiDiscountResponse
import te2.io.commerce.foodandbeverage.rest.ApiPickupZoneDetails
import java.util.Date

/**
 * The rows of an order's detail list (order history detail and cart), in the order the screens add
 * them.
 */
sealed class OrderHistoryListItem

data class OrderHistoryTitleItem(val title: String) : OrderHistoryListItem()

data class OrderDescriptionItem(val description: String) : OrderHistoryListItem()

data class OrderHistoryInfoItem(
    val storeTitle: String,
    val orderNumber: String,
    val date: Date?,
    val pickupZoneDetails: ApiPickupZoneDetails?
) : OrderHistoryListItem()

data class OrderHistoryItem(
    val itemId: String,
    val itemName: String,
    val itemPrice: String,
    val itemPriceDouble: Double,
    val itemCurrency: String?,
    val dateTimeItem: String,
    val pickupSelected: String,
    val itemQuantity: Int,
    val itemImageUrl: String?,
    val itemCustomizationList: List<OrderHistoryItemCustomization>?,
    val menuVersion: String = "",
    val bundleCustomizationItems: List<SummaryBundledItems>?,
    val itemSubTitle: String = "",
    val discount: ApiDiscountResponse?,
    val cartUuid: String = "",
    val isBundle: Boolean = false,
    val bundleProductGroups: List<BundleProductGroup>? = null
) : OrderHistoryListItem() {

    /**
     * The names of the required customizations (such as a size), shown in place of the quantity.
     */
    val itemRequiredModifier: String
        get() = itemCustomizationList?.filter { it.isRequired }?.joinToString(", ") { it.itemName } ?: ""
}

data class OrderHistorySummaryItem(
    val displayOrderSubtotal: String,
    val orderSubtotal: Double,
    val displayOrderTax: String,
    val orderTax: Double,
    val displayOrderTotal: String,
    val orderTotal: Double,
    val orderDetailText: String,
    val currency: String?,
    val discounts: List<ApiDiscountResponse>?
) : OrderHistoryListItem()

/**
 * A discount applied to the cart; the empty one is the "apply a discount" row.
 */
data class OrderDiscountsItem(
    val discountTitle: String = "",
    val cartDiscountUuid: String = ""
) : OrderHistoryListItem()

data class OrderHistoryItemCustomization(
    val customizationItemId: String?,
    val itemName: String,
    val itemPrice: String,
    val isRequired: Boolean,
    val categoryItem: String?
)

/**
 * The lines under a bundle: each group's title, its products and their modifiers.
 */
sealed class SummaryBundledItems

data class GroupTitle(val title: String?) : SummaryBundledItems()

data class ItemTitle(val name: String?, val price: String?) : SummaryBundledItems()

data class ModifierOfItem(val name: String, val price: String? = null) : SummaryBundledItems()

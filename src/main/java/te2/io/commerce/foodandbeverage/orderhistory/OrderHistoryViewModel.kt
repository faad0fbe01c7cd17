/*
 * Backs the food and beverage order history screens: it exposes the repository's order list sorted
 * for display, turns order taps into one-shot events, and flattens one stored order response into
 * the ordered rows of a detail list. The detail rows come out in a fixed order: info header,
 * item-count title, standalone product rows, bundle rows, total-summary title, then the summary.
 * Coroutines launched here run on the main dispatcher under one job that is cancelled when the
 * view model is cleared.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.renvodex.te2.core.livedata.Event
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.BundleProductGroup
import te2.io.commerce.foodandbeverage.model.resolveGroup
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiProduct
import te2.io.commerce.foodandbeverage.rest.belongsToABundle
import te2.io.commerce.foodandbeverage.rest.getImageUrl

class OrderHistoryViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope {
    /**
     * Parent job for every coroutine launched through this scope, so cancelling it stops all
     * pending work at once.
     */
    val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Cancels outstanding coroutines before the base cleanup runs, so none of them can post to
     * LiveData after the view model is gone.
     */
    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    val orderHistoryLiveData: LiveData<List<OrderHistory>?> =
        CommerceRepository.orderHistoryListLiveData.map {
            // Sorts by status in descending enum order, then newest date first within a status; a
            // null list from the repository passes through as null.
            it?.sortedWith(compareByDescending<OrderHistory> { order -> order.status }.thenByDescending { f -> f.date })
        }

    /**
     * These flags are read once when the view model is constructed and are not refreshed later.
     */
    val isFoodAndBeverageShowSalesTax = CommerceModule.isFoodAndBeverageShowSalesTax
    val isFoodAndBeverageShowSubtotal = CommerceModule.isFoodAndBeverageShowSubtotal
    val isThemePark = CommerceModule.isThemePark

    private val orderHistoryItemsMutableLiveData: MutableLiveData<Event<List<OrderHistoryListItem>>> =
        MutableLiveData()
    val orderHistoryItemsLiveData: LiveData<Event<List<OrderHistoryListItem>>> =
        orderHistoryItemsMutableLiveData

    private val orderHistoryCompletedClickedMutableLiveData: MutableLiveData<Event<String>> =
        MutableLiveData()
    val orderHistoryCompletedClickedLiveData: LiveData<Event<String>> =
        orderHistoryCompletedClickedMutableLiveData

    private val orderHistoryPendingClickedMutableLiveData: MutableLiveData<Event<OrderHistory>> =
        MutableLiveData()
    val orderHistoryPendingClickedLiveData: LiveData<Event<OrderHistory>> =
        orderHistoryPendingClickedMutableLiveData

    internal val orderHistoryItemMutableLiveData: MutableLiveData<Event<OrderHistory>> =
        MutableLiveData()
    val orderHistoryItemLiveData: LiveData<Event<OrderHistory>> = orderHistoryItemMutableLiveData

    /**
     * Completed orders emit only their id, while any other status emits the whole order, so
     * observers of the two streams receive different payloads. postValue allows calls from any
     * thread, but if several posts happen before delivery, only the last one is seen.
     */
    fun orderHistoryClicked(order: OrderHistory) {
        if (order.status == OrderHistory.OrderStatus.COMPLETED) {
            orderHistoryCompletedClickedMutableLiveData.postValue(Event(order.orderId))
        } else {
            orderHistoryPendingClickedMutableLiveData.postValue(Event(order))
        }
    }

    /**
     * A null response still yields the info, title and summary rows, filled with empty strings,
     * zeros and nulls. Products that belong to a bundle are skipped in the first loop and appear
     * only inside their bundle's row.
     */
    private fun mapOrderHistoryToOrderHistoryItem(orderHistory: ApiCreateOrderResponse?): MutableList<OrderHistoryListItem> {
        val orderHistoryListItems: MutableList<OrderHistoryListItem> = mutableListOf()
        val items: MutableList<OrderHistoryItem> = mutableListOf()

        for (product in orderHistory?.products ?: ArrayList()) {
            if (!product.belongsToABundle(orderHistory?.bundles)) {
                val customizations = mutableListOf<OrderHistoryItemCustomization>()
                product.modifiers?.forEach {
                    with(it) {
                        // Each modifier is a map read by key, and the values are cast straight to
                        // String.
                        val id = it["modifierId"] as String
                        val name = it["displayName"] as String
                        val price = it["displayPrice"] as String
                        customizations.add(OrderHistoryItemCustomization(id, name, price, false, ""))
                    }
                }

                // Only a fixed "special request added" label is shown; the instruction text itself
                // never reaches the row.
                if (!product.specialInstructions.isNullOrEmpty()) {
                    customizations.add(
                        OrderHistoryItemCustomization(
                            "",
                            getApplication<Application>().getString(R.string.food_and_bev_cart_order_special_request_added),
                            "",
                            false,
                            ""
                        )
                    )
                }
                // When several discounts target this line item, the last one wins
                val discount = orderHistory?.discounts?.lastOrNull { x ->
                    requiresLineItemSelection(x.type) && x.lineItems?.firstOrNull {
                        // A discount counts only if its type needs line-item selection and it
                        // lists this product's line item. For example, if discounts A with [L1]
                        // and B with [L1, L2] both qualify for L1, the row gets B.
                        it == product.lineItemId
                    } != null
                }

                items.add(
                    OrderHistoryItem(
                        itemId = product.productId ?: "",
                        itemName = product.displayName ?: "",
                        itemPrice = product.displayPrice ?: "",
                        itemPriceDouble = product.price ?: 0.0,
                        itemCurrency = orderHistory?.currency,
                        "",
                        "",
                        itemQuantity = product.quantity,
                        itemImageUrl = product.images.getImageUrl()?.src,
                        itemCustomizationList = customizations,
                        bundleCustomizationItems = null,
                        discount = discount
                    )
                )
            }
        }

        // Bundle member products are grouped by the id of the product group they resolve to. When
        // there is no bundle data or no matching group, the product is stored under a null key.
        orderHistory?.bundles?.forEach { bundle ->
            val groups = mutableMapOf<String?, BundleProductGroup?>()
            val groupItems = mutableMapOf<String?, MutableList<ApiProduct?>>()

            val bundleProductData = CommerceRepository.findBundleProductData(bundle.bundleId)

            bundle.lineItems.forEach {
                val product = getProductByLineItem(it, orderHistory.products)
                val group = bundleProductData?.resolveGroup(product?.productId)

                if (!groupItems.containsKey(group?.id)) {
                    groupItems[group?.id] = mutableListOf()
                }

                groupItems[group?.id]?.add(product)
                groups[group?.id] = group
            }

            val groupsWithItems: MutableList<SummaryBundledItems> = mutableListOf()

            // Rows follow the order of the bundle data's productGroups rather than line-item
            // order, and every group gets a title even if none of its products were ordered.
            // Products under a key that matches none of these groups produce no rows.
            bundleProductData?.productGroups?.forEach { group ->
                val products = groupItems[group.id]
                val title = group.displayName
                groupsWithItems.add(GroupTitle(title))
                products?.forEach { product ->
                    val productDisplayPrice =
                        if (product?.price == 0.0 || product == null) null else product.displayPrice
                    val productDisplayName = product?.displayName
                    groupsWithItems.add(ItemTitle(productDisplayName, productDisplayPrice))

                    product?.modifiers?.forEach {
                        // Here the modifier's numeric price is read as a Double only to decide
                        // whether a display price is shown; a price of 0.0 hides it.
                        val price = it["price"] as Double
                        val modifierDisplayPrice =
                            if (price == 0.0) null else it["displayPrice"] as String
                        val modifierDisplayName = it["displayName"] as String
                        groupsWithItems.add(ModifierOfItem(modifierDisplayName, modifierDisplayPrice))
                    }

                    if (!product?.specialInstructions.isNullOrEmpty()) {
                        groupsWithItems.add(
                            ModifierOfItem(
                                getApplication<Application>().getString(R.string.food_and_bev_cart_order_special_request_added)
                            )
                        )
                    }
                }
            }

            // The bundle row carries the grouped rows built above in place of a customization
            // list, has no discount, and takes its cart id from the bundle's line item id.
            items.add(
                OrderHistoryItem(
                    itemId = bundle.bundleId ?: "",
                    itemName = bundle.displayName ?: "",
                    itemPrice = bundle.displayPrice ?: "",
                    itemPriceDouble = bundle.price ?: 0.0,
                    itemCurrency = orderHistory.currency,
                    "",
                    "",
                    itemQuantity = bundle.quantity,
                    itemImageUrl = bundle.images.getImageUrl()?.src,
                    itemCustomizationList = null,
                    menuVersion = "",
                    bundleCustomizationItems = groupsWithItems,
                    discount = null,
                    cartUuid = bundle.bundleLineItemId ?: ""
                )
            )
        }

        // When the order has no place name, the header falls back to a generic food order label.
        orderHistoryListItems.add(
            OrderHistoryInfoItem(
                storeTitle = orderHistory?.placeName
                    ?: CommerceModule.application.getString(R.string.order_history_food_order_label),
                orderNumber = orderHistory?.externalOrderId ?: "",
                date = orderHistory?.lastUpdated,
                pickupZoneDetails = orderHistory?.pickupZoneDetails
            )
        )

        // The count covers every product in the response, bundle members included, so it can
        // differ from the number of rows. For example, two standalone products plus a
        // three-product bundle gives 5 items but 3 rows.
        val itemCount = orderHistory?.products?.size

        orderHistoryListItems.add(
            OrderHistoryTitleItem(
                getApplication<Application>().getString(
                    R.string.order_history_detail_items_in_order,
                    itemCount
                )
            )
        )

        orderHistoryListItems.addAll(items)

        orderHistoryListItems.add(
            OrderHistoryTitleItem(
                getApplication<Application>().getString(R.string.order_history_detail_order_total_summary)
            )
        )

        // The creation date is formatted as abbreviated month, two-digit day and four-digit year
        // using the default locale, or left empty when there is no creation date.
        val itemizedPaymentDateString =
            orderHistory?.created?.let { SimpleDateFormat("MMM dd yyyy").format(it) } ?: ""

        // Theme park mode also names the payment card. For example, brand "visa" with last four
        // "1234" becomes "VISA ****1234", and the literal "Credit Card" is used when there is no
        // brand.
        val orderDetailText = if (CommerceModule.isThemePark) {
            val brandString: String = orderHistory?.cardBrand?.let {
                ("$it ****${orderHistory.cardLast4}").toUpperCase(Locale.ROOT)
            } ?: "Credit Card"
            getApplication<Application>().getString(
                R.string.order_history_detail_order_details_theme_park,
                brandString,
                itemizedPaymentDateString
            )
        } else {
            getApplication<Application>().getString(
                R.string.order_history_detail_order_details,
                itemizedPaymentDateString
            )
        }

        // Missing totals fall back to "" and 0.0. The discounts list is passed through whole for
        // the summary, separate from the per-item discount picked above.
        orderHistoryListItems.add(
            OrderHistorySummaryItem(
                displayOrderSubtotal = orderHistory?.displayOrderSubtotal ?: "",
                orderSubtotal = orderHistory?.orderSubtotal ?: 0.0,
                displayOrderTax = orderHistory?.displayOrderTax ?: "",
                orderTax = orderHistory?.orderTax ?: 0.0,
                displayOrderTotal = orderHistory?.displayOrderTotal ?: "",
                orderTotal = orderHistory?.orderTotal ?: 0.0,
                orderDetailText = orderDetailText,
                currency = orderHistory?.currency,
                discounts = orderHistory?.discounts
            )
        )

        return orderHistoryListItems
    }

    /**
     * Returns the first product whose lineItemId equals the given value, so a null line item would
     * match a product whose lineItemId is also null.
     */
    private fun getProductByLineItem(
        lineItem: String?,
        products: List<ApiProduct>?
    ): ApiProduct? {
        if (products == null) return null
        return products.find { it.lineItemId == lineItem }
    }

    /**
     * Searches repository.orderHistoryLiveData, which is a different LiveData from the one the
     * list screen sorts. If no order has this id, null is mapped and the skeleton list is still
     * posted. The mapping runs synchronously on the calling thread.
     */
    fun getOrderHistoryDetailFromOrderId(orderId: String) {
        val orderHistoryListItems =
            mapOrderHistoryToOrderHistoryItem(CommerceRepository.orderHistoryLiveData.value?.find { it.orderId == orderId })
        orderHistoryItemsMutableLiveData.postValue(Event(orderHistoryListItems))
    }

    fun getOrderDetailFromOrderId(orderId: String) {
        // Runs on the main dispatcher under this view model's job, so it is cancelled in
        // onCleared.
        launch { orderDetailFromOrderIdBlock(orderId, this@OrderHistoryViewModel).invoke() }
    }

    /**
     * Looks the discount type up in the repository's cached discount-type list, and yields false
     * when that list is not loaded or has no entry with this id.
     */
    private fun requiresLineItemSelection(type: String?): Boolean {
        return CommerceRepository.apiDiscountTypeListMutableLiveData.value?.find { x ->
            x.id == type
        }?.requiresLineItemSelection ?: false
    }
}

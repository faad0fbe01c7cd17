/*
 * Turns the shared Cart's latest order response into a flat list of rows for a cart screen, and
 * drives edits, removals and discount removals against the server. getCartItemsList passes
 * Cart.orderResponse through mapCartToOrderItems, which builds standalone product rows
 * (customizations matched against a menu snapshot), then bundle rows, then header, total and
 * discount rows. Changes mutate Cart first and then call updateOrder, which sends
 * Cart.createOrderData to CommerceRepository.updateOrder and posts success or failure, restoring
 * removed items on failure. Edits put a rebuilt CreateOrderProductData into CommerceRepository
 * before one-shot Events are emitted, and checkIfIsPoolOrderFromOrderId separately publishes a
 * pool flag through a StateFlow.
 */
package te2.io.commerce.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.livedata.Event
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import te2.io.commerce.Cart
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.BundleProductGroup
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.CustomizeSection
import te2.io.commerce.foodandbeverage.model.CustomizedOption
import te2.io.commerce.foodandbeverage.model.ModifierData
import te2.io.commerce.foodandbeverage.model.OptionData
import te2.io.commerce.foodandbeverage.model.copyWithStateReset
import te2.io.commerce.foodandbeverage.model.resolveGroup
import te2.io.commerce.foodandbeverage.orderhistory.GroupTitle
import te2.io.commerce.foodandbeverage.orderhistory.ItemTitle
import te2.io.commerce.foodandbeverage.orderhistory.ModifierOfItem
import te2.io.commerce.foodandbeverage.orderhistory.OrderDescriptionItem
import te2.io.commerce.foodandbeverage.orderhistory.OrderDiscountsItem
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryItem
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryItemCustomization
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryListItem
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistorySummaryItem
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryTitleItem
import te2.io.commerce.foodandbeverage.orderhistory.SummaryBundledItems
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiDiscountResponse
import te2.io.commerce.foodandbeverage.rest.ApiMenuLinks
import te2.io.commerce.foodandbeverage.rest.ApiProduct
import te2.io.commerce.foodandbeverage.rest.ApiProductModifier
import te2.io.commerce.foodandbeverage.rest.belongsToABundle
import te2.io.commerce.foodandbeverage.rest.getImageUrl
import te2.io.commerce.foodandbeverage.rest.isRequired
import timber.log.Timber

/**
 * The class is its own CoroutineScope, so bare launch calls such as the one in updateOrder run on
 * Dispatchers.Main under job. checkIfIsPoolOrderFromOrderId uses viewModelScope instead. Both
 * scopes are cancelled when the view model is cleared.
 */
internal class FoodAndBevCartViewModel(
    application: Application,
) : AndroidViewModel(application), CoroutineScope {
    companion object {
        /**
         * Each constant is compared with an order's placeId in checkIfIsPoolOrderFromOrderId, and
         * an order matching either one counts as a pool order.
         */
        const val ESTATES_POOL_POI_ID_STAGE = "poi:GV_NV.cc19d5fc-b784-4b42-ade8-5dac0089cfee"
        const val ESTATES_POOL_POI_ID_PROD = "poi:GV_NV.eac48820-2c71-4fe9-840c-37630923f87c"
    }

    var isPoolOrder = false
    /**
     * Parent of every coroutine started through this class's own scope; cancelling it stops
     * pending updateOrder work, so no update result is posted after clearing.
     */
    val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    // <editor-fold desc="LiveData Section">
    private val _cartOrderItemsMutableLiveData = MutableLiveData<Event<List<OrderHistoryListItem>>>()
    /**
     * Receives the complete row list each time getCartItemsList runs, wrapped in an Event.
     */
    val cartOrderItemsLiveData: LiveData<Event<List<OrderHistoryListItem>>> = _cartOrderItemsMutableLiveData
    /**
     * Read once, when the view model is constructed; later changes to
     * createOrderCategoryListLiveData are not seen here. If it is null at that moment, cart
     * modifiers are mapped with isRequired false and no category.
     */
    private val menuProducts = CommerceRepository.createOrderCategoryListLiveData.value
    /**
     * Both flags are copied at construction; isThemePark picks the pickup or delivery wording, and
     * together with the discounts flag it decides whether discount rows are added.
     */
    val isThemePark = CommerceModule.isThemePark
    val isFoodAndBeverageDiscountsEnabled = CommerceModule.isFoodAndBeverageDiscountsEnabled

    private val _isCartSuccesfulyUpdatedMutableLiveData = MutableLiveData<Event<Boolean>>()
    /**
     * updateOrder posts true after a non-null response, and false after a null response or an
     * exception.
     */
    val isCartSuccesfulyUpdatedLiveData: LiveData<Event<Boolean>> = _isCartSuccesfulyUpdatedMutableLiveData

    private val _cartGotEmptyMutableLiveData = MutableLiveData<Event<Boolean>>()
    /**
     * Set to true when the cart is wiped, either by clearCartAndGoBack or when Cart.removeFromCart
     * reports false in removeItemFromCart.
     */
    val cartGotEmptyLiveData: LiveData<Event<Boolean>> = _cartGotEmptyMutableLiveData

    private val _editItemInCartMutableLiveData = MutableLiveData<Event<String>>()
    /**
     * Carries the itemId of the line being edited, emitted only after editItemFromCart has stored
     * the edit state in CommerceRepository.
     */
    val editItemInCartLiveData: LiveData<Event<String>> = _editItemInCartMutableLiveData

    private val _editBundleItemInCartMutableLiveData = MutableLiveData<Event<Pair<CreateOrderProductData, OrderHistoryItem>>>()
    val editBundleItemInCartLiveData: LiveData<Event<Pair<CreateOrderProductData, OrderHistoryItem>>> = _editBundleItemInCartMutableLiveData

    val nutritionFactsLiveData: LiveData<ApiMenuLinks?> = CommerceRepository.nutritionFactsLiveData

    /**
     * Reset to Loading at the start of each checkIfIsPoolOrderFromOrderId call, then moved to
     * Success or Error by that call.
     */
    internal val _isPoolBarStateFlow: MutableStateFlow<OrderHistoryState> = MutableStateFlow(
        OrderHistoryState.Loading
    )
    val isPoolBarStateFlow: StateFlow<OrderHistoryState> = _isPoolBarStateFlow

    // </editor-fold>

    //<editor-fold desc="Cart Methods">
    fun getCartItemsList(isPoolOrder: Boolean) {
        _cartOrderItemsMutableLiveData.also {
            // postValue lets the list be handed over from any thread, with delivery to observers
            // on the main thread. The revenue event logs the order total, or 0.0 when there is no
            // response yet.
            it.postValue(Event(mapCartToOrderItems(Cart.orderResponse, isPoolOrder)))
            CoreAnalytics.log(
                CoreAnalyticsEventFactory.fbRevenue(
                    Cart.orderResponse?.orderTotal ?: 0.0
                )
            )
        }
    }

    /**
     * Row order is: pickup or delivery title, description, item count title, standalone products,
     * bundles, total summary title, summary, then optional discount rows. A null orderResponse
     * still yields the header and summary rows, with no products and zero totals.
     */
    private fun mapCartToOrderItems(
        orderResponse: ApiCreateOrderResponse?,
        isPoolOrder: Boolean
    ): List<OrderHistoryListItem> {
        val list = mutableListOf<OrderHistoryListItem>()
        // Collects standalone and bundle rows together, so they can be inserted as one block after
        // the header rows.
        val products = mutableListOf<OrderHistoryItem>()
        (orderResponse?.products ?: mutableListOf()).forEach { apiProduct ->
            if (!apiProduct.belongsToABundle(orderResponse?.bundles)) {
                // Products that belong to a bundle are skipped here; they appear under their
                // bundle in the loop further down.
                val customizations = mutableListOf<OrderHistoryItemCustomization>()
                apiProduct.modifiers?.forEach { orderModifier ->

                    var modifierId = orderModifier["modifierId"] ?: ""
                    // Found by scanning every option of every required modifier group in every
                    // menu product. The loop does not break, so the last matching option wins. A
                    // modifier that exists only in customizeItems is never matched, which gives
                    // isRequired false and a null category.
                    var menuModifier: ApiProductModifier? = null
                    var categoryModifier: ModifierData? = null

                    if (menuProducts != null) {
                        for (category in menuProducts) {
                            for (product in category.createOrderProductDataList) {
                                for (modifierProduct in product.requiredModifiers) {
                                    for (modifier in modifierProduct.optionData) {
                                        if (modifier.apiProductModifier?.id == modifierId) {
                                            menuModifier = modifier.apiProductModifier
                                            categoryModifier = modifierProduct
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Each cart modifier is a map read by the keys modifierId, displayName and
                    // displayPrice, with the values cast to String.
                    customizations.add(
                        OrderHistoryItemCustomization(
                            customizationItemId = modifierId as String,
                            itemName = orderModifier["displayName"] as String,
                            itemPrice = orderModifier["displayPrice"] as String,
                            isRequired = (menuModifier?.isRequired ?: false),
                            categoryItem = categoryModifier?.category
                        )
                    )
                }

                // Special instructions add a placeholder row with an empty id, not required and an
                // empty category. The instruction text itself goes into itemSubTitle.
                if (!apiProduct.specialInstructions.isNullOrEmpty()) {
                    customizations.add(
                        OrderHistoryItemCustomization(
                            customizationItemId = "",
                            itemName = getApplication<Application>()
                                .getString(R.string.food_and_bev_cart_order_special_request_added),
                            itemPrice = "",
                            isRequired = false,
                            categoryItem = ""
                        )
                    )
                }
                // Only discount types that need a line-item selection are attached to a product.
                // If two such discounts both list this lineItemId, the later one in the list is
                // kept.
                var discount: ApiDiscountResponse? = null

                val discountsResponse = orderResponse?.discounts
                if (orderResponse != null && discountsResponse != null){
                    for ( disc in discountsResponse){
                        if(requiresLineItemSelection(disc.type) && disc.lineItems?.firstOrNull {uuid -> uuid == apiProduct.lineItemId} != null){
                            discount = disc
                        }
                    }
                }

                // Customizations are sorted with required ones first, then by categoryItem with
                // nulls first. For example, non-required rows with categories null, "" (the
                // special request) and "Extras" come out in that order, after every required row.
                products.add(
                    OrderHistoryItem(
                        itemId = apiProduct.productId ?: "",
                        itemName = apiProduct.displayName ?: "",
                        itemPrice = apiProduct.displayPrice ?: "",
                        itemPriceDouble = apiProduct.price ?: 0.0,
                        itemCurrency = orderResponse?.currency,
                        dateTimeItem = "",
                        pickupSelected = "",
                        itemQuantity = apiProduct.quantity,
                        itemImageUrl = apiProduct.images.getImageUrl()?.src,
                        itemCustomizationList = customizations.sortedWith(compareByDescending<OrderHistoryItemCustomization> { it.isRequired }.thenBy { it.categoryItem }), //sorted first required than categoryitem
                        bundleCustomizationItems = null,
                        itemSubTitle = if (!apiProduct.specialInstructions.isNullOrEmpty()) {
                            // matchItemToProductInMenu reads this subtitle back as the product's
                            // specialRequest when the line is edited.
                            apiProduct.specialInstructions
                        } else {
                            ""
                        },
                        cartUuid = apiProduct.lineItemId ?: "",
                        discount = discount
                    )
                )
            }
        }

        //Map bundles items
        orderResponse?.bundles?.forEach { apiBundle ->
            val groupsMap = mutableMapOf<String?, BundleProductGroup?>()
            // Bundle line items are grouped by resolved group id. Items whose product or group is
            // not found land under the null key, which the group loop below never reads.
            val productsInGroupMap = mutableMapOf<String?, MutableList<ApiProduct?>>()

            // Supplies the bundle's group definitions. If it is null, the bundle row is still
            // added, with no groups and no detail rows.
            val bundleProductData = CommerceRepository.findBundleProductData(apiBundle.bundleId) // bundle from api

            for (lineItem in apiBundle.lineItems) {
                // orderResponse is known to be non-null inside this bundles block, so its product
                // list can be searched directly by lineItemId.
                val item = getProductByLineItem(lineItem, orderResponse.products)
                val group = bundleProductData?.resolveGroup(item?.productId)
                val list = productsInGroupMap.getOrPut(group?.id) { mutableListOf() }
                list.add(item)
                // When several line items resolve to the same group, each assignment stores that
                // same group id again, so the map keeps one group per id.
                groupsMap[group?.id] = group
            }

            // items is the flat display list of group titles, item titles and modifier rows, while
            // cartGroups keeps the same groups refilled with editable products.
            val items = mutableListOf<SummaryBundledItems>()
            val cartGroups = mutableListOf<BundleProductGroup>()

            // Iterating the bundle definition keeps rows in the bundle's own group order rather
            // than line-item order. A defined group with no ordered product has no groupsMap entry
            // and is skipped.
            for (group in bundleProductData?.productGroups ?: emptyList()) {
                val orderedProducts = productsInGroupMap[group.id]
                groupsMap[group.id]?.let { groupWithQuantities ->
                    items.add(GroupTitle(groupWithQuantities.displayName))
                    var groupProducts = mutableListOf<CreateOrderProductData?>()

                    orderedProducts?.forEach { apiProductCart ->
                        items.add(
                            ItemTitle(
                                name = apiProductCart?.displayName,
                                price = if (apiProductCart?.price == 0.0) {
                                    // A free item gets a null price instead of its display string;
                                    // for example, price 0.0 gives null, while 1.5 gives
                                    // displayPrice.
                                    null
                                } else {
                                    apiProductCart?.displayPrice
                                }
                            )
                        )

                        apiProductCart?.let {
                            it.modifiers?.forEach { orderModifier ->
                                val itemPrice =
                                    if (orderModifier["price"] as Double == 0.0) {
                                        // Here the modifier map's price value is read as a Double
                                        // and compared with 0.0, the same rule used for item
                                        // prices.
                                        null
                                    } else {
                                        orderModifier["displayPrice"] as String
                                    }
                                items.add(
                                    ModifierOfItem(
                                        name = orderModifier["displayName"] as String,
                                        price = itemPrice
                                    )
                                )
                            }
                        }

                        if (!apiProductCart?.specialInstructions.isNullOrEmpty()) {
                            val special =
                                getApplication<Application>().getString(R.string.food_and_bev_cart_order_special_request_added)
                            items.add(ModifierOfItem(name = special))
                        }

                        var createOrderProductData: CreateOrderProductData? = null
                        // The menu product is looked up in the group's own product list, and
                        // copyWithStateReset gives a fresh copy before the cart's choices are
                        // applied to it.
                        val product = groupWithQuantities.findProduct(apiProductCart?.productId)

                        createOrderProductData = product?.copyWithStateReset()

                        //Mark ordered modifiers as checked
                        apiProductCart?.let {
                            // Every cart modifier id is compared against both required-modifier
                            // options and customize items, and each match is checked. map is used
                            // only for these side effects.
                            it.modifiers?.forEach { orderModifier ->
                                var modifierId = orderModifier["modifierId"] ?: ""
                                createOrderProductData?.requiredModifiers?.map {
                                    it.optionData.forEach {
                                        if (it.apiProductModifier?.id == modifierId) {
                                            it.isChecked = true
                                        }
                                    }
                                }

                                createOrderProductData?.customizeItems?.map {
                                    it.items.forEach {
                                        if (it.id == modifierId) {
                                            it.isChecked = true
                                        }
                                    }
                                }
                            }
                        }

                        if (!apiProductCart?.specialInstructions.isNullOrEmpty()) {
                            createOrderProductData?.specialRequest =
                                apiProductCart?.specialInstructions ?: ""
                        }

                        // If the product was not found, null is added here and then dropped by
                        // filterNotNull when the group copy is built.
                        groupProducts.add(createOrderProductData)
                    }

                    //Modify groups
                    cartGroups.add(
                        groupWithQuantities.copy(
                            products = groupProducts.filterNotNull()
                        )
                    )
                }
            }

            // A bundle row uses bundleLineItemId as its cartUuid and carries both the display rows
            // and the editable groups; it has no flat customization list.
            products.add(
                OrderHistoryItem(
                    itemId = apiBundle.bundleId ?: "",
                    itemName = apiBundle.displayName ?: "",
                    itemPrice = apiBundle.displayPrice ?: "",
                    itemPriceDouble = apiBundle.price ?: 0.0,
                    itemCurrency = orderResponse.currency,
                    dateTimeItem = "",
                    pickupSelected = "",
                    itemQuantity = apiBundle.quantity,
                    itemImageUrl = apiBundle.images.getImageUrl()?.src,
                    itemCustomizationList = null,
                    itemSubTitle = "",
                    discount = null,
                    isBundle = true,
                    cartUuid = apiBundle.bundleLineItemId ?: "",
                    bundleProductGroups = cartGroups,
                    bundleCustomizationItems = items
                )
            )
        }

        // Theme parks use pickup wording. Other venues use delivery wording, with a pool-specific
        // description when isPoolOrder is true and the venue's own text otherwise.
        val title = if (isThemePark) {
            getApplication<Application>().getString(R.string.food_and_bev_billing_pickup_title)
        } else {
            getApplication<Application>().getString(R.string.food_and_bev_billing_delivery_title)
        }
        val description = if (isThemePark) {
            getApplication<Application>().getString(R.string.food_and_bev_billing_pickup_description)
        } else {
            if (isPoolOrder) {
                getApplication<Application>().getString(R.string.food_and_bev_billing_delivery_description_is_pool_order)
            } else {
                CommerceModule.getVenueDeliveryDescription()
            }
        }

        list.add(OrderHistoryTitleItem(title))
        list.add(OrderDescriptionItem(description))
        // The count comes from Cart.itemCount, not from the number of rows built above, so a
        // bundle counts however Cart counts it.
        list.add(
            OrderHistoryTitleItem(
                getApplication<Application>().getString(
                    R.string.order_history_detail_items_in_order,
                    Cart.itemCount
                )
            )
        )
        list.addAll(products)

        //Totals
        list.add(OrderHistoryTitleItem(getApplication<Application>().getString(R.string.order_history_detail_order_total_summary)))
        // Totals fall back to empty strings and 0.0 when there is no response. The whole discount
        // list is passed along, including discounts already attached to single products.
        list.add(
            OrderHistorySummaryItem(
                displayOrderSubtotal = orderResponse?.displayOrderSubtotal ?: "",
                orderSubtotal = orderResponse?.orderSubtotal ?: 0.0,
                displayOrderTax = orderResponse?.displayOrderTax ?: "",
                orderTax = orderResponse?.orderTax ?: 0.0,
                displayOrderTotal = orderResponse?.displayOrderTotal ?: "",
                orderTotal = orderResponse?.orderTotal ?: 0.0,
                "",
                currency = orderResponse?.currency,
                discounts = orderResponse?.discounts
            )
        )

        //Discounts
        if (isFoodAndBeverageDiscountsEnabled && isThemePark) {
            // Discount rows appear only when discounts are enabled and the venue is a theme park.
            list.add(
                OrderHistoryTitleItem(
                    getApplication<Application>().getString(R.string.food_and_bev_billing_discounts_title)
                )
            )
            // One row for each discount in the response, keyed by its lineItemId so removeDiscount
            // can find it in Cart.
            orderResponse?.discounts?.forEach { orderDiscounts ->
                list.add(
                    OrderDiscountsItem(
                        discountTitle = orderDiscounts.displayName ?: "",
                        cartDiscountUuid = orderDiscounts.lineItemId ?: ""
                    )
                )
            }

            //We check if we can still add more discounts (show "apply discounts" button)
            if (!Cart.isEmpty() && Cart.apiSum > 0) {
                // Cart.apiSum is refreshed from orderTotal by updateOrder, so a total of 0.0 after
                // discounts hides this row.
                list.add(OrderDiscountsItem())
            }
        }

        return list
    }

    /**
     * Returns the first product with a matching lineItemId, or null when the list is null or has
     * no match.
     */
    private fun getProductByLineItem(lineItemId: String, products: List<ApiProduct>?) : ApiProduct? {
        return products?.find { it.lineItemId == lineItemId }
    }

    /**
     * The product rebuilt by matchItemToProductInMenu must be found, because the call asserts it
     * is non-null. When Cart.removeFromCart returns true, the server order is updated. Otherwise
     * the cart and repository are reset and the screen is told the cart is empty.
     */
    fun removeItemFromCart(item: OrderHistoryItem) {
        val product = matchItemToProductInMenu(item)

        if (Cart.removeFromCart(item.cartUuid, product!!, item.itemQuantity, false)) {
            updateOrder()
        } else {
            Cart.clear()
            CommerceRepository.resetHard()
            _cartGotEmptyMutableLiveData.value = Event(true)
        }
    }

    fun editItemFromCart(item: OrderHistoryItem) {
        //Match all possible values to item, custom char, special chars, modifiers
        val product = matchItemToProductInMenu(item)
        // The edit state must be stored before the Event below is set, because an observer may
        // read it at once.
        CommerceRepository.setCreateOrderProductData(
            item.cartUuid,
            matchingProductToEdit = product,
            matchingProductToEditQuantity = item.itemQuantity
        )

        _editItemInCartMutableLiveData.value = Event(item.itemId)
    }

    /**
     * Rebuilds the repository's menu product for one cart row, with options checked when the row's
     * customization list holds their id. Returns null when the repository has no product for
     * itemId.
     */
    private fun matchItemToProductInMenu(orderHistoryItem: OrderHistoryItem): CreateOrderProductData? {
        val product =
            CommerceRepository.findCreateOrderProductData(orderHistoryItem.itemId).value
        var createOrderProductData: CreateOrderProductData? = null

        var customizeSections = mutableListOf<CustomizeSection>()
        var requiredModifiers = mutableListOf<ModifierData>()

        product?.customizeItems?.forEach { customizeItem ->
            var optionData = mutableListOf<CustomizedOption>()
            // Exactly one option is added per iteration, so index always equals the current size
            // and each add simply appends in the original order.
            customizeItem.items.toMutableList().forEachIndexed { index, it ->
                if (orderHistoryItem.itemCustomizationList?.isEmpty() == true) {
                    optionData.add(
                        index,
                        it.copy(
                            isChecked = false
                        )
                    )
                } else {
                    // The empty-id check keeps the special-request placeholder, whose id is empty,
                    // from checking an option that also has an empty id.
                    orderHistoryItem.itemCustomizationList?.firstOrNull { option ->
                        option.customizationItemId == it.id
                    }?.let { matchedItem ->
                        if (matchedItem.customizationItemId.isNullOrEmpty() == false && matchedItem.customizationItemId!!.length > 0) {
                            optionData.add(
                                index,
                                it.copy(
                                    isChecked = true
                                )
                            )
                        } else {
                            optionData.add(
                                index,
                                it.copy(
                                    isChecked = false
                                )
                            )
                        }
                    } ?: optionData.add(
                        index,
                        it.copy(
                            isChecked = false
                        )
                    ) //default value if no match found
                }
            }
            customizeSections.add(customizeItem.copy(items = optionData))
        }

        // Unlike customize items, a required option is checked whenever an id matches, with no
        // empty-id check.
        product?.requiredModifiers?.forEach { requiredModifier ->
            var optionData = mutableListOf<OptionData>()
            requiredModifier.optionData.forEach {
                orderHistoryItem.itemCustomizationList?.firstOrNull { option ->
                    option.customizationItemId == it.id
                }?.let { matchedItem ->
                    optionData.add(
                        it.copy(
                            isChecked = true
                        )
                    )
                } ?: optionData.add(
                    it.copy(
                        isChecked = false
                    )
                ) //default value if no match found
            }
            // Every required modifier is marked selected, and fulfilled when the cart line has its
            // required count of options.
            requiredModifiers.add(
                requiredModifier.copy(
                    optionData = optionData,
                    isRequiredFulfilled = optionData.count { it.isChecked } == requiredModifier.requiredModifiers,
                    isSelected = true
                )
            )
        }

        // True when there is any customization or a subtitle. With a null list only the subtitle
        // counts, so a null list and an empty subtitle give false.
        val hasCustomization = orderHistoryItem.itemCustomizationList?.let { customizations ->
            customizations.isNotEmpty() || orderHistoryItem.itemSubTitle.length > 0
        } ?: (orderHistoryItem.itemSubTitle.length > 0)

        // isEditing marks the copy as an edit of an existing cart line; it is selected, as a product
        // must be to be added (returning to the cart rebuilds the menu unselected).
        createOrderProductData = product?.copy(
            requiredModifiers = requiredModifiers,
            customizeItems = customizeSections,
            isSelected = true,
            isEditing = true,
            hasCustomizations = hasCustomization,
            specialRequest = orderHistoryItem.itemSubTitle
        )

        return createOrderProductData
    }

    /**
     * If Cart.orderId is null, the coroutine returns before the request, posting nothing and
     * restoring nothing. A non-null response updates orderId and, when orderTotal is present,
     * apiSum.
     */
    private fun updateOrder() {
        launch {
            try {
                val updateOrderRequest = Cart.createOrderData(user = null, venueId = CommerceModule.venueId) //Get edited order data
                val response = CommerceRepository.updateOrder(updateOrderRequest, Cart.orderId ?: return@launch) //Update order data with correct items

                if (response != null) {
                    Cart.orderId = response.orderId
                    response.orderTotal?.let {
                        Cart.apiSum = it
                    }
                    // setValue is allowed here because the coroutine runs on Dispatchers.Main.
                    _isCartSuccesfulyUpdatedMutableLiveData.value = Event(true)
                } else {
                    Cart.restoreRemovedItems() //Restore to avoid changes during the failure
                    _isCartSuccesfulyUpdatedMutableLiveData.value = Event(false)
                }
            } catch (ex: Exception) {
                Cart.restoreRemovedItems() //Restore to avoid changes during the failure
                _isCartSuccesfulyUpdatedMutableLiveData.value = Event(false)
            }
        }
    }

    /**
     * Public entry point for screens that changed Cart directly and need the server order brought
     * in line.
     */
    fun updateOrderAndCart() {
        updateOrder()
    }

    /**
     * Removes the line being edited, using the uuid and quantity stored by editItemFromCart. It
     * does nothing when the repository holds no product, and it does not call the server.
     */
    fun removeItemToEdit() {
        val item = CommerceRepository.getCreateOrderProductFromCart().value

        if (item != null) {
            Cart.removeFromCart(
                CommerceRepository.cartUuidtoEdit,
                item,
                CommerceRepository.cartProductToEditQuantity,
                true
            )
        }
    }

    /**
     * A bundle line is always removed with quantity 1, and this call does not update the server
     * order.
     */
    fun removeItemToEditBundle(pair: Pair<CreateOrderProductData, OrderHistoryItem>) {
        Cart.removeFromCart(
            pair.second.cartUuid,
            pair.first,
            1,
            true
        )
    }

    /**
     * Looks up the type in the currently loaded discount type list; an unloaded list, a null type
     * or an unknown type gives false.
     */
    private fun requiresLineItemSelection(type: String?): Boolean {
        return CommerceRepository.apiDiscountTypeListMutableLiveData.value?.firstOrNull { element ->
            element.id == type
        }?.requiresLineItemSelection ?: false
    }

    /**
     * Cart is changed first so updateOrder sends the order without this discount. updateOrder only
     * launches a coroutine, so the analytics event is logged before the server answers.
     */
    fun removeDiscount(discount: OrderDiscountsItem) {
        Cart.removeDiscount(discount.cartDiscountUuid) //remove discount to cart
        updateOrder()
        CommerceAnalytics.analyticsRemoveDiscountTapped(discount.discountTitle)

    }
    //</editor-fold">


    //<editor-fold desc="Utils Methods">
    fun analyticsCartScreenShowed() {
        // These methods only forward to CommerceAnalytics, so the screen does not call it
        // directly.
        CommerceAnalytics.reportCartScreenDisplayed()
    }

    fun analyticsApplyAPassDiscountsTapped() {
        CommerceAnalytics.analyticsApplyAPassDiscountsTapped()
    }

    fun analyticsDiscountAppliedSuccessfully(displayName: String) {
        CommerceAnalytics.analyticsDiscountAppliedSuccessfully(displayName)
    }
    //</editor-fold>

    fun editBundleItem(bundleProduct: CreateOrderProductData, orderHistoryItem: OrderHistoryItem) {
        // postValue lets editBundleItem be called from any thread.
        _editBundleItemInCartMutableLiveData.postValue(Event(Pair(bundleProduct, orderHistoryItem)))
    }

    /**
     * Same reset as the failing branch of removeItemFromCart: Cart is cleared, the repository is
     * reset, and an empty-cart Event is emitted.
     */
    fun clearCartAndGoBack() {
        Cart.clear()
        CommerceRepository.resetHard()
        _cartGotEmptyMutableLiveData.value = Event(true)
    }

    /**
     * Matches orderId against each order's orderId when isFromCartOrder is true, and against
     * externalOrderId otherwise. The first match publishes Success with the pool flag. If nothing
     * matches, the state stays Loading. A failure while loading the history publishes Error and
     * logs the exception.
     */
    fun checkIfIsPoolOrderFromOrderId(orderId: String, isFromCartOrder: Boolean = false) {
        _isPoolBarStateFlow.value = OrderHistoryState.Loading

        viewModelScope.launch {
            try {
                val orders = CommerceModule.getOrderHistoryList()

                for (order in orders) {
                    if (isFromCartOrder) {
                        if (order.orderId == orderId) {
                            _isPoolBarStateFlow.value =
                                OrderHistoryState.Success(
                                    isPoolOrder = (order.placeId == ESTATES_POOL_POI_ID_STAGE || order.placeId == ESTATES_POOL_POI_ID_PROD),
                                )
                            break
                        }
                    } else {
                        if (order.externalOrderId == orderId) {
                            _isPoolBarStateFlow.value =
                                OrderHistoryState.Success(
                                    isPoolOrder = (order.placeId == ESTATES_POOL_POI_ID_STAGE || order.placeId == ESTATES_POOL_POI_ID_PROD),
                                )
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                _isPoolBarStateFlow.value = OrderHistoryState.Error
                Timber.e(e)
            }
        }
    }
}

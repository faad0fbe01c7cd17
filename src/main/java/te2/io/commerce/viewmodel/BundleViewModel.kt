/*
 * Keeps the builder's state in plain fields and turns it into a section list on every change
 * through publish. buildMealComboTapped or editBundleTapped must run first: both reset state via
 * start and then size the slots map, and until one has run publish does nothing and the screen
 * stays loading. resolveAction and saveCustomize then edit slots or count, addressing a slot by
 * group id and index, the pair every BundleBuilderOverlayWrapper carries out to the overlays and
 * back. Finished bundles leave as Events for adding or updating.
 */
package te2.io.commerce.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvodex.te2.core.livedata.Event
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.model.BundleAddToOrderButtonPressed
import te2.io.commerce.foodandbeverage.model.BundleBuilderOverlayWrapper
import te2.io.commerce.foodandbeverage.model.BundleCounterSection
import te2.io.commerce.foodandbeverage.model.BundleCustomizeItemSelected
import te2.io.commerce.foodandbeverage.model.BundleCustomizeWrapper
import te2.io.commerce.foodandbeverage.model.BundleDescriptionSection
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenActions
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenActiveState
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenData
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenLoadingState
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenSection
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenState
import te2.io.commerce.foodandbeverage.model.BundleEmptyErrorItem
import te2.io.commerce.foodandbeverage.model.BundleEmptyItem
import te2.io.commerce.foodandbeverage.model.BundleGroupTitle
import te2.io.commerce.foodandbeverage.model.BundleItemSelected
import te2.io.commerce.foodandbeverage.model.BundleMinusButtonPressed
import te2.io.commerce.foodandbeverage.model.BundleNutritionLinkSection
import te2.io.commerce.foodandbeverage.model.BundlePlusButtonPressed
import te2.io.commerce.foodandbeverage.model.BundleSelectedCustomization
import te2.io.commerce.foodandbeverage.model.BundleSelectedItem
import te2.io.commerce.foodandbeverage.model.BundleUpdateToOrderButtonPressed
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.OpenNutritionLink
import te2.io.commerce.foodandbeverage.model.SaveBundleSelectedItem
import te2.io.commerce.foodandbeverage.model.copyWithStateReset
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryItem

/**
 * The bundle ("meal combo") builder: each group of the bundle has max slots, and the user fills
 * each slot with one of the group's products (select overlay), may customize it, sets a count and
 * adds the bundle to the order (or updates the one being edited from the cart).
 */
class BundleViewModel : ViewModel() {

    /**
     * Template being built: its productGroups order the screen and are what builtBundle copies.
     */
    private var bundle: CreateOrderProductData? = null
    /**
     * Non-null only when editing a cart entry; it selects edit mode in publish and rides with the
     * update event.
     */
    private var orderHistoryItem: OrderHistoryItem? = null
    /**
     * Maps each group id to one entry per slot, null for an empty slot; list sizes are fixed when
     * the bundle starts.
     */
    private val slots = mutableMapOf<String, MutableList<CreateOrderProductData?>>()
    private var count = 1
    /**
     * Set only by a failed builtBundle, so empty or unfinished slots are flagged only after an add
     * or update attempt.
     */
    private var showErrors = false

    /**
     * True after any slot or count change since start; reset by start and
     * closeBundleDetailScreenMutable.
     */
    var isModified = false
        private set

    private val bundleDetailScreenStateMutableLiveData = MutableLiveData<BundleDetailScreenState>(BundleDetailScreenLoadingState)
    val bundleDetailScreenStateLiveData: LiveData<BundleDetailScreenState> = bundleDetailScreenStateMutableLiveData

    private val displayOverlaySelectBundleMutableLiveData = MutableLiveData<Event<BundleBuilderOverlayWrapper>>()
    val displayOverlaySelectBundleLivaData: LiveData<Event<BundleBuilderOverlayWrapper>> = displayOverlaySelectBundleMutableLiveData

    private val displayCustomizeBundleMutableLiveData = MutableLiveData<Event<BundleCustomizeWrapper>>()
    val displayCustomizeBundleLivaData: LiveData<Event<BundleCustomizeWrapper>> = displayCustomizeBundleMutableLiveData

    private val addBundleToCartMutableLiveData = MutableLiveData<Event<CreateOrderProductData>>()
    val addBundleToCartLiveData: LiveData<Event<CreateOrderProductData>> = addBundleToCartMutableLiveData

    private val updateBundleToCartMutableLiveData = MutableLiveData<Event<Pair<CreateOrderProductData, OrderHistoryItem>>>()
    val updateBundleToCartLiveData: LiveData<Event<Pair<CreateOrderProductData, OrderHistoryItem>>> = updateBundleToCartMutableLiveData

    private val openNutritionLinkMutableLiveData = MutableLiveData<Event<String?>>()
    val openNutritionLinkLiveData: LiveData<Event<String?>> = openNutritionLinkMutableLiveData

    private val closeBundleDetailScreenMutableLiveData = MutableLiveData<Event<Unit>>()
    val closeBundleDetailScreenLiveData: LiveData<Event<Unit>> = closeBundleDetailScreenMutableLiveData

    /** Starts building a new bundle of the menu, with every slot empty. */
    fun buildMealComboTapped(product: CreateOrderProductData) {
        start(product, null)
        // Runs after start, which clears slots; each group gets max empty slots, at least one: max
        // 2 gives [null, null], max 0 gives [null].
        product.productGroups?.forEach { group -> slots[group.id] = MutableList(group.max.coerceAtLeast(1)) { null } }
        publish()
    }

    /** Edits a bundle of the cart: its groups hold the products chosen for it. */
    fun editBundleTapped(product: CreateOrderProductData, orderHistoryItem: OrderHistoryItem?) {
        // The repository's bundle definition for this id is the template when found, else the cart
        // product itself.
        start(CommerceRepository.findBundleProductData(product.id) ?: product, orderHistoryItem)
        // Set after start has reset it to 1: the cart quantity wins over currentCount.
        count = orderHistoryItem?.itemQuantity ?: product.currentCount
        bundle?.productGroups?.forEach { group ->
            val chosen = product.productGroups?.firstOrNull { it.id == group.id }?.products.orEmpty()
            // Size is the largest of max, the chosen count and 1, prefilled by position from the
            // cart product's group with the same id: max 2 with one pick gives [A, null], max 1
            // with two gives [A, B], and a group missing from the cart product stays empty.
            slots[group.id] = MutableList(group.max.coerceAtLeast(chosen.size).coerceAtLeast(1)) { chosen.getOrNull(it) }
        }
        publish()
    }

    private fun start(product: CreateOrderProductData, orderHistoryItem: OrderHistoryItem?) {
        bundle = product
        this.orderHistoryItem = orderHistoryItem
        slots.clear()
        count = 1
        showErrors = false
        isModified = false
    }

    fun resolveAction(action: BundleDetailScreenActions) {
        when (action) {
            is BundleItemSelected -> {
                val wrapper = action.overlayWrapper
                val group = wrapper.bundleProductGroup.hardCopy()
                // Highlights the slot's current product on the group hardCopy returns; for an
                // empty slot itemIdSelected is null.
                group.products?.forEach { it.isSelected = it.id == wrapper.itemIdSelected }
                displayOverlaySelectBundleMutableLiveData.value = Event(wrapper.copy(bundleProductGroup = group))
            }
            is SaveBundleSelectedItem -> {
                val wrapper = action.overlayWrapper
                // No selected product, or no slots for the group, ends the action without a
                // publish.
                val selected = wrapper.selectedProduct() ?: return
                val groupSlots = slots[wrapper.bundleProductGroup.id] ?: return
                // Picking the product already there keeps the slot, customizations included;
                // another product replaces it with copyWithStateReset's result.
                if (groupSlots.getOrNull(wrapper.slotIndex)?.id != selected.id) {
                    groupSlots[wrapper.slotIndex] = selected.copyWithStateReset()
                    isModified = true
                }
                publish()
            }
            is BundleCustomizeItemSelected -> {
                val wrapper = action.overlayWrapper
                // Only an occupied slot opens customization; the wrapper lets saveCustomize write
                // back to the same slot.
                slots[wrapper.bundleProductGroup.id]?.getOrNull(wrapper.slotIndex)?.let {
                    displayCustomizeBundleMutableLiveData.value = Event(BundleCustomizeWrapper(it, wrapper))
                }
            }
            is OpenNutritionLink -> openNutritionLinkMutableLiveData.value = Event(action.link)
            BundlePlusButtonPressed -> {
                // Not checked against maxQuantity here; that bound only travels in publish's
                // counter section.
                count++
                isModified = true
                publish()
            }
            BundleMinusButtonPressed -> {
                if (count > 1) count--
                isModified = true
                publish()
            }
            // Incomplete bundles emit nothing; builtBundle has already republished with errors
            // shown.
            BundleAddToOrderButtonPressed -> builtBundle()?.let { addBundleToCartMutableLiveData.value = Event(it) }
            BundleUpdateToOrderButtonPressed -> {
                // Outside edit mode this action is ignored, without showing errors.
                val item = orderHistoryItem ?: return
                builtBundle()?.let { updateBundleToCartMutableLiveData.value = Event(Pair(it, item)) }
            }
        }
    }

    /** Keeps the customizations made for one slot. */
    fun saveCustomize(customizeWrapper: BundleCustomizeWrapper) {
        val slot = customizeWrapper.overlayWrapper
        // An unknown group or an index out of range changes nothing, though the screen still
        // republishes.
        slots[slot.bundleProductGroup.id]?.let { groupSlots ->
            if (slot.slotIndex in groupSlots.indices) {
                groupSlots[slot.slotIndex] = customizeWrapper.product
                isModified = true
            }
        }
        publish()
    }

    /** The bundle is in the cart: nothing is left unsaved, and its screen closes. */
    fun closeBundleDetailScreenMutable() {
        // Cleared before the event because LiveData.setValue notifies active observers
        // immediately, and they should see nothing unsaved.
        isModified = false
        closeBundleDetailScreenMutableLiveData.value = Event(Unit)
    }

    /**
     * The bundle with its groups holding the chosen products, or null (and the empty slots shown in
     * error) while a slot is empty or a chosen product lacks a required modifier.
     */
    private fun builtBundle(): CreateOrderProductData? {
        val product = bundle ?: return null
        // Every slot of every group needs a product whose required modifiers are all fulfilled, so
        // max 2 with one pick fails. A bundle without groups passes.
        val complete = slots.values.all { groupSlots ->
            groupSlots.all { it != null && it.requiredModifiers.all { modifier -> modifier.isRequiredFulfilled } }
        }
        if (!complete) {
            showErrors = true
            publish()
            return null
        }
        // Slots are all filled here, so filterNotNull only narrows the type; a template group
        // absent from slots gets null products.
        return product.copy(
            currentCount = count,
            productGroups = product.productGroups?.map { group -> group.copy(products = slots[group.id]?.filterNotNull()) }
        )
    }

    private fun publish() {
        val product = bundle ?: return
        val sections = mutableListOf<BundleDetailScreenSection>(
            BundleDescriptionSection(product.displayName, product.description, product.displayPrice)
        )
        // Follows template group order; each group adds its title and max, then one section per
        // slot in index order.
        product.productGroups?.forEach { group ->
            sections.add(BundleGroupTitle(group.displayName, group.max))
            slots[group.id]?.forEachIndexed { index, chosen ->
                val wrapper = BundleBuilderOverlayWrapper(group, index, chosen?.id)
                sections.add(
                    when {
                        // A price of exactly 0.0 shows none. The customize button needs required
                        // modifiers or customize sections. The list holds checked required
                        // options, then checked customize items. The error needs showErrors and an
                        // unfulfilled required modifier.
                        chosen != null -> BundleSelectedItem(
                            name = chosen.displayName,
                            price = if (chosen.price == 0.0) null else chosen.displayPrice,
                            showCustomizeCTA = chosen.requiredModifiers.isNotEmpty() || chosen.customizeItems.isNotEmpty(),
                            customizationList = chosen.requiredModifiers.flatMap { modifier ->
                                modifier.optionData.filter { it.isChecked }.map { BundleSelectedCustomization(it.title, it.displayPrice) }
                            } + chosen.customizeItems.flatMap { section ->
                                section.items.filter { it.isChecked }.map { BundleSelectedCustomization(it.label, it.displayPrice) }
                            },
                            error = showErrors && chosen.requiredModifiers.any { !it.isRequiredFulfilled },
                            overlayWrapper = wrapper
                        )
                        showErrors -> BundleEmptyErrorItem(wrapper)
                        else -> BundleEmptyItem(wrapper)
                    }
                )
            }
        }
        // Counter bounds run from 1 to maxQuantity, or unbounded when it is 0 or less: 3 gives
        // 1..3, 0 gives 1..Int.MAX_VALUE.
        sections.add(BundleCounterSection(count, 1, if (product.maxQuantity > 0) product.maxQuantity else Int.MAX_VALUE))
        // Read from the repository only at publish time, so its later changes appear on the next
        // publish; with no ref there is no link section.
        CommerceRepository.nutritionFactsLiveData.value?.ref?.let { sections.add(BundleNutritionLinkSection(it)) }
        // orderHistoryItem != null passes edit mode, true only while editing a cart entry.
        bundleDetailScreenStateMutableLiveData.value =
            BundleDetailScreenActiveState(BundleDetailScreenData(product, orderHistoryItem != null, sections))
    }
}

/*
 * Models the bundle detail screen and its select overlay. Each bundle slot is a
 * BundleBuilderOverlayWrapper, which reads its choice from the isSelected flags of the group's
 * products. Section rows for the screen list are built from these wrappers and the bundle product.
 * State and action types carry the screen data and user taps.
 */
package te2.io.commerce.foodandbeverage.model

import android.content.Context
import te2.io.commerce.R

/**
 * One slot of a bundle group, as the select overlay edits it: the group with its products and the
 * product chosen for the slot.
 */
data class BundleBuilderOverlayWrapper(
    val bundleProductGroup: BundleProductGroup,
    val slotIndex: Int,
    var itemIdSelected: String? = null
) {
    /**
     * A group with null products counts as having nothing selected.
     */
    fun isAnySelected(): Boolean = bundleProductGroup.products?.any { it.isSelected } == true

    /**
     * When several products are flagged selected, the first in list order wins. It returns null
     * when products is null or none is flagged.
     */
    fun selectedProduct(): CreateOrderProductData? = bundleProductGroup.products?.firstOrNull { it.isSelected }
}

/**
 * The rows of the bundle detail screen.
 */
sealed class BundleDetailScreenSection

data class BundleDescriptionSection(val title: String, val description: String, val price: String) : BundleDetailScreenSection()

/**
 * Holds the current count with its min and max bounds for the plus and minus buttons.
 */
data class BundleCounterSection(val count: Int, val min: Int, val max: Int) : BundleDetailScreenSection()

data class BundleGroupTitle(val title: String, val max: Int) : BundleDetailScreenSection() {
    fun getDisplayTitle(context: Context): String = context.getString(R.string.create_order_list_item_select_quantity, title)

    /**
     * Formats max into the required-quantity string resource as text.
     */
    fun getDisplayQuantity(context: Context): String =
        context.getString(R.string.create_order_list_item_required, max.toString())
}

/**
 * A slot with no product chosen yet; BundleEmptyErrorItem is the same slot flagged as an error.
 */
data class BundleEmptyItem(val overlayWrapper: BundleBuilderOverlayWrapper) : BundleDetailScreenSection()

data class BundleEmptyErrorItem(val overlayWrapper: BundleBuilderOverlayWrapper) : BundleDetailScreenSection()

data class BundleSelectedCustomization(val name: String?, val price: String?)

/**
 * customizationList may be null, and showCustomizeCTA controls whether the customize entry is
 * offered.
 */
data class BundleSelectedItem(
    val name: String,
    val price: String?,
    val showCustomizeCTA: Boolean,
    val customizationList: List<BundleSelectedCustomization>?,
    val error: Boolean,
    val overlayWrapper: BundleBuilderOverlayWrapper
) : BundleDetailScreenSection()

data class BundleNutritionLinkSection(val link: String) : BundleDetailScreenSection()

/**
 * What the bundle detail screen shows.
 */
data class BundleDetailScreenData(
    val productData: CreateOrderProductData,
    val isComingFromCart: Boolean,
    val sectionList: List<BundleDetailScreenSection>
)

sealed class BundleDetailScreenState

object BundleDetailScreenLoadingState : BundleDetailScreenState()

data class BundleDetailScreenActiveState(val bundleDetailScreenData: BundleDetailScreenData) : BundleDetailScreenState()

/**
 * What the user does on the bundle detail screen and its select overlay.
 */
sealed class BundleDetailScreenActions

data class BundleItemSelected(val overlayWrapper: BundleBuilderOverlayWrapper) : BundleDetailScreenActions()

data class BundleCustomizeItemSelected(val overlayWrapper: BundleBuilderOverlayWrapper) : BundleDetailScreenActions()

data class SaveBundleSelectedItem(val overlayWrapper: BundleBuilderOverlayWrapper) : BundleDetailScreenActions()

data class OpenNutritionLink(val link: String) : BundleDetailScreenActions()

object BundlePlusButtonPressed : BundleDetailScreenActions()

object BundleMinusButtonPressed : BundleDetailScreenActions()

object BundleAddToOrderButtonPressed : BundleDetailScreenActions()

object BundleUpdateToOrderButtonPressed : BundleDetailScreenActions()

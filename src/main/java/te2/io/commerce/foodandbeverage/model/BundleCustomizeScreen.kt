/*
 * Models the bundle item customize screen. The wrapped product's required modifiers and optional
 * customizations are edited in place by selectModifier and selectCustomizer, which also set
 * isModified. customizeSectionList rebuilds the displayed rows from that state on each read.
 * Screen states wrap the same BundleCustomizeScreenData, and action types carry what the user
 * tapped.
 */
package te2.io.commerce.foodandbeverage.model

import android.content.Context
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.rest.ApiMenuLinks

/**
 * A product chosen for one slot of a bundle, sent to the customize screen and back.
 */
data class BundleCustomizeWrapper(
    val product: CreateOrderProductData,
    val overlayWrapper: BundleBuilderOverlayWrapper
) {
    /**
     * Customize sections and their items are each copied, so flipping isChecked on the copy leaves
     * the original product's options alone. requiredModifiers gets its own copy(), while
     * overlayWrapper stays the same instance.
     */
    fun hardCopy(): BundleCustomizeWrapper = copy(
        product = product.copy(
            requiredModifiers = product.requiredModifiers.copy(),
            customizeItems = product.customizeItems.map { section -> section.copy(items = section.items.map { it.copy() }) }
        )
    )
}

/**
 * The rows of the bundle item customize screen.
 */
sealed class BundleCustomizeScreenSection

data class BundleCustomizeDescriptionSection(val title: String, val description: String) : BundleCustomizeScreenSection()

/**
 * quantityText is a string resource id, and count is formatted into it as text.
 */
data class BundleCustomizeSectionTitle(val title: String?, val quantityText: Int, val count: Int) : BundleCustomizeScreenSection() {
    fun getDisplayTitle(context: Context): String = context.getString(R.string.create_order_list_item_select_quantity, title)

    fun getDisplayQuantity(context: Context): String = context.getString(quantityText, count.toString())
}

/** An option of a required modifier. */
data class BundleCustomizeRequiredItem(
    val displayName: String?,
    val displayPrice: String?,
    val minCount: Int,
    val checked: Boolean,
    val modifierSelectedData: OptionData
) : BundleCustomizeScreenSection()

/** An option of an optional customization. */
data class BundleCustomizeModifierItem(
    val label: String?,
    val displayPrice: String?,
    val checked: Boolean,
    val customizeSelectedData: CustomizedOption
) : BundleCustomizeScreenSection()

data class BundleCustomizeSpecialRequestItem(val specialRequest: String) : BundleCustomizeScreenSection()

data class BundleCustomizeNutritionLinkSection(val link: String) : BundleCustomizeScreenSection()

/**
 * What the customize screen edits: the wrapped product, the special request typed so far and the
 * menu's nutrition link.
 */
class BundleCustomizeScreenData(
    val customizeWrapper: BundleCustomizeWrapper,
    var isModified: Boolean,
    val nutritionLink: ApiMenuLinks?
) {
    /**
     * Seeded from the product when the object is created. Later edits live only in this field.
     */
    var specialRequest: String = customizeWrapper.product.specialRequest

    /** Checks a required option; with a single choice (min one) the others are unchecked. */
    fun selectModifier(option: OptionData) {
        val product = customizeWrapper.product
        // Options are matched by identity, so an equal option in another modifier is never
        // touched.
        product.requiredModifiers.forEach { modifier ->
            if (modifier.optionData.any { it === option }) {
                // Single choice: the tapped option is checked and every other one unchecked, so
                // tapping a checked option leaves it checked.
                if (option.minCount == 1) {
                    modifier.optionData.forEach { it.isChecked = it === option }
                } else if (option.isChecked || modifier.optionData.count { it.isChecked } < option.maxCount) {
                    option.isChecked = !option.isChecked
                }
                // Fulfilled only when exactly the required number is checked. With 2 required and
                // 1 checked this is false.
                modifier.isRequiredFulfilled = modifier.optionData.count { it.isChecked } == modifier.requiredModifiers
            }
        }
        // Set even when the tap changed nothing.
        isModified = true
    }

    /** Toggles an optional customization, up to its section's maximum. */
    fun selectCustomizer(option: CustomizedOption) {
        customizeWrapper.product.customizeItems.forEach { section ->
            if (section.items.any { it === option } && (option.isChecked || !section.isMaxItemSelectedFulfilled)) {
                option.isChecked = !option.isChecked
            }
        }
        isModified = true
    }

    /**
     * Rebuilt on every read, so it reflects the latest checks. For one modifier with 3 options,
     * one section with 2 items and a link, it yields 1+4+3+1+1 = 10 rows.
     */
    val customizeSectionList: List<BundleCustomizeScreenSection>
        get() {
            val product = customizeWrapper.product
            val sections = mutableListOf<BundleCustomizeScreenSection>(
                BundleCustomizeDescriptionSection(product.displayName, product.description)
            )
            product.requiredModifiers.forEach { modifier ->
                sections.add(BundleCustomizeSectionTitle(modifier.displayName, R.string.create_order_list_item_required, modifier.requiredModifiers))
                modifier.optionData.forEach {
                    sections.add(BundleCustomizeRequiredItem(it.title, it.displayPrice, it.minCount, it.isChecked, it))
                }
            }
            product.customizeItems.forEach { section ->
                sections.add(BundleCustomizeSectionTitle(section.sectionTitle, R.string.create_order_list_item_maximum, section.maxOptionsModifiers))
                section.items.forEach {
                    sections.add(BundleCustomizeModifierItem(it.label, it.displayPrice, it.isChecked, it))
                }
            }
            sections.add(BundleCustomizeSpecialRequestItem(specialRequest))
            // The nutrition row appears only when the link and its ref are both non-null.
            nutritionLink?.ref?.let { sections.add(BundleCustomizeNutritionLinkSection(it)) }
            return sections
        }
}

/**
 * Loading, editing, or editing with unfilled required modifiers flagged.
 */
sealed class BundleCustomizeScreenState

object BundleCustomizeScreenLoadingState : BundleCustomizeScreenState()

data class BundleCustomizeScreenActiveState(val bundleCustomizeScreenData: BundleCustomizeScreenData) : BundleCustomizeScreenState()

data class BundleCustomizeScreenErrorRequiredModifiersState(val bundleCustomizeScreenData: BundleCustomizeScreenData) : BundleCustomizeScreenState()

/**
 * The user actions on the customize screen, one per tappable row type plus save.
 */
sealed class BundleCustomizeScreenActions

data class BundleCustomizeRequiredSelected(val customizeSelectedData: CustomizedOption) : BundleCustomizeScreenActions()

data class BundleCustomizeModifierSelected(val modifierSelectedData: OptionData) : BundleCustomizeScreenActions()

data class BundleCustomizeSpecialRequestAdded(val specialRequest: String) : BundleCustomizeScreenActions()

data class OpenNutritionLinkCustomize(val link: String) : BundleCustomizeScreenActions()

object BundleSaveCustomizationsButtonPressed : BundleCustomizeScreenActions()

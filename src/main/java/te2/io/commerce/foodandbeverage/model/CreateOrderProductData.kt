package te2.io.commerce.foodandbeverage.model

import te2.io.commerce.foodandbeverage.rest.ApiProductDetails

/**
 * A product (or bundle) of the menu as the ordering screens show and edit it: its selection state,
 * count, chosen modifiers and customizations, and special request.
 */
data class CreateOrderProductData(
    val id: String,
    val displayName: String,
    val description: String,
    var requiredModifiers: List<ModifierData>,
    val displayPrice: String,
    val price: Double,
    val imageUrl: String,
    val currency: String,
    var customizeItems: List<CustomizeSection>,
    val apiMenuProductData: ApiProductDetails? = null,
    val maxQuantity: Int = 0,
    val isUpsell: Boolean = false,
    val productGroups: List<BundleProductGroup>? = null,
    val isBundle: Boolean = false,
    val categoryId: String = "",
    var isSelected: Boolean = false,
    var currentCount: Int = 1,
    val minCount: Int = 1,
    var specialRequest: String = "",
    val isEditing: Boolean = false,
    val hasCustomizations: Boolean = false,
    val isCustomized: Boolean = false,
    val isModified: Boolean = false
)

/**
 * The number of items the product adds to the cart: a bundle counts the slots of its groups (each
 * group's max, at least one, as the bundle builder gives it), not the products a group offers.
 */
fun CreateOrderProductData.calculateQuantityOfProducts(count: Int): Int =
    if (isBundle) {
        count * (productGroups?.sumOf { it.max.coerceAtLeast(1) } ?: 0).coerceAtLeast(1)
    } else {
        count
    }

/**
 * True when every required modifier has its required options chosen.
 */
fun CreateOrderProductData.allRequiredAreSelected(): Boolean = requiredModifiers.all { it.isRequiredFulfilled }

/**
 * The bundle group that offers this product, or null.
 */
fun CreateOrderProductData.resolveGroup(productId: String?): BundleProductGroup? =
    productGroups?.firstOrNull { group -> group.products?.any { it.id == productId } == true }

/**
 * A copy with nothing chosen: not selected, count back to one, no special request, no option checked.
 */
fun CreateOrderProductData.copyWithStateReset(): CreateOrderProductData = copy(
    isSelected = false,
    currentCount = 1,
    specialRequest = "",
    requiredModifiers = requiredModifiers.copy().onEach { modifier ->
        modifier.optionData.forEach { it.isChecked = false }
        modifier.isRequiredFulfilled = false
    },
    customizeItems = customizeItems.map { section -> section.copy(items = section.items.map { it.copy(isChecked = false) }) },
    productGroups = productGroups?.map { it.hardCopy() }
)

fun List<CreateOrderCategory>.copyWithStateReset(): List<CreateOrderCategory> = map { category ->
    category.copy(createOrderProductDataList = category.createOrderProductDataList.map { it.copyWithStateReset() })
}

/**
 * A deep copy of the modifiers, so that checking an option of the copy leaves the original as it was.
 */
fun List<ModifierData>.copy(): MutableList<ModifierData> =
    mapTo(mutableListOf()) { modifier -> modifier.copy(optionData = modifier.optionData.map { it.copy() }) }

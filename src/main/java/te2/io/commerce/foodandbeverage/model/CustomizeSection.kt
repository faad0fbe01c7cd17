package te2.io.commerce.foodandbeverage.model

import te2.io.commerce.foodandbeverage.rest.ApiProductModifier
import te2.io.commerce.foodandbeverage.rest.ApiProductModifierGroups

/**
 * An optional modifier group of a product (extras, sauces): up to maxCount of its items may be
 * checked.
 */
data class CustomizeSection(
    val id: String?,
    val title: String?,
    val maxCount: Int,
    val items: List<CustomizedOption>
) {
    val isMaxItemSelectedFulfilled: Boolean
        get() = maxCount > 0 && items.count { it.isChecked } >= maxCount
}

/**
 * One optional modifier.
 */
data class CustomizedOption(
    val id: String?,
    val label: String?,
    val displayPrice: String?,
    var isChecked: Boolean = false,
    val apiProductModifier: ApiProductModifier? = null
)

fun ApiProductModifierGroups.toCustomizeSection(): CustomizeSection = CustomizeSection(
    id = id,
    title = displayName,
    maxCount = max ?: 0,
    items = modifiers.map { CustomizedOption(it.id, it.displayName, it.displayPrice, apiProductModifier = it) }
)

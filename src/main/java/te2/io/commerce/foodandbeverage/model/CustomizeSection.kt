/*
 * Turns an optional modifier group from the API into the section the customize screen checks items
 * in, and tells when the section's limit is hit.
 */
package te2.io.commerce.foodandbeverage.model

import te2.io.commerce.foodandbeverage.rest.ApiProductModifier
import te2.io.commerce.foodandbeverage.rest.ApiProductModifierGroups

/**
 * An optional modifier group of a product (extras, sauces): up to maxCount of its items may be
 * checked.
 */
data class CustomizeSection(
    val id: String?,
    val sectionTitle: String,
    val maxOptionsModifiers: Int,
    val items: List<CustomizedOption>,
    val isMaxOptionsReached: Boolean = false
) {
    /**
     * A max of zero or less means no limit, so the section is never full; with a max of 2, it is
     * full once two items are checked.
     */
    val isMaxItemSelectedFulfilled: Boolean
        get() = maxOptionsModifiers > 0 && items.count { it.isChecked } >= maxOptionsModifiers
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

/**
 * A missing name becomes an empty title, and a missing max becomes 0, which means no limit.
 */
fun ApiProductModifierGroups.toCustomizeSection(): CustomizeSection = CustomizeSection(
    id = id,
    sectionTitle = displayName ?: "",
    maxOptionsModifiers = max ?: 0,
    items = modifiers.orEmpty().map { CustomizedOption(it.id, it.displayName, it.displayPrice, apiProductModifier = it) }
)

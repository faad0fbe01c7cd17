/*
 * Maps a required modifier group from the API to the model the product screen checks options in.
 * The group's min sets how many options must be checked, and every option carries the group's own
 * min and max.
 */
package te2.io.commerce.foodandbeverage.model

import te2.io.commerce.foodandbeverage.rest.ApiProductModifier
import te2.io.commerce.foodandbeverage.rest.ApiProductModifierGroups

/**
 * A required modifier group of a product (such as a size): the user must check requiredModifiers
 * of its options.
 */
data class ModifierData(
    val id: String?,
    val displayName: String?,
    val category: String?,
    val optionData: List<OptionData>,
    val requiredModifiers: Int,
    var isRequiredFulfilled: Boolean = false,
    var isSelected: Boolean = false
)

/**
 * One option of a required modifier group.
 */
data class OptionData(
    val id: String?,
    val title: String?,
    val displayPrice: String?,
    val minCount: Int,
    val maxCount: Int,
    val isRequired: Boolean,
    var isChecked: Boolean = false,
    val apiProductModifier: ApiProductModifier? = null
)

fun ApiProductModifierGroups.toRequiredModifierSection(): ModifierData {
    /**
     * A missing min means nothing is required, so no option is marked required and
     * requiredModifiers is zero.
     */
    val minCount = min ?: 0
    /**
     * A missing max falls back to the min, so a group with min 1 and no max gets maxCount 1 as
     * well.
     */
    val maxCount = max ?: minCount
    /**
     * isRequiredFulfilled starts false here, even when min is zero.
     */
    return ModifierData(
        id = id,
        displayName = displayName,
        category = category,
        optionData = modifiers.orEmpty().map { modifier ->
            OptionData(
                id = modifier.id,
                title = modifier.displayName,
                displayPrice = modifier.displayPrice,
                minCount = minCount,
                maxCount = maxCount,
                isRequired = minCount > 0,
                apiProductModifier = modifier
            )
        },
        requiredModifiers = minCount
    )
}

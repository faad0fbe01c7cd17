package com.solleto.home.liftfilters

/**
 * One checkbox row of a filter screen. The id, which the selections store, defaults to the label.
 * labelImageUrl (an SVG, or a PNG where there is no other) is shown before iconPngUrl, and a URL
 * before the bundled resId.
 */
data class FilterCategoryCheckBoxState(
    val label: String,
    val labelImageUrl: String? = null,
    val iconPngUrl: String? = null,
    val checked: Boolean = false,
    val id: String = label,
    val resId: Int? = null,
) {
    val iconSvgUrl: String? get() = labelImageUrl
    val iconResId: Int? get() = resId
}

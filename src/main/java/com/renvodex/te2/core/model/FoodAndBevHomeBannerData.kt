package com.renvodex.te2.core.model

/** What the home banner shows about the user's food and beverage order. */
data class FoodAndBevHomeBannerData(
    val orderId: String?,
    val isPending: Boolean?,
    val isOrderReadyPickUp: Boolean?,
    val poiMenuName: String?
)

/*
 * Groups an optional pending flag, orderId and poiName, each null unless set.
 */
package io.te2.refapp.home

data class HomeOrderCompleteConfig(
    val isPending: Boolean? = null,
    val orderId: String? = null,
    val poiName: String? = null
)

/*
 * One navigation tile: a required deep link, with the other text fields empty by default.
 */
package com.solleto.home.model

data class HomeNavigationTileConfig(
    val deepLink: String,
    val titleString: String = "",
    val backgroundColor: String = "",
    val imageUrl: String = ""
)

package com.solleto.home

/**
 * The home map card: a drawable resource shown above a title and a description.
 */
data class HomeMapTileConfig(
    val drawable: Int,
    val title: String?,
    val description: String?
)

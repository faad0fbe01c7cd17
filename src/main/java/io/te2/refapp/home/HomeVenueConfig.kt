/*
 * Holds home venue display settings: map tile title and description, the messages label,
 * navigation tiles, an Int cardImage and optional image CTA blocks.
 */
package io.te2.refapp.home

import com.solleto.home.model.HomeNavigationTileConfig
import com.solleto.home.model.ImageCTABlockConfig

class HomeVenueConfig  (
    val mapTileTitle: String,
    val mapTileDescription: String,
    val messagesLabel: String,
    val homeNavigationOptions: List<HomeNavigationTileConfig>,
    val cardImage: Int,
    val imageCtaBlocks: List<ImageCTABlockConfig>? = null
)

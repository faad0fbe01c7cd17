/*
 * Groups a list of image call-to-action block configs into one value.
 */
package io.te2.refapp.home

import com.solleto.home.model.ImageCTABlockConfig

data class HomeImageCTABlockConfig(
    val ctaBlocks: List<ImageCTABlockConfig>
)

/*
 * Pairs the home navigation tiles with an optional list of takeover HomeTile entries.
 */
package io.te2.refapp.home

import com.solleto.home.model.HomeNavigationTileConfig
import io.te2.defaults.takeover.model.HomeTile

data class HomeTileConfig (
    val navTiles: List<HomeNavigationTileConfig>,
    val takeOverHomeTiles: List<HomeTile>?
)

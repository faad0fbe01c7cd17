package io.te2.refapp.home.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter

import com.solleto.corecompose.ComposeUtils
import com.solleto.home.model.HomeNavigationTileConfig
import com.google.accompanist.themeadapter.material.MdcTheme
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.util.ImageUtils

import io.te2.refapp.R
import io.te2.refapp.home.HomeRecyclerViewAdapter
import io.te2.refapp.home.HomeTileConfig

/**
 * Renders the Navigation Tiles of the Home screen
 *
 */

class HomeNavigationTiles {

    @Composable
    fun ComposeHomeNavigationTiles(
        homeTileConfig: HomeTileConfig,
        onNavTileClicked: (navTile: HomeNavigationTileConfig) -> Unit
    ) {
        // MdcTheme derives the MaterialTheme from the hosting view's theme, so the
        // MaterialTheme.colors.primary fallback in DisplayNavTileCard comes from that theme.
        MdcTheme {
            // Each entry is the card count for one row, in top-to-bottom order, and the rows are
            // rendered in that order.
            val numRows = calculateLayout(homeTileConfig.navTiles.size)
            val navTiles: List<HomeNavigationTileConfig> = homeTileConfig.navTiles.toMutableList()

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The tile index is shared across all rows and starts at -1, so the first
                // increment gives 0. For row counts [3, 2], the first row gets indices 0, 1, 2 and
                // the second row gets 3 and 4.
                var index = -1

                numRows.forEach { numCardsOnRow ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 2.dp),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.Top
                    ) {
                        // This runs numCardsOnRow times, and a row count of 0 gives an empty
                        // range.
                        for (col_iterator in 0..(numCardsOnRow - 1)) {
                            index += 1
                            // This stops the row once the row counts ask for more cards than there
                            // are tiles, so navTiles is never indexed out of range.
                            if (index >= navTiles.size) break
                            val navTile = navTiles[index]
                            val addPadding =
                                col_iterator != (numCardsOnRow - 1) //if this is true then we will add a 8 dp padding.  Don't add padding to last card in row
                            // The global index is passed on because DisplayNavTileCard uses it
                            // both to re-read the tile and to match takeover tiles.
                            DisplayNavTileCard(
                                navTile,
                                homeTileConfig,
                                modifier = if (addPadding) {
                                    // weight(1f) splits the row width evenly between its cards.
                                    // The 8 dp end padding leaves a gap before the next card.
                                    Modifier
                                        .height(72.dp)
                                        .weight(1f)
                                        .padding(end = 8.dp)
                                        .testTag("homeTile$index")
                                } else {
                                    Modifier
                                        .height(72.dp)
                                        .weight(1f)
                                        .testTag("homeTile$index")
                                },
                                index = index,
                                onNavTileClicked
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * simple data class to configure the layout of the nav tiles
     */
    data class LayoutConfig(
        val numRow: Int,
        val cardsFirstRow: Int,
        val cardsSecondRow: Int
    )

    /**
     * Calculates the layout for the homescreen based on how many nav tiles there are.
     */
    private fun calculateLayout(numNavTiles: Int): List<Int> {
        val layoutArray = ArrayList<Int>()
        var row = 0

        /**
         * itemsInRow is called for row 0, 1, 2 and so on, and the loop stops at the first row that
         * reports 0 items. Later rows are never queried.
         */
        while (HomeRecyclerViewAdapter.itemsInRow(numNavTiles, row) != 0) {
            layoutArray.add(HomeRecyclerViewAdapter.itemsInRow(numNavTiles, row))
            row += 1
        }
        return layoutArray
    }

    /**
     * This opt-in is needed because the clickable Card overload with onClick is experimental in
     * Material.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun DisplayNavTileCard(
        navTile: HomeNavigationTileConfig,
        homeTileConfig: HomeTileConfig,
        modifier: Modifier,
        index: Int,
        onNavTileClicked: (navTile: HomeNavigationTileConfig) -> Unit
    ) {

        val modTile = modifier

        // This reads the same list position as navTile, so both refer to one tile.
        val tileConfig = homeTileConfig.navTiles[index]
        val backgroundColor = tileConfig.backgroundColor
        // An empty hex string falls back to the theme's primary color.
        val bgColor =
            if (backgroundColor.isNotEmpty()) ComposeUtils.getFromHexValuesToColor(
                backgroundColor
            ) else MaterialTheme.colors.primary

        val shape = RoundedCornerShape(8.dp)
        // On a click, the analytics event is logged first, with the tile title, and the callback
        // is invoked after it.
        Card(
            onClick = {
                CoreAnalytics.log(CoreAnalyticsEventFactory.homeScreenTileSelected(navTile.titleString))
                onNavTileClicked(navTile)
            },
            modifier = modTile,
            shape = shape,
            backgroundColor = bgColor
        ) {
            var backgroundUrl: String? = null
            // A takeover tile whose index equals this card's global index replaces the tile image
            // with a URL built by ImageUtils.getFullThumborURL from its url and the arguments 312
            // and 216.
            if (homeTileConfig.takeOverHomeTiles != null) {
                val takerOverTile =
                    homeTileConfig.takeOverHomeTiles.firstOrNull { it.index == index }
                if (takerOverTile != null && takerOverTile.url != null) {
                    backgroundUrl =
                        ImageUtils.getFullThumborURL(
                            takerOverTile.url,
                            312,
                            216
                        )
                }
            }

            // If there is no takeover URL, or it is empty, the tile's own imageUrl is used.
            if (backgroundUrl == null || backgroundUrl.length <= 0) {
                backgroundUrl = tileConfig.imageUrl
            }

            // The image is drawn only for a non-empty URL. Otherwise the card shows just its
            // background color and title.
            if (backgroundUrl.length > 0) {
                // The same painter serves as both placeholder and error image: a solid color from
                // the tile's hex value, or the placeholder drawable when that value is empty.
                val drawablePlaceholder: Painter = if (backgroundColor.isNotEmpty())
                    ColorPainter(ComposeUtils.getFromHexValuesToColor(backgroundColor))
                else painterResource(R.drawable.nav_tile_placeholder)
                Image(
                    painter = rememberAsyncImagePainter(
                        model = backgroundUrl,
                        placeholder = drawablePlaceholder,
                        error = drawablePlaceholder
                    ),

                    contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )
            }
            // The title is declared after the image, so it is drawn on top of it.
            Text(
                text = navTile.titleString.uppercase(),
                modifier = Modifier.padding(8.dp),
                color = colorResource(id = R.color.textSecondary),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }


    /**
     * This returns false only for the last card of the row picked by firstRow. For example, with
     * cardsFirstRow 3, index 2 on the first row gives false, while index 1 gives true.
     */
    private fun addPaddingToCard(
        index: Int,
        firstRow: Boolean,
        cardsFirstRow: Int,
        cardsSecondRow: Int
    ): Boolean {
        // no padding after the last card of either row
        return !((firstRow && index == cardsFirstRow - 1) || (!firstRow && index == cardsSecondRow - 1))
    }
}

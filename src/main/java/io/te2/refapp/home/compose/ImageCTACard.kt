/*
 * Renders clickable image call-to-action cards for the home screen, each showing a remote image
 * with a placeholder while it loads. ImageCTABlock turns a list of block configs into a
 * fixed-height LazyColumn of such cards and reports the tapped item's index back through its
 * callback. MultiVenueImageCTABlock draws one card from a CardInfo and takes a callback with no
 * arguments. Both wrap their content in MdcTheme, so Material theming comes from the hosting
 * view's theme, and both share the same card styling and height constants.
 */
package io.te2.refapp.home.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.model.ImageCTABlockConfig
import com.google.accompanist.themeadapter.material.MdcTheme
import io.te2.defaults.multivenue.model.CardInfo
import io.te2.refapp.R
import io.te2.refapp.home.HomeImageCTABlockConfig

class ImageCTACard {

    companion object {
        /**
         * Height in dp given to every card, in both the list and the multi-venue variant.
         */
        const val MAX_IMAGE_HEIGHT = 115
        /**
         * Height in dp reserved per item when sizing the whole list, leaving room beyond the
         * card's own height for its 8 dp top and 2 dp bottom padding.
         */
        const val MAX_CARD_HEIGHT = 135
    }

    /**
     * Creates an ImageCTA card
     *
     * @param homeImageCTABlockConfig object that contains list of all image config
     * @param onClickCallback lambda expression
     *
     * @see HomeImageCTABlockConfig
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ImageCTABlock(
        homeImageCTABlockConfig: HomeImageCTABlockConfig,
        onClickCallback: (index: Int) -> Unit = {}
    ) {
        MdcTheme {
            // The list is copied once per composition and only read afterwards, both for sizing
            // and for the items.
            val ctaBlocksCopy = homeImageCTABlockConfig.ctaBlocks.toMutableList()

            // The column gets an explicit total height instead of wrapping its content: for
            // example, 3 blocks give 3 × 135 = 405 dp, while an empty list gives 0 dp and nothing
            // is shown.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((ctaBlocksCopy.size * MAX_CARD_HEIGHT).dp)
                    .padding(top = 8.dp, bottom = 2.dp),
                verticalArrangement = Arrangement.SpaceAround
            ) {
                // The index from itemsIndexed is the position in the copied list and is what the
                // click callback receives, so the caller can map it back to the same entry in
                // ctaBlocks.
                itemsIndexed(
                    items = ctaBlocksCopy,
                ) { i: Int, item: ImageCTABlockConfig ->
                    ListItem {
                        // The test tag is the same string used by the multi-venue card, so UI
                        // tests match cards from either function.
                        Card(
                            modifier = Modifier
                                .padding(top = 8.dp, bottom = 2.dp)
                                .fillMaxWidth()
                                .height(MAX_IMAGE_HEIGHT.dp)
                                .clickable { onClickCallback(i) }
                                .testTag("homeHoursCard"),
                            shape = MaterialTheme.shapes.medium,
                            backgroundColor = ComposeUtils.getColorAttribute(
                                R.attr.backgroundCardColor,
                                colorResource(id = R.color.colorCard)
                            ),
                            elevation = dimensionResource(id = R.dimen.card_elevation)
                        ) {
                            // FillWidth scales the image to the card's width. The card's fixed 115
                            // dp height bounds what is visible.
                            AsyncImage(
                                model = item.imageUrl,
                                contentDescription = "Image CTA Block",
                                modifier = Modifier.fillMaxWidth(),
                                placeholder = painterResource(
                                    id = R.drawable.image_cta_placeholder
                                ),
                                contentScale = ContentScale.FillWidth
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a MultiVenue image CTA card
     *
     * @param cardInfo object that contains cardInfo
     * @param onClickCallback a lambda
     *
     * @see CardInfo
     */
    @Composable
    fun MultiVenueImageCTABlock(cardInfo: CardInfo, onClickCallback: () -> Unit) {
        // Unlike ImageCTABlock, this function draws a single card with no list and no index.
        MdcTheme {
            Card(
                modifier = Modifier
                    .padding(start = 2.dp, top = 8.dp, end = 2.dp, bottom = 2.dp)
                    .fillMaxWidth()
                    .height(MAX_IMAGE_HEIGHT.dp)
                    .clickable { onClickCallback() }
                    .testTag("homeHoursCard"),
                shape = MaterialTheme.shapes.medium,
                backgroundColor = ComposeUtils.getColorAttribute(
                    R.attr.backgroundCardColor,
                    colorResource(id = R.color.colorCard)
                ),
                elevation = dimensionResource(id = R.dimen.card_elevation)
            ) {
                // The first entry of cardInfo.image must exist and have a non-null src, because
                // the !! throws if that chain evaluates to null.
                AsyncImage(
                    model = cardInfo.image?.get(0)?.src!!,
                    contentDescription = "Image CTA Block",
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = painterResource(id = R.drawable.image_cta_placeholder),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }
}

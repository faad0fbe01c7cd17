/*
 * Renders a themed card with a title and a horizontally scrolling row of webcam thumbnails built
 * from a list of HomeWebcamData. WebCamCardCompose walks the list and hands each entry to
 * WebcamThumbnail. StandardHomeWebcamData entries are shown as they are. The DefaultHomeWebcamData
 * entry becomes a "see more" tile. Each tile reports taps through the one callback, passing either
 * the tapped StandardHomeWebcamData or the DefaultHomeWebcamData object, so the caller can tell
 * the two kinds of tile apart.
 */
package com.solleto.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R
import com.solleto.home.model.DefaultHomeWebcamData
import com.solleto.home.model.HomeWebcamData
import com.solleto.home.model.StandardHomeWebcamData
import com.google.accompanist.themeadapter.material.MdcTheme

class NativeWebCamCard {
    /**
     * Preview input holds two standard entries and the default entry, so both branches of the item
     * `when` are drawn, and it uses a no-op click callback.
     */
    @Preview
    @Composable
    fun WebCamCardComposePreview() {
        WebCamCardCompose(listOf(
            StandardHomeWebcamData("first","description","url","thumbnailUrl"),
            StandardHomeWebcamData("second","description","url","thumbnailUrl"),
            DefaultHomeWebcamData
            )) {
        }
    }

    /**
     * The callback defaults to a no-op, so a caller may omit it and every tile tap is then
     * ignored.
     */
    @Composable
    fun WebCamCardCompose(input: List<HomeWebcamData>,
                          onClickCallback: (HomeWebcamData) -> Unit = {}, ) {
        MdcTheme {
            // Card background comes from ComposeUtils.getColorAttribute, given the
            // backgroundCardColor attribute and the colorCard resource color.
            Card(
                modifier = Modifier
                    .padding(
                        start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp
                    ),
                shape = RoundedCornerShape(14.dp),
                backgroundColor = ComposeUtils.getColorAttribute(R.attr.backgroundCardColor,(colorResource(R.color.colorCard))),
                elevation = dimensionResource(R.dimen.card_elevation)
            ) {
                // The Row is clipped with the same 14.dp radius as the Card, so its black
                // background does not poke past the rounded corners.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(shape = RoundedCornerShape(14.dp))
                        .background((colorResource(R.color.colorBlack))),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .background((colorResource(R.color.colorCard))),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.home_webcam_title),
                            modifier = Modifier.padding( start = 16.dp, top = 8.dp, end = 4.dp, bottom = 16.dp),
                            color = MaterialTheme.colors.onBackground,
                            fontSize = 16.sp,
                            style = MaterialTheme.typography.body1.copy(
                                fontFamily = FontFamily.Default
                            )
                        )

                        // Tiles are composed lazily as they scroll into view and are spaced 12.dp
                        // apart; an empty input list leaves only the title visible.
                        LazyRow(modifier = Modifier
                            .fillMaxWidth()
                            .padding( start = 16.dp, top = 2.dp, end = 4.dp, bottom = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(input) {
                                // Entries of any other HomeWebcamData type match neither branch
                                // and produce nothing inside their item.
                                when(it) {
                                    is StandardHomeWebcamData -> {
                                        WebcamThumbnail(it, onClickCallback)
                                    }
                                    // DefaultHomeWebcamData is matched by equality as a value
                                    // rather than by type check.
                                    DefaultHomeWebcamData -> {
                                        // Wraps the uppercased localized see-more text as the
                                        // first of four constructor arguments, leaving the other
                                        // three empty. It also passes DefaultHomeWebcamData so a
                                        // tap reports that object instead of this wrapper.
                                        WebcamThumbnail(StandardHomeWebcamData(stringResource(R.string.home_webcam_see_more).uppercase(),"","",""),
                                            onClickCallback,
                                            DefaultHomeWebcamData)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one 178×120.dp rounded tile in three stacked layers: image, gradient, then title.
     * Later Box children are painted over earlier ones, so this order keeps the title readable.
     */
    @Composable
    internal fun WebcamThumbnail(data: StandardHomeWebcamData, onClickCallback: (HomeWebcamData) -> Unit, defaultData: DefaultHomeWebcamData? = null) {

        // The gradient runs top to bottom from the transparent color to transparent_full_alpha,
        // darkening the lower part of the tile where the title sits.
        val brush = Brush.verticalGradient(
            listOf(
                (colorResource(R.color.transparent)),
                (colorResource(R.color.transparent_full_alpha))
            ))
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .width(178.dp)
                .height(120.dp)
                .clickable {
                    // The invoke inside let returns Unit, which is non-null, so the elvis branch
                    // runs only when defaultData is null. Example: the see-more tile sends
                    // DefaultHomeWebcamData, while a standard tile sends its own data.
                    defaultData?.let {
                        onClickCallback.invoke(DefaultHomeWebcamData)
                        }
                        ?: onClickCallback.invoke(data)
                },
        ) {
            val request = ImageRequest.Builder(LocalContext.current)
                .data(data = data.thumbnailUrl)
                .build()
            // webcam_placeholder is shown both while loading and on failure. FillBounds stretches
            // the image to exactly 178×120.dp, ignoring its aspect ratio.
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier
                    .width(178.dp)
                    .height(120.dp)
                    .clip(shape = RoundedCornerShape(size = 14.dp)),
                placeholder = painterResource(R.drawable.webcam_placeholder),
                error = painterResource(R.drawable.webcam_placeholder),
                contentScale = ContentScale.FillBounds
            )
            // matchParentSize sizes the overlay to the Box after the image is measured, so it
            // covers the image exactly.
            Box(modifier = Modifier
                .matchParentSize()
                .background(brush))
            // The title is uppercased and kept to one unwrapped line, ending in an ellipsis,
            // anchored 8.dp from the left and 6.dp from the bottom.
            Text(
                text = data.title.uppercase(),
                modifier = Modifier
                    .padding( start = 8.dp, bottom = 6.dp)
                    .align(Alignment.BottomStart),
                color = (colorResource(R.color.colorWhite)),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.button
            )
        }
    }
}

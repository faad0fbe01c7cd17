/*
 * Renders one home message as a tappable card with an optional header image loaded from a URL, a
 * title, and a one-line description. MessagesComposable reads all content from
 * homeMessageItem.message and sends taps to onClickCallback. It wraps the layout in MdcTheme so
 * that the MaterialTheme colors and typography come from the app's view theme.
 * isFullImageDisplaying switches the image between a width-fitted full-height image and a cropped
 * 130dp strip, and family sets the font for both text lines.
 */
package com.solleto.home.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.annotation.ExperimentalCoilApi
import coil.compose.AsyncImage
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.HomeMessageItem
import com.solleto.home.R
import com.google.accompanist.themeadapter.material.MdcTheme

class MessagesCard {

    @OptIn(ExperimentalCoilApi::class, ExperimentalFoundationApi::class)
    @Composable
    fun MessagesComposable(
        family: FontFamily = FontFamily.Default,
        homeMessageItem: HomeMessageItem,
        isFullImageDisplaying: Boolean = false,
        onClickCallback: () -> Unit
    ) {
        val imageUrl = homeMessageItem.message.headerImageUrl
        // A null, empty or whitespace-only URL skips the image entirely, so the card then starts
        // directly with the title and leaves no blank image slot.
        val shouldShowImage = !imageUrl.isNullOrBlank()

        // MdcTheme must enclose the Card, because the MaterialTheme.colors and typography read
        // below resolve against it.
        MdcTheme {
            Card(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 4.dp),
                onClick = onClickCallback,
                shape = RoundedCornerShape(2.dp),
                elevation = 2.dp,
                backgroundColor = ComposeUtils.getColorAttribute(
                    R.attr.backgroundCardColor, colorResource(R.color.colorCard)
                ),
                content = {
                    Column(
                        Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        if (shouldShowImage) {
                            AsyncImage(
                                model = imageUrl,
                                contentDescription = null,
                                modifier = if (isFullImageDisplaying) {
                                    // In full mode no height is fixed, so FillWidth scales the
                                    // image to the card width and the height follows the image's
                                    // aspect ratio.
                                    Modifier
                                        .fillMaxWidth()
                                } else {
                                    // In compact mode the box is fixed at 130dp high and Crop
                                    // fills it while keeping the aspect ratio, which trims
                                    // whatever overflows.
                                    Modifier
                                        .height(130.dp)
                                        .fillMaxWidth()
                                },
                                contentScale = when (isFullImageDisplaying) {
                                    true -> ContentScale.FillWidth
                                    else -> ContentScale.Crop
                                }
                            )
                        }
                        // A null title becomes an empty string, which still occupies the text row
                        // and its 16dp top padding.
                        Text(
                            homeMessageItem.message.title.orEmpty(),
                            Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
                            color = MaterialTheme.colors.onSecondary,
                            fontSize = 17.sp,
                            style = MaterialTheme.typography.body1.copy(fontFamily = family)
                        )
                        // The description has no top padding, so it sits directly under the title,
                        // and a long value is cut to one line ending in an ellipsis.
                        Text(
                            homeMessageItem.message.description.orEmpty(),
                            Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                            color = MaterialTheme.colors.onSecondary.copy(alpha = 0.5f),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.body2.copy(fontFamily = family)
                        )
                    }
                })
        }
    }
}

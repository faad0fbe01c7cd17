/*
 * Draws one home-screen event as a clickable Material card: the event's main image, then its title
 * and description, each cut to a single line. The caller supplies the HomeEventItem, a click
 * callback, an optional font family and a flag that chooses between a fixed-height cropped banner
 * and an image shown at its full height. Everything is wrapped in MdcTheme, so MaterialTheme
 * colors and typography come from the app's View-based theme.
 */
package io.te2.refapp.home.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solleto.corecompose.ComposeUtils
import com.google.accompanist.themeadapter.material.MdcTheme
import io.te2.refapp.R
import io.te2.refapp.home.HomeEventItem

class MessagesEventsCard {

    /**
     * OptIn is needed because the Material Card overload that takes onClick is experimental; the
     * whole card surface calls onClickCallback.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun MessagesEventsComposable(
            family: FontFamily = FontFamily.Default,
            homeEventItem: HomeEventItem,
            isFullImageDisplaying: Boolean = false,
            onClickCallback: () -> Unit
    ) {

        // A null or blank URL falls back to a drawable resource id, so the model may be an Int or
        // a String, and Coil's AsyncImage accepts either.
        val imageUrl = if (homeEventItem.event.mainImageUrl.isNullOrBlank()) {
            R.drawable.image_placeholder
        } else {
            homeEventItem.event.mainImageUrl
        }

        // MdcTheme has to wrap the card so that MaterialTheme.colors.onSecondary and the
        // typography used below reflect the app theme rather than Compose defaults.
        MdcTheme {
            Card(
                    onClick = onClickCallback,
                    modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                    shape = RoundedCornerShape(4.dp),
                    backgroundColor = ComposeUtils.getColorAttribute(
                            R.attr.backgroundCardColor,
                            colorResource(id = R.color.colorCard)
                    ),
                    elevation = 3.dp
            ) {
                Column(Modifier.fillMaxSize()) {
                    // A null contentDescription marks the image as decorative for accessibility.
                    AsyncImage(
                            model = imageUrl,
                            contentDescription = null,
                            modifier = if (isFullImageDisplaying) {
                                // In full mode only the width is fixed, so the height follows the
                                // image's aspect ratio and the whole picture is shown.
                                Modifier
                                        .fillMaxWidth()
                            } else {
                                // In compact mode every card gets the same 130dp banner; Crop
                                // fills it and trims the overflow around the center.
                                Modifier
                                        .fillMaxWidth()
                                        .height(130.dp)
                            },
                            alignment = Alignment.Center,
                            contentScale = if (isFullImageDisplaying) {
                                ContentScale.FillWidth
                            } else {
                                ContentScale.Crop
                            }
                    )

                    // A null title becomes empty text; copy swaps only the font family, keeping
                    // body1's other style values.
                    Text(
                            text = homeEventItem.event.title ?: "",
                            modifier = Modifier.padding(
                                    start = 16.dp,
                                    top = 16.dp,
                                    end = 16.dp,
                                    bottom = 0.dp
                            ),
                            color = MaterialTheme.colors.onSecondary,
                            fontSize = 17.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.body1.copy(fontFamily = family)
                    )
                    // The description uses the same color as the title at half opacity, so it
                    // reads as secondary text.
                    Text(
                            text = homeEventItem.event.description ?: "",
                            modifier = Modifier.padding(
                                    start = 16.dp,
                                    top = 0.dp,
                                    end = 16.dp,
                                    bottom = 16.dp
                            ),
                            color = MaterialTheme.colors.onSecondary.copy(alpha = 0.5f),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.body2.copy(fontFamily = family)
                    )
                }
            }
        }
    }
}

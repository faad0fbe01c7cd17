/*
 * Draws a tappable home-screen card inside the Material Components theme bridge: a cropped banner
 * image, then a title and a dimmer description, all taken from a HomeMapTileConfig. The card
 * background is read from a theme attribute with a color resource passed in as well, and taps go
 * to the caller's callback.
 */
package com.solleto.home.compose

import androidx.compose.foundation.Image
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solleto.corecompose.ComposeUtils
import com.solleto.home.HomeMapTileConfig
import com.solleto.home.R
import com.google.accompanist.themeadapter.material.MdcTheme

class MapComposableCard {

    @Composable
    fun MapComposable(
        fontFamily: FontFamily = FontFamily.Default,
        config: HomeMapTileConfig = HomeMapTileConfig(
            0,
            "Map",
            "Preview Description"
        ),
        onClickCallback: () -> Unit = {}
    ) {
        // MdcTheme maps the host View theme onto MaterialTheme, so the colors and typography used
        // below follow the app's XML theme.
        MdcTheme {
            // Looks up the backgroundCardColor attribute, with the colorCard resource supplied as
            // the second color.
            val cardBackgroundColor = ComposeUtils.getColorAttribute(
                R.attr.backgroundCardColor,
                colorResource(id = R.color.colorCard)
            )
            Card(
                shape = RoundedCornerShape(4.dp), modifier = Modifier.padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
                onClick = { onClickCallback() }, backgroundColor = cardBackgroundColor, elevation = 2.dp
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The box is a fixed 130dp tall and full width, and Crop fills it and trims
                    // any overflow, so the card height does not depend on the image's aspect
                    // ratio.
                    Image(
                        painter = painterResource(id = config.drawable),
                        modifier = Modifier
                            .height(130.dp)
                            .fillMaxWidth(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                    // A null title becomes an empty string, and copy swaps in only the font of
                    // body1 while the explicit 17sp overrides its size.
                    Text(
                        text = config.title ?: "",
                        modifier = Modifier.padding(start = 10.dp, top = 16.dp, end = 6.dp),
                        color = MaterialTheme.colors.onSecondary,
                        fontSize = 17.sp,
                        style = MaterialTheme.typography.body1.copy(fontFamily = fontFamily)
                    )

                    // Uses the title color at 40% alpha, which sets the description apart from the
                    // title.
                    Text(
                        text = config.description ?: "",
                        modifier = Modifier.padding(
                            start = 10.dp,
                            top = 2.dp,
                            end = 6.dp,
                            bottom = 16.dp
                        ),
                        color = MaterialTheme.colors.onSecondary.copy(alpha = 0.4f),
                        fontSize = 14.sp,
                        style = MaterialTheme.typography.body2.copy(fontFamily = fontFamily)
                    )
                }
            }
        }
    }
}

/*
 * Renders a clickable food-and-beverage card: a 150 dp banner image above a fixed title string,
 * all inside MdcTheme so Material colors and typography follow the host view theme. When a remote
 * URL is given, the image is loaded asynchronously and the bundled drawable is shown as its
 * placeholder. Without a URL, the drawable alone is drawn. Taps on the card are passed to the
 * caller's callback. The caller's font family replaces only the family of the body1 text style.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R
import com.google.accompanist.themeadapter.material.MdcTheme

class FoodAndBeverageCard {

    /**
     * A null remoteImageUrl selects the bundled drawable instead of a network load. fontFamily
     * defaults to the platform default.
     */
    @Composable
    fun FoodAndBeverageComposable(
        fontFamily: FontFamily = FontFamily.Default,
        remoteImageUrl: String?,
        onClickCallback: () -> Unit
    ) {
        MdcTheme {
            Card(
                onClick = { onClickCallback() },
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
                shape = RoundedCornerShape(4.dp),
                backgroundColor = ComposeUtils.getColorAttribute(
                    R.attr.backgroundCardColor,
                    colorResource(R.color.colorCard)
                ),
                elevation = 2.dp
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Both branches use the same 150 dp height, full width and crop scaling, so
                    // the card keeps one size whether or not a URL is present.
                    if (remoteImageUrl != null) {
                        AsyncImage(
                            model = remoteImageUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .height(150.dp)
                                .fillMaxWidth(),
                            placeholder = painterResource(R.drawable.fb_home_card_image),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // No URL means no network request; the bundled drawable is drawn directly.
                        Image(
                            painter = painterResource(R.drawable.fb_home_card_image),
                            contentDescription = null,
                            modifier = Modifier
                                .height(150.dp)
                                .fillMaxWidth(),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    // The title comes from a string resource rather than a parameter, so every
                    // card shows the same text.
                    Text(
                        text = stringResource(R.string.fb_home_card_title),
                        modifier = Modifier
                            .padding(16.dp),
                        color = MaterialTheme.colors.onSecondary,
                        fontSize = 14.sp,
                        style = MaterialTheme.typography.body1.copy(fontFamily = fontFamily),
                    )
                }
            }
        }
    }
}

/*
 * Draws a padded, clickable Material Card with small rounded corners, a theme-derived background
 * colour and a dimension-resource elevation. The title, body, call-to-action text, image and font
 * are handed to imageOnRightHomeCardContent for the inner layout. The same click callback drives
 * both the card and that content.
 */
package com.solleto.home.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R

class TitleBodyCtaImageHomeCard {

    companion object {
        const val SUBTITLE_WIDTH_FILL_FRACTION = .7f
    }

    @Composable
    fun ImageOnRightHomeCardComposable(
        title: String = "Fast Pass",
        body: String? = "Capture your time at BON Luxury Theme Park with this incredible photo service.",
        ctaText: String = "Purchase",
        displayImage: String? = "https://wallpapers.com/images/high/blue-eyed-baby-tiger-muaf2me6dqpj2l7d.webp",
        fontFamily: FontFamily = FontFamily.Default,
        cardOnClick: () -> Unit = {}
    ) {

        // This padding goes on the Card's own modifier, so it spaces the card from its neighbours
        // rather than padding the text inside it.
        val cardModifier: Modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)

        val onBackgroundColor = ComposeUtils.getColorAttribute(R.attr.backgroundCardColor, colorResource(id = R.color.colorCard))
        val cardElevation = dimensionResource(id = R.dimen.card_elevation)

        val cardShape = RoundedCornerShape(4.dp)

        Card(
            //to enable ripple effect
            onClick = { cardOnClick() },
            modifier = cardModifier,
            shape = cardShape,
            backgroundColor = onBackgroundColor,
            elevation = cardElevation,
        ) {
            // The arguments are positional and in a different order from this function's
            // parameters, so any change to the callee's signature must be matched here.
            imageOnRightHomeCardContent(
                fontFamily, title, body, cardOnClick, ctaText, displayImage)
        }
    }
}

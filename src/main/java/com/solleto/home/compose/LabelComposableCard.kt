/*
 * Draws a section label: the title in upper case, bold, 12 sp, at half opacity, in onPrimary
 * color, using the font family the caller passes.
 */
package com.solleto.home.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class LabelComposableCard {
    /**
     * This function sets no theme of its own, so colors and typography come from the MaterialTheme
     * around the caller. An empty title still takes up 56 dp: 40 dp of height plus 8 dp of padding
     * above and below.
     */
    @Composable
    fun LabelComposable(
        fontFamily: FontFamily = FontFamily.Default,
        title: String = "",
    ) {
        // Padding is applied before height, so the insets sit outside the fixed 40 dp slot, and
        // wrapContentHeight then centers the line vertically inside that slot.
        Text(
            text = title.uppercase(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
                .alpha(0.5f)
                .height(40.dp)
                .wrapContentHeight(),
            color = MaterialTheme.colors.onPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.body1.copy (
                fontFamily = fontFamily,
            ),
        )
    }
}

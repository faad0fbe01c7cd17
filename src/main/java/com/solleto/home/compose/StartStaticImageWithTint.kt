/*
 * Draws small tinted icons for list rows: a leading 24dp icon inside a 48dp-high box, and a
 * trailing chevron pushed to the row's end. Tints come from the caller or from
 * ComposeUtils.getColorAttribute given a theme attribute and a colour resource (colorNav by
 * default, colorError for the error variant). The functions share no state and need no call order.
 */
package com.solleto.home.compose

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R

/**
 * Passing null for filter draws the drawable in its own colours; the default tints it with the
 * colorNav colour.
 */
@Composable
fun StartStaticImageWithTint(@DrawableRes resId: Int, filter: ColorFilter? = ColorFilter.tint(ComposeUtils.getColorAttribute(R.attr.colorNav, colorResource(R.color.colorNav)))) {
    Box(
            modifier = Modifier.height(48.dp),
            contentAlignment = Alignment.Center
    ) {
        // Padding is start 16, top 0, end 8, bottom 0, so the icon takes 16 + 24 + 8 = 48dp of
        // width, matching the box's 48dp height.
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier
                    .padding(16.dp, 0.dp, 8.dp, 0.dp)
                    .height(24.dp)
                    .width(24.dp),
            colorFilter = filter
        )
    }
}

@Composable
fun StartStaticImageWithErrorTint(@DrawableRes resId: Int) {
    Box(
            modifier = Modifier.height(48.dp),
            contentAlignment = Alignment.Center
    ) {
        // Same layout as StartStaticImageWithTint, but the tint is fixed to colorError and cannot
        // be overridden.
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier
                    .padding(16.dp, 0.dp, 8.dp, 0.dp)
                    .height(24.dp)
                    .width(24.dp),
            colorFilter = ColorFilter.tint(ComposeUtils.getColorAttribute(R.attr.colorError, colorResource(R.color.colorError)))
        )
    }
}


@Composable
fun DrawChevronAtEndOfRow(@ColorRes tint: Int? = null) {
    // A given colour resource id wins; with null the chevron uses the colorNav colour.
    val color = tint?.let { colorResource(id = it) } ?: ComposeUtils.getColorAttribute(R.attr.colorNav, colorResource(R.color.colorNav))
    // fillMaxWidth with CenterEnd puts the chevron at the row's trailing edge, 8dp in from it.
    Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
    ) {
        Image(
                painter = painterResource(R.drawable.ic_chevron_right_24),
                contentDescription = null,
                modifier = Modifier
                        .padding(end = 8.dp)
                        .height(height = 24.dp)
                        .width(width = 24.dp),
                colorFilter = ColorFilter.tint(color)
        )
    }
}

/**
 * Takes a ready Color, so no resource lookup happens; a call with no argument resolves to the Int?
 * overload.
 */
@Composable
fun DrawChevronAtEndOfRow(tint: Color) {
    Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
    ) {
        Image(
                painter = painterResource(R.drawable.ic_chevron_right_24),
                contentDescription = null,
                modifier = Modifier
                        .padding(end = 8.dp)
                        .height(height = 24.dp)
                        .width(width = 24.dp),
                colorFilter = ColorFilter.tint(tint)
        )
    }
}

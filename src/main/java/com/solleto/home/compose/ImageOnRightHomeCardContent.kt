package com.solleto.home.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Title, body and call to action on the left, the image (when there is one) on the right.
 */
@Composable
internal fun imageOnRightHomeCardContent(
    fontFamily: FontFamily,
    title: String,
    body: String?,
    cardOnClick: () -> Unit,
    ctaText: String,
    displayImage: String?
) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth(TitleBodyCtaImageHomeCard.SUBTITLE_WIDTH_FILL_FRACTION)
                .padding(16.dp)
        ) {
            Text(text = title, fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 17.sp)
            body?.let { Text(text = it, fontFamily = fontFamily, fontSize = 14.sp, modifier = Modifier.padding(top = 4.dp)) }
            Text(
                text = ctaText,
                fontFamily = fontFamily,
                color = MaterialTheme.colors.secondary,
                fontSize = 14.sp,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clickable(onClick = cardOnClick)
            )
        }
        displayImage?.let {
            AsyncImage(
                model = it,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
            )
        }
    }
}

package com.solleto.home.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R
import com.google.accompanist.themeadapter.material.MdcTheme

/**
 * A full-width home card that shows one call to action and reports taps; the webcam, events,
 * ski patrol and car finder cards share it.
 */
@Composable
internal fun ButtonHomeCard(buttonName: String, onClickCallback: () -> Unit) {
    MdcTheme {
        Card(
            onClick = onClickCallback,
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            backgroundColor = ComposeUtils.getColorAttribute(R.attr.backgroundCardColor, colorResource(id = R.color.colorCard)),
            elevation = dimensionResource(id = R.dimen.card_elevation),
        ) {
            Text(
                text = buttonName,
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colors.onSecondary,
                fontSize = 17.sp,
            )
        }
    }
}

/*
 * Draws a full-width tappable card inside MdcTheme, with its background colour and elevation taken
 * from app resources. composeRideUpgradeCard defaults its callback to a no-op, so callers may omit
 * it.
 */
package com.solleto.home.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.solleto.home.R
import com.google.accompanist.themeadapter.material.MdcTheme

class RideUpgradeCard {

    @Composable
    fun composeRideUpgradeCard(onClickCallback: () -> Unit = {}) {
        MdcTheme {
            // Padding comes before fillMaxWidth, so the card fills the remaining width inset by
            // 16dp on each side, and MaterialTheme.shapes.medium comes from MdcTheme.
            Card(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 2.dp)
                    .wrapContentHeight()
                    .fillMaxWidth(), onClick = onClickCallback,
                shape = MaterialTheme.shapes.medium,
                backgroundColor = colorResource(id = R.color.queueingSecondaryColor),
                elevation = dimensionResource(R.dimen.card_elevation),
                content = { })
        }
    }

}

package io.te2.refapp

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solleto.corecompose.getAccentColor

@Composable
private fun OnboardingScreen(
    backgroundColor: Color = Color.White,
    contentColor: Color = Color.Black,
    onAllowClick: () -> Unit = {},
    onSkip: () -> Unit = {},
) {
    // The Column fills the maximum size and this Box wraps it, so the background covers the whole
    // screen.
    Box(
        modifier = Modifier
            .background(color = backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Read once for the button. Each row reads the accent again for its own icon tint.
            val accentColor = MaterialTheme.colors.getAccentColor()
            Text(
                text = stringResource(id = R.string.on_boarding_pro_tips_title),
                fontSize = 28.sp,
                color = contentColor,
            )

            // The paddings set the gaps: 16dp under the heading, 8+8=16dp between the rows, and
            // 16+8=24dp above the button.
            PermissionExplanationRow(
                iconRes = R.drawable.ic_marker_24,
                titleString = stringResource(id = R.string.on_boarding_location_title),
                bodyString = stringResource(id = R.string.on_boarding_location_desc),
                paddingTop = 16.dp, paddingBottom = 8.dp, color = contentColor
            )

            PermissionExplanationRow(
                iconRes = R.drawable.ic_info_24,
                titleString = stringResource(id = R.string.on_boarding_notifications_title),
                bodyString = stringResource(id = R.string.on_boarding_notifications_desc),
                paddingTop = 8.dp, paddingBottom = 16.dp, color = contentColor
            )

            Button(
                onClick = { onAllowClick() },
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 8.dp)
                    .defaultMinSize(minHeight = 48.dp)
                    .fillMaxWidth()
                    .testTag(tag = "allowPermissionsButton"),
                colors = ButtonDefaults.buttonColors(backgroundColor = accentColor),
            ) {
                Text(text = stringResource(id = R.string.on_boarding_allow_button_title))
            }
        }
    }
}

@Composable
private fun PermissionExplanationRow(
    @DrawableRes
    iconRes: Int = 0,
    titleString: String,
    bodyString: String,
    paddingTop: Dp = 8.dp,
    paddingBottom: Dp = 8.dp,
    color: Color = Color.Black,
) {
    Row(
        modifier = Modifier.padding(top = paddingTop, bottom = paddingBottom),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // iconRes must name an existing drawable, because painterResource cannot load id 0. Both
        // rows here pass a real icon.
        Icon(
            painter = painterResource(id = iconRes),
            tint = MaterialTheme.colors.getAccentColor(),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Column(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = titleString,
                color = color,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            Text(
                text = bodyString,
                color = color,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        }
    }
}

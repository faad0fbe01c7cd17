package com.solleto.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solleto.corecompose.AppTheme

/**
 * Empty content makes the badge a plain 10dp accent-coloured dot; the BoxScope receiver fits the
 * badge slot of BadgedBox.
 */
internal val NotificationIndicatorBadge: @Composable (BoxScope.() -> Unit) = {
    Badge(
        Modifier
            .size(10.dp)
            .background(Color.Transparent, CircleShape),
        AppTheme.accentColor,
        content = {}
    )
}

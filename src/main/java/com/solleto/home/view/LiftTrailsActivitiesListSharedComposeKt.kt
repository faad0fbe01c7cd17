package com.solleto.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Badge
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renvodex.te2.core.model.PointOfInterestResult
import com.solleto.corecompose.AppTheme
import com.solleto.home.model.Status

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

/**
 * The wait time that the POI status list gives for poiId, or null when the item has no POI or
 * the POI has no status.
 */
internal fun List<PointOfInterestResult>.waitTimeOf(poiId: String?): String? =
    poiId?.let { id -> firstOrNull { it.id == id }?.status?.waitTime }

/**
 * One lift, trail or activity: its status icon, name and subtitles, then its wait time, icon and
 * chevron where given.
 */
@Composable
internal fun LiftTrailActivityItemRowContent(
    status: Status?,
    waitTime: String?,
    subtitle: String?,
    owner: LiftTrailsActivitiesListSharedCompose,
    title: String?,
    category: String?,
    statusText: String?,
    showIcon: Boolean?,
    showChevron: Boolean?,
    trailingImageUrl: String?,
    iconSize: Dp
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        owner.StatusIconAtBeginningOfRow(status, null)
        Column(modifier = Modifier.weight(1f).padding(top = 8.dp)) {
            owner.NameToDisplayText(title ?: "")
            owner.SubTitleText(listOf(category, subtitle, statusText).filterNot { it.isNullOrEmpty() }.joinToString(" · "))
        }
        if (!waitTime.isNullOrEmpty()) owner.WaitTimeIcon(waitTime)
        if (showIcon == true && trailingImageUrl != null) owner.IconAtEndOfRow(trailingImageUrl, iconSize)
        if (showChevron == true) owner.ChevronIconAtEnd(rotation = 90f)
    }
}

/** A grey placeholder row shown while the list loads. */
@Composable
internal fun LoadingScreenItem(list: List<Int>, index: Int, item: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = if (index == 0) 16.dp else 8.dp)
            .height(if (item < 0) 24.dp else 48.dp)
            .background(Color.LightGray.copy(alpha = 1f - index / (list.size + 1f)))
    ) {}
}

/** The mountain area name over its open count, with the group's chevron at the end. */
@Composable
internal fun MountainAreaGroupHeaderBody(
    arrowAngleDegrees: Float,
    owner: LiftTrailsActivitiesListSharedCompose,
    title: String,
    subtitleText: String,
    subtitleOpacity: Float
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.padding(start = 16.dp, top = 8.dp)) {
            Text(text = title, color = AppTheme.navColor, fontSize = 16.sp)
            owner.SubTitleText(subtitleText, subtitleOpacity)
        }
        owner.ChevronIconAtEnd(rotation = arrowAngleDegrees)
    }
}

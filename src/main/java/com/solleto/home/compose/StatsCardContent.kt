/*
 * Builds the season stats card as a tappable column on a themed card background. It holds two rows
 * of two stats, and the last-updated line comes after it. Each distance and speed label is picked
 * with stats.isMetric, so the units match the stats' own measurement system.
 */
package com.solleto.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.renvodex.te2.core.mappy.MappyStats
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R

/**
 * The season stats card body: distance and vertical, days and top speed, over the last-updated
 * line. A tap calls onClick.
 */
@Composable
internal fun StatsCardContent(onClick: () -> Unit, stats: MappyStats, isLoggedIn: MutableState<Boolean?>) {
    // A new StatsCard is made on every recomposition, since it is not remembered. It only supplies
    // the stat composables and labels.
    val card = StatsCard()
    // The background uses the backgroundCardColor theme attribute, with colorCard given as the
    // fallback.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(ComposeUtils.getColorAttribute(R.attr.backgroundCardColor, colorResource(R.color.colorCard)))
            .padding(16.dp)
    ) {
        Row {
            card.BasicStat(stats.downhillDistance, card.getDownhillLabel(stats.isMetric))
            card.BasicStat(stats.verticalDistance, card.getVerticalDistanceLabel(stats.isMetric))
        }
        Row(Modifier.padding(top = 8.dp)) {
            card.DaysStat(stats.days)
            card.BasicStat(stats.maxSpeed, card.getTopSpeedLabel(stats.isMetric))
        }
    }
    // This is emitted outside the Column, so it is neither clickable nor padded with the stats.
    // Reading isLoggedIn.value here makes this composable recompose when the login state changes,
    // and a null value is passed on unchanged.
    card.LastUpdatedTimeCard(isLoggedIn.value, lastUpdated = stats.lastUpdatedTime)
}

/*
 * Renders a compact Compose stats card from a MappyStats value: two rows of icon-and-value tiles,
 * an outlined button that runs a caller-supplied callback, and a footer with the last-updated
 * time. StatsSectionCompose is the entry point. It copies the already formatted strings out of
 * MappyStats and passes them to BasicStat and DaysStat for layout. It picks unit labels through
 * the isMetric flag and hands isMetric and the timestamp to LastUpdatedTimeCard. The class keeps
 * no state of its own, so everything on screen comes from the stats argument of the current
 * composition.
 */
package com.renvodex.android.te2.user.view.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solleto.corecompose.AppTheme
import com.solleto.corecompose.CircularStaticImageWithTint
import com.solleto.corecompose.ComposeUtils
import com.renvodex.android.te2.user.R
import com.renvodex.te2.core.mappy.MappyStats

import java.util.Locale

import org.joda.time.format.DateTimeFormat

/**
 * Holds only composable functions, so an instance must call StatsSectionCompose from inside a
 * composition.
 */
class MappyStatsPlugIn {
    companion object {
        /**
         * Weights on the 100–900 scale used by FontWeight: 400 is normal weight for labels, and
         * 700 is bold for values.
         */
        private const val LABEL_FONT_WEIGHT = 400
        private const val VALUE_FONT_WEIGHT = 700
        /**
         * Width share for the left tile of each row. The right tile fills what is left, so 0.5
         * splits a row into two equal columns.
         */
        private const val FILL_FRACTION = 0.5f
    }

    /**
     * Design-time preview with sample strings. isMetric is true, so the metric labels show, and
     * the current time keeps the footer text visible.
     */
    @Composable
    @Preview
    fun StatsSectionComposePreview() {
        StatsSectionCompose(
            stats = MappyStats(
                downhillDistance = "175",
                verticalDistanceCumulative = "153K",
                days = "5",
                minutes = "12",
                maxSpeed = "37 mph",
                isMetric = true,
                lastUpdatedTime = System.currentTimeMillis()
            )
        )
    }

    /**
     * Lays the card out top to bottom: divider, two stat rows, the button wired to onClick, then
     * the footer. The default onClick does nothing, so the button still draws when no handler is
     * given.
     */
    @Composable
    fun StatsSectionCompose(stats: MappyStats, onClick: () -> Unit = {}) {
        // Each holder starts at "-", but the unconditional assignments below run on every
        // composition before layout, so the text shown is the current stats string.
        val downhillDistance = remember { mutableStateOf("-") }
        val verticalDistance = remember { mutableStateOf("-") }
        val days = remember { mutableStateOf("-") }
        val minutes = remember { mutableStateOf("-") }
        val maxSpeed = remember { mutableStateOf("-") }
        downhillDistance.value = stats.downhillDistance
        verticalDistance.value = stats.verticalDistanceCumulative
        days.value = stats.days
        minutes.value = stats.minutes
        maxSpeed.value = stats.maxSpeed

        Column(
            modifier = Modifier.background(color = MaterialTheme.colors.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Divider(color = AppTheme.colorLightHighlight)
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // First row: downhill distance on the left half and cumulative vertical distance
                // on the right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only this tile passes FILL_FRACTION. The right tile keeps the default 1f,
                    // which inside a Row fills the width left after the first child.
                    BasicStat(
                        value = downhillDistance.value,
                        label = getDownhillLabel(stats.isMetric),
                        resourceId = R.drawable.ic_stats_downhill,
                        fillFraction = FILL_FRACTION
                    )
                    BasicStat(
                        value = verticalDistance.value,
                        label = getVerticalDistanceLabel(stats.isMetric),
                        resourceId = R.drawable.ic_stats_vertical_feet
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The days string goes into DaysStat's hours parameter, and DaysStat pairs it
                    // with its own fixed days label and icon.
                    DaysStat(hours = days.value)
                    BasicStat(
                        value = maxSpeed.value,
                        label = stringResource(id = R.string.plugin_stats_max_speed),
                        resourceId = R.drawable.ic_stats_speed
                    )
                }
            }
            // The border and the content color both use AppTheme.navColor, and a click calls the
            // onClick passed to StatsSectionCompose.
            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 10.dp
                    ),
                border = BorderStroke(1.dp, AppTheme.navColor),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = AppTheme.navColor
                )
            ) {
                Text(
                    text = stringResource(id = R.string.plugin_see_full_stats),
                    fontWeight = FontWeight.Bold
                )
            }
            // Footer row. Its text is absent when lastUpdatedTime is 0, but the card strip inside
            // still takes its 20dp height.
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                LastUpdatedTimeCard(stats.isMetric, stats.lastUpdatedTime)
            }
        }
    }

    /**
     * Draws one tile: a tinted circular icon followed by the value in 20sp bold text over a 12sp
     * normal-weight label. fillFraction sets the tile's share of the width available in the Row,
     * and the default 1f takes all of it.
     */
    @Composable
    private fun BasicStat(value: String, label: String, resourceId: Int, fillFraction: Float = 1f) {
        Row(
            modifier = Modifier.fillMaxWidth(fraction = fillFraction),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon is tinted white on a colorNav circle, the same pairing DaysStat uses, so
            // all four tiles match.
            CircularStaticImageWithTint(
                painterId = resourceId,
                filter = ColorFilter.tint(colorResource(R.color.white)),
                color = colorResource(R.color.colorNav)
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = value,
                    fontSize = 20.sp,
                    style = TextStyle(
                        fontWeight = FontWeight(VALUE_FONT_WEIGHT)
                    )
                )
                Text(
                    text = label,
                    fontSize = 12.sp,
                    style = TextStyle(
                        fontWeight = FontWeight(LABEL_FONT_WEIGHT)
                    )
                )
            }
        }
    }

    /**
     * Same tile layout as BasicStat, but the days icon and label are fixed and the width is fixed
     * at FILL_FRACTION. Placed first in a row, it takes the left half.
     */
    @Composable
    private fun DaysStat(hours: String) {
        Row(
            modifier = Modifier.fillMaxWidth(fraction = FILL_FRACTION),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            CircularStaticImageWithTint(
                painterId = R.drawable.ic_stats_days,
                filter = ColorFilter.tint(colorResource(R.color.white)),
                color = colorResource(R.color.colorNav)
            )
            Column(
                modifier = Modifier.padding(start = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = hours,
                    fontSize = 20.sp,
                    style = TextStyle(
                        fontWeight = FontWeight(VALUE_FONT_WEIGHT)
                    )
                )
                Text(
                    text = stringResource(id = R.string.plugin_stats_days),
                    fontSize = 12.sp,
                    style = TextStyle(
                        fontWeight = FontWeight(LABEL_FONT_WEIGHT)
                    )
                )
            }
        }
    }

    /**
     * Shows a one-line, upper-case timestamp on a 20dp card-colored strip. The strip is drawn even
     * when no time is shown.
     */
    @Composable
    fun LastUpdatedTimeCard(
        isMetric: Boolean = false,
        lastUpdatedTime: Long
    ) {
        Row(
            modifier = Modifier
                .background(ComposeUtils.getColorAttribute(R.attr.backgroundCardColor, colorResource(R.color.colorCard)))
                .height(20.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Metric mode uses a 24-hour clock; otherwise the clock is 12-hour with a marker, so
            // 14:05 prints as "14:05" or "2:05 PM". Joda prints the millisecond value in the
            // default time zone.
            val timeFormatter = if (isMetric) DateTimeFormat.forPattern("HH:mm") else DateTimeFormat.forPattern("h:mm a")
            val dateFormatter = DateTimeFormat.forPattern("MMM dd")
            // A timestamp of 0 prints nothing, which leaves the strip blank rather than showing
            // the epoch.
            if (lastUpdatedTime != 0L) {
                // Builds the message, a space, the date, " AT " and the time, then uppercases the
                // result with Locale.ROOT, so the case mapping does not depend on the device
                // locale. The month abbreviation from "MMM" ends up in all capitals.
                val lastUpdatedText =
                    (stringResource(R.string.mappy_stats_last_updated_message) + " ${dateFormatter.print(lastUpdatedTime)} AT ${timeFormatter.print(lastUpdatedTime)}")
                        .uppercase(Locale.ROOT)
                Text(
                    text = lastUpdatedText,
                    modifier = Modifier.padding(start = 16.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
    }

    /**
     * Chooses the downhill unit label from isMetric: kilometers when true, miles otherwise. It is
     * composable because stringResource reads resources through the composition.
     */
    @Composable
    private fun getDownhillLabel(isMetric: Boolean): String {
        return if (isMetric) {
            stringResource(id = R.string.plugin_stats_downhill_kilometers)
        } else {
            stringResource(id = R.string.plugin_stats_downhill_miles)
        }
    }

    /**
     * Same choice for the vertical label: meters when metric, feet otherwise.
     */
    @Composable
    private fun getVerticalDistanceLabel(isMetric: Boolean): String {
        return if (isMetric) {
            stringResource(id = R.string.plugin_stats_vertical_meters)
        } else {
            stringResource(id = R.string.plugin_stats_vertical_feet)
        }
    }
}

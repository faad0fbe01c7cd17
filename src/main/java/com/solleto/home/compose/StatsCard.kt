/*
 * Builds a Compose stats card and its pieces. StatsCardCompose works out a logged-in flag once, by
 * blocking on checkLoggedIn, and then hands the stats, the click handler and that flag to
 * StatsCardContent inside MdcTheme. BasicStat and DaysStat each draw a bold value above a lighter
 * label in a column half the width of its parent. The label helpers pick metric or imperial string
 * resources. LastUpdatedTimeCard picks one of three footer messages from the login state and the
 * timestamp, and the companion object holds the shared font weights and width fraction.
 */
package com.solleto.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R
import com.google.accompanist.themeadapter.material.MdcTheme
import com.renvodex.te2.core.mappy.MappyStats

import kotlinx.coroutines.runBlocking

import org.joda.time.format.DateTimeFormat

class StatsCard {
    @Composable
    fun StatsCardComposePreview() {
        // Renders the card with fixed sample values; the final argument is the current time in
        // milliseconds.
        StatsCardCompose(
            MappyStats(
                "175 km",
                "153 m",
                "2",
                "5",
                "35",
                "223 mph",
                true,
                null,
                null,
                "1000",
                System.currentTimeMillis()
            )
        )
    }

    @Composable
    internal fun BasicStat(value: String, label: String) {
        // FILL_FRACTION of 0.5 makes the column take half of the width its parent offers.
        Column(
            modifier = Modifier.fillMaxWidth(fraction = FILL_FRACTION)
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

    @Composable
    internal fun DaysStat(days: String) {
        // Has the same value-over-label layout as BasicStat, but the label always comes from the
        // home_stats_days resource, and the column is wrapped in a Row.
        Row(
            modifier = Modifier.fillMaxWidth(fraction = FILL_FRACTION)
        ) {
            Column {
                Text(
                    text = days,
                    fontSize = 20.sp,
                    style = TextStyle(
                        fontWeight = FontWeight(VALUE_FONT_WEIGHT)
                    )
                )
                Text(
                    text = stringResource(R.string.home_stats_days),
                    fontSize = 12.sp,
                    style = TextStyle(
                        fontWeight = FontWeight(LABEL_FONT_WEIGHT)
                    )
                )
            }
        }
    }

    @Composable
    fun StatsCardCompose(stats: MappyStats,
                                 onClick: () -> Unit = {}) {
        // remember keeps this state across recompositions, so checkLoggedIn runs only when the
        // card first enters composition. runBlocking holds the composing thread until that call
        // returns. The MutableState object itself, not its value, is passed on, so later writes to
        // it recompose whatever reads it.
        val isLoggedIn = remember {
            mutableStateOf(
                runBlocking {
                    checkLoggedIn()
                }
            )
        }
        MdcTheme() {
            StatsCardContent(onClick = onClick, stats = stats, isLoggedIn = isLoggedIn)
        }
    }

    @Composable
    fun LastUpdatedTimeCard(isLoggedIn: Boolean?,
                             use24Hour: Boolean = false,
                             lastUpdated: Long) {
        Row(
            modifier = Modifier
                .background(
                    ComposeUtils.getColorAttribute(
                        R.attr.backgroundCardColor,
                        default = colorResource(R.color.colorCard)
                    )
                )
                .height(height = 20.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Joda patterns print, for example, "Jan 5", "3:07 PM" for h:mm a, or "15:07" for
            // HH:mm, using the default time zone and locale.
            val dateFormat = DateTimeFormat.forPattern("MMM d")
            val timeFormat = if (use24Hour) {
                DateTimeFormat.forPattern("HH:mm")
            } else {
                DateTimeFormat.forPattern("h:mm a")
            }
            // A null isLoggedIn counts as logged out and falls to the last branch. With a real
            // timestamp the whole line is uppercased, for example "<message> JAN 5 AT 3:07 PM".
            if (isLoggedIn == true && lastUpdated != 0L) {
                Text(
                    text = "${stringResource(R.string.mappy_stats_last_updated_message)} ${dateFormat.print(
                        lastUpdated
                    )} AT ${timeFormat.print(lastUpdated)}".uppercase(),
                    modifier = Modifier.padding(start = 16.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light
                )
            } else if (isLoggedIn == true) {
                // A lastUpdated of 0 means no stored time, so the current time is shown instead,
                // without a date and not uppercased.
                Text(
                    text = "${stringResource(R.string.mappy_stats_last_fetched_message)} AT ${timeFormat.print(
                        System.currentTimeMillis()
                    )}",
                    modifier = Modifier.padding(start = 16.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light
                )
            } else {
                // The logged-out prompt uses 14sp, slightly larger than the 12sp timestamp lines.
                Text(
                    text = stringResource(R.string.mappy_stats_login_message),
                    modifier = Modifier.padding(start = 16.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
    }

    @Composable
    internal fun getDownhillLabel(isMetric: Boolean): String {
        // getDownhillLabel, getVerticalDistanceLabel and getTopSpeedLabel all follow this pattern:
        // true selects the metric resource and false the imperial one.
        return if (isMetric) {
            stringResource(R.string.home_stats_downhill_kilometers)
        } else {
            stringResource(R.string.home_stats_downhill_miles)
        }
    }

    @Composable
    internal fun getVerticalDistanceLabel(isMetric: Boolean): String {
        return if (isMetric) {
            stringResource(R.string.home_stats_vertical_meters)
        } else {
            stringResource(R.string.home_stats_vertical_feet)
        }
    }

    @Composable
    internal fun getTopSpeedLabel(isMetric: Boolean): String {
        return if (isMetric) {
            stringResource(R.string.home_stats_top_speed_kilometers)
        } else {
            stringResource(R.string.home_stats_top_speed_miles)
        }
    }

    companion object {
        private const val TITLE_FONT_WEIGHT = 500
        /**
         * Weights use the 100 to 900 scale, where 400 is normal and 700 is bold, so labels look
         * lighter than values.
         */
        private const val LABEL_FONT_WEIGHT = 400
        private const val VALUE_FONT_WEIGHT = 700
        private const val FILL_FRACTION = 0.5f
    }
}

/*
 * Renders a Compose card of activity stats from a MappyStats: a title, downhill distance, vertical
 * distance, time as hours and minutes, and top speed, followed by a line about when the stats were
 * last updated. StatsCardCompose is the entry point. It resolves the login state once in a
 * LaunchedEffect, wraps the body in MdcTheme, and passes that state to statsCardContent, which
 * prefers the nested last-active-day stats over the top-level ones. The private composables lay
 * out value/label pairs and pick unit labels from the metric flag. Until the login state becomes
 * true, LastUpdatedTimeCard shows the login message.
 */
package com.solleto.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R
import com.google.accompanist.themeadapter.material.MdcTheme
import com.renvodex.te2.core.mappy.MappyStats

import java.util.Locale

class LastActiveStatsCard {
    /**
     * The preview builds one MappyStats and passes it as an argument to a second one, with the
     * current time as the last argument, so the card is drawn from nested stats and a nonzero
     * timestamp.
     */
    @Preview
    @Composable
    fun StatsCardComposePreview() {
        val oldStat = MappyStats("175 km", "153 m", "-", "5", "35", "37 mph", true, null, null, "-", 0L)
        StatsCardCompose(
                MappyStats(
                        "175 km", "153 m", "-", "5",
                        "35", "37 mph", true, oldStat,
                        "24 Jan 2024", "1000", System.currentTimeMillis()
                )
        )
    }

    /**
     * Draws a bold 20sp value over a regular 12sp label. Because it takes FILL_FRACTION of the
     * width it is offered, the first stat in each row fills half the row, so the second stats of
     * both rows start at the same horizontal position.
     */
    @Composable
    private fun BasicStat(value: String, label: String) {
        Column(Modifier
                .fillMaxWidth(FILL_FRACTION)
                .padding(start = 2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
            Text(text = value,
                    style = TextStyle(
                            fontWeight = FontWeight(VALUE_FONT_WEIGHT)
                    ),
                    fontSize = 20.sp
            )
            Text(text = label,
                    style = TextStyle(
                            fontWeight = FontWeight(LABEL_FONT_WEIGHT)
                    ),
                    fontSize = 12.sp
            )
        }
    }

    /**
     * Uses the same value/label styling as BasicStat, but places hours and minutes side by side in
     * one half-width slot, each with its own resource label. The 16dp start padding on the minutes
     * column separates the two pairs, and both values are shown exactly as given.
     */
    @Composable
    private fun HoursStat(hours: String, minutes: String) {
        Row(Modifier
                .fillMaxWidth(FILL_FRACTION)
                .padding(start = 2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
            Column(Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                Text(text = hours,
                        style = TextStyle(
                                fontWeight = FontWeight(VALUE_FONT_WEIGHT)
                        ),
                        fontSize = 20.sp
                )
                Text(text = stringResource(R.string.home_stats_hours),
                        style = TextStyle(
                                fontWeight = FontWeight(LABEL_FONT_WEIGHT)
                        ),
                        fontSize = 12.sp
                )
            }
            Column(Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                Text(text = minutes,
                        style = TextStyle(
                                fontWeight = FontWeight(VALUE_FONT_WEIGHT)
                        ),
                        fontSize = 20.sp
                )
                Text(text = stringResource(R.string.home_stats_minutes),
                        style = TextStyle(
                                fontWeight = FontWeight(LABEL_FONT_WEIGHT)
                        ),
                        fontSize = 12.sp
                )
            }
        }
    }

    @Composable
    fun StatsCardCompose(stats: MappyStats, onClick: () -> Unit = {}) {
        // The login state is resolved once, asynchronously, and remembered for this composition
        val isLoggedIn = remember {
            // It stays null until isLoggedIn() returns; the effect runs only when the card
            // enters the composition, not on recompositions.
            mutableStateOf<Boolean?>(null)
        }
        LaunchedEffect(Unit) {
            isLoggedIn.value = isLoggedIn()
        }
        // MdcTheme derives the Material theme from the hosting Android context's theme. It adds no
        // layout, so the card body and the last-updated row are emitted straight into the caller's
        // layout.
        MdcTheme {
            statsCardContent(onClick, stats, this@LastActiveStatsCard, isLoggedIn)
        }
    }

    /**
     * Chooses one of three texts. If showLastUpdated is true and lastUpdatedMs is nonzero, it
     * shows the stored update date and time. If it is true and the timestamp is zero, it shows the
     * fetched message with the current time. If it is false or null, which includes while the
     * login state is still loading, it shows the login message. The background reads the
     * backgroundCardColor theme attribute and falls back to colorCard.
     */
    @Composable
    fun LastUpdatedTimeCard(showLastUpdated: Boolean?, use24HClock: Boolean = false, lastUpdatedMs: Long) {
        Row(
                Modifier
                        .background(ComposeUtils.getColorAttribute(R.attr.backgroundCardColor, colorResource(R.color.colorCard)))
                        .height(20.dp)
                        .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
        ) {
            val dayFormat = org.joda.time.format.DateTimeFormat.forPattern("MMM dd")
            // Joda prints the millis in its default time zone. With use24HClock false, "h:mm a"
            // gives a time such as 3:05 PM; with it true, "HH:mm" gives 15:05.
            val timeFormat = if (use24HClock) org.joda.time.format.DateTimeFormat.forPattern("HH:mm")
            else org.joda.time.format.DateTimeFormat.forPattern("h:mm a")
            if (showLastUpdated == true && lastUpdatedMs != 0L) {
                var fetchDate =
                        stringResource(R.string.mappy_stats_last_updated_message) + " " + dayFormat?.print(lastUpdatedMs) + " AT " + timeFormat?.print(
                                lastUpdatedMs
                        )
                // Locale.ROOT keeps the uppercasing independent of device-locale case rules. The
                // whole string is uppercased, including the resource message, so a month "Jan"
                // becomes "JAN".
                fetchDate = fetchDate.uppercase(Locale.ROOT)
                Text(
                        text = fetchDate,
                        modifier = Modifier.padding(start = 16.dp),
                        fontSize = 12.sp, fontWeight = FontWeight.Light,
                )
            } else if (showLastUpdated == true) {
                // A zero timestamp means there is no stored update time, so only the current clock
                // time is printed, with no date, and this text is not uppercased.
                Text(
                        text = stringResource(R.string.mappy_stats_last_fetched_message) + " AT " + timeFormat?.print(
                                System.currentTimeMillis()
                        ),
                        modifier = Modifier.padding(start = 16.dp),
                        fontSize = 12.sp, fontWeight = FontWeight.Light,
                )
            } else {
                Text(
                        text = stringResource(R.string.mappy_stats_login_message),
                        modifier = Modifier.padding(start = 16.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Light
                )
            }
        }
    }

    /**
     * With metric true, the label is the kilometers string, otherwise miles. The two functions
     * below follow the same pattern for vertical distance and top speed.
     */
    @Composable
    private fun getDownhillLabel(metric: Boolean): String {
        return if (metric) {
            stringResource(R.string.home_stats_downhill_kilometers)
        } else {
            stringResource(R.string.home_stats_downhill_miles)
        }
    }

    @Composable
    private fun getVerticalDistanceLabel(metric: Boolean): String {
        return if (metric) {
            stringResource(R.string.home_stats_vertical_meters)
        } else {
            stringResource(R.string.home_stats_vertical_feet)
        }
    }

    @Composable
    private fun getTopSpeedLabel(metric: Boolean): String {
        return if (metric) {
            stringResource(R.string.home_stats_top_speed_kilometers)
        } else {
            stringResource(R.string.home_stats_top_speed_miles)
        }
    }

    /**
     * The card body: the last active day's stats (or these stats when there is none) in two
     * columns, over the last-updated line.
     */
    @Composable
    private fun statsCardContent(onClick: () -> Unit, stats: MappyStats, owner: LastActiveStatsCard, isLoggedIn: MutableState<Boolean?>) {
        // Values and the metric flag come from the nested last-active-day object when it exists,
        // otherwise from the top-level stats. The title and update time are always read from the
        // top-level stats.
        val dayStats = stats.lastActiveDayStats ?: stats
        Column(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .background(ComposeUtils.getColorAttribute(R.attr.backgroundCardColor, colorResource(R.color.colorCard)))
                .padding(16.dp)
        ) {
            // A dash is shown when the stats carry no day string.
            Text(
                text = stats.lastActiveDayString ?: "-",
                style = TextStyle(fontWeight = FontWeight(TITLE_FONT_WEIGHT)),
                fontSize = 16.sp
            )
            // The first row pairs downhill with vertical distance, and the second row pairs time
            // with top speed. The first element of each row takes half the row width.
            Row(Modifier.padding(top = 8.dp)) {
                owner.BasicStat(dayStats.downhillDistance, owner.getDownhillLabel(dayStats.isMetric))
                owner.BasicStat(dayStats.verticalDistance, owner.getVerticalDistanceLabel(dayStats.isMetric))
            }
            Row(Modifier.padding(top = 8.dp)) {
                owner.HoursStat(dayStats.hours, dayStats.minutes)
                owner.BasicStat(dayStats.maxSpeed, owner.getTopSpeedLabel(dayStats.isMetric))
            }
        }
        // Because this call comes after the Column, the last-updated line is outside the clickable
        // area. It is called without use24HClock, so this card always prints 12-hour times.
        // Reading isLoggedIn.value here makes it recompose once the LaunchedEffect stores the
        // result.
        owner.LastUpdatedTimeCard(isLoggedIn.value, lastUpdatedMs = stats.lastUpdatedTime)
    }

    companion object {
        /**
         * The fraction gives the first stat in each row half the width; 700, 400 and 500 are the
         * bold, normal and medium font weights.
         */
        private const val FILL_FRACTION = 0.5F
        private const val VALUE_FONT_WEIGHT = 700
        private const val LABEL_FONT_WEIGHT = 400
        private const val TITLE_FONT_WEIGHT = 500
    }
}

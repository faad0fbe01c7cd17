/*
 * Renders a home-screen weather card with Compose: a themed entry point hands off to the card
 * content, and SuccessDataView lays out an optional headline temperature row followed by metric
 * rows grouped by type. Temperature metrics get one row each, while depth and speed metrics are
 * paired two per row through SnowConditionsRow. A single chevron flag is threaded through every
 * row builder so that only the first row drawn gets the chevron, and SnowConditionsRow returns the
 * updated flag for the caller to store. Small text helpers turn raw string or float values into
 * whole-number readings with metric or imperial units.
 */
package com.solleto.home.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R
import com.solleto.home.model.HomeWeatherConfig
import com.solleto.home.model.HomeWeatherState
import com.solleto.home.model.WeatherApiMetrics
import com.solleto.home.previewproviders.WeatherPreviewParameterProvider
import com.google.accompanist.themeadapter.material.MdcTheme

/**
 * Holds the card's composables as member functions, so callers need a WeatherCard instance to
 * invoke them.
 */
class WeatherCard {

    companion object {
        /**
         * Label length, in characters, above which a paired row's first label is shortened.
         */
        private const val MAX_LENGTH = 10
    }

    @Composable
    fun WeatherCardComposable(
        @PreviewParameter(WeatherPreviewParameterProvider::class) state: HomeWeatherState,
        onClick: () -> Unit = {}) {
        MdcTheme {
            // Passes this WeatherCard instance along with the state and click handler into the
            // card content.
            weatherCardContent(onClick = onClick, state = state, this)
        }
    }

    @Composable
    fun SuccessDataView(config:HomeWeatherConfig) {

        // The chevron is drawn only on the first row that gets rendered
        var drawChevron = false

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A non-null headline temperature claims the chevron at once, so none of the metric
            // rows below draw one.
            if (config.temp != null) {
                drawChevron = true
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    LeftIconImageWithPadding(R.drawable.ic_thermometer, config.iconUrl)
                    TemperatureText(config.temp, config.isMetric)
                    // The fixed 225dp width keeps the chevron at the same horizontal position no
                    // matter how long the weather text is.
                    Text(text = config.mainWeatherText ?: "", modifier = Modifier.width(225.dp))
                    DrawChevronAtEndOfRow()
                }
            }
            // The metric section runs only when summerMode equals false, so a null value skips it
            // as well.
            if (config.summerMode == false) {
                val temperatureList = ArrayList<WeatherApiMetrics>()
                val depthList = ArrayList<WeatherApiMetrics>()
                val speedList = ArrayList<WeatherApiMetrics>()
                // A null metrics list yields no rows, and metrics whose type is not one of the
                // three exact, case-sensitive strings are dropped.
                config.apiMetrics?.forEach {
                    when (it.type) {
                        "Temperature" -> temperatureList.add(it)
                        "Speed" -> speedList.add(it)
                        "Depth" -> depthList.add(it)
                    }
                }
                temperatureList.forEach {
                    var temp: Float?
                    try {
                        // A value that fails to parse, such as "n/a", becomes null, so its row
                        // shows "-" with no degree unit.
                        temp = it.value?.toFloat()
                    } catch (e: NumberFormatException) {
                        temp = null
                    }

                    // A row is drawn only for a non-empty value, even when that value could not be
                    // parsed.
                    if (it.value != null && it.value!!.isNotEmpty()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            LeftIconImageWithPadding(R.drawable.ic_thermometer, R.drawable.ic_thermometer)
                            TemperatureText(temp, config.isMetric)
                            Text(text = it.label ?: "",
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1)
                            if (!drawChevron) {
                                DrawChevronAtEndOfRow()
                                drawChevron = true
                            }
                        }
                    }
                }

                // The divider is drawn whenever the metric section runs, even when every list is
                // empty.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                )

                // Metrics are shown two per row
                val depthSetPairList = ArrayList<Pair<WeatherApiMetrics, WeatherApiMetrics?>>()
                // Only even indices start a pair, and getOrNull fills a missing partner with null;
                // three depth metrics give the pairs (0,1) and (2,null), which makes two rows.
                depthList.forEachIndexed { index, weatherApiMetrics ->
                    if (index.mod(2) == 0) {
                        depthSetPairList.add(Pair(weatherApiMetrics, depthList.getOrNull(index+1)))
                    }
                }
                depthSetPairList.forEach {
                    // The returned flag is written back so the next row knows whether the chevron
                    // has already been drawn.
                    drawChevron = SnowConditionsRow(config, it, R.drawable.ic_snow, drawChevron)
                }

                val speedSetPairList = ArrayList<Pair<WeatherApiMetrics, WeatherApiMetrics?>>()
                speedList.forEachIndexed { index, weatherApiMetrics ->
                    if (index.mod(2) == 0) {
                        speedSetPairList.add(Pair(weatherApiMetrics, speedList.getOrNull(index+1)))
                    }
                }
                speedSetPairList.forEach {
                    // Speed rows come after depth rows and carry the same flag forward, so a speed
                    // row gets the chevron only if no earlier row took it.
                    drawChevron = SnowConditionsRow(config, it, R.drawable.ic_wind, drawChevron)
                }
            }
        }
    }

    /**
     * Draws one row for a pair of metrics and returns the chevron flag after this row; it returns
     * the flag because a parameter cannot be reassigned.
     */
    @Composable
    private fun SnowConditionsRow(
        config: HomeWeatherConfig,
        metricsPair: Pair<WeatherApiMetrics, WeatherApiMetrics?>,
        iconId: Int,
        drawChevron: Boolean
    ): Boolean {
        var localDrawChevron = drawChevron
        Row(
            modifier = Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                modifier = Modifier
                    .height(48.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Image(
                    painter = painterResource(iconId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                        .height(24.dp)
                        .width(24.dp),
                    colorFilter = ColorFilter.tint(
                        ComposeUtils.getColorAttribute(
                            R.attr.colorNav,
                            colorResource(R.color.colorNav)
                        )
                    )
                )
            }
            // The first metric's type picks the unit formatter for both halves of the row, so a
            // pair is assumed to hold metrics of one type.
            if (metricsPair.first?.type == "Depth") {
                InchesCentimetersText(metricsPair.first.value, config.isMetric)
            } else {
                WindSpeedText(metricsPair.first?.value, config.isMetric)
            }
            // Shorten the first label when a second metric shares the row
            var label = metricsPair.first?.label
            // Shortening applies only when a second labelled metric shares the row; with
            // MAX_LENGTH 10, "Snow depth summit" (17 characters) becomes "Snow depth...".
            if (metricsPair.second?.label != null && label != null && label.length > MAX_LENGTH) {
                label = label.subSequence(0, MAX_LENGTH).toString() + "..."
            }
            Text(text = label ?: "", modifier = Modifier.padding(end = 24.dp),
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            if (metricsPair.second != null) {
                if (metricsPair.first?.type == "Depth") {
                    // The second metric's value is formatted only when it is non-null, and a null
                    // pair member leaves the row with a single reading.
                    InchesCentimetersText(metricsPair.second!!.value, config.isMetric)
                } else {
                    WindSpeedText(metricsPair.second?.value, config.isMetric)
                }
                Text(text = metricsPair.second!!.label ?: "",
                    overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
            if (!localDrawChevron) {
                DrawChevronAtEndOfRow()
                localDrawChevron = true
            }
        }
        return localDrawChevron
    }

    @Composable
    private fun LeftIconImageWithPadding(drawable: Int, url: Any?) {
        Box(
            modifier = Modifier
                .height(48.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Coil shows the drawable as the placeholder while loading and as the fallback when
            // the model is null, and the same tint applies to whatever image ends up shown.
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                    .height(24.dp)
                    .width(24.dp),
                placeholder = painterResource(drawable), fallback = painterResource(drawable), colorFilter = ColorFilter.tint(
                    ComposeUtils.getColorAttribute(
                        R.attr.colorNav,
                        colorResource(R.color.colorNav)
                    )
                ),
            )
        }
    }

    @Composable
    private fun InchesCentimetersText(value: String?, metric: Boolean) {
        // Drops the fractional part by cutting the text at the first dot, without rounding: "12.7"
        // gives "12cm" in metric or 12" in imperial, while null, "" or ".5" give "-".
        val nonDecimalValue = value?.substringBefore(".") ?: ""
        val output = if (nonDecimalValue.isEmpty()) {
            "-"
        } else if (metric) {
            "${nonDecimalValue}cm"
        } else {
            "${nonDecimalValue}\""
        }
        Text(text = buildAnnotatedBigText(output),
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
            maxLines = 1)

    }

    @Composable
    private fun WindSpeedText(value: String?, metric: Boolean) {
        // Uses the same truncation as the depth text: "15.9" gives "15km/h" in metric or "15mph"
        // in imperial, and a null or empty value gives "-".
        val nonDecimalValue = value?.substringBefore(".") ?: ""
        val output = if (nonDecimalValue.isEmpty()) {
            "-"
        } else if (metric) {
            "${nonDecimalValue}km/h"
        } else {
            "${nonDecimalValue}mph"
        }
        Text(text = buildAnnotatedBigText(output),
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
            maxLines = 1)

    }

    @Composable
    private fun TemperatureText(temperatureFloat: Float?, metric: Boolean) {
        // toInt truncates toward zero, so -3.7 shows as -3 and 21.9 as 21, and a null value shows
        // "-".
        val temperature = temperatureFloat?.toInt()?.toString() ?: "-"
        Text(text = buildAnnotatedBigText(temperature),
            modifier = Modifier
                .padding(vertical = 8.dp),
            maxLines = 1)
        Text(text = buildAnnotatedString {
            withStyle(style = SpanStyle(color = ComposeUtils.getColorAttribute(R.attr.textColorNav, colorResource(R.color.colorNav)),
                fontWeight = FontWeight.Bold)) {
                // The unit is appended only for a real reading, so "-" stands alone with no degree
                // sign.
                if (temperatureFloat != null) {
                    if (metric) {
                        append("\u00B0C")
                    } else {
                        append("\u00B0F")
                    }
                }
            }
        }, modifier = Modifier
            .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 2.dp),
            maxLines = 1)
    }

    /**
     * Shared 20sp bold style for every main reading, so temperature, depth and speed values look
     * alike.
     */
    @Composable
    private fun buildAnnotatedBigText(output: String) = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = ComposeUtils.getColorAttribute(
                    R.attr.textColorNav,
                    colorResource(R.color.colorNav)
                ),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(output)
        }
    }
}

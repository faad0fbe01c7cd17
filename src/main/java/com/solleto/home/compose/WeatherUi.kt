/*
 * Draws a home-screen weather card in Jetpack Compose. WeatherCardComposable wraps the card in the
 * app's MDC-based theme and passes it on with the system dark-mode flag. SuccessDataView lays out
 * a config on a primary-coloured card: a large current temperature with its unit, a condition
 * icon, text and high/low on the right, an optional header row, and then one item per recognised
 * API metric. The smaller helpers all colour their text with onPrimary, show "--" for a missing
 * value, and choose metric or imperial units from the isMetric flag.
 */
package com.solleto.home.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.solleto.home.HomeModule
import com.solleto.home.R
import com.solleto.home.model.HomeWeatherConfig
import com.solleto.home.model.HomeWeatherState
import com.solleto.home.model.WeatherApiMetrics
import com.solleto.home.previewproviders.HomeWeatherConfigPreviewProvider
import com.solleto.home.previewproviders.WeatherPreviewParameterProvider
import com.google.accompanist.themeadapter.material.MdcTheme

/**
 * Holds no state; every composable draws only from its arguments, MaterialTheme and
 * HomeModule.venueId, so its functions can be called in any order.
 */
class WeatherUi {
    @Composable
    fun WeatherCardComposable(
        @PreviewParameter(WeatherPreviewParameterProvider::class) state: HomeWeatherState,
        onClick: () -> Unit = {},
    ) {
        // MdcTheme maps the view-based Material theme into MaterialTheme, which every colour
        // lookup below reads; outside it the default Compose palette would apply.
        MdcTheme {
            WeatherCardContent(onClick, state, isSystemInDarkTheme())
        }
    }

    @Composable
    fun SuccessDataView(
        @PreviewParameter(HomeWeatherConfigPreviewProvider::class) config: HomeWeatherConfig
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = MaterialTheme.colors.primary
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    LargeTemperatureText(config, config.isMetric)

                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.CenterEnd,
                    ) {
                        Column(
                            modifier = Modifier.padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                            horizontalAlignment = Alignment.End,
                        ) {
                            // The thermometer drawable is shown while iconUrl loads and again as
                            // the fallback when iconUrl is null.
                            AsyncImage(
                                modifier = Modifier.size(32.dp),
                                model = config.iconUrl,
                                contentDescription = null,
                                colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary),
                                placeholder = painterResource(id = R.drawable.ic_thermometer),
                                fallback = painterResource(id = R.drawable.ic_thermometer)
                            )

                            // The condition text is left out entirely when it is null, rather than
                            // shown as "--".
                            config.mainWeatherText?.let {
                                Text(
                                    text = it,
                                    color = MaterialTheme.colors.onPrimary,
                                    fontSize = 16.sp
                                )
                            }
                            // "%.0f" rounds rather than truncates, e.g. 71.5 becomes "72", and it
                            // formats with the default locale; a null high or low becomes "--".
                            Text(
                                text = stringResource(
                                    id = R.string.high_low_temp_base_label,
                                    config.hiTemp?.let { String.format("%.0f", it) } ?: "--",
                                    config.lowTemp?.let { String.format("%.0f", it) } ?: "--",
                                ),
                                color = MaterialTheme.colors.onPrimary,
                                fontSize = 16.sp
                            )
                        }
                    }
                }
                // The header row appears only when venueId contains "CP_" or "PN_", and it sits
                // between the current-temperature row and the metrics row.
                if(HomeModule.venueId.contains("CP_") || HomeModule.venueId.contains("PN_")) WeatherHeaderRow()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Metrics are drawn in list order. Any type other than "Temperature", "Speed"
                    // or "Depth" draws nothing, and a null list leaves the row empty.
                    config.apiMetrics?.forEach { metric ->
                        when(metric.type) {
                            "Temperature" -> {
                                // A value such as "21.9" parses to 21.9f, while "n/a", a blank
                                // value or null gives null.
                                val tempValue = metric.value?.toFloatOrNull()
                                if (tempValue != null) {
                                    TemperatureItem(tempValue, metric.label, metric.value, config.isMetric)
                                } else {
                                    // An unparseable value is still shown when it has a label
                                    if (!metric.label.isNullOrBlank()) {
                                        // tempValue is null here, so the item reads "--°C" or
                                        // "--°F" above its label; with no label and no number the
                                        // metric is skipped.
                                        TemperatureItem(tempValue, metric.label, metric.value, config.isMetric)
                                    }
                                }
                            }
                            "Speed" -> {
                                // The same drawable id is passed as both the fallback icon and the
                                // image model, so the wind icon is drawn whether or not the model
                                // loads.
                                SnowConditionsRow(config, metric, R.drawable.ic_wind, R.drawable.ic_wind)
                            }
                            "Depth" -> {
                                SnowConditionsRow(config, metric, R.drawable.ic_snow, R.drawable.ic_snow)
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun TemperatureItem(temp: Float?, label: String?, value: String?, isMetric: Boolean) {
        Row(
            modifier = Modifier.padding(bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No image model is given, only the thermometer id twice, so the thermometer is drawn
            // as the fixed icon.
            LeftIconImageWithPadding(R.drawable.ic_thermometer, R.drawable.ic_thermometer)
            Column(
                modifier = Modifier.padding(end = 8.dp),
            ) {
                TemperatureText(temp, isMetric)
                Text(
                    text = label ?: "--",
                    color = MaterialTheme.colors.onPrimary,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    @Composable
    private fun WeatherHeaderRow() {
        // SpaceAround spreads the three bold headers evenly across the card width.
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            val textColor = MaterialTheme.colors.onPrimary
            Text(
                text = stringResource(R.string.weather_last_24hrs_header),
                modifier = Modifier.padding(end = 8.dp),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(R.string.weather_now_header),
                modifier = Modifier.padding(end = 8.dp),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(R.string.weather_next_24hrs_header),
                modifier = Modifier.padding(end = 8.dp),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * The Depth branch shows a snow depth; any other type, which from SuccessDataView can only be
     * "Speed", shows a wind speed. A null metric or label shows "--".
     */
    @Composable
    private fun SnowConditionsRow(
        config: HomeWeatherConfig,
        metric: WeatherApiMetrics?,
        tempRes: Int?,
        icoRes: Any?
    ) {
        Row(
            modifier = Modifier.wrapContentSize().padding(bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null tempRes falls back to the thermometer for the placeholder and fallback icon,
            // and icoRes is the image model.
            LeftIconImageWithPadding(tempRes ?: R.drawable.ic_thermometer, icoRes)
            Column(
                modifier = Modifier.padding(end = 8.dp),
            ) {
                if( metric?.type == "Depth") InchesCentimetersText(metric?.value, config.isMetric)
                else WindSpeedText(metric?.value, config.isMetric)
                Text(
                    text = metric?.label ?: "--",
                    color = MaterialTheme.colors.onPrimary,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    @Composable
    private fun LeftIconImageWithPadding(temperatureIcon: Int, icoRes: Any?) {
        // The fixed 48dp height keeps every metric icon the same height whatever the image loads.
        Box(
            modifier = Modifier.height(48.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The tint recolours any loaded image to onPrimary. temperatureIcon fills in while
            // loading and when icoRes is null.
            AsyncImage(
                modifier = Modifier.padding(start = 8.dp, end = 8.dp).size(32.dp),
                model = icoRes,
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary),
                placeholder = painterResource(id = temperatureIcon),
                fallback = painterResource(id = temperatureIcon)
            )
        }
    }

    @Composable
    private fun InchesCentimetersText(value: String?, isMetric: Boolean) {
        // Everything after the first dot is dropped, so the value is truncated rather than
        // rounded: "12.7" gives "12" and "-3.2" gives "-3". A value such as ".5" leaves an empty
        // string and falls through to "--".
        val cleanValue = value?.substringBefore(".") ?: ""
        // Metric units give "30cm" and imperial units give 12" using a bare inch mark; an empty
        // value gets no unit.
        val textValue = if (cleanValue.isEmpty()) "--" else "$cleanValue${if (isMetric) "cm" else "\""}"
        Text(
            text = buildAnnotatedBoldText(textValue),
            modifier = Modifier.padding(end = 8.dp),
            maxLines = 1
        )
    }

    @Composable
    private fun WindSpeedText(value: String?, isMetric: Boolean) {
        // This uses the same truncation as the depth text, so "14.8" shows as "14".
        val cleanValue = value?.substringBefore(".") ?: ""
        // For example "14.8" becomes "14km/h" with metric units or "14mph" with imperial units.
        val textValue = if (cleanValue.isEmpty()) "--" else "$cleanValue${if (isMetric) "km/h" else "mph"}"
        Text(
            text = buildAnnotatedBoldText(textValue),
            modifier = Modifier.padding(end = 8.dp),
            maxLines = 1
        )
    }

    @Composable
    private fun LargeTemperatureText(config: HomeWeatherConfig, isMetric: Boolean) {
        // A present temp is used first. Without it tempRange is used, with an empty range turned
        // into "--"; if both are null bigText is null and becomes "--" in the branch below.
        val bigText = config.temp?.let {
            it.toInt().toString()
        } ?: config.tempRange?.let { if (it.isEmpty()) "--" else it }
        Row(
            horizontalArrangement = Arrangement.Start
        ) {
            // A range is set at 40sp, smaller than the 72sp single reading, with extra top padding
            // to balance the smaller glyphs.
            if(config.temp == null) {
                Text(
                    text = buildAnnotatedRangeText(bigText ?: "--"),
                    modifier = Modifier.padding(start = 24.dp, top = 20.dp),
                    color = MaterialTheme.colors.onPrimary,
                    maxLines = 1
                )
            } else {
                // temp is non-null in this branch, so bigText is the converted number and toString
                // never yields "null".
                Text(
                    text = buildAnnotatedBigText(bigText.toString()),
                    modifier = Modifier.padding(start = 16.dp),
                    color = MaterialTheme.colors.onPrimary,
                    maxLines = 1
                )
            }

            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = MaterialTheme.colors.onPrimary,
                            fontSize = 27.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(if (isMetric) "°C" else "°F")
                    }
                },
                modifier = if(config.temp == null) {
                    Modifier.padding(
                        start = 0.dp,
                        top = 20.dp,
                        end = 8.dp,
                        bottom = 2.dp
                    )
                } else {
                    Modifier.padding(
                        start = 0.dp,
                        top = 16.dp,
                        end = 8.dp,
                        bottom = 2.dp
                    )
                },
                maxLines = 1)
        }
    }

    @Composable
    private fun TemperatureText(temp: Float?, isMetric: Boolean) {
        // toInt truncates toward zero, so 21.9f shows "21" and -2.7f shows "-2", unlike the
        // rounded high/low text. A null temp shows "--" but still carries a unit.
        val textValue = temp?.let { it.toInt().toString() } ?: "--"
        Row {
            Text(
                text = buildAnnotatedBoldText(textValue),
                maxLines = 1
            )
            // The unit is drawn as a separate Text with its own bottom padding, so it stays next
            // to the number even when the number is "--".
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = MaterialTheme.colors.onPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(if (isMetric) "°C" else "°F")
                    }
                },
                modifier = Modifier.padding(
                    end = 8.dp,
                    bottom = 2.dp,
                ),
                maxLines = 1
            )
        }
    }

    /**
     * These builders must be composable because they read MaterialTheme.colors. Each wraps the
     * whole string in one bold onPrimary span: 72sp here for a single current temperature.
     */
    @Composable
    private fun buildAnnotatedBigText(text: String) = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = MaterialTheme.colors.onPrimary,
                fontSize = 72.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(text)
        }
    }

    @Composable
    private fun buildAnnotatedRangeText(text: String) = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = MaterialTheme.colors.onPrimary,
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(text)
        }
    }

    @Composable
    private fun buildAnnotatedBoldText(text: String) = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = MaterialTheme.colors.onPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            append(text)
        }
    }
}

/*
 * Supplies Compose previews with a sequence of five HomeWeatherConfig samples, one preview per
 * entry. Each sample changes the input the weather UI has to handle. One has no metrics at all.
 * One has three complete metrics. One has metrics with null labels. One has metrics with null
 * values together with an empty main text. One has only two metrics. All five share the same icon
 * URL, so differences between previews come from the metrics and the text alone.
 */
package com.solleto.home.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.HomeWeatherConfig
import com.solleto.home.model.WeatherApiMetrics

class HomeWeatherConfigPreviewProvider : PreviewParameterProvider<HomeWeatherConfig> {
    /**
     * This is a getter, not a stored value, so every read by the preview tooling builds new config
     * objects. The position of each entry in the sequence is the index the tooling uses for its
     * preview.
     */
    override val values: Sequence<HomeWeatherConfig>
        get() = sequenceOf(
            HomeWeatherConfig(
                iconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                apiMetrics = null,
                mainWeatherText = "Maybe Partly Cloudy"
            ),
            HomeWeatherConfig(
                iconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                apiMetrics = listOf(
                    WeatherApiMetrics(
                        type = "Temperature",
                        value = "1.0",
                        label = "temp test"
                    ),
                    WeatherApiMetrics(
                        type = "Depth",
                        value = "1.0",
                        label = "depth test"
                    ),
                    WeatherApiMetrics(
                        type = "Speed",
                        value = "1.0",
                        label = "speed test"
                    ),
                ),
                mainWeatherText = "Maybe Partly Cloudy"
            ),
            HomeWeatherConfig(
                iconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                apiMetrics = listOf(
                    WeatherApiMetrics(
                        type = "Temperature",
                        value = "1.0",
                        label = null
                    ),
                    WeatherApiMetrics(
                        type = "Depth",
                        value = "1.0",
                        label = null
                    ),
                    WeatherApiMetrics(
                        type = "Speed",
                        value = "1.0",
                        label = null
                    ),
                ),
                mainWeatherText = "Maybe Partly Cloudy"
            ),
            HomeWeatherConfig(
                iconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                apiMetrics = listOf(
                    WeatherApiMetrics(
                        type = "Temperature",
                        value = null,
                        label = "temp test"
                    ),
                    WeatherApiMetrics(
                        type = "Depth",
                        value = null,
                        label = "depth test"
                    ),
                    WeatherApiMetrics(
                        type = "Speed",
                        value = null,
                        label = "speed test"
                    ),
                ),
                mainWeatherText = ""
            ),
            HomeWeatherConfig(
                iconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                apiMetrics = listOf(
                    WeatherApiMetrics(
                        type = "Temperature",
                        value = "1.0",
                        label = "temp test"
                    ),
                    WeatherApiMetrics(
                        type = "Depth",
                        value = "1.0",
                        label = "depth test"
                    ),
                ),
                mainWeatherText = "Maybe Partly Cloudy"
            ),
        )
}

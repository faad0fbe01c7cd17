package com.solleto.home.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.HomeWeatherConfig
import com.solleto.home.model.WeatherApiMetrics

/**
 * Preview inputs for weather config rendering, each varying which optional fields are null or how
 * many gauges are present.
 */
class HomeWeatherConfigPreviewProvider : PreviewParameterProvider<HomeWeatherConfig> {
    /**
     * Built anew on each read, since the getter calls sequenceOf every time.
     */
    override val values: Sequence<HomeWeatherConfig>
        get() = sequenceOf(
            HomeWeatherConfig(
                hasSnowReport = false,
                viewAllButton = 100f,
                weatherIconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                isAlerts = true,
                healthGauges = null,
                time0 = 10f,
                time1 = 20f,
                conditionsText = "Maybe Partly Cloudy"
            ),
            HomeWeatherConfig(
                hasSnowReport = false,
                viewAllButton = 100f,
                weatherIconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                isAlerts = true,
                healthGauges = listOf(
                    WeatherApiMetrics(
                        gaugeName = "Temperature",
                        currentValue = "1.0",
                        shortReading = "temp test"
                    ),
                    WeatherApiMetrics(
                        gaugeName = "Depth",
                        currentValue = "1.0",
                        shortReading = "depth test"
                    ),
                    WeatherApiMetrics(
                        gaugeName = "Speed",
                        currentValue = "1.0",
                        shortReading = "speed test"
                    ),
                ),
                conditionsText = "Maybe Partly Cloudy"
            ),
            HomeWeatherConfig(
                hasSnowReport = false,
                viewAllButton = null,
                weatherIconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                healthGauges = listOf(
                    WeatherApiMetrics(
                        gaugeName = "Temperature",
                        currentValue = "1.0",
                        shortReading = null
                    ),
                    WeatherApiMetrics(
                        gaugeName = "Depth",
                        currentValue = "1.0",
                        shortReading = null
                    ),
                    WeatherApiMetrics(
                        gaugeName = "Speed",
                        currentValue = "1.0",
                        shortReading = null
                    ),
                ),
                isAlerts = true,
                conditionsText = "Maybe Partly Cloudy"
            ),
            HomeWeatherConfig(
                hasSnowReport = false,
                viewAllButton = null,
                weatherIconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                healthGauges = listOf(
                    WeatherApiMetrics(
                        gaugeName = "Temperature",
                        currentValue = null,
                        shortReading = "temp test"
                    ),
                    WeatherApiMetrics(
                        gaugeName = "Depth",
                        currentValue = null,
                        shortReading = "depth test"
                    ),
                    WeatherApiMetrics(
                        gaugeName = "Speed",
                        currentValue = null,
                        shortReading = "speed test"
                    ),
                ),
                isAlerts = true,
                conditionsText = null
            ),
            HomeWeatherConfig(
                hasSnowReport = false,
                viewAllButton = null,
                weatherIconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                healthGauges = listOf(
                    WeatherApiMetrics(
                        gaugeName = "Temperature",
                        currentValue = "1.0",
                        shortReading = "temp test"
                    ),
                    WeatherApiMetrics(
                        gaugeName = "Depth",
                        currentValue = "1.0",
                        shortReading = "depth test"
                    ),
                ),
                isAlerts = true,
                conditionsText = "Maybe Partly Cloudy"
            ),
        )
}

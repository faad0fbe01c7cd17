/*
 * Feeds a weather composable's previews with the loading state, two success states and a failure
 * state, so these renderings can be compared side by side.
 */
package com.solleto.home.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.solleto.home.model.HomeWeatherConfig
import com.solleto.home.model.HomeWeatherState

class WeatherPreviewParameterProvider : PreviewParameterProvider<HomeWeatherState> {
    override val values: Sequence<HomeWeatherState>
        get() {
            val weatherGaugesConfig = HomeWeatherConfig(
                iconUrl = "https://static.weather-assets.example/img/weather_icons/cloudy.svg",
                mainWeatherText = "Maybe Partly Cloudy"
            )
            // Holds a config with a null iconUrl, so the second Success preview shows the no-icon
            // case.
            val venueName = HomeWeatherConfig(
                iconUrl = null,
                mainWeatherText = "Maybe Partly Cloudy"
            )

            return sequenceOf(
                HomeWeatherState.Loading,
                HomeWeatherState.Success(weatherGaugesConfig),
                HomeWeatherState.Success(venueName),
                HomeWeatherState.Failure()
            )
        }
}

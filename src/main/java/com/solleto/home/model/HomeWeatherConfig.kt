/*
 * Home weather data; every field has a default except iconUrl, and the temperatures and metrics
 * are nullable.
 */
package com.solleto.home.model

class HomeWeatherConfig(
    val isMetric: Boolean = false,
    val temp: Float? = null,
    val tempRange: String? = null,
    val lowTemp: Float? = null,
    val hiTemp: Float? = null,
    val iconUrl: String?,
    val mainWeatherText: String = "",
    val summerMode: Boolean = false,
    val apiMetrics: List<WeatherApiMetrics>? = null
)

/*
 * Holds one weather metric as nullable type, value and label strings.
 */
package com.solleto.home.model

class WeatherApiMetrics(val type: String?, val value: String?, val label: String?)

/*
 * Represents weather loading, success carrying its config, or failure with optional exception.
 */
package com.solleto.home.model

sealed class HomeWeatherState {
  object Loading : HomeWeatherState()
  class Success(
    val homeWeather: HomeWeatherConfig,
  ) : HomeWeatherState()

  class Failure(val e: Exception? = null) : HomeWeatherState()
}

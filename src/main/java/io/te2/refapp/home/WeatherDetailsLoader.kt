/*
 * Looks up the current venue's ctaWeather detail and turns its map value into titled web view
 * details for the view model.
 */
package io.te2.refapp.home

import com.solleto.home.model.HomeWebViewDetails
import com.renvodex.android.te2.venue.VenueModule

import io.te2.refapp.R

suspend fun HomeVenueViewModel.loadWeatherDetails() {
    // Does nothing if there is no current venue, no details, or no detail with that id.
    VenueModule.instance.getCurrentVenue()?.details?.firstOrNull { it?.id == "ctaWeather" }
        ?.also {
            // The cast throws if the detail's value is not a map.
            val weatherDetails = it.value as Map<*, *>
            setWeatherDetailsLiveData(
                HomeWebViewDetails(
                    titleResource = R.string.home_weather_title,
                    url = weatherDetails["weatherUrl"].toString()
                )
            )
        }
}

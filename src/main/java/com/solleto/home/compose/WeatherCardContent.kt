/*
 * Draws one of three weather card states: a centred spinner while loading, the network error text
 * on failure, or the success content for the loaded config. Both entry points pass their own
 * background colour, content colour and success renderer to WeatherStateCard, so the card shape,
 * padding, elevation and state switching are defined in one place.
 */
package com.solleto.home.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solleto.corecompose.ComposeUtils
import com.solleto.home.R
import com.solleto.home.model.HomeWeatherConfig
import com.solleto.home.model.HomeWeatherState

/**
 * The weather card of [WeatherCard]: a spinner while the conditions load, then the conditions,
 * or a network error line. A tap anywhere calls onClick.
 */
@Composable
internal fun weatherCardContent(onClick: () -> Unit, state: HomeWeatherState, owner: WeatherCard) {
    // The background is the backgroundCardColor attribute, read through ComposeUtils with the
    // colorCard resource as its second argument. Spinner and error text use onSurface, and the
    // owner's SuccessDataView draws the loaded config.
    WeatherStateCard(onClick, state, ComposeUtils.getColorAttribute(R.attr.backgroundCardColor, colorResource(id = R.color.colorCard)), MaterialTheme.colors.onSurface) {
        owner.SuccessDataView(it)
    }
}

/**
 * The weather card of [WeatherUi], on the primary colour; at night it keeps the surface colour.
 */
@Composable
internal fun WeatherCardContent(onClick: () -> Unit, state: HomeWeatherState, isNightMode: Boolean) {
    // Only the background depends on night mode; onPrimary stays the content colour in both modes.
    val background = if (isNightMode) MaterialTheme.colors.surface else MaterialTheme.colors.primary
    WeatherStateCard(onClick, state, background, MaterialTheme.colors.onPrimary) {
        // A new WeatherUi is constructed each time this success slot composes.
        WeatherUi().SuccessDataView(it)
    }
}

/**
 * Padding is 16 dp at the sides, 8 dp on top and 4 dp below, with 4 dp corners. contentColor
 * reaches only the loading and failure branches; the success slot chooses its own colours.
 */
@Composable
private fun WeatherStateCard(
    onClick: () -> Unit,
    state: HomeWeatherState,
    background: Color,
    contentColor: Color,
    success: @Composable (HomeWeatherConfig) -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = background,
        elevation = dimensionResource(id = R.dimen.card_elevation),
    ) {
        // Success and Failure are matched by type, while Loading is matched by equality as a
        // single value.
        when (state) {
            is HomeWeatherState.Success -> success(state.homeWeather)
            is HomeWeatherState.Failure -> Text(
                text = stringResource(R.string.network_error),
                modifier = Modifier.padding(16.dp),
                color = contentColor
            )
            // The 16 dp padding matches the error text, so both placeholder states have the same
            // inset.
            HomeWeatherState.Loading -> Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = contentColor)
            }
        }
    }
}

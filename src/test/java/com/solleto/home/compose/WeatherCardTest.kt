package com.solleto.home.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.solleto.home.HomeTestSetup
import com.solleto.home.HomeTestSetup.composeTexts
import com.solleto.home.HomeTestSetup.waitFor
import com.solleto.home.cache.WeatherConditionsRepository
import com.solleto.home.model.HomeWeatherConfig
import com.solleto.home.model.HomeWeatherState
import com.solleto.home.model.MountainConditions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The home weather card: WeatherConditionsRepository brings the mountain's conditions from the
 * conditions server (open counts from its lift, trail and activity lists), and the card shows
 * the current temperature and sky of the conditions it is given.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WeatherCardTest {

    @Test
    fun cardShowsTheMountainsCurrentWeather() {
        // Sets HomeModule up against the backend and resets the Compose frame state and
        // HomeRepository's cache that earlier tests leave behind.
        HomeTestSetup.startHome("cr-102")
        val conditions: MountainConditions = runBlocking {
            WeatherConditionsRepository(HomeTestSetup.application, 10).getWeatherData("cr-102")
        }!!
        assertEquals(1, conditions.liftsOpen)
        assertEquals(3, conditions.totalLifts)
        assertEquals(2, conditions.trailsOpen)

        val current = conditions.currentConditions!!
        // Each value stays null when its source is missing, except the sky text, which falls back
        // to an empty string.
        val state = HomeWeatherState.Success(
            HomeWeatherConfig(
                temp = current.currentTemp?.fahrenheit,
                lowTemp = current.lowTemp?.fahrenheit,
                hiTemp = current.highTemp?.fahrenheit,
                iconUrl = current.skies?.iconSvg,
                mainWeatherText = current.skies?.description ?: ""
            )
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { WeatherCard().WeatherCardComposable(state) }
        val root = activity.window.decorView

        // waitFor draws the decor view on each turn, and that is when Compose lays out the new
        // content.
        assertTrue(waitFor(root) { root.composeTexts().contains("Light snow") })
        // Only the start of the text is matched, since the shown temperature may carry more after
        // the number; the list of texts serves as the failure message.
        assertTrue(root.composeTexts().toString(), root.composeTexts().any { it.startsWith("24") })
    }
}

/*
 * Two Robolectric tests build remote config defaults for one venue key from a changed copy of the
 * app's module config and read the result as JSON. Each test calls
 * RemoteConfigRepository.createDefaultsJsonObjectPair inside runBlocking, parses the pair's second
 * value and checks keys in it. The backend is started once before both tests and closed after
 * both.
 */
package io.te2.refapp.remoteConfig

import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefApplication
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The venue lists of the app's configuration name venues by their id (hp-101), while remote config's defaults
 * are built per venue key (hp_101): a listed venue supports fast track and shows the default home message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class RemoteConfigVenueListsTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun aListedVenueIsFoundUnderItsRemoteConfigKey() {
        // The copy keeps every other setting. The lists hold the id form, so true flags under the
        // key form hp_101 show that the two forms were matched.
        val config = app.defaultsModuleConfig.copy(supportsFastTrackVenues = listOf("hp-101"), showHomeDefaultMessageVenues = listOf("hp-101"))
        val defaults = JSONObject(runBlocking { RemoteConfigRepository.createDefaultsJsonObjectPair("hp_101", config, app) }.second)
        assertTrue(defaults.getBoolean("SupportsFastTrack"))
        assertTrue(defaults.getBoolean("ShowDefaultHomeMessage"))
    }

    @Test
    fun theSurveyCardTakesItsOwnSettings() {
        val config = app.defaultsModuleConfig.copy(showGvSurveyHomeCard = true, gvSurveyHomeCardImageUrl = "https://www.example.com/survey.png")
        val defaults = JSONObject(runBlocking { RemoteConfigRepository.createDefaultsJsonObjectPair("hp_101", config, app) }.second)
        assertTrue(defaults.getBoolean("ShowGVSurveyHomeCard"))
        // The url must come through exactly as it was set in the copy.
        assertEquals("https://www.example.com/survey.png", defaults.getString("GVSurveyHomeCardImage"))
    }
}

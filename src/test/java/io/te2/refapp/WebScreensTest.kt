/*
 * Drives the venue shell for hp-101 under Robolectric against a backend shared by the whole class,
 * and checks which web page each entry point loads. remoteConfig() rewrites the venue's config
 * JSON before shell() builds the activity, so the shell reads the new values from its start. A
 * page is checked in one of two ways: from the arguments of the fragment shown in the container,
 * or from the ACTION_VIEW intent the activity started, which opened() reads.
 */
package io.te2.refapp

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
import com.solleto.home.HomeTestSetup
import com.solleto.home.HomeTestSetup.composeTexts
import com.solleto.home.HomeWebViewFragment
import com.solleto.home.model.HomeNavigationTileConfig
import io.te2.defaults.DefaultsModule
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.home.EmergencySkiPatrolFragment
import io.te2.refapp.home.HomeVenueViewModel
import io.te2.refapp.webview.WebViewFragment
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The venue shell's web pages: the map tab's web map, the webcams tile's page and the chat icon as
 * remote config turns them on; and the home cards: ski patrol, and the external-link, webcam and
 * money cards' pages in a custom tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class WebScreensTest {
    /**
     * The backend starts once before both tests and closes after them, so its records carry over
     * from one test to the next.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    private fun shell(): NavigationActivity {
        // Location is granted before setup() so the activity has it from its first lifecycle call,
        // and the wait holds until DefaultsModule.instance no longer throws.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        waitFor { runCatching { DefaultsModule.instance }.isSuccess }
        return Robolectric.buildActivity(NavigationActivity::class.java,
            Intent(app, NavigationActivity::class.java).setData(Uri.parse("content://io.te2.defaults/hp-101"))).setup().get()
    }

    /**
     * The fragment now in the container; null before any is added.
     */
    private fun NavigationActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    /** The page the activity opened in a custom tab, once the main looper has run. */
    private fun NavigationActivity.opened(): String? {
        var url: String? = null
        waitFor {
            // generateSequence drains Robolectric's queue of started activities up to the first
            // VIEW intent. Intents before it are consumed and lost, so each later call sees only
            // newer starts.
            url = generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.dataString
            url != null
        }
        // Stays null if no VIEW intent came before waitFor stopped trying.
        return url
    }

    /** Remote config as Firebase serves it for hp-101: the app's defaults with these values. */
    private fun remoteConfig(vararg values: Pair<String, Any>) {
        val remote = FirebaseRemoteConfig.getInstance()
        // The app's own defaults must be in place first, or the merge below would start from an
        // empty object.
        assertTrue(waitFor { remote.getString("PROD_hp_101").isNotEmpty() })
        // put() adds each pair and overwrites any existing key. For example, "ShowChatIcon" to
        // true sets that one field and keeps the rest.
        val json = JSONObject(remote.getString("PROD_hp_101")).apply { values.forEach { (key, value) -> put(key, value) } }.toString()
        remote.setDefaultsAsync(mapOf("PROD_hp_101" to json))
        // setDefaultsAsync completes later, so this waits for the exact merged string to be
        // served.
        assertTrue(waitFor { remote.getString("PROD_hp_101") == json })
    }

    @Test
    fun remoteConfigOpensTheWebMapTheWebcamPageAndTheChat() {
        val webMap = "https://www.example.com/harbor-point/webmap"
        // This must come before shell(); a shell built earlier would have read the old config.
        remoteConfig("EnabledWebMapsExperiment" to true, "VenueWebmapUrl" to webMap, "ShowChatIcon" to true,
            "ShowWebcams" to true, "UseNativeWebcams" to false)
        val shell = shell()
        // the webcams tile opens the venue's webcam page (its ctaWebcams detail) with the placeholders filled
        val home = ViewModelProvider(shell)[HomeVenueViewModel::class.java]
        assertTrue(waitFor { home.webCamDetailsLiveData.value != null })
        // The expected URL below has the env, lat and long query parameters filled in as the view
        // model sets them.
        home.navTileClicked(HomeNavigationTileConfig("https://applink.venueguide.example/venue/hp-101/webcams/webcams"))
        assertTrue(waitFor { shell.shown() is HomeWebViewFragment })
        assertEquals("https://www.example.com/harbor-point/webcams?env=&lat=none&long=none", shell.shown()!!.requireArguments().getString("url"))

        // Picking the map item swaps the container to WebViewFragment, which receives the
        // configured URL under KEY_URL_TO_LOAD.
        shell.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_map
        assertTrue(waitFor { shell.shown() is WebViewFragment })
        assertEquals(webMap, shell.shown()!!.requireArguments().getString("KEY_URL_TO_LOAD"))

        // The chat icon is checked only after the guest signs in.
        runBlocking {
            app.authManager.authenticateAsync(AuthRequest().apply {
                accountId = "guest@example.com"; credential = "Password1!"; credentialType = CredentialType.CREDENTIAL
            })
        }
        val chat = shell.findViewById<View>(R.id.floating_chat_icon)
        assertTrue(chat.isShown)
        chat.performClick()
        assertEquals("https://www.example.com/refapp/chat/hp-101", shell.opened())
    }

    @Test
    fun homeCardsOpenSkiPatrolAndTheirPages() {
        val shell = shell()
        val home = ViewModelProvider(shell)[HomeVenueViewModel::class.java]
        // Each call feeds a venue applink through the same click path the home's tiles use.
        val tile = { path: String -> home.navTileClicked(HomeNavigationTileConfig("https://applink.venueguide.example/venue/hp-101/$path")) }

        // Each tile is followed at once by opened(), so every assertion reads only the page that
        // tile started.
        tile("external_link/external_link")
        assertEquals("https://www.example.com/refapp/", shell.opened())
        // The url query parameter is percent-encoded here and reaches the tab decoded.
        tile("webview?url=https%3A%2F%2Fwww.example.com%2Fharbor-point%2Fnews")
        assertEquals("https://www.example.com/harbor-point/news", shell.opened())
        tile("snow-cams/snow-cams")
        assertEquals("https://www.example.com/refapp/webcams", shell.opened())
        home.moneyCardViewNowCtaClicked()
        assertEquals("https://www.example.com/refapp/money-card", shell.opened())

        tile("emergency_ski_patrol/emergency_ski_patrol")
        assertTrue(waitFor { shell.shown() is EmergencySkiPatrolFragment })
        // The theme park gives the patrol no venue: its heading is the title alone, with no "null" before it.
        val patrol = shell.shown()!!.requireView()
        // trim() lets a heading with spaces around the title still match.
        assertTrue(HomeTestSetup.waitFor(patrol) { patrol.composeTexts().any { it.trim() == "Ski Patrol" } })
    }
}

/*
 * Parses app-link URLs into DeepLink values after CoreModule is initialized for hp-101, with
 * hp-101 and cr-102 as its venue list. In-app links take the form
 * base/venue/{venueId}/{feature}/{page} with query parameters. The tests cover a web view link
 * naming another listed venue, a fast-track marketing link, unknown or incomplete links, a link on
 * another host, and a web view link whose url leads back into the app.
 */
package com.renvodex.te2.core.deeplinking

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.deeplinking.DeepLinkFactory.DeepLink
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** App-navigation links as POI call-to-action tags carry them. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkFactoryTest {

    /**
     * Host used for every in-app link the tests build; a different host appears only in the
     * foreign-site test.
     */
    private val base = "https://applink.venueguide.example"

    @Before
    fun setUp() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // cr-102 is in the venue list, and it is the venue named by the web view link in the first
        // test.
        CoreModule.init(
            application,
            BaseModuleConfig(
                application,
                authInterceptorConfig = AuthInterceptorConfig("app", "app-user", "user", "password"),
                venueId = "hp-101",
                venueIdList = listOf("hp-101", "cr-102")
            )
        )
    }

    @Test
    fun aWebViewLinkOpensItsUrlForTheVenueItNames() {
        val link = DeepLinkFactory.createDeepLinkFromUrlStringOrThrow(
            "$base/venue/cr-102/webview/page?url=https%3A%2F%2Fwww.example.com%2Fmap&title=Map"
        )

        assertEquals(DeepLink.WebLink("Map", "https://www.example.com/map"), link)
        // venueId comes from the link's path segment, cr-102, and not from the module's default
        // hp-101.
        assertEquals("cr-102", link.venueId)
    }

    @Test
    fun aFastTrackMarketingLinkCarriesItsRide() {
        assertEquals(
            DeepLink.FastTrackMarketing("ride-7"),
            DeepLinkFactory.createDeepLinkFromUrlStringOrThrow("$base/venue/hp-101/fasttrack/marketing?rideId=ride-7")
        )
    }

    @Test
    fun linksTheAppCannotHandleAreUnsupported() {
        // An unknown feature, and a known one that lacks its parameter.
        assertSame(DeepLink.UNSUPPORTED, DeepLinkFactory.createDeepLinkFromUrlStringOrThrow("$base/venue/hp-101/parking/level2"))
        // A known feature without its rideId parameter is UNSUPPORTED rather than an exception
        // from the OrThrow variant.
        assertSame(DeepLink.UNSUPPORTED, DeepLinkFactory.createDeepLinkFromUrlStringOrThrow("$base/venue/hp-101/fasttrack/marketing"))
    }

    @Test
    fun aLinkToAnotherSiteIsUnsupportedAndReported() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // FirebaseApp is set up with test options in this test only, ahead of the non-throwing
        // createDeepLinkFromUrlString.
        FirebaseApp.initializeApp(
            application,
            FirebaseOptions.Builder().setApplicationId("1:100000000000:android:0000000000000000")
                .setApiKey("test-api-key").setProjectId("refapp-test").build()
        )

        assertSame(DeepLink.UNSUPPORTED, DeepLinkFactory.createDeepLinkFromUrlString("https://www.example.com/venue/hp-101/map/poi?poiId=p1"))
    }

    @Test
    fun aWebViewLinkBackIntoTheAppIsFollowed() {
        val inner = "$base/venue/hp-101/map/poi?poiId=p1"
        // The inner link is URL-encoded into the url parameter; since it points back into the app,
        // the result is the PoiLink it describes and not a WebLink.
        val link = DeepLinkFactory.createDeepLinkFromUrlStringOrThrow(
            "$base/venue/hp-101/webview/x?url=" + java.net.URLEncoder.encode(inner, "UTF-8")
        )

        assertEquals(DeepLink.PoiLink("p1"), link)
    }
}

package io.te2.qsmart

import androidx.appcompat.app.AppCompatActivity
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Fast-track and hybrid web purchase: the page opened in a custom tab is the venue's queueing site
 * with the configured path, its venue, ride and the guest's token filled in; no path, no page.
 */
@RunWith(RobolectricTestRunner::class)
class HybridPurchaseUrlTest {

    private fun init(upgradePath: String) {
        val app = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().application
        val baseConfig = BaseModuleConfig(app, baseUrl = "http://127.0.0.1:1/rest/",
            authInterceptorConfig = AuthInterceptorConfig("app", "user", "app", "secret"))
        runBlocking {
            QSmartModule.init(app, QSmartConfig(baseConfig, AuthManager(app, "http://127.0.0.1:1/identity/"), null, false,
                hybridQueueingBaseURL = "https://qs.{{env}}.example.com", hybridQueueingPurchaseUpgradeURL = upgradePath))
        }
        // The venue and the default URL are module-wide values, set after init. venueId must be in
        // place before the URL is built, because the expected result takes hp-101 from it.
        QSmartModule.fastTrackDefaultUrl = "https://qs.{{env}}.example.com"
        QSmartModule.venueId = "hp-101"
    }

    @Test
    fun theUpgradePageNamesTheVenueRideAndGuest() {
        init("/upgrade/{{venue_id}}/{{qsmart_ride_id}}?jwt={{JWT}}")
        assertEquals("https://qs.example.com/upgrade/hp-101/1001?jwt=token-1",
            QSmartModule.getHybridQueueingPurchaseUpgradeURL("1001", "token-1"))
    }

    @Test
    fun noConfiguredPathGivesNoPage() {
        // With an empty path the expected result is an empty string, not the base URL alone.
        init("")
        assertEquals("", QSmartModule.getHybridQueueingPurchaseUpgradeURL("1001", "token-1"))
    }
}

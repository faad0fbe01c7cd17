/*
 * Wires the core and commerce modules by hand against a fresh Backend, then reads store products
 * through StoreViewModel. setUp points a BaseModuleConfig at the backend's rest/ path and an
 * AuthManager at its identity/ path. It also gives CommerceModuleConfig the session token
 * session-token, which a product link is expected to carry. The product helper polls the LiveData
 * itself. One product's link gains in-app and session parameters and carries no passport
 * parameter, while the other's link comes back unchanged.
 */
package te2.io.commerce

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import com.renvodex.te2.core.auth.SignOutNotifier
import com.renvodex.te2.core.model.Product
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.backendstub.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import te2.io.commerce.viewmodel.StoreViewModel

/** The store's products from the backend stand-in, with the purchase link the app opens. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {

    private lateinit var backend: Backend
    private lateinit var application: Application

    @Before
    fun setUp() {
        backend = Backend.start()
        application = ApplicationProvider.getApplicationContext()
        // venueId hp-101 is the venue the other commerce tests use.
        val base = BaseModuleConfig(
            application,
            baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("app", "app-user", "user", "password"),
            venueId = "hp-101"
        )
        // Core is set up first, and the same base config is then given to the commerce module.
        CoreModule.init(application, base)
        val authManager = AuthManager(
            application,
            backend.baseUrl() + "identity/",
            AuthTokenServiceInterceptorConfig(userName = "identity-app", userPassword = "identity-secret", clientId = "refapp"),
            null,
            object : SignOutNotifier {
                // These tests ignore sign-out notifications.
                override fun onAuthSignOut(isForcedLogOut: Boolean) {}
            }
        )
        CommerceModule.init(
            application,
            CommerceModuleConfig(
                base, authManager, "session-token", false, false, false, true, true, -1, true, false, false,
                emptyMap(), emptyMap(), emptyMap(), false, null, null
            )
        )
    }

    @After
    fun tearDown() {
        backend.close()
    }

    private fun product(viewModel: StoreViewModel, id: String): Product? {
        val liveData = viewModel.getProduct(id)
        // A 10-second deadline, after which the helper returns null, and the callers' !! turns
        // that into a failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (liveData.value == null && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs posted LiveData updates, and the 20 ms sleep gives
            // background work time between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return liveData.value
    }

    @Test
    fun aPassportProductOpensInTheAppWithTheUsersSession() {
        val link = Uri.parse(product(StoreViewModel(application), "s-day-pass")!!.purchaseLink)

        assertEquals("/harbor-point/store/day-pass", link.path)
        // The passport parameter must not be in the link the app opens.
        assertNull(link.getQueryParameter("passport"))
        assertEquals("true", link.getQueryParameter("te2_in_app"))
        assertEquals("session-token", link.getQueryParameter("te2_session"))
    }

    @Test
    fun aProductWithoutPassportKeepsItsLink() {
        val product = product(StoreViewModel(application), "s-fast-lane")!!

        // Without passport, the link must come back exactly as stored, with no session parameters
        // added.
        assertEquals("http://www.example.com/harbor-point/store/fast-lane", product.purchaseLink)
    }
}

package te2.io.commerce

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import com.renvodex.te2.core.auth.SignOutNotifier
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.accessopayment.APBackgroundBorderPair
import io.te2.accessopayment.APButtonColorStyles
import io.te2.accessopayment.APButtonsStyle
import io.te2.accessopayment.APCheckboxStyles
import io.te2.accessopayment.APDefaultInputStylesColors
import io.te2.accessopayment.APInputStyles
import io.te2.accessopayment.APLayout
import io.te2.accessopayment.APRadioStyles
import io.te2.accessopayment.APWebStyles
import io.te2.accessopayment.AccessoPaymentModule
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * The commerce module as the app sets it up (core, sign-in, commerce, payment page), against the backend
 * stand-in, with venue 101's pier menu selected; shared by the commerce tests.
 */
internal object CommerceTestSetup {
    fun start(): Backend {
        val backend = Backend.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        val base = BaseModuleConfig(
            application,
            baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("app", "app-user", "user", "password"),
            venueId = "101"
        ).apply { themePark = true }
        CoreModule.init(application, base)
        val authManager = AuthManager(
            application,
            backend.baseUrl() + "identity/",
            AuthTokenServiceInterceptorConfig(userName = "identity-app", userPassword = "identity-secret", clientId = "refapp"),
            null,
            object : SignOutNotifier {
                override fun onAuthSignOut(isForcedLogOut: Boolean) {}
            }
        )
        CommerceModule.init(
            application,
            CommerceModuleConfig(
                base, authManager, null, true, false, false, true, true, -1, true, false, true,
                emptyMap(), emptyMap(), emptyMap(), false, null, null
            )
        )
        AccessoPaymentModule.setAccessoPayInitUrl(backend.baseUrl() + "accessopay/checkout")
        CommerceRepository.onVenueChanged("101")
        Cart.clear(true)
        runBlocking {
            CommerceRepository.refreshMenuLiveData(CommerceRepository.getMenuByMenuIdAndPlace("101", "1101", "m-pier-lunch"))
        }
        CommerceRepository.poiIdMenuSelected = "1101"
        shadowOf(Looper.getMainLooper()).idle()
        return backend
    }

    val style = APWebStyles(
        APButtonsStyle(APButtonColorStyles(0, 0, 0), APButtonColorStyles(0, 0, 0), APButtonColorStyles(0, 0, 0), APButtonColorStyles(0, 0, 0)),
        APCheckboxStyles(0, 0, 0),
        APInputStyles(0, APBackgroundBorderPair(0, 0), APBackgroundBorderPair(0, 0), APDefaultInputStylesColors(0, 0, 0, 0)),
        APLayout(0, 0, 0, 0),
        0,
        APRadioStyles(0, 0, 0)
    )

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Adds the menu's product to the cart and has the server make the order of the cart. */
    fun order(viewModel: FoodAndBeverageViewModel, productId: String) {
        val product = CommerceRepository.findBundleProductData(productId)!!
        product.requiredModifiers.forEach { it.optionData.first().isChecked = true }
        assertTrue(viewModel.addProductToCart(product.copy(isSelected = true), false))
        viewModel.createFoodAndBevOrder()
        waitFor { viewModel.foodAndBevOrderCreated.value != null }
        assertEquals(true, viewModel.foodAndBevOrderCreated.value?.peekContent())
    }
}

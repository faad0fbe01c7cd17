/*
 * Drives FoodAndBeverageViewModel and CommerceRepository directly, without the ordering screens,
 * against a Backend started fresh for each test. CommerceTestSetup.order places a product, after
 * which Cart holds the order id and the server-priced sum. fetchUrlAndDisplayInCustomTab then
 * either posts the submitted order's id to billingSubmitOrderSuccessLiveData or starts the payment
 * page from the context it is given. The order history fetched afterwards shows the resulting
 * status. In the discounts test, a discount is added to Cart before updateOrderWithDiscount, and
 * its result arrives on updateOrderStatus.
 */
package te2.io.commerce

import android.app.Activity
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import te2.io.commerce.foodandbeverage.rest.ApiDiscount
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.viewmodel.FoodAndBevDiscountsViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * Mobile food ordering against the backend stand-in, as FoodAndBeverageViewModel runs it: the
 * menu, a cart, the order the server prices, then checkout. A zero-total order is submitted without
 * payment; one with something to pay goes to the payment page, which answers unpaid. A season
 * pass's quick code finds discounts for the order.
 */
@RunWith(RobolectricTestRunner::class)
class FoodOrderingTest {

    private lateinit var backend: Backend
    /**
     * A getter, so each read asks ApplicationProvider for the current test's Application.
     */
    private val application: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        backend = CommerceTestSetup.start()
    }

    @After
    fun tearDown() {
        backend.close()
    }

    /**
     * These delegate to CommerceTestSetup, so all commerce tests share one styling, one wait loop
     * and one ordering helper.
     */
    private val style = CommerceTestSetup.style

    private fun waitFor(condition: () -> Boolean) = CommerceTestSetup.waitFor(condition)

    private fun order(viewModel: FoodAndBeverageViewModel, productId: String) = CommerceTestSetup.order(viewModel, productId)

    @Test
    fun aZeroTotalOrderIsSubmittedWithoutPaymentAndListedInTheHistory() {
        // Built on the Application alone, because this test only reads the view model's LiveData
        // and needs no activity.
        val viewModel = FoodAndBeverageViewModel(application)
        order(viewModel, "p-water")
        // Read after order returns, so Cart must already hold the server's id for this order.
        val orderId = Cart.orderId
        // The zero delta makes the comparison exact, so only a sum of exactly 0.0 passes.
        assertEquals(0.0, Cart.apiSum, 0.0)

        // Started as a coroutine on the view model and not awaited, and waitFor polls until the
        // success LiveData gets a value.
        viewModel.launch { viewModel.fetchUrlAndDisplayInCustomTab(application, "Rivers", "guest@example.com", style) }
        waitFor { viewModel.billingSubmitOrderSuccessLiveData.value != null }

        // The posted event must carry the same id Cart held before checkout.
        assertEquals(orderId, viewModel.billingSubmitOrderSuccessLiveData.value?.peekContent())
        // A fresh fetch from the server, and single fails if the order is listed zero times or
        // more than once.
        val history = runBlocking { CommerceRepository.fetchOrderHistoryAsync() }
        assertEquals("SUBMITTED", history.single { it.orderId == orderId }.orderStatus)
    }

    @Test
    fun anOrderWithSomethingToPayGoesToThePaymentPageAndStaysUnpaid() {
        val viewModel = FoodAndBeverageViewModel(application)
        order(viewModel, "p-burger")
        // 11.00 × 1.08 = 11.88, which the next assertion expects within 0.001.
        val orderId = Cart.orderId
        // The burger (11.00, doneness free) with 8% tax.
        assertEquals(11.88, Cart.apiSum, 0.001)

        // The billing screen hands its activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Run to completion with runBlocking, because here the result is only an activity start,
        // which the activity's shadow records.
        runBlocking { viewModel.fetchUrlAndDisplayInCustomTab(activity, "Rivers", "guest@example.com", style) }

        val paymentPage = shadowOf(activity).nextStartedActivity
        assertNotNull(paymentPage)
        // Only the prefix up to the checkout path is checked, and the !! fails if the intent
        // carries no data URI.
        assertTrue(paymentPage.dataString!!.startsWith(backend.baseUrl() + "accessopay/checkout"))
        // Submitting with NO_TOKEN must return null, showing the order cannot be completed without
        // a payment.
        val submitted = runBlocking {
            CommerceRepository.submitOrder(
                ApiSubmitAndCheckin(null, null, "guest@example.com", CommerceRepository.NO_TOKEN, "Rivers", null, null, null),
                orderId
            )
        }
        assertNull(submitted)
        // READY means the order is still open, not SUBMITTED as in the zero-total test.
        assertEquals("READY", runBlocking { CommerceRepository.fetchOrderHistoryAsync() }.single { it.orderId == orderId }.orderStatus)
    }

    @Test
    fun aSeasonPassQuickCodeFindsItsDiscountsAndTheChosenOneLowersTheTotal() {
        val viewModel = FoodAndBeverageViewModel(application)
        order(viewModel, "p-burger")
        // No link is passed between the two view models, so the discount step below works from the
        // Cart state the burger order left.
        val discountsViewModel = FoodAndBevDiscountsViewModel(application)

        // The unknown code is tried first, so a later successful value cannot hide a missing
        // failure or a discount list set in error.
        discountsViewModel.getSeasonPassDiscounts("NOT-A-PASS")
        waitFor { discountsViewModel.findSeasonPassFailureLiveData.value != null }
        assertNull(discountsViewModel.passDiscountsLiveData.value)

        discountsViewModel.getSeasonPassDiscounts("SP1234")
        waitFor { discountsViewModel.passDiscountsLiveData.value != null }
        val found = discountsViewModel.passDiscountsLiveData.value!!.peekContent()
        // The two discounts must come back in this order, and the first one is the one applied
        // below.
        assertEquals(listOf("Season pass 10% off", "Dining plan meal"), found.map { it.apiOrderDiscount?.displayName })

        // As the discounts screen adds the chosen one.
        val tenPercent = found.first()
        // Built from the found entry: a missing id or type becomes an empty string, and its last
        // list starts empty.
        Cart.addDiscount(ApiDiscount(tenPercent.apiOrderDiscount?.id ?: "", tenPercent.cartuuidDiscount, tenPercent.apiOrderDiscount?.type ?: "", mutableListOf()))
        discountsViewModel.updateOrderWithDiscount()
        // updateOrderStatus gets a value whether the update succeeds or not, so success is
        // asserted separately below.
        waitFor { discountsViewModel.updateOrderStatus.value != null }

        val status = discountsViewModel.updateOrderStatus.value!!.peekContent()
        assertTrue(status.isSuccessful)
        // 11.00 less 10%, with 8% tax.
        assertEquals(10.69, status.orderTotal!!, 0.001)
        // single requires exactly one discount on the updated order, so the dining plan discount
        // was found but not applied.
        assertEquals("Season pass 10% off", status.discounts!!.single().displayName)
    }
}

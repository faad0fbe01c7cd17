/*
 * Follows an order from billing to the app's return from the payment page, and checks both
 * outcomes. returnFromPayment orders fries, opens the payment page from a bare activity and marks
 * the server record paid if asked. It then calls startActivityToCompleteOrder and builds
 * FoodAndBevActivity from the started intent. In the paid case, the order must be SUBMITTED with
 * the guest's email and the complete screen must show its external number. In the unpaid case, the
 * activity's FoodAndBeverageViewModel must report a failure, the order must stay READY and the
 * ordering screen must remain.
 */
package te2.io.commerce

import android.app.Activity
import android.app.Application
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import te2.io.commerce.CommerceTestSetup.screen
import te2.io.commerce.CommerceTestSetup.waitFor
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.fragment.CreateOrderFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCheckinOrderCompleteFragment
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * The return from the payment page (the app's `<accessoPayScheme>://…?authId=…&action=PaymentComplete`
 * link opens FoodAndBevActivity.startActivityToCompleteOrder): the order is submitted with the
 * payment's auth id and shown complete; without a payment it stays open.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentReturnTest {

    private lateinit var backend: Backend
    private val application: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        backend = CommerceTestSetup.start()
    }

    @After
    fun tearDown() {
        backend.close()
    }

    /** The fries ordered and the payment page opened from the billing screen; the return link's activity. */
    private fun returnFromPayment(authId: String, paid: Boolean): Pair<String, FoodAndBevActivity> {
        val viewModel = FoodAndBeverageViewModel(application)
        CommerceTestSetup.order(viewModel, "p-fries")
        // The same activity starts both the payment page and the return intent, and its shadow
        // records both.
        val billing = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Run to completion, so the order exists on the server before it is marked paid.
        runBlocking { viewModel.fetchUrlAndDisplayInCustomTab(billing, "Rivers", "guest@example.com", CommerceTestSetup.style) }
        val orderId = Cart.orderId
        // The payment page never pays: only a test marks the payment of this auth id done.
        if (paid) backend.records("commerceOrders")[orderId]!!.addProperty("_paidWith", authId)

        // The authId is passed in as the return link would carry it, so the submit uses this id.
        FoodAndBevActivity.startActivityToCompleteOrder(billing, authId)
        val activity = Robolectric.buildActivity(FoodAndBevActivity::class.java, shadowOf(billing).nextStartedActivity).setup().get()
        return orderId to activity
    }

    @Test
    fun aPaidOrderIsSubmittedOnTheReturnAndShownComplete() {
        val (orderId, activity) = returnFromPayment("auth-1", paid = true)

        waitFor { screen(activity) is FoodAndBevCheckinOrderCompleteFragment }
        val order = backend.records("commerceOrders")[orderId]!!
        // SUBMITTED rather than READY shows the return itself submitted the order.
        assertEquals("SUBMITTED", order.get("orderStatus").asString)
        assertEquals("guest@example.com", order.get("customerEmail").asString)
        // The order number fills in after the screen switch, so it is waited for separately.
        waitFor { activity.findViewById<TextView>(R.id.order_number_text_view)?.text.toString() == order.get("externalOrderId").asString }
        assertEquals(order.get("externalOrderId").asString, activity.findViewById<TextView>(R.id.order_number_text_view).text.toString())
    }

    @Test
    fun anUnpaidReturnLeavesTheOrderOpen() {
        val (orderId, activity) = returnFromPayment("auth-2", paid = false)

        // ViewModelProvider on the activity returns the view model instance that activity already
        // uses.
        val viewModel = ViewModelProvider(activity)[FoodAndBeverageViewModel::class.java]
        waitFor { viewModel.submitOrderFailure.value != null }
        assertNotNull(viewModel.submitOrderFailure.value)
        // Without the _paidWith mark, the server record keeps its open status.
        assertEquals("READY", backend.records("commerceOrders")[orderId]!!.get("orderStatus").asString)
        // The ordering screen stays, not the complete screen.
        assertTrue(screen(activity) is CreateOrderFragment)
    }
}

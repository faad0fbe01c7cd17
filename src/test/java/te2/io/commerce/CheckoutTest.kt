/*
 * Drives FoodAndBevActivity through CommerceTestSetup's helpers. Each test gets a fresh backend in
 * setUp, closed in tearDown. It opens the pier menu, adds a product by moving the category pager
 * and tapping shown texts, and checks screens, cart totals and the order records the backend
 * keeps. waitFor polls while idling the main looper for up to ten seconds and returns quietly on
 * timeout, so a step that never happens surfaces as the next assertion failing. The location test
 * swaps in a backend started with location verification before opening the menu.
 */
package te2.io.commerce

import android.app.Application
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout
import io.te2.backendstub.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import te2.io.commerce.CommerceTestSetup.onScreen
import te2.io.commerce.CommerceTestSetup.screen
import te2.io.commerce.CommerceTestSetup.tap
import te2.io.commerce.CommerceTestSetup.text
import te2.io.commerce.CommerceTestSetup.waitFor
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevBillingInfoFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCartOrderFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCheckinOrderCompleteFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevDiscountsFragment

/**
 * Mobile food ordering on its screens, as a guest goes through FoodAndBevActivity: a product added
 * from the menu, the cart the server priced (with a season pass's discount), the billing form, and
 * the order complete screen; a zero-total order is submitted without payment, anything to pay opens
 * the payment page, which never pays. With location verification on, ordering waits until the
 * guest is in the venue.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
class CheckoutTest {

    /**
     * Replaced in the location test; tearDown closes whichever backend is current.
     */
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

    /** The menu's product added as the user adds it: its row on its category's page, then "add to order". */
    private fun add(activity: FoodAndBevActivity, page: Int, name: String) {
        // The page index selects the category page: page 2 holds "Cup of Water" and page 1 "Sea
        // Salt Fries" in these tests.
        activity.findViewById<ViewPager>(R.id.viewPagerCategories).currentItem = page
        waitFor { text(activity, name) != null }
        tap(activity, name)
        waitFor { text(activity, application.getString(R.string.food_and_bev_add_to_order)) != null }
        tap(activity, application.getString(R.string.food_and_bev_add_to_order))
        // Cart is shared by the whole process and emptied in CommerceTestSetup.start, so a
        // non-empty cart means this add went through.
        waitFor { !Cart.isEmpty() }
    }

    /** "View order": the server prices the cart, and the cart screen lists it. */
    private fun viewOrder(activity: FoodAndBevActivity, name: String) {
        tap(activity, R.id.button_continue)
        // Waiting for the product's name on the cart screen ensures the server-priced cart has
        // arrived before totals are read.
        waitFor { screen(activity) is FoodAndBevCartOrderFragment && onScreen(activity, name) }
    }

    /**
     * A missing view yields the text "null" instead of throwing, so a comparison with an amount
     * simply fails.
     */
    private fun cartAmount(activity: FoodAndBevActivity) = onScreen<TextView>(activity, R.id.text_view_cart_amount)?.text.toString()

    /**
     * Opens billing from the cart's checkout button and fills only the last name and email.
     */
    private fun fillBilling(activity: FoodAndBevActivity, lastName: String, email: String) {
        tap(activity, R.id.food_and_bev_checkout_button)
        waitFor { screen(activity) is FoodAndBevBillingInfoFragment }
        activity.findViewById<EditText>(R.id.food_and_bev_last_name_edit_text).setText(lastName)
        activity.findViewById<EditText>(R.id.food_and_bev_email_edit_text).setText(email)
    }

    @Test
    fun aZeroTotalCartIsCheckedOutWithoutPaymentToTheOrderCompleteScreen() {
        val activity = CommerceTestSetup.openMenu()
        add(activity, 2, "Cup of Water")
        viewOrder(activity, "Cup of Water")
        // A total of $0.00 is what lets submit skip the payment page.
        assertEquals("$0.00", cartAmount(activity))

        fillBilling(activity, "Rivers", "guest@example.com")
        tap(activity, R.id.food_and_bev_submit_order_button)
        waitFor { screen(activity) is FoodAndBevCheckinOrderCompleteFragment }

        // The theme park's order waits for the guest's check-in ("Order pending"), which sends it to the kitchen.
        val order = backend.records("commerceOrders").values.single()
        // Before check-in, the order stands as SUBMITTED.
        assertEquals("SUBMITTED", order.get("orderStatus").asString)
        // Waits until the complete screen shows the order number the backend stored as
        // externalOrderId.
        waitFor { activity.findViewById<TextView>(R.id.order_number_text_view)?.text.toString() == order.get("externalOrderId").asString }
        assertEquals(order.get("externalOrderId").asString, activity.findViewById<TextView>(R.id.order_number_text_view).text.toString())
        assertEquals(application.getString(R.string.food_and_bev_order_pending_title_toolbar), activity.supportActionBar?.title)
        tap(activity, R.id.next_steps_check_in_cta_button)
        waitFor { text(activity, application.getString(R.string.food_and_bev_you_are_checked_in)) != null }
        assertNotNull(text(activity, application.getString(R.string.food_and_bev_you_are_checked_in)))
        // Read again after check-in, the same order record shows RELEASED.
        assertEquals("RELEASED", order.get("orderStatus").asString)
    }

    @Test
    fun theBillingFormAsksForAValidEmailThenOpensThePaymentPageThatLeavesTheOrderUnpaid() {
        val activity = CommerceTestSetup.openMenu()
        add(activity, 1, "Sea Salt Fries")
        viewOrder(activity, "Sea Salt Fries")
        // 4.50 with 8% tax.
        assertEquals("$4.86", cartAmount(activity))

        // An email without "@" and a domain, which the form must refuse.
        fillBilling(activity, "Rivers", "guest-at-example")
        tap(activity, R.id.food_and_bev_submit_order_button)
        assertEquals(application.getString(R.string.food_and_bev_billing_email_error), activity.findViewById<TextInputLayout>(R.id.food_and_bev_email_layout).error)
        // Refused input starts no activity, so no payment page opens.
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<EditText>(R.id.food_and_bev_email_edit_text).setText("guest@example.com")
        tap(activity, R.id.food_and_bev_submit_order_button)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The payment page URL starts with the checkout address set through setAccessoPayInitUrl
        // in CommerceTestSetup.start.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith(backend.baseUrl() + "accessopay/checkout"))
        // The page never pays, so the order stays READY.
        assertEquals("READY", backend.records("commerceOrders").values.single().get("orderStatus").asString)
    }

    @Test
    fun aSeasonPassQuickCodeChosenOnTheDiscountsScreenLowersTheCartTotal() {
        val activity = CommerceTestSetup.openMenu()
        add(activity, 1, "Sea Salt Fries")
        viewOrder(activity, "Sea Salt Fries")

        tap(activity, R.id.discount_layout)
        waitFor { screen(activity) is FoodAndBevDiscountsFragment }
        // The season pass quick code whose discount the backend offers.
        activity.findViewById<EditText>(R.id.discounts_season_pass_code_edit_text).setText("SP1234")
        tap(activity, R.id.food_and_bev_find_discounts_button)
        // The row's checkbox is found from the parent of the discount's title text.
        waitFor { text(activity, "Season pass 10% off") != null }
        (text(activity, "Season pass 10% off")!!.parent as android.view.View)
            .findViewById<CheckBox>(R.id.discounts_available_discounts_check_box).performClick()
        tap(activity, R.id.food_and_bev_apply_discounts_button)

        // 4.50 less 10% (0.45), with 8% tax.
        waitFor { screen(activity) is FoodAndBevCartOrderFragment && cartAmount(activity) == "$4.37" }
        // 4.50 − 0.45 = 4.05; 4.05 × 1.08 = 4.374, shown as $4.37.
        assertEquals("$4.37", cartAmount(activity))
    }

    @Test
    fun withLocationVerificationAGuestOutsideTheVenueIsAskedToComeInBeforeOrdering() {
        // Closes the backend from setUp and starts one with location verification on; tearDown
        // then closes this one.
        backend.close()
        backend = CommerceTestSetup.start(locationVerification = true)
        val outside = CommerceTestSetup.openMenu()

        val banner = outside.findViewById<TextView>(R.id.location_services_tv)
        // Not yet in the venue, so the menu shows the in-venue banner.
        waitFor { banner.isShown }
        assertEquals(application.getString(R.string.food_and_bev_location_services_verification_in_venue), banner.text.toString())
        outside.findViewById<ViewPager>(R.id.viewPagerCategories).currentItem = 1
        tap(outside, "Sea Salt Fries")
        waitFor { text(outside, application.getString(R.string.food_and_bev_add_to_order)) != null }
        tap(outside, application.getString(R.string.food_and_bev_add_to_order))
        // Adding while outside the venue raises an alert with the in-venue error, and the cart
        // stays empty.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(
            application.getString(R.string.food_and_bev_location_services_verification_in_venue_error),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        )
        assertTrue(Cart.isEmpty())

        // Marks the guest as in venue hp-101, then opens the menu again.
        CommerceModule.setInVenue(true, "hp-101")
        val inside = CommerceTestSetup.openMenu()
        add(inside, 1, "Sea Salt Fries")
        assertTrue(!inside.findViewById<TextView>(R.id.location_services_tv).isShown)
        // Inside the venue the banner is hidden and the add leaves exactly one item in the cart.
        assertEquals(1, Cart.itemCount)
    }
}

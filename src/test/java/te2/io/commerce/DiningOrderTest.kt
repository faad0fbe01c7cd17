package te2.io.commerce

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.lifecycle.ViewModelProvider
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import io.te2.refapp.ShellSession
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
import te2.io.commerce.CommerceTestSetup.screen
import te2.io.commerce.CommerceTestSetup.tap
import te2.io.commerce.CommerceTestSetup.text
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevBillingInfoFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCartOrderFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCheckinOrderCompleteFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevDiscountsFragment
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Ordering from a dining place as the shell offers it: the place's menu button, the cart with a season pass
 * discount, the billing form, the stand-in's payment page (which never pays) and the return link back into the
 * app; an order paid on a second try waits for the guest's check-in, and the Me tab's order history lists it at once.
 * It opens there on its pickup window, whose page changes the window, and the guest checks in.
 * (VQ checkout's return link: FastTrackShellTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class, qualifiers = "w400dp-h1600dp")
class DiningOrderTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    private fun started(activity: android.app.Activity): Intent? {
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun anOrderFromTheMenuButtonReachesThePaymentPageAndComesBackUnpaid() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val shell = ShellSession.launch()
        val activity = shell.get()
        ShellSession.signIn(shell)
        activity.showDining()
        assertTrue(waitFor { text(activity, "Dockside Tacos") != null })
        tap(activity, "Dockside Tacos")
        val menuButton = { activity.findViewById<TextView>(R.id.btn_menu_cta) }
        assertTrue(waitFor { menuButton()?.isShown == true })
        assertEquals("Order tacos", menuButton().text.toString())
        menuButton().performClick()

        val menu = started(activity)!!
        assertEquals(FoodAndBevActivity::class.java.name, menu.component?.className)
        val ordering = Robolectric.buildActivity(FoodAndBevActivity::class.java, menu).setup().get()
        assertTrue(waitFor { text(ordering, "Fish Taco") != null })
        tap(ordering, "Fish Taco")
        assertTrue(waitFor { text(ordering, app.getString(R.string.food_and_bev_add_to_order)) != null })
        tap(ordering, app.getString(R.string.food_and_bev_add_to_order))
        assertTrue(waitFor { !Cart.isEmpty() })
        assertTrue(waitFor { text(ordering, app.getString(R.string.food_and_bev_added_to_order)) != null })
        tap(ordering, R.id.button_continue)
        assertTrue(waitFor { screen(ordering) is FoodAndBevCartOrderFragment && text(ordering, "Fish Taco") != null })

        tap(ordering, R.id.discount_layout)
        assertTrue(waitFor { screen(ordering) is FoodAndBevDiscountsFragment })
        ordering.findViewById<EditText>(R.id.discounts_season_pass_code_edit_text).setText("SP1234")
        tap(ordering, R.id.food_and_bev_find_discounts_button)
        assertTrue(waitFor { text(ordering, "Season pass 10% off") != null })
        assertTrue(text(ordering, app.getString(R.string.food_and_bev_discount_available_description, "10%")) != null)
        (text(ordering, "Season pass 10% off")!!.parent as android.view.View)
            .findViewById<CheckBox>(R.id.discounts_available_discounts_check_box).performClick()
        tap(ordering, R.id.food_and_bev_apply_discounts_button)
        // 4.50 less 10% (0.45), with 8% tax.
        assertTrue(waitFor { screen(ordering) is FoodAndBevCartOrderFragment &&
            (screen(ordering)!!.view!!.findViewById<TextView>(R.id.text_view_cart_amount)?.text.toString() == "$4.37") })

        tap(ordering, R.id.food_and_bev_checkout_button)
        assertTrue(waitFor { screen(ordering) is FoodAndBevBillingInfoFragment })
        ordering.findViewById<EditText>(R.id.food_and_bev_last_name_edit_text).setText("Rivera")
        ordering.findViewById<EditText>(R.id.food_and_bev_email_edit_text).setText("guest@example.com")
        tap(ordering, R.id.food_and_bev_submit_order_button)
        val page = Uri.parse(started(ordering)!!.dataString)
        assertEquals(RefAppTestSetup.backend.baseUrl() + "accessopay/checkout", page.buildUpon().clearQuery().build().toString())
        val orderId = Cart.orderId!!

        // The page sends the user back on the module's return scheme; no payment was made.
        shell.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("${page.getQueryParameter("returnScheme")}://payment?authId=auth-9&action=PaymentComplete")))
        val completion = started(activity)!!
        assertEquals("auth-9", FoodAndBevActivity.getAuthId(completion))
        val completing = Robolectric.buildActivity(FoodAndBevActivity::class.java, completion).setup().get()
        val viewModel = ViewModelProvider(completing)[FoodAndBeverageViewModel::class.java]
        assertTrue(waitFor { viewModel.submitOrderFailure.value != null })
        val order = RefAppTestSetup.backend.records("commerceOrders")[orderId]!!
        assertEquals("READY", order.get("orderStatus").asString)

        // A second try that the page pays (only a test can mark a payment done): the order waits for the guest's check-in.
        order.addProperty("_paidWith", "auth-10")
        shell.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("${page.getQueryParameter("returnScheme")}://payment?authId=auth-10&action=PaymentComplete")))
        val paid = Robolectric.buildActivity(FoodAndBevActivity::class.java, started(activity)!!).setup().get()
        assertTrue(waitFor { screen(paid) is FoodAndBevCheckinOrderCompleteFragment && text(paid, order.get("externalOrderId").asString) != null })
        assertEquals(app.getString(R.string.food_and_bev_order_pending_title_toolbar), paid.supportActionBar?.title)
        assertTrue(waitFor { text(paid, app.getString(R.string.food_and_bev_order_pending_instructions)) != null })

        // The Me tab's order history lists the order at once and opens it on its pickup window; the window's page
        // offers the place's next windows: the guest picks one there and, back in the app, the screen shows it.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_user
        assertTrue(waitFor { text(activity, "Dockside Tacos") != null })
        tap(activity, "Dockside Tacos")
        val history = Robolectric.buildActivity(FoodAndBevActivity::class.java, started(activity)!!).setup()
        val reopened = history.get()
        val shownWindow = { app.getString(R.string.food_and_bev_checkin_window, time(order, "startTime"), time(order, "endTime")) }
        assertTrue(waitFor { text(reopened, shownWindow()) != null })
        tap(reopened, R.id.change_checkin_window_button)
        val windowPage = started(reopened)!!.dataString!!
        assertEquals(RefAppTestSetup.backend.baseUrl() + "commerce/pickup-window?orderId=$orderId", windowPage)
        history.pause().stop()
        val before = shownWindow()
        pickTheSecondWindow(windowPage, orderId)
        history.restart().start().resume()
        assertTrue(shownWindow() != before && waitFor { text(reopened, shownWindow()) != null })

        tap(reopened, R.id.next_steps_check_in_cta_button)
        assertTrue(waitFor { text(reopened, app.getString(R.string.food_and_bev_you_are_checked_in)) != null })
        assertEquals("RELEASED", order.get("orderStatus").asString)
        assertEquals(null, text(reopened, app.getString(R.string.food_and_bev_order_pending_instructions)))
    }
}

/** The order's pickup window's start or end, as the app shows it. */
private fun time(order: com.google.gson.JsonObject, end: String): String =
    LocalTime.parse(order.getAsJsonObject("pickupWindow").get(end).asString).format(DateTimeFormatter.ofPattern("hh:mm a"))

/** On the pickup window's page the guest taps the second of the windows it offers. */
private fun pickTheSecondWindow(page: String, orderId: String) {
    val http = okhttp3.OkHttpClient()
    val html = http.newCall(okhttp3.Request.Builder().url(page).build()).execute().body!!.string()
    val start = Regex("name=\"start\" value=\"([^\"]+)\"").findAll(html).elementAt(1).groupValues[1]
    val form = okhttp3.FormBody.Builder().add("orderId", orderId).add("start", start).build()
    assertEquals(200, http.newCall(okhttp3.Request.Builder().url(page.substringBefore('?')).post(form).build()).execute().code)
}

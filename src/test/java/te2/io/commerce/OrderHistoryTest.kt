/*
 * Exercises the order history screens in Robolectric with native graphics on a 400 by 1600 dp
 * screen. Orders are placed first through FoodAndBeverageViewModel and CommerceRepository. Then
 * OrderHistoryFragment is hosted in a bare FragmentActivity, and a tapped pending row is turned
 * into a FoodAndBevActivity intent by reopen. Before each test, WorkManager is replaced by a test
 * instance with a synchronous executor, so the history worker queued by a cancellation can be
 * released by marking its constraints met. Backend records are read, and sometimes edited, to
 * check server state or force it.
 */
package te2.io.commerce

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.backendstub.Backend
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import te2.io.commerce.CommerceTestSetup.screen
import te2.io.commerce.CommerceTestSetup.tap
import te2.io.commerce.CommerceTestSetup.text
import te2.io.commerce.CommerceTestSetup.waitFor
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCheckinOrderCompleteFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryDetailFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryViewModel
import te2.io.commerce.foodandbeverage.rest.ApiCheckinOrder
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse
import te2.io.commerce.service.CommerceOrderHistoryWorker
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * The order history (OrderHistoryFragment): an order placed through FoodAndBeverageViewModel is
 * listed with its place; a completed order's detail (OrderHistoryDetailFragment) lists its items
 * and total; a pending order reopens in FoodAndBevActivity on its pickup window, where the guest
 * checks in or cancels it, and the cancellation refreshes the history through
 * CommerceOrderHistoryWorker; a checked-in locker order shows its locker's QR code.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
class OrderHistoryTest {

    private lateinit var backend: Backend
    /**
     * A getter, so each read asks ApplicationProvider for the current test's Application.
     */
    private val application: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // This must run before anything asks WorkManager for its instance, and the
        // SynchronousExecutor runs allowed work on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(application, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Started after WorkManager is set up, and closed in tearDown even when a test fails.
        backend = CommerceTestSetup.start()
    }

    @After
    fun tearDown() {
        backend.close()
    }

    /** A zero-total order checked out as the billing screen does; its id. */
    private fun submittedWaterOrder(): String {
        val viewModel = FoodAndBeverageViewModel(application)
        CommerceTestSetup.order(viewModel, "p-water")
        val orderId = Cart.orderId
        // Not awaited: completion is detected when the repository's history LiveData becomes
        // non-empty, which is also what the list tests need.
        viewModel.launch { viewModel.fetchUrlAndDisplayInCustomTab(application, "Rivers", "guest@example.com", CommerceTestSetup.style) }
        waitFor { CommerceRepository.orderHistoryListLiveData.value?.isNotEmpty() == true }
        return orderId
    }

    /**
     * Fudge ordered at the sweets shop, whose orders wait for a pickup window; the payment page
     * never pays, so the test marks the payment done.
     */
    private fun pendingFudgeOrder(): String {
        // Selects menu m-sweets of place 1102 before ordering, so the order belongs to the sweets
        // shop listed as Sea Salt Sweets.
        CommerceTestSetup.selectMenu("1102", "m-sweets")
        CommerceTestSetup.order(FoodAndBeverageViewModel(application), "p-fudge")
        val orderId = Cart.orderId
        // Marks the server record paid with auth-7, the same auth id the submit below passes.
        backend.records("commerceOrders")[orderId]!!.addProperty("_paidWith", "auth-7")
        var submitted: ApiSubmitAndCheckinResponse? = null
        // The submit runs on its own thread, so the test thread stays free to run waitFor while
        // the call is in flight.
        Thread {
            submitted = runBlocking {
                CommerceRepository.submitOrder(ApiSubmitAndCheckin(null, null, "guest@example.com", "auth-7", "Rivers", null, "INSIDE_TAKE_OUT", "PASSPORT"), orderId)
            }
        }.start()
        // A null response keeps this waiting, and the assertion below then fails the test.
        waitFor { submitted != null }
        assertNotNull(submitted)
        return orderId
    }

    private fun showHistory(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, and the wait ends once the list has at least
        // one row.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OrderHistoryFragment()).commitNow()
        waitFor { activity.findViewById<RecyclerView>(R.id.order_history_spoke_recycler_view).childCount > 0 }
        return activity
    }

    /** Taps the listed order and opens it as the app's navigation does with a pending one. */
    private fun reopen(history: FragmentActivity, place: String): FoodAndBevActivity {
        var pending: OrderHistory? = null
        // Observes the activity-scoped view model that the history fragment emits tapped pending
        // orders through, and keeps the last order it emits.
        ViewModelProvider(history)[OrderHistoryViewModel::class.java].orderHistoryPendingClickedLiveData.observe(history, EventObserver { pending = it })
        tap(history, place)
        waitFor { pending != null }
        val order = pending!!
        // The extras say whether the order is pending, give its id, mark the arrival from history,
        // and say whether it has a pickup window.
        val intent = Intent(history, FoodAndBevActivity::class.java)
            .putExtra(FoodAndBevActivity.FOOD_AND_BEV_ORDER_BANNER_IS_PENDING, order.status == OrderHistory.OrderStatus.PENDING)
            .putExtra(FoodAndBevActivity.FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID, order.orderId)
            .putExtra(FoodAndBevActivity.FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY, true)
            .putExtra(FoodAndBevActivity.FOOD_AND_BEV_PICKUP_WINDOW, order.pickupWindow != null)
        val activity = Robolectric.buildActivity(FoodAndBevActivity::class.java, intent).setup().get()
        // Waits for the check-in screen and a non-empty order number, which shows the order was
        // loaded by its id.
        waitFor { screen(activity) is FoodAndBevCheckinOrderCompleteFragment && activity.findViewById<TextView>(R.id.order_number_text_view)?.text?.isNotEmpty() == true }
        return activity
    }

    @Test
    fun aSubmittedOrderIsListedWithItsPlace() {
        submittedWaterOrder()

        val list = showHistory().findViewById<RecyclerView>(R.id.order_history_spoke_recycler_view)
        assertEquals(View.VISIBLE, list.visibility)
        val row = list.getChildAt(0)
        // The water order is placed at Pier Grill.
        assertEquals("Pier Grill", row.findViewById<TextView>(R.id.item_order_menu_tv).text.toString())
        // The row shows the pending label, although FoodOrderingTest finds the same kind of order
        // SUBMITTED on the server.
        assertEquals(application.getString(R.string.order_history_item_order_pending), row.findViewById<TextView>(R.id.item_order_status_tv).text.toString())
    }

    @Test
    fun anOrdersDetailListsItsItemsAndTotal() {
        val orderId = submittedWaterOrder()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // newInstance takes the order's id, so the detail loads that order itself rather than a
        // tapped row.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OrderHistoryDetailFragment.newInstance(orderId)).commitNow()
        waitFor { text(activity, "Cup of Water") != null }

        // Water is priced at zero, so the detail's total reads $0.00.
        assertEquals("$0.00", activity.findViewById<TextView>(R.id.order_history_summary_order_total_price).text.toString())
        // isShown is false whether the button is hidden or not attached, and either way the test
        // expects no checkout.
        assertFalse(activity.findViewById<View>(R.id.food_and_bev_checkout_button).isShown)
    }

    @Test
    fun aPendingOrderReopensOnItsPickupWindowWhereTheGuestChecksIn() {
        val orderId = pendingFudgeOrder()
        val activity = reopen(showHistory(), "Sea Salt Sweets")

        val order = backend.records("commerceOrders")[orderId]!!
        // The screen shows the record's externalOrderId, not the internal orderId returned by
        // pendingFudgeOrder.
        assertEquals(order.get("externalOrderId").asString, activity.findViewById<TextView>(R.id.order_number_text_view).text.toString())
        // The window times are formatted with hh:mm a, so a start of 14:30 becomes 02:30 PM before
        // they fill the check-in string.
        val window = order.getAsJsonObject("pickupWindow")
        assertNotNull(text(activity, application.getString(
            R.string.food_and_bev_checkin_window,
            java.time.LocalTime.parse(window.get("startTime").asString).format(java.time.format.DateTimeFormatter.ofPattern("hh:mm a")),
            java.time.LocalTime.parse(window.get("endTime").asString).format(java.time.format.DateTimeFormatter.ofPattern("hh:mm a"))
        )))

        tap(activity, R.id.next_steps_check_in_cta_button)
        waitFor { text(activity, application.getString(R.string.food_and_bev_you_are_checked_in)) != null }
        // After check-in, the server record reads RELEASED.
        assertEquals("RELEASED", backend.records("commerceOrders")[orderId]!!.get("orderStatus").asString)
    }

    @Test
    fun aCheckedInLockerOrderReopensWithItsLockerQrCode() {
        val orderId = pendingFudgeOrder()
        var checkedIn: ApiSubmitAndCheckinResponse? = null
        // The check-in is made directly through the repository, on its own thread, before any
        // screen is shown.
        Thread { checkedIn = runBlocking { CommerceRepository.checkinOrder(ApiCheckinOrder(CommerceRepository.MOBILE_ZONE), orderId) } }.start()
        waitFor { checkedIn != null }
        // Fetched again after check-in, so the history the list shows reflects the checked-in
        // order.
        runBlocking { CommerceRepository.fetchOrderHistoryAsync() }

        val activity = reopen(showHistory(), "Sea Salt Sweets")
        val qrCode = activity.findViewById<ImageView>(R.id.locker_qr_code)
        // The QR code must be visible and also have a drawable set.
        assertTrue(qrCode.isShown)
        assertNotNull(qrCode.drawable)
        val number = backend.records("commerceOrders")[orderId]!!.get("externalOrderId").asString
        // The manual combination is the last three characters of the external number: one ending
        // in 4827 gives 827.
        assertEquals(application.getString(R.string.manual_combination, number.takeLast(3)), activity.findViewById<TextView>(R.id.locker_combination).text.toString())
    }

    @Test
    fun aPendingOrderCancelledOnItsScreenIsRefreshedInTheHistoryByTheWorker() {
        val orderId = pendingFudgeOrder()
        val activity = reopen(showHistory(), "Sea Salt Sweets")

        tap(activity, R.id.checkin_cancel_order_button)
        // Confirms the cancel dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { backend.records("commerceOrders")[orderId]!!.get("orderStatus").asString == "CANCELLED" }
        // The cast to a nullable type keeps the check false while no dialog has been shown.
        waitFor { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.let { shadowOf(it).title.toString() } == application.getString(R.string.food_and_bev_order_cancelled_title) }

        // The history refresh the cancellation starts (CommerceOrderHistoryWorker, once online).
        val workManager = WorkManager.getInstance(application)
        // Marks every constraint met for each work item tagged api-order-history-tag, and the
        // synchronous executor then runs it.
        workManager.getWorkInfosByTag("api-order-history-tag").get().forEach {
            WorkManagerTestInitHelper.getTestDriver(application)!!.setAllConstraintsMet(it.id)
        }
        waitFor { CommerceOrderHistoryWorker.commerceOrderHistoryLiveData.value != null }
        // Both the event and its content must be non-null, or the !! fails the test.
        val refreshed = CommerceOrderHistoryWorker.commerceOrderHistoryLiveData.value!!.peekContent()!!
        // The worker's refreshed list must hold this order exactly once, with status CANCELLED.
        assertEquals("CANCELLED", refreshed.single { it.orderId == orderId }.orderStatus)
    }

    @Test
    fun aCancelledOrdersScreenRecreatedDoesNotCancelItAgain() {
        pendingFudgeOrder()
        val activity = reopen(showHistory(), "Sea Salt Sweets")
        tap(activity, R.id.checkin_cancel_order_button)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.let { shadowOf(it).title.toString() } == application.getString(R.string.food_and_bev_order_cancelled_title) }
        // The number of dialogs shown before recreation, used as the baseline below.
        val dialogs = ShadowAlertDialog.getShownDialogs().size

        // As on rotation: the new screen must not send the cancel again nor show its result again.
        activity.recreate()
        // Idles the main looper so the recreated screen's startup work runs before the dialogs are
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // An unchanged count shows the recreated screen opened no new dialog.
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size)
    }
}

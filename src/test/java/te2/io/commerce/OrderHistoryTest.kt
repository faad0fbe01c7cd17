package te2.io.commerce

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragment
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * The order history list (OrderHistoryFragment): an order placed through FoodAndBeverageViewModel
 * is listed under the open orders, with its place.
 */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryTest {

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

    private val style = CommerceTestSetup.style

    private fun waitFor(condition: () -> Boolean) = CommerceTestSetup.waitFor(condition)

    private fun order(viewModel: FoodAndBeverageViewModel, productId: String) = CommerceTestSetup.order(viewModel, productId)

    @Test
    fun aSubmittedOrderIsListedWithItsPlace() {
        val viewModel = FoodAndBeverageViewModel(application)
        order(viewModel, "p-water")
        viewModel.launch { viewModel.fetchUrlAndDisplayInCustomTab(application, "Rivers", "guest@example.com", style) }
        waitFor { CommerceRepository.orderHistoryListLiveData.value?.isNotEmpty() == true }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OrderHistoryFragment()).commitNow()
        waitFor { activity.findViewById<RecyclerView>(R.id.order_history_spoke_recycler_view).childCount > 0 }

        val list = activity.findViewById<RecyclerView>(R.id.order_history_spoke_recycler_view)
        assertEquals(View.VISIBLE, list.visibility)
        val row = list.getChildAt(0)
        assertEquals("Pier Grill", row.findViewById<TextView>(R.id.item_order_menu_tv).text.toString())
        assertEquals(application.getString(R.string.order_history_item_order_checked_in), row.findViewById<TextView>(R.id.item_order_status_tv).text.toString())
    }
}

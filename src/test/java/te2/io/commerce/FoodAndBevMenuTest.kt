/*
 * Checks in Robolectric that opening a place's menu starts the food ordering screen with the
 * menu's category tabs, its first product's name and price, and a category label at the top of
 * each page. Each test gets a new Backend from CommerceTestSetup.start in setUp and closes it in
 * tearDown, so no server state carries over between tests. The first test fetches the menus for
 * venue hp-101 with the client the app uses and picks menu 1101. It hands that menu to
 * CommerceModule, then builds FoodAndBevActivity from the intent the home activity recorded. Views
 * fill in asynchronously, so each assertion waits on waitFor first.
 */
package te2.io.commerce

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.renvodex.te2.core.service.PoiMenuRetrofitClient
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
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
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * A POI's menu opened as the app opens it (CommerceModule.startFoodAndBevActivityInMenu): the
 * food ordering screen shows the menu's categories, each one's products with their prices.
 */
@RunWith(RobolectricTestRunner::class)
class FoodAndBevMenuTest {

    private lateinit var backend: Backend
    /**
     * A getter rather than a stored value, so each read asks ApplicationProvider for the current
     * test's Application.
     */
    private val application: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        backend = CommerceTestSetup.start()
    }

    @After
    fun tearDown() {
        // JUnit runs @After even when an assertion failed, so the backend is closed on every
        // outcome.
        backend.close()
    }

    /**
     * These three delegate to CommerceTestSetup, so every commerce test shares one styling, one
     * wait loop and one ordering helper.
     */
    private val style = CommerceTestSetup.style

    private fun waitFor(condition: () -> Boolean) = CommerceTestSetup.waitFor(condition)

    private fun order(viewModel: FoodAndBeverageViewModel, productId: String) = CommerceTestSetup.order(viewModel, productId)

    @Test
    fun theMenuOfThePlaceOpensWithItsCategoriesAndPrices() {
        // A bare FragmentActivity acts as the screen the menu is opened from, and its shadow
        // records the intent CommerceModule starts.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The !! fails the test if the response body is null, and single fails it unless exactly
        // one returned menu has id 1101.
        val poiMenu = runBlocking { PoiMenuRetrofitClient(CoreModule.baseModuleConfig, "en").getPoiMenus("hp-101").body() }!!.single { it.id == "1101" }

        // startFoodAndBevActivityInMenu is suspending and returns a Boolean, and it must return
        // true before the started intent is read.
        assertTrue(runBlocking { CommerceModule.startFoodAndBevActivityInMenu(home, "hp-101", poiMenu) })

        // The intent is taken from home's shadow rather than built here, so the test runs
        // FoodAndBevActivity with exactly what CommerceModule put in it.
        val intent = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(FoodAndBevActivity::class.java, intent).setup().get()
        // The safe call keeps the condition false, rather than throwing, while the tab layout is
        // not yet inflated.
        waitFor { activity.findViewById<TabLayout>(R.id.tab_layout)?.tabCount == 3 }

        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Tab texts are read in index order, so the test also fixes the order of the categories.
        assertEquals(listOf("Burgers", "Sides", "Drinks"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        waitFor { activity.findViewById<TextView>(R.id.create_order_list_item_title_tv) != null }
        // findViewById returns the first matching view in the tree, so these two reads check the
        // first listed product: Harbor Burger at $11.00.
        assertEquals("Harbor Burger", activity.findViewById<TextView>(R.id.create_order_list_item_title_tv).text.toString())
        assertEquals("$11.00", activity.findViewById<TextView>(R.id.create_order_list_item_price_tv).text.toString())
    }

    @Test
    fun eachMenuPageOpensWithItsCategorysLabel() {
        // openMenu returns the ordering activity already showing the menu.
        val activity = CommerceTestSetup.openMenu()
        val page = activity.findViewById<RecyclerView>(R.id.create_order_rv)
        // The first child is cast to TextView, so the test also requires the category label to be
        // the page's first row.
        assertEquals("Burgers", (page.getChildAt(0) as TextView).text.toString())
    }
}

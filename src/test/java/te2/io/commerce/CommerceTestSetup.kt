package te2.io.commerce

import android.Manifest
import android.app.Activity
import android.app.Application
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import com.renvodex.te2.core.auth.SignOutNotifier
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import com.renvodex.te2.core.network.BaseModuleConfig
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import com.renvodex.te2.core.service.PoiMenuRepository
import com.renvodex.te2.core.service.PoiMenuRetrofitClient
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * The commerce module as the app sets it up (core, sign-in, commerce, payment page), against the backend
 * stand-in, with venue hp-101's pier menu selected; shared by the commerce tests.
 */
internal object CommerceTestSetup {
    fun start(locationVerification: Boolean = false): Backend {
        val backend = Backend.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The guest allowed location (ordering asks for it) and has location services on.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(application.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val base = BaseModuleConfig(
            application,
            baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("app", "app-user", "user", "password"),
            venueId = "hp-101"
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
                base, authManager, null, true, false, locationVerification, true, true, -1, true, false, true,
                emptyMap(), emptyMap(), emptyMap(), false, null, null
            )
        )
        // The app's bridge to the commerce module (DefaultsModule sets it).
        CommerceModule.setDataRetriever(object : CommerceModule.CommerceModuleAppRepositoryBridge {
            override suspend fun fetchVenue(): Venue? = null
            override suspend fun saveSeasonPassByQuickCode(quickCode: String): SeasonPassBridge? = null
            override suspend fun getSeasonPassesAsync(): List<SeasonPassBridge>? = null
            override fun launchWalkingManActivity(activity: Activity, poiId: String) {}
            override val hasInternetConnectionFlow: Flow<Boolean> = flowOf(true)
            override fun getPoiName(poiId: String): String? = null
            override fun isFoodAndBevEnabled() = true
            override fun startTrackerModule() {}
            override fun getUserProfile(): Task<User>? = null
        })
        AccessoPaymentModule.setAccessoPayInitUrl(backend.baseUrl() + "accessopay/checkout")
        // The menu repository is one for the process and keeps the client of the first test's server; a venue
        // change forgets its menus, so they are fetched again, from this test's server.
        PoiMenuRepository.instance.client = PoiMenuRetrofitClient(base, "en")
        CommerceRepository.onVenueChanged("hp-101")
        // A fresh start: no order of an earlier test is still open on the device.
        runBlocking { CommerceRepository.clearOrderCompleteHomeBannerData() }
        Cart.clear(true)
        selectMenu("1101", "m-pier-lunch")
        return backend
    }

    /** Selects the place's menu, as opening it from the place does. */
    fun selectMenu(placeId: String, menuId: String) {
        runBlocking {
            CommerceRepository.refreshMenuLiveData(CommerceRepository.getMenuByMenuIdAndPlace("hp-101", placeId, menuId))
        }
        CommerceRepository.poiIdMenuSelected = placeId
        shadowOf(Looper.getMainLooper()).idle()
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

    /** Drives the FoodAndBevActivity that openMenu started, as Android does (to the background and back). */
    lateinit var menuController: ActivityController<FoodAndBevActivity>

    /**
     * Opens the pier's menu as the app opens a POI's menu (CommerceModule.startFoodAndBevActivityInMenu),
     * starting FoodAndBevActivity by the intent the app sends, and waits for its products.
     */
    fun openMenu(): FoodAndBevActivity {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val poiMenu = runBlocking { PoiMenuRetrofitClient(CoreModule.baseModuleConfig, "en").getPoiMenus("hp-101").body() }!!.single { it.id == "1101" }
        assertTrue(runBlocking { CommerceModule.startFoodAndBevActivityInMenu(home, "hp-101", poiMenu) })
        menuController = Robolectric.buildActivity(FoodAndBevActivity::class.java, shadowOf(home).nextStartedActivity)
        val activity = menuController.setup().get()
        waitFor { activity.findViewById<TextView>(R.id.create_order_list_item_title_tv) != null }
        return activity
    }

    /** The screen that FoodAndBevActivity's nav host shows. */
    fun screen(activity: FoodAndBevActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull()

    /** The view of this id on the screen that FoodAndBevActivity's nav host shows. */
    fun <T : View> onScreen(activity: FoodAndBevActivity, id: Int): T? = screen(activity)?.view?.findViewById(id)

    /** Whether the screen that the nav host shows holds this text. */
    fun onScreen(activity: FoodAndBevActivity, text: String): Boolean =
        screen(activity)?.view?.let { root -> views(root).any { it is TextView && it.isShown && it.text.toString() == text } } == true

    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** The shown view with this text. */
    fun text(activity: Activity, text: String): TextView? =
        views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text } as TextView?

    /** Taps the shown text as a user does: the nearest view around it that takes clicks. */
    fun tap(activity: Activity, text: String) {
        var view: View? = text(activity, text) ?: throw AssertionError("no \"$text\" shown")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the shown view of this id. */
    fun tap(activity: Activity, id: Int) {
        views(activity.window.decorView).first { it.id == id && it.isShown }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

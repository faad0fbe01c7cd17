package te2.io.commerce.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import io.te2.backendstub.Backend
import io.te2.poi.PoiModule
import io.te2.poi.PoiModuleRepository
import io.te2.poi.view.SubCategoryTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceTestSetup
import te2.io.commerce.CommerceTestSetup.tap
import te2.io.commerce.CommerceTestSetup.text
import te2.io.commerce.CommerceTestSetup.waitFor
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.viewmodel.StoreViewModel

/**
 * The dining list (DiningFragment, as the app's dining tab shows it): the venue's dining places
 * with a filter tab for each dining sub-category, a place chosen from the list opening its details,
 * and the order card leading to the menu chooser (ChooseMenuFragment) with the places' menus, one
 * of which opens in food ordering (FoodAndBevActivity). The modules are wired as the app wires them
 * (DefaultsModule).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
class DiningTest {

    /** The dining tab's host, as the app's navigation activity is. */
    class Host : AppCompatActivity(), DiningFragment.DiningFragmentListener {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Made by the host before its fragments ask for it, as the app's getStoreViewModel does.
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>) = StoreViewModel(application) as T
            })[StoreViewModel::class.java]
        }

        // As the app's navigation activity shows a place's details (BaseNavigationActivity.showPoiDetailFragment).
        override fun showDiningDetails(poi: Poi, showSlideTransition: Boolean) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, PoiDetailFragment.newInstance(poi, null))
                .addToBackStack(PoiDetailFragment::class.java.simpleName).commit()
        }
        override fun continueToFoodAndBevChromeCustomTab(url: String, isFoodAndBevUserSignInRequired: Boolean) {}
    }

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        MapsTestModules.create()
        backend = CommerceTestSetup.start()
        // The app's wiring of the POI and commerce modules (DefaultsModule).
        PoiModule.getInstance().setDataBridge(object : PoiModule.PoiModuleDataBridge {
            override suspend fun fetchCategories(): List<Category> = MapsModule.getInstance().mapsDataProvider.fetchCategoriesAsync()
            override suspend fun getAllPois() = null
            override suspend fun getAllEventInfo() = throw UnsupportedOperationException()
            override suspend fun isParkSystemOpen() = false
        })
        PoiModuleRepository.getSelectedPoiLiveData().observeForever { poi -> CommerceModule.onPoiSelected(poi!!) }
    }

    @After
    fun tearDown() {
        backend.close()
    }

    private fun showDining(): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, DiningFragment.newInstance("")).commitNow()
        waitFor { text(host, "Pier Grill") != null }
        return host
    }

    @Test
    fun aFilterTabShowsItsPlacesAndAChosenPlaceOpensItsDetails() {
        val host = showDining()
        val tabs = host.findViewById<SubCategoryTabLayout>(R.id.sub_category_tab_layout)
        assertEquals(listOf("All", "GRILL", "SWEETS"), tabs.titles)
        assertEquals(3, tabs.tabCount)
        assertNotNull(text(host, "Sea Salt Sweets"))

        tabs.getTabAt(2)!!.select()
        waitFor { text(host, "Pier Grill") == null }
        assertNotNull(text(host, "Sea Salt Sweets"))

        tap(host, "Sea Salt Sweets")
        waitFor { host.supportFragmentManager.findFragmentById(android.R.id.content) is PoiDetailFragment && text(host, "Soft-serve, sundaes and shakes.") != null }
        assertNotNull(text(host, "Soft-serve, sundaes and shakes."))
    }

    @Test
    fun theOrderCardOpensTheMenuChooserWhoseMenuOpensInFoodOrdering() {
        val host = showDining()
        waitFor { host.findViewById<android.view.View>(R.id.food_and_bev_order_dining_list_layout).isShown }
        tap(host, R.id.food_and_bev_order_dining_list_layout)
        waitFor { host.findViewById<android.view.View>(R.id.choose_menu_rv)?.isShown == true && text(host, "Sea Salt Sweets") != null }
        assertNull(text(host, host.getString(R.string.commerce_all)))

        tap(host, "Pier Grill")
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val ordering = Robolectric.buildActivity(FoodAndBevActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { text(ordering, "Harbor Burger") != null }
        assertNotNull(text(ordering, "Harbor Burger"))
    }
}

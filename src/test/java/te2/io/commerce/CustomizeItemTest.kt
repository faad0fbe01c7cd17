package te2.io.commerce

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import io.te2.backendstub.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import te2.io.commerce.CommerceTestSetup.onScreen
import te2.io.commerce.CommerceTestSetup.screen
import te2.io.commerce.CommerceTestSetup.tap
import te2.io.commerce.CommerceTestSetup.text
import te2.io.commerce.CommerceTestSetup.views
import te2.io.commerce.CommerceTestSetup.waitFor
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.fragment.BundleCustomizeItemFragment
import te2.io.commerce.foodandbeverage.fragment.BundleDetailFragment
import te2.io.commerce.foodandbeverage.fragment.CreateOrderFragment
import te2.io.commerce.foodandbeverage.fragment.CustomizeItemFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCartOrderFragment
import te2.io.commerce.fragment.BottomBundleBuilderOverlayFragment

/**
 * Customising a menu item (CustomizeItemFragment, opened from the menu's "Customize"): its required
 * choice must be made, its extras add to its price, and the cart the server prices shows them; edited from the
 * cart, the line the server holds changes. A
 * combo (BundleDetailFragment, opened from its "Build meal combo") is built from one item of each
 * of its groups, chosen on the group's sheet, and added to the cart at the combo's price.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
class CustomizeItemTest {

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

    /** Ticks the option of this name on the customise screen (its radio button or check box). */
    private fun choose(activity: FoodAndBevActivity, name: String) {
        val row = text(activity, name)!!.parent as ViewGroup
        views(row).first { it is CompoundButton && it.visibility == View.VISIBLE }.performClick()
    }

    @Test
    fun aBurgerWithItsDonenessAndCheeseIsAddedAndPricedWithTheExtra() {
        val activity = CommerceTestSetup.openMenu()
        tap(activity, "Harbor Burger")
        waitFor { text(activity, application.getString(R.string.food_and_bev_customize)) != null }
        tap(activity, application.getString(R.string.food_and_bev_customize))
        waitFor { screen(activity) is CustomizeItemFragment && text(activity, "Cheese") != null }

        // The doneness is required: without it the item is refused.
        choose(activity, "Cheese")
        tap(activity, R.id.apply_to_order_button)
        waitFor { ShadowAlertDialog.getShownDialogs().isNotEmpty() }
        assertEquals(true, Cart.isEmpty())

        choose(activity, "Medium")
        tap(activity, R.id.apply_to_order_button)
        waitFor { screen(activity) is CreateOrderFragment && !Cart.isEmpty() }
        assertEquals(
            application.getString(R.string.create_order_item_count, 1),
            onScreen<TextView>(activity, R.id.text_view_cart_amount)!!.text.toString()
        )

        tap(activity, R.id.button_continue)
        waitFor { screen(activity) is FoodAndBevCartOrderFragment && onScreen(activity, "Harbor Burger") }
        // 11.00 and cheese 1.00, with 8% tax.
        assertEquals("$12.96", onScreen<TextView>(activity, R.id.text_view_cart_amount)!!.text.toString())
        assertTrue(onScreen(activity, "Cheese"))

        // Edited from the cart (another doneness, another extra), the line is saved at the stand-in.
        tap(activity, application.getString(R.string.food_and_bev_cart_edit))
        waitFor { screen(activity) is CustomizeItemFragment && text(activity, "Bacon") != null }
        choose(activity, "Well done")
        choose(activity, "Bacon")
        tap(activity, R.id.apply_to_order_button)
        waitFor { screen(activity) is FoodAndBevCartOrderFragment && onScreen(activity, "Bacon") }
        val line = backend.records("commerceOrders").values.single().getAsJsonArray("products").single().asJsonObject
        assertEquals(setOf("mod-well", "mod-cheese", "mod-bacon"), line.getAsJsonArray("modifiers").map { it.asJsonObject.get("modifierId").asString }.toSet())

        // An edit discarded: the cart comes back under its title.
        tap(activity, application.getString(R.string.food_and_bev_cart_edit))
        waitFor { screen(activity) is CustomizeItemFragment && text(activity, "Medium") != null }
        choose(activity, "Medium")
        activity.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { screen(activity) is FoodAndBevCartOrderFragment }
        assertEquals(application.getString(R.string.food_and_bev_your_order_title), activity.supportActionBar?.title)
    }

    @Test
    fun anExtraOnlyUntickedOnTheCartsEditIsNotLeftUnasked() {
        val activity = CommerceTestSetup.openMenu()
        tap(activity, "Harbor Burger")
        waitFor { text(activity, application.getString(R.string.food_and_bev_customize)) != null }
        tap(activity, application.getString(R.string.food_and_bev_customize))
        waitFor { screen(activity) is CustomizeItemFragment && text(activity, "Cheese") != null }
        choose(activity, "Medium")
        choose(activity, "Cheese")
        tap(activity, R.id.apply_to_order_button)
        waitFor { screen(activity) is CreateOrderFragment && !Cart.isEmpty() }
        tap(activity, R.id.button_continue)
        waitFor { screen(activity) is FoodAndBevCartOrderFragment && onScreen(activity, "Cheese") }

        // Unticking the cheese alone is a change: leaving asks whether to discard it.
        tap(activity, application.getString(R.string.food_and_bev_cart_edit))
        waitFor { screen(activity) is CustomizeItemFragment && text(activity, "Cheese") != null }
        choose(activity, "Cheese")
        activity.onBackPressed()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true)
        assertTrue(screen(activity) is CustomizeItemFragment)
    }

    /** Fills the combo's first empty slot with this item, chosen on the sheet the slot opens. */
    private fun fillSlot(activity: FoodAndBevActivity, name: String) {
        val selectItem = application.getString(R.string.bundle_food_and_bev_select_item)
        val emptySlots = { views(activity.window.decorView).count { it is TextView && it.isShown && it.text.toString() == selectItem } }
        val before = emptySlots()
        tap(activity, selectItem)
        val sheet = activity.supportFragmentManager.findFragmentByTag("BottomInfoFragment") as BottomBundleBuilderOverlayFragment
        val root = sheet.requireDialog().window!!.decorView
        views(views(root).first { it is TextView && it.text.toString() == name }.parent as View).first { it is RadioButton }.performClick()
        root.findViewById<View>(R.id.bundle_builder_overlay_cta).performClick()
        // The combo's screen lists its slots again once its list adapter has compared them off the main thread.
        waitFor { emptySlots() < before }
    }

    /** Builds the combo from the menu: the burger (done medium), the fries and the soda. */
    private fun buildCombo(activity: FoodAndBevActivity) {
        tap(activity, "Burger Combo")
        tap(activity, application.getString(R.string.bundle_food_and_bev_order_build_meal_combo))
        waitFor { activity.supportFragmentManager.fragments.any { it is BundleDetailFragment && it.isResumed } }
        fillSlot(activity, "Harbor Burger")
        fillSlot(activity, "Sea Salt Fries")
        fillSlot(activity, "Fountain Soda")

        // The burger's doneness is required: chosen on its own customise screen.
        tap(activity, R.id.bundle_selectable_item_customize_cta)
        waitFor { text(activity, "Medium") != null }
        choose(activity, "Medium")
        val customize = activity.supportFragmentManager.fragments.first { it is BundleCustomizeItemFragment }
        customize.requireView().findViewById<View>(R.id.apply_to_order_button).performClick()
        waitFor { activity.supportFragmentManager.fragments.none { it is BundleCustomizeItemFragment } }
    }

    @Test
    fun aComboBuiltFromAnItemOfEachGroupIsAddedAndPricedAsTheCombo() {
        val activity = CommerceTestSetup.openMenu()
        buildCombo(activity)

        tap(activity, application.getString(R.string.food_and_bev_add_to_order))
        // Added, the combo's screen closes on the menu.
        waitFor { activity.supportFragmentManager.fragments.none { it is BundleDetailFragment } }
        assertTrue(activity.supportFragmentManager.fragments.none { it is BundleDetailFragment } && !Cart.isEmpty())
        tap(activity, R.id.button_continue)
        waitFor { screen(activity) is FoodAndBevCartOrderFragment && onScreen(activity, "Burger Combo") }
        // The combo's 15.00 (its items cost nothing more), with 8% tax.
        assertEquals("$16.20", onScreen<TextView>(activity, R.id.text_view_cart_amount)!!.text.toString())
    }

    @Test
    fun theSecondOfTwoCombosRemovedFromTheCartTakesOffThatComboAlone() {
        val activity = CommerceTestSetup.openMenu()
        buildCombo(activity)
        val detail = activity.supportFragmentManager.fragments.first { it is BundleDetailFragment }.requireView()
        views(detail).first { it.id == R.id.create_order_list_item_option_plus_tv && it.isShown }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tap(activity, application.getString(R.string.food_and_bev_add_to_order))
        waitFor { !Cart.isEmpty() }
        tap(activity, R.id.button_continue)
        val itemsInOrder = { count: Int -> text(activity, application.getString(R.string.order_history_detail_items_in_order, count)) }
        waitFor { screen(activity) is FoodAndBevCartOrderFragment && itemsInOrder(6) != null }
        // Each combo is ordered with its own burger, fries and soda.
        assertEquals(6, backend.records("commerceOrders").values.single().getAsJsonArray("products").size())

        // Each combo is a row of its own: the second removed, the first stays with its three items.
        var row = views(activity.window.decorView).last { it is TextView && it.isShown && it.text.toString() == "Burger Combo" }.parent as View
        while (row.findViewById<View>(R.id.order_item_remove_tv) == null) row = row.parent as View
        row.findViewById<View>(R.id.order_item_remove_tv).performClick()
        waitFor { itemsInOrder(3) != null }
        assertNotNull(itemsInOrder(3))
        assertEquals(1, backend.records("commerceOrders").values.single().getAsJsonArray("bundles").size())
    }

    @Test
    fun aComboRemovedFromTheCartTakesOffItsThreeItems() {
        val activity = CommerceTestSetup.openMenu()
        buildCombo(activity)
        tap(activity, application.getString(R.string.food_and_bev_add_to_order))
        waitFor { activity.supportFragmentManager.fragments.none { it is BundleDetailFragment } }
        activity.findViewById<ViewPager>(R.id.viewPagerCategories).currentItem = 1
        waitFor { text(activity, "Sea Salt Fries") != null }
        tap(activity, "Sea Salt Fries")
        tap(activity, application.getString(R.string.food_and_bev_add_to_order))
        tap(activity, R.id.button_continue)
        val itemsInOrder = { count: Int -> text(activity, application.getString(R.string.order_history_detail_items_in_order, count)) }
        waitFor { screen(activity) is FoodAndBevCartOrderFragment && itemsInOrder(4) != null }

        // The combo's drink was one of two on offer: removed, it takes off its three items, leaving the fries.
        var row = text(activity, "Burger Combo")!!.parent as View
        while (row.findViewById<View>(R.id.order_item_remove_tv) == null) row = row.parent as View
        row.findViewById<View>(R.id.order_item_remove_tv).performClick()
        waitFor { itemsInOrder(1) != null }
        assertNotNull(itemsInOrder(1))
    }

    @Test
    fun aComboItemsMissingChoiceIsToldOnceWhenTheAppComesBack() {
        val activity = CommerceTestSetup.openMenu()
        tap(activity, "Burger Combo")
        tap(activity, application.getString(R.string.bundle_food_and_bev_order_build_meal_combo))
        waitFor { activity.supportFragmentManager.fragments.any { it is BundleDetailFragment && it.isResumed } }
        fillSlot(activity, "Harbor Burger")
        tap(activity, R.id.bundle_selectable_item_customize_cta)
        waitFor { text(activity, "Medium") != null }
        val told = {
            ShadowDialog.getShownDialogs().count {
                it.findViewById<TextView>(android.R.id.message)?.text?.toString() == application.getString(R.string.error_message_required_modifiers)
            }
        }

        // Saved without the burger's doneness: told once.
        val customize = activity.supportFragmentManager.fragments.first { it is BundleCustomizeItemFragment }
        customize.requireView().findViewById<View>(R.id.apply_to_order_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, told())
        ShadowDialog.getLatestDialog().dismiss()

        // The guest leaves the app and comes back to the screen: not told again.
        CommerceTestSetup.menuController.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, told())
    }
}

package io.te2.refapp.home

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dranoren.slandroidalterrawl.groupview.SLAlterraWLParkingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.R as MaterialR
import com.solleto.home.HomeTestSetup
import com.solleto.home.HomeTestSetup.clickComposeText
import com.solleto.home.HomeTestSetup.composeNodes
import com.solleto.home.HomeTestSetup.composeTexts
import com.solleto.home.HomeWebViewFragment
import com.solleto.home.liftfilters.LiftTrailsFilterActivity
import com.solleto.home.view.LiftsTrailsComposeFragment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import io.te2.refapp.NavigationActivity
import io.te2.refapp.R
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.nextStarted
import io.te2.refapp.RefAppTestSetup.openVenue
import io.te2.refapp.RefAppTestSetup.start
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The ski flavour's resort home, from the launcher through the brand home: the cards of the ski
 * configuration (lifts and trails, weather, webcams, parking, ski patrol) show the resort's
 * conditions and open their screens; a second resort shows its own.
 */
@RunWith(RobolectricTestRunner::class)
// A phone's screen: on Robolectric's default 470 dp, the toolbar, sign-in prompt and tabs leave the home's list no room.
@Config(application = RefApplication::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SkiResortHomeTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend("bigBearMountain")
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    /** The brand home from the launcher, on a device where the guest granted location. */
    private fun brandHome(): MultiVenueHomeActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return start(launch()!!)
    }

    /** Waits until the home's cards show the texts (the servers answer on other threads); all the cards' texts. */
    private fun cards(shell: NavigationActivity, vararg expected: String): List<String> {
        val list = shell.findViewById<RecyclerView>(R.id.recycler_view)
        val all = { (0 until (list.adapter?.itemCount ?: 0)).flatMap { texts(list, it) } }
        waitFor { all().containsAll(expected.toList()) }
        return all()
    }

    private fun texts(list: RecyclerView, position: Int): List<String> {
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)?.itemView?.composeTexts().orEmpty()
    }

    /** Taps the home card that shows the text, and the screen it opens. */
    private fun tapCard(shell: NavigationActivity, text: String) {
        val list = shell.findViewById<RecyclerView>(R.id.recycler_view)
        val position = (0 until list.adapter!!.itemCount).first { texts(list, it).contains(text) }
        list.findViewHolderForAdapterPosition(position)!!.itemView.clickComposeText(text)
    }

    private fun shown(shell: NavigationActivity): Fragment? = shell.supportFragmentManager.findFragmentById(R.id.container)

    private fun back(shell: NavigationActivity) {
        shell.onBackPressed()
        assertTrue(waitFor { shown(shell) is HomeFragment })
    }

    @Test
    fun resortCardsOpenTheirScreens() {
        val shell = openVenue(brandHome(), 3)
        val expected = listOf("Lift and trail status", "1/2", "Lifts open", "Light snow", "Bear Mountain, live", "Find my car", "Patrol")
        val cards = cards(shell, *expected.toTypedArray())
        assertTrue(cards.toString(), cards.containsAll(expected))
        // The Me tab's icon takes the bar's tint, not the title colour the brand home gives its user icon (the same art).
        val bar = shell.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val icon = bar.findViewById<View>(R.id.action_nav_user).findViewById<ImageView>(MaterialR.id.navigation_bar_item_icon_view)
        val drawn = Bitmap.createBitmap(icon.width, icon.height, Bitmap.Config.ARGB_8888).also { icon.draw(Canvas(it)) }
        assertEquals(bar.itemIconTintList!!.getColorForState(icon.drawable.state, 0), drawn.getPixel(icon.width / 2, icon.height / 2))

        tapCard(shell, "Lift and trail status")
        assertTrue(waitFor { shown(shell) is LiftsTrailsComposeFragment })
        // Compose lays the list out as it draws.
        assertTrue(HomeTestSetup.waitFor(shown(shell)!!.view) { shown(shell)!!.requireView().composeTexts().contains("Big Bear Express") })
        // The filter icon beside "Last updated" opens the lifts' filters.
        shown(shell)!!.requireView().composeNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.children.isEmpty() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(LiftTrailsFilterActivity::class.java.name, nextStarted(shell)!!.component!!.className)
        back(shell)

        tapCard(shell, "Light snow")
        assertTrue(waitFor { shown(shell) is HomeWebViewFragment })
        assertEquals("https://www.example.com/big-bear/bear-mountain/weather",
            shadowOf(shown(shell)!!.requireView().findViewById<WebView>(R.id.home_webview)).lastLoadedUrl)
        back(shell)

        tapCard(shell, "Bear Mountain, live")
        assertTrue(waitFor { shown(shell) is HomeWebViewFragment })
        assertEquals("https://www.example.com/big-bear/bear-mountain/webcams",
            shadowOf(shown(shell)!!.requireView().findViewById<WebView>(R.id.home_webview)).lastLoadedUrl)
        back(shell)

        tapCard(shell, "Patrol")
        assertTrue(waitFor { shown(shell) is EmergencySkiPatrolFragment })
        // Its phone button opens the dialer on the patrol's number.
        val patrol = shown(shell)!!.requireView()
        assertTrue(HomeTestSetup.waitFor(patrol) { patrol.composeTexts().contains("Call ski patrol (909) 555-0123") })
        patrol.clickComposeText("Call ski patrol (909) 555-0123")
        assertEquals("tel:19095550123", nextStarted(shell)!!.dataString)
        back(shell)

        tapCard(shell, "Find my car")
        assertEquals(SLAlterraWLParkingActivity::class.java.name, nextStarted(shell)!!.component!!.className)
    }

    @Test
    fun secondResortShowsItsOwnCards() {
        val first = openVenue(brandHome(), 3)
        assertTrue(cards(first, "Bear Mountain, live").contains("Bear Mountain, live"))
        // Back on the resort's home returns to the brand home, where the guest picks the other resort.
        first.onBackPressed()
        val second = openVenue(start(nextStarted(first)!!), 4)
        val expected = listOf("Snow Summit, live", "1/1", "Lifts open", "1/2", "Trails open")
        val cards = cards(second, *expected.toTypedArray())
        assertTrue(cards.toString(), cards.containsAll(expected) && !cards.contains("Bear Mountain, live"))
        assertEquals("ALT_BBM_SS", app.selectedVenueId)
    }
}

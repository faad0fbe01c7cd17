package io.te2.refapp

import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.renvodex.android.te2.infos.InfoModuleFragment
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.messages.MessagesDetailFragment
import com.renvodex.android.te2.messages.MessagesModuleFragment
import com.renvodex.android.te2.tracker.location.BeaconLibrary
import com.renvodex.android.te2.tracker.location.LocationRepository
import com.renvodex.te2.core.model.Message
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.views.VQManagementDialog
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefAppTestSetup.waitForAppStart
import io.te2.refapp.home.HomeFragment
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import te2.io.commerce.fragment.StoreFragment

/**
 * The venue shell: NavigationActivity as SplashActivity starts it shows the venue's home, each tab of
 * the bottom bar opens its part's screen and the toolbar bell the messages inbox (whose Allow asks for location), a lost connection
 * its snackbar with the message; and the deep links
 * (content://io.te2.defaults/<venue>/...) that it hands to NavigationActivityViewModel.handleUri.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class NavigationActivityTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    /** The intent SplashActivity.startMainActivity sends, with a deep link and its extras in place of the venue's data. */
    private fun start(link: String? = null, extras: Bundle? = null): NavigationActivity {
        assertTrue(waitForAppStart())
        SplashActivity.startMainActivity(app)
        val intent = shadowOf(app).nextStartedActivity
        link?.let { intent.data = Uri.parse(it) }
        extras?.let { intent.putExtras(it) }
        return Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
    }

    private fun NavigationActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun tabsOpenEachPartsScreen() {
        val activity = start()
        assertTrue(waitFor { activity.shown() is HomeFragment })
        assertEquals("hp-101", activity.selectedVenueId)

        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val screens = mapOf<Int, (Fragment?) -> Boolean>(
            R.id.action_nav_map to { it is NavHostFragment && it.tag == "MapXFragment" },
            R.id.action_nav_info to { it is InfoModuleFragment },
            R.id.action_nav_commerce to { it is StoreFragment },
            R.id.action_nav_user to { it is NavHostFragment && it.navController.graph.id == R.id.user_module_navigation },
            R.id.action_nav_home to { it is HomeFragment },
        )
        // Map then Info, and Info, Map, Home (whose pop brought the Info list back, to remove it at once).
        val container = activity.findViewById<ViewGroup>(R.id.container)
        val leftOver = ViewGroup::class.java.getDeclaredField("mDisappearingChildren").apply { isAccessible = true }
        for (tab in listOf(R.id.action_nav_map, R.id.action_nav_info, R.id.action_nav_map, R.id.action_nav_home, R.id.action_nav_commerce, R.id.action_nav_user)) {
            val isItsScreen = screens.getValue(tab)
            bar.selectedItemId = tab
            assertTrue("tab ${activity.resources.getResourceEntryName(tab)} shows ${activity.shown()}", waitFor { isItsScreen(activity.shown()) })
            assertEquals(tab, activity.selectedMenuItemId)
            // Once the map (which has its own) has been shown, the other sections have the toolbar with its bell again.
            if (tab != R.id.action_nav_map) assertTrue(waitFor { activity.findViewById<View>(R.id.action_messages)?.isShown == true })
            // The container draws this page alone: no earlier page's view is left to draw over it.
            assertTrue("left over ${activity.shown()}: ${leftOver.get(container)}", waitFor { (leftOver.get(container) as List<*>?).isNullOrEmpty() })
        }
    }

    /** The bell's count of unread messages stays on the bell: back on Home after Info, the ticket icon shows none. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bellsUnreadCountStaysOnTheBellAfterAnotherTab() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val activity = start()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val badgeColor = BadgeDrawable.create(activity).backgroundColor
        fun countOn(id: Int) = activity.findViewById<View>(id)?.takeIf { it.isShown }?.let { icon ->
            val drawn = Bitmap.createBitmap(icon.width, icon.height, Bitmap.Config.ARGB_8888).also { icon.draw(Canvas(it)) }
            (0 until drawn.width).any { x -> (0 until drawn.height).any { y -> drawn.getPixel(x, y) == badgeColor } }
        } == true
        assertTrue(waitFor { activity.shown() is HomeFragment && countOn(R.id.action_messages) })
        bar.selectedItemId = R.id.action_nav_info
        assertTrue(waitFor { activity.shown() is InfoModuleFragment && countOn(R.id.action_messages) })
        bar.selectedItemId = R.id.action_nav_home
        assertTrue(waitFor { activity.shown() is HomeFragment && activity.findViewById<View>(R.id.action_tickets)?.isShown == true && countOn(R.id.action_messages) })
        assertFalse(countOn(R.id.action_tickets))
    }

    @Test
    fun lostConnectionShowsTheSnackbarsMessage() {
        val activity = start()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.connectivity_snackbar_text)?.isShown == true })
    }

    private fun NavigationActivity.inbox() = findViewById<RecyclerView>(R.id.messages_list_view)

    /** The bell, a message, then Back: the inbox with its title, close button and tabs; Back again leaves it. */
    private fun NavigationActivity.readAMessageAndGoBackToTheInbox() {
        shadowOf(this).clickMenuItem(R.id.action_messages)
        assertTrue(waitFor { shown()?.tag == MessagesModuleFragment::class.java.simpleName && (inbox()?.childCount ?: 0) > 0 })
        inbox().getChildAt(0).performClick()
        assertTrue(waitFor { shown() is MessagesDetailFragment })
        onBackPressed()
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertTrue(waitFor { shown()?.tag == MessagesModuleFragment::class.java.simpleName && toolbar.isShown && findViewById<View>(R.id.bottom_navigation).isShown })
        assertEquals(getString(R.string.messages), supportActionBar?.title)
        assertEquals(R.drawable.ic_close_24, shadowOf(toolbar.navigationIcon).createdFromResId)
        onBackPressed()
    }

    @Test
    fun bellOpensTheMessagesInboxAndBackFromAMessageGivesTheTabsBack() {
        val activity = start()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        activity.readAMessageAndGoBackToTheInbox()
        assertTrue(waitFor { activity.shown() is HomeFragment && bar.isShown })

        // From the Info tab's bell, Back leaves the Info list with its toolbar, bell and tabs.
        bar.selectedItemId = R.id.action_nav_info
        assertTrue(waitFor { activity.shown() is InfoModuleFragment && activity.findViewById<View>(R.id.action_messages)?.isShown == true })
        activity.readAMessageAndGoBackToTheInbox()
        assertTrue(waitFor { activity.shown() is InfoModuleFragment && activity.findViewById<View>(R.id.action_messages)?.isShown == true && bar.isShown })
        assertEquals(R.id.action_nav_info, bar.selectedItemId)
        bar.findViewById<View>(R.id.action_nav_map).performClick()
        assertTrue(waitFor { activity.shown()?.tag == "MapXFragment" })
    }

    /** Location denied at onboarding: the inbox's Allow asks Android for it, and once granted the tracker starts. */
    @Test
    @Config(shadows = [BeaconLibrary.BluetoothOn::class])
    fun inboxAllowAsksForLocationAndTheTrackerStartsOnceGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.action_messages)
        // The list's last row asks for what the app lacks.
        val allow = { activity.inbox()?.let { list ->
            list.adapter?.let { list.scrollToPosition(it.itemCount - 1) }
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.dismiss_button) != null }
        } }
        assertTrue("rows ${activity.inbox()?.adapter?.itemCount}", waitFor { allow() != null })
        allow()!!.performClick()
        val asked = { shadowOf(activity).lastRequestedPermission }
        assertTrue(waitFor { asked()?.requestedPermissions?.contains(Manifest.permission.ACCESS_FINE_LOCATION) == true })

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        activity.onRequestPermissionsResult(asked()!!.requestCode, asked()!!.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertTrue(waitFor { LocationRepository.getInstance().positionTracker.isStarted })
    }

    /** Location granted, but not in the background: the snackbar says so, above the tabs, and its Allow asks Android. */
    @Test
    fun backgroundLocationSnackbarAsksForItAboveTheTabs() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = start()
        val text = { activity.findViewById<TextView>(R.id.background_location_textview) }
        assertTrue(waitFor { text()?.isShown == true })
        assertEquals(activity.getString(R.string.background_location_permission_message), text().text.toString())
        val bar = activity.findViewById<View>(R.id.bottom_navigation)
        val snackbar = generateSequence(text() as View) { it.parent as? View }.first { it is Snackbar.SnackbarLayout }
        val snackbarAt = IntArray(2).also { snackbar.getLocationInWindow(it) }
        val barAt = IntArray(2).also { bar.getLocationInWindow(it) }
        assertTrue("snackbar ends at ${snackbarAt[1] + snackbar.height}, tabs at ${barAt[1]}", snackbarAt[1] + snackbar.height <= barAt[1])

        activity.findViewById<View>(R.id.snackbar_allow_access_button).performClick()
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
    }

    /** The venue's home opened again (clear-top, as the brand home and the takeover splash open it): Android ends the old shell after the new one is made; the map's taps go to the new one. */
    @Test
    fun venueHomeOpenedAgainKeepsTheMapsListener() {
        assertTrue(waitForAppStart())
        SplashActivity.startMainActivity(app)
        val old = Robolectric.buildActivity(NavigationActivity::class.java, shadowOf(app).nextStartedActivity).setup().pause()
        val shell = Robolectric.buildActivity(NavigationActivity::class.java, BaseNavigationActivity.startVenueHomeIntent(app, "hp-101", false)).setup().get()
        old.stop().destroy()
        assertSame(shell, MapsModule.getInstance().moduleListener)
    }

    @Test
    fun productLinkOpensTheProductsPage() {
        val activity = start("content://io.te2.defaults/hp-101/product/s-fast-lane")
        var opened: Intent? = null
        assertTrue(waitFor { opened = shadowOf(activity).nextStartedActivity; opened != null })
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("http://www.example.com/harbor-point/store/fast-lane", opened!!.dataString)
    }

    @Test
    fun messageLinkOpensTheMessage() {
        val message = Message("m-101-2", Date(), Date(Long.MAX_VALUE), title = "Parade at 3 pm", venueId = "hp-101")
        val activity = start("content://io.te2.defaults/hp-101/message/m-101-2",
            Bundle().apply { putParcelable(NavigationActivity.INTENT_EXTRA_MESSAGE_ID, message) })
        assertTrue(waitFor { activity.shown() is MessagesDetailFragment })
    }

    @Test
    fun reservationLinkOpensTheQueueManagement() {
        val activity = start("content://io.te2.defaults/hp-101/vq_management_screen/r-1", Bundle().apply {
            putString(NavigationActivity.INTENT_EXTRA_RESERVATION_ID, "r-1")
            putString(NavigationActivity.INTENT_EXTRA_POI_ID, "1001")
        })
        assertTrue(waitFor { activity.supportFragmentManager.fragments.any { it is VQManagementDialog } })
    }
}

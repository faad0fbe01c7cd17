package io.te2.qsmart

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvodex.android.te2.user.MeTabSteps
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.example.qsmart.R
import io.te2.defaults.views.VQManagementDialog
import io.te2.qsmart.fragment.EntitlementDetailFragment
import io.te2.qsmart.fragment.GuestRecoveryFragment
import io.te2.qsmart.purchase.VqCheckoutFragment
import io.te2.refapp.NavigationActivity
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import io.te2.refapp.ShellSession
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.joda.time.DateTimeUtils
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import te2.io.commerce.CommerceTestSetup.tap
import te2.io.commerce.CommerceTestSetup.text
import te2.io.commerce.CommerceTestSetup.views
import java.time.LocalDate
import java.time.ZoneId

/**
 * The Me tab's fast-track plugin in the venue shell, signed in on the app's screens: it lists the guest's passes
 * (the entitlements server's) and opens a pass's details, which offer to activate it while the park's virtual-queue
 * system is open; its help explains validation and links to the guest recovery code (Back to the Me tab and its tabs); the
 * ride upgrades shop goes through VQ checkout to the payment page, which sends the guest back unpaid (the error's OK leaves
 * checkout, the tabs back). (A guest without passes validates a ticket: FastTrackValidateShellTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class, qualifiers = "w400dp-h2000dp")
class FastTrackShellTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @After fun end() {
        MeTabSteps.endProcess()
        DateTimeUtils.setCurrentMillisSystem()
    }

    private fun screen(activity: NavigationActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun aPassOpensItsDetailsAndTheHelpLinksToTheGuestRecoveryCode() {
        // At noon at the park, whose virtual-queue system (the queueing site's day) is open from 9:00 to 22:00.
        val park = ZoneId.of("America/New_York")
        DateTimeUtils.setCurrentMillisFixed(LocalDate.now(park).atTime(12, 0).atZone(park).toInstant().toEpochMilli())
        val shell = ShellSession.launch()
        val activity = shell.get()
        ShellSession.signIn(shell)
        assertTrue(waitFor { text(activity, "Lighthouse Drop Fast Track") != null })
        tap(activity, "Lighthouse Drop Fast Track")
        assertTrue(waitFor { screen(activity) is EntitlementDetailFragment && text(activity, "One fast-track ride on Lighthouse Drop") != null })
        assertTrue(text(activity, activity.getString(R.string.entitlement_detail_cta_activate_session)) != null)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { text(activity, "Lighthouse Drop Fast Track") != null })
        activity.findViewById<View>(R.id.header_fast_track).findViewById<View>(R.id.textViewHeaderLink).performClick()
        val help = { activity.supportFragmentManager.findFragmentByTag("FastTrackHelpToolTipDialogFragment")?.view }
        assertTrue(waitFor { help() != null })
        val description = help()!!.findViewById<TextView>(R.id.description_tv)
        (description.text as Spanned).getSpans(0, description.length(), ClickableSpan::class.java).single().onClick(description)
        assertTrue(waitFor { screen(activity) is GuestRecoveryFragment })
        assertTrue(waitFor { activity.findViewById<ImageView>(R.id.ticket_barcode_fullscreen_imageview)?.drawable != null })

        // Back to the Me tab, with its tabs.
        activity.onBackPressed()
        assertTrue(waitFor { text(activity, "Lighthouse Drop Fast Track") != null && activity.findViewById<View>(R.id.bottom_navigation).isShown })
    }

    @Test
    fun theUpgradeShopGoesThroughCheckoutToThePaymentPageAndComesBackUnpaid() {
        val shell = ShellSession.launch()
        val activity = shell.get()
        ShellSession.signIn(shell)
        assertTrue(waitFor { text(activity, "Purchase ride upgrades") != null })
        tap(activity, "Purchase ride upgrades")
        val shop = { activity.supportFragmentManager.fragments.filterIsInstance<VQManagementDialog>().firstOrNull()?.view }
        val buy = { shop()?.let { views(it).firstOrNull { v -> v is TextView && v.isShown && v.text.toString() == "Buy now" } } }
        assertTrue(waitFor { buy() != null })
        buy()!!.performClick()
        assertTrue(waitFor { screen(activity) is VqCheckoutFragment && text(activity, "US\$16.05") != null })

        activity.findViewById<View>(R.id.button2).performClick()
        var page: Intent? = null
        assertTrue(waitFor { page = shadowOf(activity).nextStartedActivity; page != null })
        val address = Uri.parse(page!!.dataString)
        assertEquals(RefAppTestSetup.backend.baseUrl() + "accessopay/checkout", address.buildUpon().clearQuery().build().toString())

        // The page sends the guest back to the app's return address; no payment was made.
        shell.pause()
        shell.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("${address.getQueryParameter("returnUrl")}?authId=auth-5&action=PaymentComplete")))
        shell.resume()
        val message = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        assertTrue(waitFor { message() == activity.getString(R.string.virtual_queue_checkout_error_generic) })
        assertTrue(screen(activity) is VqCheckoutFragment)

        // The error's OK leaves checkout for a screen with its tabs and without checkout's title.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { screen(activity) !is VqCheckoutFragment && activity.findViewById<View>(R.id.bottom_navigation).isShown })
        // The tab selected is the screen's: checkout took the Me tab's place, so Home shows.
        assertTrue(screen(activity) is io.te2.refapp.home.HomeFragment)
        assertEquals(R.id.action_nav_home, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertNotEquals(activity.getString(R.string.food_and_bev_billing_checkout), activity.supportActionBar?.title?.takeIf { activity.supportActionBar?.displayOptions?.and(ActionBar.DISPLAY_SHOW_TITLE) != 0 })
    }
}

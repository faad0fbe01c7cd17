package io.te2.refapp

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dranoren.slandroidalterrawl.groupview.SLAlterraWLAddNumberActivity
import com.dranoren.slandroidalterrawl.groupview.SLAlterraWLCreateGroupActivity
import com.dranoren.slandroidalterrawl.groupview.SLAlterraWLSkiLynxFragment
import com.dranoren.slandroidplatform.SLAndroidPlatform
import com.dranoren.slandroidplatform.datamgr.SLDataMgr
import com.dranoren.slandroidplatform.datamgr.SLLocationMgr
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvodex.android.te2.user.MeTabSteps
import com.solleto.home.HomeTestSetup.clickComposeText
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.backend
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.nextStarted
import io.te2.refapp.RefAppTestSetup.shellOfVenue
import io.te2.refapp.RefAppTestSetup.start
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.user.AppDranoRenManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.experimental.LazyApplication
import com.dranoren.slandroidalterrawl.R as SkiR

/**
 * The ski flavour's Live map tile at Bear Mountain, the guest signed in on the web: DranoRen's live map opens;
 * its start button opens the new session, where adding a person opens the contact picker once contacts are allowed
 * and a typed number is invited: the group is made on the ski server,
 * the invite is texted with the group's join link, and the tracking service shows its ongoing notification.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SkiLiveMapTest {
    companion object {
        @BeforeClass @JvmStatic fun start() {
            RefAppTestSetup.startBackend("bigBearMountain")
            RefAppTestSetup.identityOverTls()
        }
        @AfterClass @JvmStatic fun stop() = backend.close()
    }

    /** The ski platform's tracking service, created as Android creates a service the app started (Robolectric records it only). */
    private fun trackingService(): SLLocationMgr.SLLocationService {
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == SLLocationMgr.SLLocationService::class.java.name }
        return Robolectric.buildService(SLLocationMgr.SLLocationService::class.java, started).create().startCommand(0, 1).get()
    }

    @Test
    fun liveMapTileMakesAGroupTextsItsInviteAndTracks() {
        MeTabSteps.installBrowser()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val controller = shellOfVenue(start(launch()!!), 3)
        val shell = controller.get()
        MeTabSteps.webSignIn(controller)
        assertTrue(waitFor { SLAndroidPlatform.getInstance().isUserLoggedIn })
        val service = trackingService()

        shell.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_home
        val home = { shell.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(0)?.itemView }
        assertTrue(waitFor { home() != null })
        home()!!.clickComposeText("LIVE MAP")
        assertTrue(waitFor { shell.supportFragmentManager.findFragmentById(R.id.container) is SLAlterraWLSkiLynxFragment })

        shell.findViewById<View>(SkiR.id.btn_start_tracking).performClick()
        val session = start<SLAlterraWLCreateGroupActivity>(nextStarted(shell)!!)
        // Adding a person asks for the contacts; once the user allows them in the system prompt, the picker opens.
        session.findViewById<View>(SkiR.id.btn_add_person).performClick()
        val asked = shadowOf(session).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        session.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(Intent.ACTION_PICK, nextStarted(session)?.action)
        session.findViewById<View>(SkiR.id.btn_add_number).performClick()
        val number = start<SLAlterraWLAddNumberActivity>(nextStarted(session)!!)
        number.findViewById<EditText>(com.dranoren.slandroidui.R.id.et_input).setText("555-0142")
        number.findViewById<View>(SkiR.id.tv_button).performClick()
        session.findViewById<View>(SkiR.id.btn_send_invites).performClick()
        assertTrue(waitFor { SLDataMgr.getInstance().curGroup != null })
        assertFalse(AppDranoRenManager.doesTheUserHasNoCurrentGroup)

        val group = SLDataMgr.getInstance().curGroup.guid.guid
        val sms = nextStarted(session)!!
        assertEquals(Uri.parse("smsto:5550142"), sms.data)
        assertTrue(sms.getStringExtra("sms_body")!!, sms.getStringExtra("sms_body")!!.endsWith("/$group"))
        val tracking = shadowOf(service).lastForegroundNotification
        assertEquals("Tracking your day at Bear Mountain", tracking.extras.getString(Notification.EXTRA_TEXT))
    }
}

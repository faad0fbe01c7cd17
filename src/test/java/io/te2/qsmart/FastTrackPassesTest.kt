/*
 * Three Robolectric tests, each on a bare AppCompatActivity, drive qsmart screens the way the host
 * app would. The list and QR tests first sign in through QSmartTestModule, which sets process-wide
 * QSmartModule state. The list test wires a click observer on the activity-scoped plugin view
 * model before inflating the plugin layout. Because loading is asynchronous, every assertion waits
 * first, through TicketsTestBackend.waitFor or settle.
 */
package io.te2.qsmart

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.qsmart.R
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.qsmart.fragment.EntitlementDetailFragment
import io.te2.qsmart.fragment.GuestRecoveryFragment
import io.te2.tickets.TicketsTestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Fast-track entitlements: the Me tab's fast-track plugin lists the guest's passes that the
 * entitlements server holds for the venue; tapping one opens its details (the host observes the
 * tap as NavigationActivity does); the help tooltip explains the passes; guest recovery shows the
 * guest's queueing code as a QR code.
 */
@RunWith(RobolectricTestRunner::class)
class FastTrackPassesTest {

    @Test
    fun pluginListsTheGuestsPassesAndOpensTheirDetails() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        QSmartTestModule.signIn(activity.application)
        // Shared repository flag, set before the layout is inflated below so it is already in
        // place when the plugin view is created.
        FastTrackRepository.isBrandLevelPlugin = false
        val container = FrameLayout(activity).apply { id = R.id.container }
        activity.setContentView(container)
        // ViewModelProvider keyed on the activity returns one instance per activity, so this
        // observer sees the click events of the view model the plugin gets from the same activity;
        // each event replaces the container with the pass's detail screen.
        ViewModelProvider(activity)[FastTrackPluginViewModel::class.java].onEntitlementClickedLiveData.observe(activity, EventObserver {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.container, EntitlementDetailFragment.newInstance(it)).commit()
        })
        activity.layoutInflater.inflate(R.layout.fast_track_plugin_view, container)

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView_fast_track)
        TicketsTestBackend.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // A detached RecyclerView lays out no children on its own; measuring and laying it out at
        // 1080 by 400 creates the first row so getChildAt(0) is not null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        assertEquals("Lighthouse Drop Fast Track",
            list.getChildAt(0).findViewById<TextView>(R.id.textViewShortTitle).text.toString())

        list.getChildAt(0).performClick()
        // The replace transaction is committed, not run at once, so the detail title is waited for
        // before it is read.
        TicketsTestBackend.waitFor { activity.findViewById<TextView>(R.id.entitlementTitle) != null }
        assertEquals("Lighthouse Drop Fast Track", activity.findViewById<TextView>(R.id.entitlementTitle).text.toString())
    }

    @Test
    fun helpTooltipExplainsThePasses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        FastTrackHelpToolTipDialogFragment.newInstance().show(activity.supportFragmentManager, "help")
        // Lets the dialog's pending show transaction run; without it requireView would throw.
        TicketsTestBackend.settle()
        val help = activity.supportFragmentManager.findFragmentByTag("help")!!.requireView()
        assertEquals("What is Fast Track?", help.findViewById<TextView>(R.id.tool_tip_title).text.toString())
    }

    @Test
    fun guestRecoveryShowsTheGuestsQueueingCodeAsAQrCode() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        QSmartTestModule.signIn(activity.application)
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        // as the validation tooltip's "guest recovery code" link opens it
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.container, GuestRecoveryFragment.newInstance("hp-101")).addToBackStack("").commit()
        val qrCode = { activity.findViewById<ImageView>(R.id.ticket_barcode_fullscreen_imageview)?.drawable }
        // The QR drawable is set only once the guest's code has loaded, so it stays null until
        // then.
        TicketsTestBackend.waitFor { qrCode() != null }
        assertNotNull(qrCode())
    }
}

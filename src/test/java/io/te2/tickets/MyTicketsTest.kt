package io.te2.tickets

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import io.te2.tickets.ticketDetails.TicketBarcodeFullscreenActivity
import io.te2.tickets.ticketDetails.TicketPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * My tickets: the Me tab's ticket plugin lists the tickets that the tickets server holds for the
 * guest; tapping one opens the ticket pager with its barcode, and tapping the barcode opens it full
 * screen (the host observes the selection as NavigationActivity does).
 */
@RunWith(RobolectricTestRunner::class)
class MyTicketsTest {

    @Test
    fun ticketPluginListsTheGuestsTicketsAndOpensOneWithItsBarcode() {
        val activity = showTicketPlugin()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView_tickets)
        val titles = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.textViewShortTitle).text.toString()
        }
        assertEquals(listOf("Day Admission", "Gold Season Pass"), titles)

        list.getChildAt(0).performClick()
        TicketsTestBackend.waitFor { activity.findViewById<TextView>(R.id.ticket_number) != null }
        assertEquals("400500600700", activity.findViewById<TextView>(R.id.ticket_number).text.toString())
        val barcode = activity.findViewById<ImageView>(R.id.ticket_barcode)
        assertNotNull(barcode.drawable)

        barcode.performClick()
        TicketsTestBackend.settle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TicketBarcodeFullscreenActivity::class.java.name, started.component!!.className)
        val fullscreen = Robolectric.buildActivity(TicketBarcodeFullscreenActivity::class.java, started).setup().get()
        TicketsTestBackend.settle()
        assertNotNull(fullscreen.findViewById<ImageView>(R.id.ticket_barcode_fullscreen_imageview).drawable)
    }

    @Test
    fun thePagerShowsTheTicketsListedAgain() {
        val activity = showTicketPlugin()
        val tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView_tickets)
        list.getChildAt(0).performClick()
        TicketsTestBackend.waitFor { activity.findViewById<TextView>(R.id.ticket_number) != null }
        assertEquals("400500600700", activity.findViewById<TextView>(R.id.ticket_number).text.toString())

        // The day admission is deleted elsewhere; listed again, the pager shows the season pass left.
        TicketsTestBackend.hideTicket("T-5001")
        tickets.getTickets()
        TicketsTestBackend.waitFor { tickets.ticketListLiveData.value?.size == 1 }
        TicketsTestBackend.settle()
        assertEquals("SP-778899", activity.findViewById<TextView>(R.id.ticket_number).text.toString())
    }

    /** The guest's ticket plugin, its list laid out, in a host that opens the pager on a selection as NavigationActivity does. */
    private fun showTicketPlugin(): AppCompatActivity {
        TicketsTestBackend.registerOrder("HP-1001")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TicketsTestBackend.startTicketsModule(activity)
        val container = FrameLayout(activity).apply { id = R.id.container }
        activity.setContentView(container)
        ViewModelProvider(activity)[TicketsViewModel::class.java].selectedTicketLiveData.observe(activity) {
            TicketPagerFragment.attachFragment(activity.supportFragmentManager, R.id.container)
        }
        activity.layoutInflater.inflate(R.layout.ticket_plugin_view, container)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView_tickets)
        TicketsTestBackend.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        return activity
    }
}

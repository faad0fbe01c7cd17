package io.te2.tickets

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import io.te2.refapp.ShellSession
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import te2.io.commerce.CommerceTestSetup.text

/**
 * My tickets in the venue shell, signed in on the app's screens: the Me tab's tickets plugin asks the tickets
 * server with the user's token; "add ticket" starts the code scanner; the typed form refuses an unknown order
 * and registers the account's order, whose tickets the Me tab then lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class, qualifiers = "w400dp-h2000dp")
class MyTicketsShellTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun aTypedOrderIdAddsTheAccountsTicketsToMyTickets() {
        val shell = ShellSession.launch()
        val activity = shell.get()
        ShellSession.signIn(shell)
        val addTicket = { activity.findViewById<View>(R.id.no_tickets_add_ticket) }
        assertTrue(waitFor { addTicket()?.isShown == true })
        addTicket().performClick()

        activity.goToAddTicketManual()
        assertTrue(waitFor { activity.findViewById<View>(R.id.order_Id)?.isShown == true })
        val tickets = activity.getTicketsViewModel()!!
        activity.findViewById<EditText>(R.id.order_Id).setText("HP-9999")
        activity.findViewById<EditText>(R.id.email).setText("guest@example.com")
        activity.findViewById<View>(R.id.add_ticket_btn).performClick()
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.server_error_text).isShown })
        assertEquals(activity.getString(R.string.add_ticket_server_error), activity.findViewById<TextView>(R.id.server_error_text).text.toString())

        activity.findViewById<EditText>(R.id.order_Id).setText("HP-1001")
        activity.findViewById<View>(R.id.add_ticket_btn).performClick()
        assertTrue(waitFor { tickets.addTicketResponseLiveData.value?.first == true })

        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_home
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_user
        assertTrue(waitFor { text(activity, "Day Admission") != null && text(activity, "Gold Season Pass") != null })
    }
}

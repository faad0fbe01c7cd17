package io.te2.qsmart

import android.view.View
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import io.te2.refapp.ShellSession
import io.te2.tickets.R
import io.te2.tickets.ShadowGmsBarcodeScanning
import io.te2.tickets.validation.ValidateTicketFragment
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import te2.io.commerce.CommerceTestSetup.tap
import te2.io.commerce.CommerceTestSetup.text

/**
 * The fast-track plugin of a guest without passes (a class of its own: the entitlements client is made once a
 * process, for the account signed in then): its "Validate ticket" opens the scan screen, and the scanned ticket
 * is registered to the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class, qualifiers = "w400dp-h2000dp", shadows = [ShadowGmsBarcodeScanning::class])
class FastTrackValidateShellTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun aGuestWithoutPassesValidatesAScannedTicket() {
        val shell = ShellSession.launch()
        val activity = shell.get()
        ShellSession.signIn(shell, "jordan@example.com")
        assertTrue(waitFor { text(activity, "Validate ticket") != null })
        tap(activity, "Validate ticket")
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.container) }
        assertTrue(waitFor { screen() is ValidateTicketFragment })

        ShadowGmsBarcodeScanning.code = "400500600800"
        activity.findViewById<View>(R.id.validate_ticket_scan).performClick()
        // Validated: the ticket is the account's, and the scan screen closes as the passes are fetched again.
        assertTrue(waitFor { RefAppTestSetup.backend.records("accountTickets").containsKey("2b9e6f41-8c1d-4a7e-b350-9d4c7a1e5f02/T-5003") })
        assertTrue(waitFor { screen() !is ValidateTicketFragment })
    }
}

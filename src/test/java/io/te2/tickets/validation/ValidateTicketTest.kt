/*
 * Each test calls validate, which hosts ValidateTicketFragment in a fresh activity, gives the
 * shadowed scanner a code, taps scan and returns the result text once it is non-empty. The two
 * cases check the success message and the failure message that carries the server's error status.
 */
package io.te2.tickets.validation

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.te2.tickets.R
import io.te2.tickets.ShadowGmsBarcodeScanning
import io.te2.tickets.TicketsTestBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Validate a ticket for fast track: the fast-track plugin's "validate" opens this screen; the
 * scanned ticket is registered with the tickets server, and its answer is shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGmsBarcodeScanning::class], instrumentedPackages = ["com.google.mlkit.vision.codescanner"])
class ValidateTicketTest {

    private fun validate(code: String): String {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TicketsTestBackend.startTicketsModule(activity)
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, ValidateTicketFragment()).commitNow()
        // Set after the fragment is committed and before scan is tapped.
        ShadowGmsBarcodeScanning.code = code
        activity.findViewById<View>(R.id.validate_ticket_scan).performClick()
        val result = activity.findViewById<TextView>(R.id.validate_ticket_result)
        TicketsTestBackend.waitFor { result.text.isNotEmpty() }
        // One more idle after the text appears, so updates still queued on the main looper run
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idle()
        return result.text.toString()
    }

    @Test
    fun aKnownTicketIsValidated() {
        assertEquals("Your ticket is validated.", validate("SP-778899"))
    }

    @Test
    fun anUnknownTicketShowsTheServersError() {
        // The backend answers the unknown code with 404, which the screen puts into its failure
        // message.
        assertEquals("Your ticket could not be validated (error 404).", validate("999"))
    }
}

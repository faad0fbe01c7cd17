/*
 * Shows SnackNotificationBar inside an empty FrameLayout on a themed AppCompatActivity and checks
 * its message and dismiss button. The two lambdas handed to the bar capture the Snackbar it shows
 * and count dismiss taps. The test polls the main looper until the title view appears, then taps
 * the right button. It expects one tap and a bar that is either never reported or no longer shown.
 */
package com.renvodex.te2.core.view

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.renvodex.te2.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app notice bar (a message while the app is open). */
@RunWith(RobolectricTestRunner::class)
class SnackNotificationBarTest {

    @Test
    fun showsTheMessageAndReportsTheDismissTap() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity, so the Material Snackbar can
        // inflate.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        var shown: Snackbar? = null
        var dismissTaps = 0
        // The first lambda receives the Snackbar the bar shows; the second runs on each dismiss
        // tap.
        val bar = SnackNotificationBar({ shown = it }, { dismissTaps++ })

        bar.show(container, "Your order is ready")
        // The layout is inflated off the main thread, then the bar is built on it.
        var title: TextView? = null
        // Up to 200 rounds of 10 ms; the search starts at the root view, so the title is found
        // wherever the bar was attached.
        for (attempt in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            title = container.rootView.findViewById(R.id.notification_title_text_view)
            if (title != null) break
            Thread.sleep(10)
        }

        assertNotNull(title)
        assertEquals("Your order is ready", title!!.text.toString())
        // The right button is the dismiss control, so one click should raise dismissTaps to 1.
        container.rootView.findViewById<TextView>(R.id.notification_right_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, dismissTaps)
        // shown stays null if the bar never handed over its Snackbar; either way it must not be on
        // screen after the tap.
        assertTrue(shown == null || !shown!!.isShown)
    }
}

/*
 * Shows BasicModalFragment from a BasicModalDTO on a bare AppCompatActivity. The first test checks
 * the title and button labels, taps yes, and expects the confirmation lambda to run and the sheet
 * to leave the fragment manager. The second test recreates the activity and expects no fragment
 * under the sheet's tag, so the sheet closes after it is restored.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.BasicModalDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The virtual-queue modal sheet (cancel or replace a reservation), as the app shows it for the map's navigation event. */
@RunWith(RobolectricTestRunner::class)
class BasicModalFragmentTest {

    /**
     * The confirmation lambda sets a local flag, so the test sees whether the sheet called it.
     */
    @Test
    fun confirmingRunsTheActionAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var confirmed = false
        val dto = BasicModalDTO("Cancel reservation?", "Your place in the queue will be lost.", "Yes, cancel", "Keep it",
            confirmationAction = { confirmed = true })
        val sheet = BasicModalFragment.newInstance(dto)
        sheet.show(activity.supportFragmentManager, "BasicModalFragment")
        // show() commits asynchronously, so the looper must idle before requireView() returns a
        // view.
        shadowOf(Looper.getMainLooper()).idle()

        val view = sheet.requireView()
        assertEquals("Cancel reservation?", view.findViewById<TextView>(R.id.tool_tip_title).text.toString())
        assertEquals("Keep it", view.findViewById<TextView>(R.id.no_button).text.toString())
        view.findViewById<TextView>(R.id.yes_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirmed)
        // isAdded false means the sheet dismissed itself after confirming.
        assertTrue(!sheet.isAdded)
    }

    @Test
    fun aModalTheSystemMakesAgainCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        BasicModalFragment.newInstance(BasicModalDTO("Cancel reservation?", "Your place in the queue will be lost.", "Yes, cancel", "Keep it") {})
            .show(controller.get().supportFragmentManager, "BasicModalFragment")
        shadowOf(Looper.getMainLooper()).idle()
        // The device rotates: Android makes the activity and its fragments again, without newInstance.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // A restored sheet would still sit under its tag. Null means it removed itself after the
        // system rebuilt it.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("BasicModalFragment"))
    }
}

/*
 * Opens SimpleMessageBottomSheet on a bare AppCompatActivity themed with MaterialComponents. It
 * checks that the sheet shows its message and that tapping dismiss closes it.
 */
package com.renvodex.te2.core.common

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.te2.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The message sheet that other parts show (sign-up's legal text). */
@RunWith(RobolectricTestRunner::class)
class SimpleMessageBottomSheetTest {

    @Test
    fun showsTheMessageAndClosesOnDismiss() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity, because the Material views in the
        // sheet need a MaterialComponents theme to inflate.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()

        val sheet = SimpleMessageBottomSheet(activity, "Terms of use", showDismissButton = true)
        // Idling the main looper runs the work the sheet posted, so isShowing is true by the time
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sheet.isShowing)
        assertEquals("Terms of use", sheet.findViewById<TextView>(R.id.bottomSheetMessageText)!!.text.toString())
        sheet.findViewById<TextView>(R.id.dismissText)!!.performClick()
        // Idling again runs the dismissal the tap posted before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShowing)
    }
}

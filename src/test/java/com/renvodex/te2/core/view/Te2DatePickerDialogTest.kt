/*
 * Opens a Te2DatePickerDialog over a Robolectric FragmentActivity and checks that the platform
 * DatePickerDialog it shows carries the given lower and upper limits. It then sets a date inside
 * those limits, presses the positive button, and checks that the listener receives that date
 * exactly once.
 */
package com.renvodex.te2.core.view

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The date picker that sign-up and the events list open. */
@RunWith(RobolectricTestRunner::class)
class Te2DatePickerDialogTest {

    @Test
    fun thePickedDateGoesToTheListenerWithinTheLimits() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before it is created, so it is in place when setup runs
        // onCreate and when the dialog later builds its views.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        // Calendar.set leaves the time of day as it is now, which does no harm because the
        // assertions compare against these same millis.
        val min = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 1) }.timeInMillis
        val max = Calendar.getInstance().apply { set(2024, Calendar.DECEMBER, 31) }.timeInMillis
        val picked = mutableListOf<Triple<Int, Int, Int>>()

        // newInstance takes the upper limit first, then the lower one.
        val dialog = Te2DatePickerDialog.newInstance(max, min, 0)
        dialog.calendar = Calendar.getInstance().apply { set(2024, Calendar.JUNE, 15) }
        dialog.setOnDateSetListener(object : Te2DatePickerDialog.Te2DatePickerDialogListener {
            override fun onDialogDateSet(year: Int, month: Int, dayOfMonth: Int) {
                picked.add(Triple(year, month, dayOfMonth))
            }
        })
        dialog.show(activity.supportFragmentManager, "date")
        shadowOf(Looper.getMainLooper()).idle()

        val shown = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertEquals(min, shown.datePicker.minDate)
        assertEquals(max, shown.datePicker.maxDate)
        // Months are zero-based, so JULY is 6, and the listener gets that same number.
        shown.datePicker.updateDate(2024, Calendar.JULY, 4)
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(Triple(2024, Calendar.JULY, 4)), picked)
    }
}

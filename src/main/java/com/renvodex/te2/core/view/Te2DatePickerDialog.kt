/*
 * Wraps the platform DatePickerDialog in a DialogFragment so the picker is configured from
 * fragment arguments. newInstance packs the maximum and minimum selectable dates and a theme into
 * the arguments. onCreateDialog reads them, starts the picker on the date held in calendar, and
 * registers this fragment as the dialog's date listener. onDateSet then forwards the picked date
 * to the listener set through setOnDateSetListener.
 */
package com.renvodex.te2.core.view

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import com.renvodex.te2.core.R
import java.util.Calendar

class Te2DatePickerDialog : DialogFragment(), DatePickerDialog.OnDateSetListener {

    interface Te2DatePickerDialogListener {
        fun onDialogDateSet(year: Int, month: Int, dayOfMonth: Int)
    }

    /**
     * Held only in this field and not in the arguments, so it must be set again whenever the
     * fragment is recreated.
     */
    private var onDateSetListener: Te2DatePickerDialogListener? = null

    fun setOnDateSetListener(listener: Te2DatePickerDialogListener?) {
        onDateSetListener = listener
    }

    /**
     * Assign before the dialog is created to choose the initially shown date; it is read once in
     * onCreateDialog.
     */
    var calendar: Calendar = Calendar.getInstance()

    companion object {
        private const val EXTRA_MAX_DATE = "max_date"
        private const val EXTRA_MIN_DATE = "min_date"
        private const val EXTRA_THEME_STYLE_RES = "theme_res"

        fun newInstance(maxDate: Long, minDate: Long, @StyleRes theme: Int): Te2DatePickerDialog =
                Te2DatePickerDialog().apply {
                    val bundle = Bundle().apply {
                        putLong(EXTRA_MAX_DATE, maxDate)
                        putLong(EXTRA_MIN_DATE, minDate)
                        putInt(EXTRA_THEME_STYLE_RES, theme)
                    }
                    arguments = bundle
                }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val themeRes = arguments?.getInt(EXTRA_THEME_STYLE_RES, R.style.ThemeOverlay_MaterialComponents_MaterialCalendar)
                ?: R.style.ThemeOverlay_MaterialComponents_MaterialCalendar
        // getLong returns 0 when a key is missing, so -1 is used only when there are no arguments
        // at all.
        val maxDate = arguments?.getLong(EXTRA_MAX_DATE) ?: -1
        val minDate = arguments?.getLong(EXTRA_MIN_DATE) ?: -1
        return DatePickerDialog(requireActivity(), themeRes, this, year, month, day).apply {
            datePicker.minDate = minDate
            datePicker.maxDate = maxDate
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // month is zero-based, as in Calendar, so January arrives as 0.
        onDateSetListener?.onDialogDateSet(year, month, dayOfMonth)
    }
}

/*
 * Lists a day's opening-hour entries as text rows, each entry's label joined with either its
 * start-end times or a status text. setData replaces the list and refreshes the view. It caps the
 * list at MAX_NUMBER_OF_HOURS and puts in a single null entry when there are no hours.
 * onBindViewHolder turns each entry into its string, and a null entry becomes the not-available
 * message.
 */
package com.renvodex.android.te2.infos.adapter

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.infos.InfoModule
import com.renvodex.android.te2.infos.R
import com.renvodex.te2.core.model.openinghours.DayHours
import com.renvodex.te2.core.model.openinghours.OpeningHours
import java.util.Locale

class ParkHoursAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var openingHoursList: List<OpeningHours?> = ArrayList()

    /**
     * Read on every access, so it follows the current default locale; any locale string starting
     * with "es", such as es_MX, counts.
     */
    private val isSpanish: Boolean
        get() = Locale.getDefault().toString().startsWith("es")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ParkHoursViewHolder(LayoutInflater.from(context).inflate(R.layout.park_hours_items, parent, false))
    }

    override fun getItemCount(): Int {
        return openingHoursList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ParkHoursViewHolder) {
            holder.bind(validateHour(openingHoursList[position]))
        }
    }

    private fun validateHour(openingHours: OpeningHours?): String = openingHours?.displayOpeningHours()
            ?: context.getString(R.string.park_hour_not_available)

    private fun OpeningHours.displayOpeningHours(): String {
        // Times show only when the entry is both open and marked for display. For example, 9:00 to
        // 18:00 reads "09:00 - 18:00" on a 24-hour device and "9:00 AM - 6:00 PM" otherwise in an
        // English locale.
        val hour = if (displaySchedule && isOpen) {
            val openingSchedule = schedule
            val start = openingSchedule.start
            val end = openingSchedule.end

            val times = if (DateFormat.is24HourFormat(context)) {
                "${start.toString(MILITARY_TIME_FORMAT_PATTERN)} - ${end.toString(MILITARY_TIME_FORMAT_PATTERN)}"
            } else {
                "${start.toString(TIME_FORMAT_PATTERN)} - ${end.toString(TIME_FORMAT_PATTERN)}"
            }

            times
        } else {
            (if (InfoModule.instance.infoDataProvider.venueId.contains("GV_VW")) {
                if (isSpanish) {
                    context.getString(R.string.opening_hours_closed)
                } else {
                    statusLabel
                }
            } else {
                statusLabel
            })!!
        }

        // The entry's label and the time or status text are passed as the format arguments of
        // park_hour_available.
        return context.getString(R.string.park_hour_available, label, hour)
    }

    fun setData(dayHours: DayHours?) {
        val openingHours = dayHours?.hours

        // A missing or empty list becomes one null entry, so a single not-available row appears
        // instead of an empty list; longer lists keep only their first five entries.
        openingHoursList = if (openingHours.isNullOrEmpty()) {
            listOf(null)
        } else openingHours.take(MAX_NUMBER_OF_HOURS)

        notifyDataSetChanged()
    }

    class ParkHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var openingHoursView: TextView = itemView.findViewById(R.id.openingHours)

        fun bind(hours: String) {
            openingHoursView.text = hours
        }
    }

    companion object {

        private const val TIME_FORMAT_PATTERN = "h:mm a"
        private const val MILITARY_TIME_FORMAT_PATTERN = "HH:mm"

        // Accept a maximum of 5 hours per day so the list displays correctly.
        private const val MAX_NUMBER_OF_HOURS = 5
    }
}

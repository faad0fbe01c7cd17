/*
 * Shows a strip of day cells, each one seventh of recyclerWidth wide, running from the Sunday of
 * the current week to the Saturday of the week that holds the day 120 days ahead, so the list is
 * always whole Sunday-to-Saturday weeks. Past days are dimmed, while later days, and today once
 * another cell is selected, take taps. Taps, changeSelected and changeSelectedDate all write
 * lastSelectedPosition, report the chosen date through onDateSelected and call
 * notifyDataSetChanged. After that, onBindViewHolder restyles every cell from that position and
 * today.
 */
package com.renvodex.android.te2.infos.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.infos.R
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate
import java.util.Locale
import kotlin.ranges.ClosedRange

class DayAdapter(private val context: Context, private val recyclerWidth: Int, private val onDateSelected: (LocalDate) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The day list is built from this value once, in init, so changing it later moves the
     * enabled/disabled split but does not rebuild the days.
     */
    var today: LocalDate = LocalDate.now()
    private val daysMutableList: MutableList<LocalDate> = ArrayList()
    private val daysList = daysMutableList
    /**
     * Adapter position of the highlighted day, or NOT_SELECTED_POSITION (-1); indexOf also yields
     * -1 for a date that is not in the list.
     */
    private var lastSelectedPosition: Int = NOT_SELECTED_POSITION
    /**
     * Sunday that opens the final week of the list; isLastWeek compares against it.
     */
    private var startOfLastWeek: LocalDate

    init {
        val startOfThisWeek = getFirstDayWeek(today)
        // Joda numbers days Monday=1 to Sunday=7, so withMaximumValue gives the Sunday ending the
        // ISO week and minusDays(1) the Saturday before it. That Saturday closes the Sunday-based
        // week holding today+120, except when today+120 is itself a Sunday; then the next day's
        // week is used, giving today+126.
        val endOfLastWeek = if (today.plusDays(DAYS_TO_DISPLAY).dayOfWeek().get() == DateTimeConstants.SUNDAY) {
            today.plusDays(DAYS_TO_DISPLAY + 1).dayOfWeek().withMaximumValue().minusDays(1)
        } else {
            today.plusDays(DAYS_TO_DISPLAY).dayOfWeek().withMaximumValue().minusDays(1)
        }

        // From that Saturday, the ISO Monday is five days back, and one more day gives the Sunday
        // six days back.
        startOfLastWeek = endOfLastWeek.dayOfWeek().withMinimumValue().minusDays(1)

        // Create range of dates from startOfThisWeek to endOfLastWeek
        val range = startOfThisWeek.rangeTo(endOfLastWeek)
        // rangeTo builds a ClosedRange, which the private iterator below makes walkable day by
        // day.
        for (date in range) {
            daysMutableList.add(date)
        }
    }

    // Walks a date range one day at a time, both ends included
    private operator fun ClosedRange<LocalDate>.iterator(): Iterator<LocalDate> {
        return object : Iterator<LocalDate> {
            private var next = this@iterator.start
            private val finalElement = this@iterator.endInclusive
            /**
             * False when start is after end, so an empty range yields no dates.
             */
            private var hasNext = !next.isAfter(this@iterator.endInclusive)

            override fun hasNext(): Boolean = hasNext

            override fun next(): LocalDate {
                val next = this.next
                // Returns the current day, then either advances by one day or, on reaching the
                // end, clears hasNext.
                if (next == finalElement) {
                    hasNext = false
                } else {
                    this.next = this.next.plusDays(1)
                }
                return next
            }
        }
    }

    /**
     * When day is selected from the grid
     */
    fun changeSelected(position: Int): Boolean {

        val selectedDay = daysList[position]
        // Get the start of the week of that day
        val newWeekSelected = getFirstDayWeek(selectedDay)
        // if it's the same as this week don't move to another week
        return if (newWeekSelected > today) {
            lastSelectedPosition = daysList.indexOf(newWeekSelected)
            onDateSelected.invoke(newWeekSelected)

            notifyDataSetChanged()

            false
        } else {
            lastSelectedPosition = daysList.indexOf(today)
            onDateSelected.invoke(today)
            notifyDataSetChanged()

            true
        }
    }

    /**
     * changeSelectedDate called from the parent fragment, it selects the given date (today when null)
     * and returns the position of the start of its week
     */
    fun changeSelectedDate(day: LocalDate?): Int {
        val dateToGo = day ?: LocalDate.now()
        val newWeekSelected = getFirstDayWeek(dateToGo)

        // Dates before today fall back to today. A date past the list gets index -1, which
        // onBindViewHolder treats as nothing selected, so today is highlighted.
        if (dateToGo >= today) {
            lastSelectedPosition = daysList.indexOf(dateToGo)
            onDateSelected.invoke(dateToGo)
        } else {
            lastSelectedPosition = daysList.indexOf(today)
            onDateSelected.invoke(today)
        }

        notifyDataSetChanged()

        // Index of the week's Sunday, or -1 when that Sunday is not in the list.
        return daysList.indexOf(newWeekSelected)
    }

    // get the first day of the week (Sunday)
    private fun getFirstDayWeek(day: LocalDate) =
            if (day.dayOfWeek().get() == DateTimeConstants.SUNDAY) {
                day
            } else {
                // The ISO Monday minus one day is the Sunday before; for example, a Thursday maps
                // to the Sunday four days earlier.
                day.dayOfWeek().withMinimumValue().minusDays(1)
            }

    /**
     * The comparison is strict, so the last week's Sunday itself returns false while its Monday to
     * Saturday return true.
     */
    fun isLastWeek(position: Int) = daysList[position] > startOfLastWeek

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.park_days_items, parent, false)
        // Integer division: a 1080-pixel width gives 154-pixel cells.
        view.layoutParams.width = recyclerWidth / VIEWS_COUNT_TO_DISPLAY
        return DayViewHolder(view)
    }

    override fun getItemCount(): Int {
        return daysList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DayViewHolder) {
            val day = daysList[position]
            holder.bind(day)

            // Order matters. The selected position wins, then future days are enabled and past
            // days dimmed. Today is highlighted only when nothing is selected; otherwise it falls
            // to the enabled branch.
            when {
                position == lastSelectedPosition -> holder.selected()
                day > today -> enableItem(day, holder)
                day < today -> holder.disable()
                day == today && lastSelectedPosition == NOT_SELECTED_POSITION -> holder.selected()
                else -> enableItem(day, holder)
            }
        }
    }

    private fun enableItem(day: LocalDate, itemView: DayViewHolder) {
        // Another day to display
        itemView.enable()

        itemView.itemLayout.setOnClickListener {
            // Reads the holder's position at tap time, while day is the date captured when the
            // cell was bound.
            lastSelectedPosition = itemView.adapterPosition
            onDateSelected.invoke(day)
            notifyDataSetChanged()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dayWeek: TextView = itemView.findViewById(R.id.day_of_week)
        var dayMonth: TextView = itemView.findViewById(R.id.day_of_month)
        var itemLayout: ConstraintLayout = itemView.findViewById(R.id.park_hours_item_layout)

        fun bind(day: LocalDate) {
            val weekDay = day.dayOfWeek()
            val monthDay = day.dayOfMonth

            // single character. For example 'Wednesday' should be 'W'
            dayWeek.text = weekDay.getAsText(Locale.getDefault())[0].toString()
            dayMonth.text = monthDay.toString()

            // This also replaces a listener left by an earlier enableItem when the holder is
            // recycled, so selected and past cells stay inert.
            itemLayout.setOnClickListener {
                // Blocks clicks until enableItem sets a listener
            }
        }

        /**
         * The three styles differ in background drawable, themed text colour resolved into a
         * TypedValue, and alpha, which drops to 0.5 only for disabled cells.
         */
        fun selected() {
            dayMonth.setBackgroundResource(R.drawable.circle_selected)
            val typedValue = TypedValue()
            itemView.context?.theme?.resolveAttribute(R.attr.textSecondary, typedValue, true)
            dayMonth.setTextColor(typedValue.data)
            dayMonth.alpha = 1f
        }

        fun disable() {
            dayMonth.setBackgroundResource(R.drawable.circle_disable)
            val typedValue = TypedValue()
            itemView.context?.theme?.resolveAttribute(R.attr.textPrimary, typedValue, true)
            dayMonth.setTextColor(typedValue.data)
            dayMonth.alpha = .5f
        }

        fun enable() {
            dayMonth.setBackgroundResource(R.drawable.circle_border)
            val typedValue = TypedValue()
            itemView.context?.theme?.resolveAttribute(R.attr.colorAccent, typedValue, true)
            dayMonth.setTextColor(typedValue.data)
            dayMonth.alpha = 1f
        }
    }

    companion object {
        const val NOT_SELECTED_POSITION = -1

        // The number of days to make available do display
        private const val DAYS_TO_DISPLAY = 120

        // We always set the grid to display 7 items. So each item 1/7
        const val VIEWS_COUNT_TO_DISPLAY = 7
    }
}

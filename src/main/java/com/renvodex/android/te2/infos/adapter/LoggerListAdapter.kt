/*
 * Shows a list of logger events in a RecyclerView. setLoggerEventsList swaps in a new list and
 * redraws everything. Each row is inflated and forced to the full screen width from the given
 * DisplayMetrics, then filled with the entry's type, formatted timestamp and data. Clicking a row
 * calls the listener with the clicked view and its current adapter position.
 */
package com.renvodex.android.te2.infos.adapter

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.infos.R
import com.renvodex.te2.core.entity.LoggerEventsEntity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The debug logger's entries: kind, time and data of each. Rows are as wide as the screen.
 */
class LoggerListAdapter(private val listener: LoggerListListener, private val displayMetrics: DisplayMetrics) :
    RecyclerView.Adapter<LoggerListAdapter.LoggerViewHolder>() {

    private var loggerEvents: List<LoggerEventsEntity> = emptyList()
    /**
     * The fixed pattern and US locale give a zero-padded, 24-hour timestamp that does not change
     * with the device language.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    interface LoggerListListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setLoggerEventsList(events: List<LoggerEventsEntity>) {
        loggerEvents = events
        // The list is replaced wholesale with no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoggerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.logger_list_item, parent, false)
        // This overrides the width from the item layout with the screen width in pixels, so rows
        // may extend beyond a narrower parent.
        view.layoutParams.width = displayMetrics.widthPixels
        return LoggerViewHolder(view)
    }

    override fun onBindViewHolder(holder: LoggerViewHolder, position: Int) {
        val event = loggerEvents[position]
        holder.type.text = event.type
        // A null log date leaves the date text empty.
        holder.date.text = event.dateOfLog?.let { dateFormat.format(it) }
        holder.data.text = event.data
        // The position is read when the row is clicked, not when it is bound, so it follows later
        // moves. It is RecyclerView.NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener { listener.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = loggerEvents.size

    class LoggerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val type: TextView = itemView.findViewById(R.id.logger_item_type)
        val date: TextView = itemView.findViewById(R.id.logger_item_date)
        val data: TextView = itemView.findViewById(R.id.logger_item_data)
    }
}

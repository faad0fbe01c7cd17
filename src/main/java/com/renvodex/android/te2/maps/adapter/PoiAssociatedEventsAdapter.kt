/*
 * Lists a POI's events given by setData, which replaces the events and the formatting time zone
 * and redraws every row. Each bind picks the earliest-starting schedule that has not ended yet and
 * shows its start as a short time. A tap reports the event's id and its shown title.
 */
package com.renvodex.android.te2.maps.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.poi.PoiEvent
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

/** The events held at a POI, each with its next showing in the venue's time zone. */
class PoiAssociatedEventsAdapter(
    private val context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<PoiAssociatedEventsAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onClick(eventId: String, eventTitle: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.poi_event_title)
        val time: TextView = view.findViewById(R.id.poi_event_time)
    }

    private var events: List<PoiEvent> = emptyList()
    private var timeZone: TimeZone = TimeZone.getDefault()

    fun setData(events: List<PoiEvent>, timeZone: TimeZone) {
        this.events = events
        this.timeZone = timeZone
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poi_associated_event, parent, false))

    override fun getItemCount() = events.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val event = events[position]
        // A null title is both shown and reported as empty.
        val title = event.title ?: ""
        holder.title.text = title
        val now = Date()
        // The next showing that has not ended yet.
        val next = event.schedules?.filter { it.end.after(now) }?.minByOrNull { it.start }
        holder.time.text = next?.let {
            // A formatter is made on each bind and set to the adapter's time zone, since a
            // DateFormat otherwise uses the device's zone.
            DateFormat.getTimeInstance(DateFormat.SHORT).apply { timeZone = this@PoiAssociatedEventsAdapter.timeZone }.format(it.start)
        } ?: ""
        holder.itemView.setOnClickListener { listener.onClick(event.id, title) }
    }
}

/*
 * Shows events as rows with a sticker image, a title and two tag views, one for time and one for
 * location, and reports taps on them. On each bind the time text is chosen from the event's
 * schedules: first the schedule covering selectedDate, then the current or next schedule. The
 * location text comes from poiList. setTagView hides a tag with no text and moves the shared
 * guideline to the far edge, so every bind first resets the guideline to the percent the holder
 * read at creation. Clicks work through the CompleteEvent stored in the row's tag.
 */
package com.renvodex.android.te2.events.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.util.DateStringUtil
import com.renvodex.te2.core.CustomTagView2
import com.renvodex.te2.core.events.EventSchedule2
import com.renvodex.te2.core.extensions.isSameDayOrAfter
import com.renvodex.te2.core.extensions.isSameDayOrBefore
import com.renvodex.te2.core.extensions.toDeviceTimeZoneGregorieanCalendar
import com.renvodex.te2.core.extensions.toTimeZonedGregorianCalendar
import com.renvodex.te2.core.util.ImageUtils

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import org.joda.time.DateTime

/**
 * When selectedDate is null, time text comes only from the current or next schedule. When
 * showDayInTagLabel is true, the time tag's top label becomes that schedule's start date.
 */
class EventsListAdapter(private val context: Context, listener: OnItemClickListener, private var selectedDate: Date?,
                        val showDayInTagLabel: Boolean = false) : RecyclerView.Adapter<EventsListAdapter.ViewHolder>(), View.OnClickListener {
    private var onItemClickListener: OnItemClickListener = listener
    private var eventItems: List<CompleteEvent> = ArrayList()
    private var glide: RequestManager = Glide.with(context)
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    companion object {
        private const val TAG = "EventsListAdapter"
    }

    fun setData(data: List<CompleteEvent>) {
        eventItems = data
        notifyDataSetChanged()
    }

    /**
     * This only stores the date. Rows that are already bound keep their old time text until they
     * are bound again, for example after setData.
     */
    fun setNewSelectedDate(newSelectedDate: Date?) {
        selectedDate = newSelectedDate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsListAdapter.ViewHolder {
        val itemView = inflater.inflate(R.layout.event_list_item_2, parent, false)
        itemView.setOnClickListener(this)
        return ViewHolder(itemView)
    }

    override fun onClick(v: View?) {
        (v?.tag as? CompleteEvent)?.let {
            // A null title is passed on as an empty string.
            onItemClickListener.onClick(it.id, it.title ?: "")
        }
    }

    override fun getItemCount(): Int {
        return eventItems.size
    }

    /**
     * Because the position is returned as the view type, every position has its own type, so a
     * holder is never reused for a row at another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    interface OnItemClickListener {
        fun onClick(eventId: String, eventTitle: String)
    }

    override fun onBindViewHolder(holder: EventsListAdapter.ViewHolder, position: Int) {
        val event = eventItems[position]
        holder.itemView.tag = event
        // Both branches use the same placeholder drawable; a missing sticker URL passes an empty
        // string.
        event.stickerImageUrl?.let {
            ImageUtils.loadImage(context, it, holder.ivImage, R.drawable.ic_noimage)
        } ?: ImageUtils.loadImage(context, "", holder.ivImage, R.drawable.ic_noimage)

        holder.tvTitle.text = event.title
        // The default top label is the date_and_time string. It is replaced only when
        // showDayInTagLabel is set and a current or next schedule exists.
        var topString = holder.tvTitle.resources.getString(R.string.date_and_time)
        if (showDayInTagLabel) {
            event.getCurrentScheduleOrNext?.let {
                getDateString(it)?.let { date ->
                    topString = date
                }
            }
        }
        // A recycled holder may still have its guideline at 1.0 from a hidden tag, so it is set
        // back to the layout's original percent before the tags are filled in.
        val guidelineParams = holder.guideline.layoutParams as ConstraintLayout.LayoutParams
        guidelineParams.guidePercent = holder.initialGuidePercent
        holder.guideline.layoutParams = guidelineParams
        setTagView(holder.tagOne, holder.guideline, getTimeString(event), topString)
        setTagView(holder.tagTwo, holder.guideline, getLocationString(event))
    }

    /**
     * A null or empty bottomLabel hides the tag and pushes the guideline to 1.0. A null topLabel
     * leaves any label already on the view unchanged.
     */
    private fun setTagView(tagView: CustomTagView2, guideline: Guideline, bottomLabel: String?, topLabel: String? = null) {
        if (bottomLabel != null && bottomLabel.isNotEmpty()) {
            tagView.setValue(bottomLabel, maxLineNumber = 1)
            tagView.visibility = View.VISIBLE
            if (topLabel != null) {
                tagView.setLabel(topLabel)
            }
        } else {
            tagView.visibility = View.GONE
            val layoutParams = guideline.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.guidePercent = 1.0f
            guideline.layoutParams = layoutParams
        }
    }

    /**
     * Full-day schedules and schedules whose times are posted onsite return their fixed strings
     * before any times are formatted. If neither lookup finds a schedule, the result is an empty
     * string, which hides the tag.
     */
    private fun getTimeString(event: CompleteEvent): String {
        val amText = context.getString(R.string.am)
        val pmText = context.getString(R.string.pm)
        val venueTimeZone = Events2Module.currentVenueTimeZone

        selectedDate?.let { selectedDate ->
            event.getNextDisplaySchedule(selectedDate, venueTimeZone)?.let { schedule ->
                if (schedule.isFullDay) return context.getString(R.string.event_schedule_all_day)
                if (schedule.timesDisplayedInVenue) return context.getString(R.string.events_detail_posted_onsite)

                val firstEventTime = DateStringUtil.getLocalTime(venueTimeZone, schedule.start, amText, pmText)
                val lastEventTime = DateStringUtil.getLocalTime(venueTimeZone, schedule.end, amText, pmText)

                val firstEventDate = schedule.start
                // The check compares instants. For example, if the selected day begins at 00:00 on
                // the 10th and a schedule runs from 20:00 on the 9th to 02:00 on the 10th, only
                // the ends-at text with the 02:00 time is shown.
                return if (firstEventDate.before(selectedDate)) {
                    context.getString(R.string.event_schedule_ends_at, lastEventTime)
                } else {
                    "$firstEventTime - $lastEventTime"
                }
            }
        }

        event.getCurrentScheduleOrNext?.let { nextEvent ->
            if (nextEvent.isFullDay) return context.getString(R.string.event_schedule_all_day)
            if (nextEvent.timesDisplayedInVenue) return context.getString(R.string.events_detail_posted_onsite)

            val firstEventTime = DateStringUtil.getLocalTime(venueTimeZone, nextEvent.start, amText, pmText)
            val lastEventTime = DateStringUtil.getLocalTime(venueTimeZone, nextEvent.end, amText, pmText)

            // This is the start of today in the device's default zone, as Joda's DateTime() uses
            // it. A schedule that started before today shows only its end time.
            val nowDate = DateTime().withTimeAtStartOfDay().toDate()
            val firstEventDate = nextEvent.start
            return if (firstEventDate.before(nowDate)) {
                context.getString(R.string.event_schedule_ends_at, lastEventTime)
            } else {
                "$firstEventTime - $lastEventTime"
            }
        }
        return ""
    }

    /**
     * The start date is formatted in LOCAL mode against a Calendar set to the venue's time zone.
     * The !! throws if the utility returns null.
     */
    private fun getDateString(eventTime: EventSchedule2): String {
        val eventDate = eventTime.start
        val supportedVenueTimeZone = Events2Module.currentVenueTimeZone.id
        val cal = Calendar.getInstance().apply { timeZone = TimeZone.getTimeZone(supportedVenueTimeZone) }
        return com.renvodex.te2.core.util.DateStringUtil.getStringForDate(context, cal, eventDate,
            com.renvodex.te2.core.util.DateStringUtil.Mode.LOCAL)!!
    }

    // First schedule whose start..end span covers the selected day, compared in the venue time zone.
    private fun CompleteEvent.getNextDisplaySchedule(dateSelected: Date, timeZone: TimeZone): EventSchedule2? {
        val selectedDate = dateSelected.toDeviceTimeZoneGregorieanCalendar()
        // The selected date is converted in the device zone, while schedule bounds are converted
        // in the venue zone. The first match in list order wins, and a null schedules list gives
        // null.
        return schedules?.firstOrNull {
            val start = it.start.toTimeZonedGregorianCalendar(timeZone)
            val end = it.end.toTimeZonedGregorianCalendar(timeZone)
            selectedDate.isSameDayOrAfter(start) && selectedDate.isSameDayOrBefore(end)
        }
    }

    /**
     * A null poiList gives null, and an absent locationName gives an empty string; setTagView
     * hides the location tag in both cases. More than one POI always shows the multiple-locations
     * string.
     */
    private fun getLocationString(event: CompleteEvent): String? {
        return event.poiList?.let {
            if (it.size > 1) return context.getString(R.string.event_location_multiple)
            return event.locationName ?: ""
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImage = itemView.findViewById<ImageView>(R.id.event_list_item_iv)!!
        var tvTitle = itemView.findViewById<TextView>(R.id.event_list_item_title_tv)!!
        var tagOne = itemView.findViewById<CustomTagView2>(R.id.tag_one)!!
        var tagTwo = itemView.findViewById<CustomTagView2>(R.id.tag_two)!!
        var guideline = itemView.findViewById<Guideline>(R.id.guideline)!!
        /**
         * This is read once at creation, before any bind changes the guideline, so it keeps the
         * layout's own value for later resets.
         */
        val initialGuidePercent = (guideline.layoutParams as ConstraintLayout.LayoutParams).guidePercent
    }
}

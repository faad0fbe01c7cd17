/*
 * Binds a list of Poi objects to RecyclerView rows, each showing a name, an image, up to two tags
 * or else a description, and a distance label computed in a coroutine. Virtual-queue data arrives
 * through two paths. setVirtualQueueWaitTime stores a map keyed by POI id and passes each POI with
 * its entry to addVQWaitTimeOnTags. setActiveReservations adds an active-reservation tag to each
 * reserved POI and by default moves those POIs to the top. Reservation tags are written into the
 * tag lists of the Poi objects, so they are cleared and re-added whenever the list or the
 * reservations change.
 */
package io.te2.poi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.bumptech.glide.RequestManager
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Tag
import io.te2.poi.PoiDataProvider
import io.te2.poi.PoiModuleRepository
import io.te2.poi.R
import io.te2.poi.util.ImageUtils
import io.te2.poi.util.StringsResources
import io.te2.poi.util.TagUtil
import com.renvodex.android.te2.maps.util.WaitTimeUtils
import io.te2.poi.util.addVQWaitTimeOnTags
import io.te2.poi.view.CustomTagView
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

/**
 * Adapter to display a list of [Poi] in a RecyclerView.
 *
 * @param poiList The list of [Poi] to be displayed.
 * @param listener The listener to handle interaction with adapter views.
 * @param dataProvider The consumer provided [PoiDataProvider] with required inputs.
 * @param mGlideRequests The Glide.with(...) instance for loading images.
 * @param shouldShowRideStatus true if rides statuses should be shown.
 * @param hideFastTrackWaitTimes true if Fast Track wait times should be hidden.
 */
data class PoiListAdapter(
        val poiList: List<Poi>,
        internal var listener: PoiListListener,
        private val dataProvider: PoiDataProvider,
        private val mGlideRequests: RequestManager,
        var shouldShowRideStatus: Boolean,
        var hideFastTrackWaitTimes: Boolean,
        val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CoroutineScope {

    /**
     * Stays null until setVirtualQueueWaitTime receives non-null info. onBindViewHolder looks up
     * each POI here to decide whether the first tag is drawn in its closed style.
     */
    private var queueingMap: Map<String, QueueingPoi>? = null
    /**
     * Holds the last reservations given to setActiveReservations, so setPoiList can reapply their
     * tags and ordering to a new list.
     */
    private var mapReservation: List<Pair<String, QueueingReservation>>? = null
    /**
     * Holds the list that is actually displayed. It starts as poiList and is replaced by
     * setPoiList, refreshPoiWaitTimesDisplay and showActiveReservation.
     */
    var pois = poiList
        internal set
    /**
     * Parent job of every coroutine launched from onBindViewHolder.
     */
    private val job = Job()

    companion object {
        // Ratios used when formatting the distance label; the distance from distanceProvider is
        // treated as meters.
        const val METER_TO_FEET_RATIO = 3.28084
        const val FEET_TO_MILES_RATIO = 0.000189394
        const val METER_TO_KILOMETER_RATIO = 0.001
    }

    /**
     * Launched coroutines start on the main thread and are children of job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Suspending source of a POI's distance in meters. While it is null, or when it returns null,
     * the distance text is left unchanged.
     */
    var distanceProvider: (suspend (Poi) -> Double?)? = null
    /**
     * Callback to set data in the te2-poi library when the internal pois, internal reservations, or
     * data is refreshed.
     *
     * @param poiList The list of [Poi] to be displayed.
     */
    fun setPoiList(poiList: List<Poi>, isFiltered: Boolean = false) {
        // pois must be assigned first because showActiveReservation reads it. isFiltered is passed
        // through as replaceAtIndex, so a filtered list keeps reserved POIs in their positions.
        pois = poiList
        showActiveReservation(mapReservation, isFiltered)
        notifyDataSetChanged()
    }

    var isParkSystemOpen = false

    /**
     * Callback to refresh the adapter when filters are applied and data is already fetched.
     *
     * @param shouldShowWaitTimes true if ride wait times should be shown.
     */
    fun refreshPoiWaitTimesDisplay(shouldShowWaitTimes: Boolean) {
        // The updated copy replaces pois and every row is rebound.
        pois = WaitTimeUtils.updateRideWaitTimes(pois.toMutableList(), shouldShowWaitTimes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row inflates the same layout.
        return PoiViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_poi_list_item, parent, false))
    }

    /**
     * Cancel any running [android.os.CountDownTimer].
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Stops the countdown on the first tag view, so a timer started for one POI does not keep
        // running on a holder that is about to be reused.
        super.onViewRecycled(holder)
        when (holder) {
            is PoiViewHolder -> holder.firstCustomTagView.cancelCountDownTimer()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val poi = pois[position]
        // This is null when no queue data has arrived or the POI has no entry in the map.
        val vqPoi = queueingMap?.get(poi.id)

        when (holder) {
            is PoiViewHolder -> {
                // The fallback Image only carries the "no image" content description.
                val poiImage = poi.image ?: Image().also {
                    it.contentDescription = holder.poiIconImageView.context.getString(R.string.no_poi_image_content_description)
                }

                val context = holder.poiIconImageView.context
                holder.poiTitleTextView.text = poi.name

                // Reset on every bind because holders are reused; only the active-reservation tag
                // turns it back on.
                holder.poiActiveReservationTitle.visibility = View.GONE
                holder.poiIconImageView.contentDescription = poiImage.contentDescription

                // Each POI must have a markerIcon, because the !! throws otherwise. The second
                // element of the pair is the placeholder passed to the rounded-image loads.
                val imageDrawable = ImageUtils.loadDrawable(context, poi.markerIcon!!.id)

                // Image priority is the sticker URL, then the POI image URL, then the default
                // marker drawable.
                if (poi.sticker?.image?.url != null) {
                    ImageUtils.loadRoundedImage(holder.poiIconImageView, poi.sticker?.image?.url!!, imageDrawable.second, dataProvider.localPlaceholderDrawable)
                } else if (poi.image?.url != null) {
                    ImageUtils.loadRoundedImage(holder.poiIconImageView, poi.image?.url!!, imageDrawable.second, dataProvider.localPlaceholderDrawable)
                } else {
                    ImageUtils.loadDefaultImage(mGlideRequests, imageDrawable, holder.poiIconImageView)
                }

                // The mutable list returned here is filtered further down before any tag is shown.
                val poiTags = TagUtil.buildPreferredTags(poi.tags, isParkSystemOpen, holder.itemView.context)
                if (isInVenue()) {
                    // The distance is fetched and written only when the user is in the venue;
                    // otherwise the text keeps whatever it held before.
                    launch {
                        val distance = distanceProvider?.invoke(poi)
                        if (distance != null) {
                            holder.poiDistanceTextView.post {
                                // In the US locale, meters become rounded feet, and above 500 ft
                                // the rounded feet are converted to miles rounded up to two
                                // decimals. For example, 200 m becomes 656 ft, which becomes
                                // 0.1242 and shows as "0.13 miles". Elsewhere, 100 m or less shows
                                // whole meters, and 1234 m shows as "1.24 km".
                                holder.poiDistanceTextView.text = if (Locale.getDefault().isO3Country.equals(Locale.US.isO3Country, ignoreCase = true)) {
                                    val dist = (METER_TO_FEET_RATIO * distance).roundToInt()
                                    if (dist <= 500) dist.toString() + " ft" else BigDecimal((FEET_TO_MILES_RATIO * dist).toString()).setScale(2, RoundingMode.UP).toDouble().toString() + " miles"
                                } else {
                                    if (distance <= 100.0) distance.roundToInt().toString() + " m" else BigDecimal((METER_TO_KILOMETER_RATIO * distance).toString()).setScale(2, RoundingMode.UP).toDouble().toString() + " km"
                                }
                            }
                        }
                    }
                }

                if (shouldShowRideStatus && (poiTags.isNotEmpty())) {
                    val waitTimeLabels = listOf(
                            context.getString(R.string.wait_time),
                            context.getString(R.string.closed),
                            context.getString(R.string.virtual_queue_wait_time_label),
                            context.getString(R.string.sorry)
                    )
                    // When ride status is on, tags labelled wait time, closed, virtual-queue wait
                    // time or sorry are removed if they carry a value label. The label matches
                    // either as written or in upper case.
                    poiTags.removeAll { (waitTimeLabels.contains(it.label) || waitTimeLabels.contains(it.label?.toUpperCase(Locale.ROOT))) && it.valueLabel != null }
                }

                if (poiTags.isNotEmpty()) {
                    // The description is hidden whenever any tag survives, even if none passes the
                    // length check below.
                    holder.poiDescriptionTextView.visibility = View.GONE

                    // Build array of display-able tags while limiting to 2 per POI
                    var tagCount = 0
                    val displayTags = ArrayList<Tag>()
                    for (tag in poiTags) {
                        val label = tag.label
                        // Null labels and labels of 26 characters or more are skipped, and the
                        // loop stops after two tags are accepted.
                        if (label != null && label.length < 26) {
                            displayTags.add(tag)
                            tagCount++
                        }
                        if (tagCount >= 2) break
                    }
                    // True only for the CLOSED and FULL_AND_CLOSED queue states; it styles the
                    // first tag only.
                    val isPark = (vqPoi?.state == QueueingPoiState.CLOSED || vqPoi?.state == QueueingPoiState.FULL_AND_CLOSED)

                    if (displayTags.isNotEmpty()) {
                        val displayTag = displayTags[0]
                        holder.firstCustomTagView.setTagContent(displayTag, isPark, false, true)
                        holder.firstCustomTagView.alpha = 1.0f
                        val tagLabel = displayTag.label

                        // Decides whether the second tag may show. A wait-time first tag is
                        // visible only in the venue and hides the second tag. A virtual-queue
                        // wait-time tag allows the second tag, but is itself hidden when
                        // hideFastTrackWaitTimes is set. An active-reservation tag is always
                        // visible, shows the reservation title and hides the second tag. Any other
                        // first tag is visible, and the second tag shows unless the first tag's
                        // label is a wait-time, closed or sorry label.
                        val showSecondCustomTagView =
                                if (tagLabel == context.getString(R.string.wait_time) ||
                                        tagLabel == context.getString(R.string.virtual_queue_wait_time_label) ||
                                        tagLabel == context.getString(R.string.virtual_queue_active_reservation_label)) {
                                    holder.firstCustomTagView.visibility = if (isInVenue()) View.VISIBLE else View.GONE
                                    val showTag: Boolean
                                    showTag = !(tagLabel == context.getString(R.string.wait_time) ||
                                            tagLabel == context.getString(R.string.virtual_queue_active_reservation_label))
                                    if (tagLabel == context.getString(R.string.virtual_queue_active_reservation_label)) {
                                        holder.firstCustomTagView.visibility = View.VISIBLE
                                        holder.poiActiveReservationTitle.visibility = View.VISIBLE
                                    }
                                    if ((tagLabel == context.getString(R.string.virtual_queue_wait_time_label)) && hideFastTrackWaitTimes) {
                                        holder.firstCustomTagView.visibility = View.GONE
                                    }
                                    showTag
                                } else {
                                    holder.firstCustomTagView.visibility = View.VISIBLE
                                    val waitTimeLabels = listOf(
                                            context.getString(R.string.wait_time),
                                            context.getString(R.string.closed),
                                            context.getString(R.string.virtual_queue_wait_time_label),
                                            context.getString(R.string.sorry)
                                    )
                                    !(waitTimeLabels.contains(tagLabel) || waitTimeLabels.contains(tagLabel?.toUpperCase(Locale.ROOT)))
                                }

                        // The second tag is always drawn in its normal, non-closed style.
                        if (displayTags.size > 1 && showSecondCustomTagView) {
                            val secondDisplayTag = displayTags[1]
                            holder.secondCustomTagView.setTagContent(secondDisplayTag, false, false, true)
                            if (tagLabel == context.getString(R.string.wait_time)) {
                                holder.firstCustomTagView.visibility = if (isInVenue()) View.VISIBLE else View.GONE
                            } else {
                                holder.secondCustomTagView.visibility = View.VISIBLE
                            }
                        } else {
                            holder.secondCustomTagView.visibility = View.GONE
                        }
                    } else {
                        holder.firstCustomTagView.visibility = View.GONE
                        holder.secondCustomTagView.visibility = View.GONE
                    }
                } else {
                    // With no tags left, the description shows if it is non-empty; otherwise its
                    // text is also cleared so a reused holder shows nothing stale.
                    if (!TextUtils.isEmpty(poi.description)) {
                        holder.poiDescriptionTextView.visibility = View.VISIBLE
                        holder.poiDescriptionTextView.text = poi.description
                    } else {
                        holder.poiDescriptionTextView.visibility = View.GONE
                        holder.poiDescriptionTextView.text = ""
                    }
                    holder.firstCustomTagView.visibility = View.GONE
                    holder.secondCustomTagView.visibility = View.GONE
                }

                // The lambda reads listener when it is clicked, so replacing listener takes effect
                // for rows that are already bound.
                holder.itemView.setOnClickListener {
                    listener.poiItemSelected(poi)
                }
            }
        }
    }

    /**
     * The shared repository flag is read on every call rather than cached.
     */
    private fun isInVenue() = PoiModuleRepository.isInVenue

    override fun getItemCount(): Int {
        return pois.size
    }

    /**
     * Callback to set virtual queue wait time data in the te2-poi library.
     *
     * @param virtualQueuePoiWaitTimesLiveData The [QueueingPoi] wait times for POIs.
     */
    fun setVirtualQueueWaitTime(virtualQueuePoiWaitTimesLiveData: QueueingPoiInfo?, isParkSystemOpen: Boolean) {
        // The flag is stored even when the info is null, but rows only refresh when it is
        // non-null.
        this.isParkSystemOpen = isParkSystemOpen
        if (virtualQueuePoiWaitTimesLiveData != null) {
            // The map is keyed by POI id, matching the poi.id lookups here and in
            // onBindViewHolder.
            queueingMap = virtualQueuePoiWaitTimesLiveData.te2PoiIdMap
            for (poi in pois) {
                // Each POI is passed with its queue entry, or with null when it has none. The
                // label strings are null if context is null.
                addVQWaitTimeOnTags(poi, queueingMap?.get(poi.id),
                        StringsResources(
                                context?.getString(R.string.virtual_queue_wait_time_label),
                                context?.getString(R.string.virtual_queue_queue_is_full_label),
                                context?.getString(R.string.virtual_queue_wait_time_value_label)
                        ))
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Callback to set active reservation data in the te2-poi library.
     *
     * @param mapReservation The list of POI id and [QueueingReservation] pairs holding active reservations.
     * @param isSearchActivated true to keep reserved POIs at their positions instead of moving them to the top.
     */
    fun setActiveReservations(mapReservation: List<Pair<String, QueueingReservation>>?, isSearchActivated: Boolean = false) {
        // showActiveReservation reads its argument rather than the field, so the order of these
        // two lines does not change the result.
        showActiveReservation(mapReservation, isSearchActivated)
        this.mapReservation = mapReservation
        notifyDataSetChanged()
    }

    private fun showActiveReservation(virtualQueuePoiActiveReservation: List<Pair<String, QueueingReservation>>?, replaceAtIndex: Boolean = false) {
        val label: String? = context?.getString(R.string.virtual_queue_active_reservation_label)
        // Existing reservation tags are removed first, so repeated calls do not stack duplicate
        // tags. With a null list the method stops after clearing and leaves the order as it was.
        clearReservations()
        if (virtualQueuePoiActiveReservation == null) return
        // This is a new list holding the same Poi objects, so tags added through it also show up
        // on the objects in the old list.
        val poisCopy = pois.toMutableList()
        var poisTemp = mutableListOf<Poi>()
        virtualQueuePoiActiveReservation.forEach { reservation ->
            pois.indexOfFirst { it.id == reservation.first }.takeIf { it >= 0 }?.let {
                val poi = poisCopy[it]
                val enterTime = reservation.second.enterTime
                val useByTime = reservation.second.useByTime
                // Appends the active-reservation tag, carrying the reservation's enter time,
                // use-by time and cancelable flag.
                poi.tags.add(Tag(null, label, null, enterTime, "-1", true, null, null, null, useByTime, reservation.second.cancelable))
                // When replacing at the index, the same object goes back to the same slot, so the
                // POI keeps its position.
                if (replaceAtIndex) {
                    poisCopy[it] = poi
                } else {
                    poisTemp.add(poi)
                }
            }
        }

        // Reserved POIs are removed and then inserted at index 0 one at a time in reservation
        // order. For reservations on B then D in A,B,C,D, the list becomes A,C, then B,A,C, then
        // D,B,A,C. The loop runs once per reservation and stops inserting when poisTemp is empty.
        if (poisTemp.isNotEmpty()) {
            poisCopy.removeAll { poi ->
                poisTemp.map { temp -> temp.id }.contains(poi.id)
            }
            virtualQueuePoiActiveReservation.forEach {
                poisTemp.takeIf { poiTemp -> poiTemp.isNotEmpty() }?.first()?.let { poi ->
                    poisCopy.add(0, poi)
                    poisTemp.removeAt(0)
                }
            }
        }

        pois = poisCopy
    }

    /**
     * Removes every tag whose label equals the active-reservation label from all current POIs.
     */
    private fun clearReservations() {
        val label: String? = context?.getString(R.string.virtual_queue_active_reservation_label)
        pois.forEach { poi ->
            poi.tags.removeAll { tag ->
                tag.label == label
            }
        }
    }

    /**
     * Every position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int) = position

    /**
     * Looks up the row's views once when the holder is created.
     */
    class PoiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var poiIconImageView: ImageView = view.findViewById(R.id.poi_icon_image_view)
        var poiTitleTextView: TextView = view.findViewById(R.id.poi_title_text_view)
        var poiDescriptionTextView: TextView = view.findViewById(R.id.poi_details_description_text_view)
        var poiDistanceTextView: TextView = view.findViewById(R.id.poi_distance)
        var firstCustomTagView: CustomTagView = view.findViewById(R.id.poi_first_custom_tag_view)
        val walkingTimeTextView: TextView = view.findViewById(R.id.walking_man_with_walk_time)
        var secondCustomTagView: CustomTagView = view.findViewById(R.id.poi_second_custom_tag_view)
        val poiActiveReservationTitle: TextView = view.findViewById(R.id.poi_active_reservation_title)
    }

    /**
     * Implemented by the consumer to receive row clicks.
     */
    interface PoiListListener {
        /**
         * Called when a POI is selected.
         *
         * @param poi The POI that was selected.
         */
        fun poiItemSelected(poi: Poi)
    }
}

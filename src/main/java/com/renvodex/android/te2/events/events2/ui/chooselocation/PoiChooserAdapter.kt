/*
 * A RecyclerView adapter that draws each PoiWithDistance as a row showing the place name and a
 * rounded distance. Tapping a row passes that entry's Poi to the callback. setData swaps in a
 * whole new list and reports it as a full removal followed by a full insertion. The distance unit
 * depends on the device's default locale.
 */
package com.renvodex.android.te2.events.events2.ui.chooselocation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.R
import com.renvodex.te2.core.model.Poi
import java.util.Locale
import kotlin.math.roundToInt

class PoiChooserAdapter(
    val context: Context,
    val poiClickListener: (Poi) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * The number of feet in one meter.
         */
        private const val METERS_TO_FEET_CONVERSION = 3.28084
    }

    /**
     * Replace this through setData; assigning it directly skips the change notifications, and the
     * RecyclerView's item count falls out of sync.
     */
    var poiList: List<ChooseLocationViewModel.PoiWithDistance> = emptyList()
    var inflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (inflater == null) {
            // The inflater is taken from the first parent's context and reused for every later
            // row.
            inflater = LayoutInflater.from(parent.context)
        }
        val view = inflater!!.inflate(R.layout.events_detail_choose_location_item, parent, false)
        return PoiViewHolder(view)
    }

    override fun getItemCount(): Int {
        return poiList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PoiViewHolder) {
            val poi = poiList[position]

            with(context) {
                // US locale shows feet, everything else meters
                val (conversion, unit) = if (Locale.getDefault() == Locale.US)
                    poi.distanceInMeters * METERS_TO_FEET_CONVERSION to getString(R.string.event_choose_location_distance_unit_ft)
                else poi.distanceInMeters to getString(R.string.event_choose_location_distance_unit_meters)

                // roundToInt rounds to the nearest whole number, so 12.5 m becomes 13. The
                // formatted string receives that integer and the unit text.
                val userFormatted = String.format(getString(R.string.event_choose_location_distance), conversion.roundToInt(), unit)
                holder.tvDistance.text = userFormatted
            }
            holder.tvLocationName.text = poi.poi.name.toString()

            holder.itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind time because
                // rows can shift. NO_POSITION means the row is being removed, so the click is
                // ignored.
                val clickedPosition = holder.adapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    poiClickListener(poiList[clickedPosition].poi)
                }
            }
        }
    }

    class PoiViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * The non-null assertion throws at creation if the item layout lacks either id.
         */
        val tvLocationName = itemView.findViewById<TextView>(R.id.events_detail_choose_location_item_tv)!!
        val tvDistance = itemView.findViewById<TextView>(R.id.events_detail_distance_item_tv)!!
    }

    fun setData(newPoiList: List<ChooseLocationViewModel.PoiWithDistance>) {
        val previousPoiListSize = poiList.size
        // The old size is reported before the list is swapped so the counts match. For example,
        // with 3 old and 5 new entries, rows 0–2 are removed, then rows 0–4 are inserted.
        if (previousPoiListSize > 0) {
            notifyItemRangeRemoved(0, previousPoiListSize)
        }
        poiList = newPoiList
        if (newPoiList.isNotEmpty()) {
            notifyItemRangeInserted(0, newPoiList.size)
        }
    }
}

/*
 * Shows a full-screen popup that lists strings in a RecyclerView and reports the index of the
 * tapped row back to the caller. showOptions inflates the layout, sets the title if one is given,
 * wires the exit button to dismiss, and installs an adapter. The adapter's row clicks travel
 * through OnItemClickListener into the caller's OnOptionSelectedListener. The popup lives in one
 * companion field that showOptions, the exit button and dismissOptions all read, and each
 * showOptions call overwrites it. The click path itself never dismisses the popup.
 */
package com.renvodex.android.te2.events.util

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.R
import kotlin.jvm.JvmStatic

class ShowOptionsHelper {
    companion object {
        /**
         * Shared by showOptions, the exit button and dismissOptions, and replaced by every
         * showOptions call.
         */
        var popupWindow: PopupWindow? = null

        @JvmStatic
        fun showOptions(context: Context, locations: List<String>, parent: View, titleResId: Int, listener: OnOptionSelectedListener) {
            val layoutInflater = LayoutInflater.from(context)
            val popupView = layoutInflater.inflate(R.layout.events_detail_choose_location, null)
            popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
            // A resource id of 0 means no title, so the layout keeps its default text.
            if (titleResId != 0)
                popupView.findViewById<TextView>(R.id.title_tv).setText(titleResId)
            popupView.findViewById<View>(R.id.events_detail_choose_location_exit_btn).setOnClickListener { popupWindow?.dismiss() }
            (popupView.findViewById<View>(R.id.events_detail_choose_location_rv) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                // Positions pass through unchanged, so position i refers to locations[i].
                adapter = LocationListAdapter(layoutInflater, locations, object : OnItemClickListener {
                    override fun onItemClicked(position: Int) {
                        listener.onOptionSelected(position)
                    }
                })
            }
            val btnIcon = popupView.findViewById<ImageView>(R.id.events_detail_choose_location_exit_btn)
            // SRC_ATOP keeps the icon's shape and repaints its visible pixels with colorWhite.
            btnIcon.drawable.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
            // Together with the focusable flag from the constructor, this lets a touch outside the
            // popup close it.
            popupWindow?.isOutsideTouchable = true
            // Shown at the top of the parent's window with no offset; with MATCH_PARENT on both
            // sides it covers that window.
            popupWindow?.showAtLocation(parent, Gravity.TOP, 0, 0)
        }

        @JvmStatic
        fun dismissOptions() {
            // Does nothing if no popup has been shown yet.
            popupWindow?.dismiss()
        }
    }

    class LocationListAdapter constructor(val inflater: LayoutInflater, val data: List<String>, val listener: OnItemClickListener): RecyclerView.Adapter<ViewHolder>(), View.OnClickListener {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The adapter itself is the single click listener for every row, and each row is
            // identified by its view tag.
            val rootView = inflater.inflate(R.layout.events_detail_choose_location_item, parent, false).apply { setOnClickListener(this@LocationListAdapter) }
            return ViewHolder(rootView)
        }

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val locationName = data[position]
            // The tag is rewritten on every bind, so a recycled view reports its current position
            // rather than an old one.
            holder.itemView.tag = position
            holder.tvLocationName.text = locationName
        }

        override fun onClick(v: View?) {
            // A click on a view whose tag is not an Int is ignored.
            val position = v?.tag
            if (position is Int) {
                listener.onItemClicked(position)
            }
        }

    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvLocationName: TextView = itemView.findViewById(R.id.events_detail_choose_location_item_tv)
    }

    interface OnItemClickListener {
        fun onItemClicked(position: Int)
    }

    interface OnOptionSelectedListener {
        fun onOptionSelected(position: Int)
    }
}

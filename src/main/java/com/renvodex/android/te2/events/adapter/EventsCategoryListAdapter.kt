/*
 * Shows event categories as rows with a name and a Glide-loaded icon, and reports which row was
 * tapped. setData replaces the whole list and redraws every row. The adapter itself is the click
 * listener of every row view. Binding stores the row's position in the view's tag, and onClick
 * reads that position back to look up the category in the current list and pass its id and label
 * to the listener.
 */
package com.renvodex.android.te2.events.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.events2.CompleteEventsCategory

class EventsCategoryListAdapter(context: Context, val listener: OnItemClickListener) : RecyclerView.Adapter<EventsCategoryListAdapter.ViewHolder>(), View.OnClickListener {
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private var data: List<CompleteEventsCategory> = listOf()
    private var glide: RequestManager = Glide.with(context)


    /**
     * Keeps the given list as it is and redraws every row, with no per-item diff.
     */
    fun setData(categories: List<CompleteEventsCategory>) {
        this.data = categories
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsCategoryListAdapter.ViewHolder {
        val itemView = inflater.inflate(R.layout.events_search_category_list_item, parent, false)
        // Every row shares this one listener, which tells rows apart only by the tag set in
        // onBindViewHolder.
        itemView.setOnClickListener(this)
        return EventsCategoryListAdapter.ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: EventsCategoryListAdapter.ViewHolder, position: Int) {
        val category = data[position]
        // The position is stored so that onClick can index back into data; it refers to whatever
        // list is current when the click happens.
        holder.itemView.tag = position
        holder.tvName.text = category.label
        loadImage(holder.ivIcon, category.imageUrl)
    }

    private fun loadImage(iv: ImageView, url: String?) {
        // A null URL skips the load and clears the view. DiskCacheStrategy.ALL keeps both Glide's source and
        // transformed images on disk.
        if (url != null) glide.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv)
        else {
            // Clearing drops any request still pending for this recycled view, so an earlier row's
            // icon cannot arrive after the drawable is removed.
            glide.clear(iv)
            iv.setImageDrawable(null)
        }
    }

    interface OnItemClickListener {
        fun onClick(categoryId: String, categoryName: String)
    }

    override fun onClick(v: View?) {
        val tag = v?.tag
        // A view whose tag is not an Int, such as one not yet bound, is ignored.
        if (tag is Int) {
            val category = data[tag]
            listener.onClick(category.id, category.label)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation throw if the inflated layout lacks either id.
         */
        val ivIcon = itemView.findViewById<ImageView>(R.id.events_search_category_item_icon_iv)!!
        val tvName = itemView.findViewById<TextView>(R.id.events_search_category_item_name_tv)!!
    }
}

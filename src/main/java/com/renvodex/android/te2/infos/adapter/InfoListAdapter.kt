/*
 * Flattens a list of categories into one row per link, each row carrying its category name, and
 * shows the rows under sticky section headers through StickyHeaderAdapter. Rows that share a
 * header id form one section, and a header shows the category name of the row it is bound for. A
 * tap reports the row's current position to InfoListListener, and getLinkItem turns that position
 * back into its InfoLinkData.
 */
package com.renvodex.android.te2.infos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import com.renvodex.android.te2.infos.R
import com.renvodex.te2.core.model.InfoCategory
import com.renvodex.te2.core.model.InfoLinkData

class InfoListAdapter(categories: List<InfoCategory>, private val mInfoListListener: InfoListListener) : RecyclerView.Adapter<InfoListAdapter.ItemViewHolder>(), StickyHeaderAdapter<InfoListAdapter.HeaderViewHolder> {
    /**
     * Built once from the constructor's categories; this class makes no notify call when a new
     * list is assigned here.
     */
    var mWrapperList: List<ListItemWrapper> = createWrapperList(categories)

    override fun getHeaderId(position: Int): Long {
        // The header id is the category name's hash, or 0 for a null name, so adjacent rows with
        // equal names share one header. For example, rows (A,x), (A,y), (B,z) give two sections.
        return mWrapperList[position].categoryName?.hashCode()?.toLong() ?: 0
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.info_list_view_header, parent, false))
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, position: Int) {
        viewHolder.headerTextView.text = mWrapperList[position].categoryName
    }

    interface InfoListListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.info_list_view_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemTextView.text = mWrapperList[position].infoLinkData.label
        // adapterPosition is read when the row is tapped, so the listener gets the row's position
        // at that moment rather than at bind time.
        holder.itemTextView.setOnClickListener { mInfoListListener.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount(): Int {
        return mWrapperList.size
    }

    fun getLinkItem(position: Int): InfoLinkData {
        return mWrapperList[position].infoLinkData
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemTextView: TextView = itemView.findViewById(R.id.info_list_item_text)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var headerTextView: TextView = itemView.findViewById(R.id.info_list_view_header_text_view)
    }

    class ListItemWrapper(val categoryName: String?, val infoLinkData: InfoLinkData)

    companion object {

        private fun createWrapperList(categories: List<InfoCategory>): List<ListItemWrapper> {
            val list = ArrayList<ListItemWrapper>()
            // Each category is destructured into its name and links; a category with no links adds
            // no rows and therefore no header.
            categories.forEach { (categoryName, links) ->
                links.forEach { data ->
                    list.add(ListItemWrapper(categoryName, data))
                }
            }
            return list
        }
    }
}

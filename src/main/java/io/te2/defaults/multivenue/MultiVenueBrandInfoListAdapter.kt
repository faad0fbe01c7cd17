/*
 * Shows a list of Module entries in a RecyclerView with two row kinds, separator headers and
 * tappable info rows. getItemViewType turns each module's type string into a view type,
 * onCreateViewHolder inflates the matching layout for it, and onBindViewHolder writes the module's
 * label into that row. Info rows pass taps on to BrandInfoListListener, and every type other than
 * "separator" is shown as an info row.
 */
package io.te2.defaults.multivenue

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvodex.te2.core.model.Module

import io.te2.defaults.R

class MultiVenueBrandInfoListAdapter(
   private val context: Context,
   private val brandInfoList: List<Module>,
   private val listener: BrandInfoListListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   companion object {

      /**
       * Matched against Module.type in getItemViewType; only the string value counts.
       */
      private const val SEPERATOR = "separator"
      private const val INFO = "info"

      /**
       * View type ids returned by getItemViewType and matched in onCreateViewHolder and
       * onBindViewHolder, so the two values must stay distinct.
       */
      val SEPARATOR_VIEW_TYPE = 0
      val INFO_VIEW_TYPE = 1

   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

      val viewType = holder.itemViewType

      when (viewType) {
         SEPARATOR_VIEW_TYPE -> {

            // The cast holds because onCreateViewHolder builds a HeaderViewHolder for this view
            // type.
            holder as HeaderViewHolder
            holder.textView.text = brandInfoList[position].label

         }
         INFO_VIEW_TYPE -> {

            holder as ItemViewHolder

            holder.textView.text = brandInfoList[position].label

            // The click reads holder.adapterPosition when the tap happens, not the bound position,
            // so a recycled or moved row reports the module it shows at that moment.
            holder.textView.setOnClickListener {
               listener.onInfoItemSelected(brandInfoList[holder.adapterPosition])
            }

         }
      }
   }

   override fun getItemCount(): Int = brandInfoList.size

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

      return when (viewType) {
         SEPARATOR_VIEW_TYPE -> {
            val view = LayoutInflater.from(context).inflate(R.layout.brand_info_list_view_header, parent, false)
            return HeaderViewHolder(view)
         }
         INFO_VIEW_TYPE -> {
            val view = LayoutInflater.from(context).inflate(R.layout.brand_info_list_view_item, parent, false)
            return ItemViewHolder(view)
         }
         else -> {
            val view = LayoutInflater.from(context).inflate(R.layout.brand_info_list_view_item, parent, false)
            return ItemViewHolder(view)
         }
      }
   }

   override fun getItemViewType(position: Int): Int {
      // For example, "separator" gives 0, while "info", null or any other string gives 1.
      return when (brandInfoList[position].type) {
         SEPERATOR -> SEPARATOR_VIEW_TYPE
         INFO -> INFO_VIEW_TYPE
         else -> INFO_VIEW_TYPE
      }
   }

   inner class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
      var textView: TextView = itemView.findViewById(R.id.info_list_item_text)
   }

   inner class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
      var textView: TextView = itemView.findViewById(R.id.info_list_view_header_text_view)
   }

   /**
    * The adapter calls onInfoItemSelected with the module behind a tapped info row.
    */
   interface BrandInfoListListener {
      fun onInfoItemSelected(brandInfo: Module)
      fun onInfoListDisplayed()
   }

}

/*
 * Fills a RecyclerView with one row per WebcamData, each showing a thumbnail, a title and a
 * description. setData replaces the whole list, and each bound row's click hands that item's
 * WebcamSelectedDetails to the constructor's callback.
 */
package com.solleto.webcams.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solleto.webcams.R
import com.solleto.webcams.domain.data.WebcamData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class WebcamListAdapter(val onWebcamSelected: (WebcamSelectedDetails) -> Unit) :
    RecyclerView.Adapter<WebcamListAdapter.ViewHolder>() {

    private var list: List<WebcamData>  = emptyList()

    /**
     * The whole list is swapped and every row is rebound, with no diffing between the old and new
     * lists.
     */
    fun setData(list: List<WebcamData>) {
        this.list = list
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.webcam_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
        // Built at bind time, so the click listener captures the item that was bound to this row
        // at that moment.
        val webcamSelectedDetails = list[position].toWebcamSelectedDetails()
        holder.itemView.setOnClickListener {
            onWebcamSelected(webcamSelectedDetails)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.webcam_list_item_imageview)
        val title: TextView = view.findViewById(R.id.webcam_list_item_title)
        private val description: TextView = view.findViewById(R.id.webcam_list_item_description)

        fun bind(item: WebcamData) {
            // A recycled row may still have an earlier Glide request pending, so it is cleared
            // before the image is emptied.
            if (item.thumbnailUrl.isBlank()) {
                Glide.with(view.context).clear(image)
                image.setImageDrawable(null)
            } else {
                loadImage(image, item.thumbnailUrl)
            }

            title.text = item.title
            description.text = item.description
        }

        private fun loadImage(imageView: ImageView, imageUrl: String) {
            val radius = imageView.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_size)
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // image.
            val options = RequestOptions().transform(CenterCrop(), RoundedCorners(radius))

            Glide.with(view.context).load(imageUrl)
                .placeholder(R.drawable.img_placeholder_poi_marker).apply(options).into(imageView)
        }
    }
}

/*
 * Shows a list of POI menus as tappable rows, each with a rounded image, a label and up to two
 * tags, and passes the tapped menu to the callback given at construction. setData replaces the
 * whole list and refreshes every row. onCreateViewHolder inflates each row with one LayoutInflater
 * that it creates once and then keeps. onBindViewHolder picks the first image, the label and the
 * first two preferred tags, then hands them to PoiMenuViewHolder.bind, which shows or hides each
 * tag view.
 */
package te2.io.commerce.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.util.SpamClickListener

import io.te2.poi.util.ImageUtils
import io.te2.poi.util.TagUtil
import io.te2.poi.view.CustomTagView

import te2.io.commerce.R

class PoiMenuChooseAdapter(val context: Context, private val poiClickListener: (ApiPoiMenu) -> Unit, private val isThemePark: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created from the first parent's context on the first row inflation and reused for every
     * later row.
     */
    var inflater: LayoutInflater? = null
    private var poiMenuList: List<ApiPoiMenu> = emptyList()

    /**
     * Keeps a reference to the given list and rebinds all rows with no diffing.
     */
    fun setData(menus: List<ApiPoiMenu>) {
        poiMenuList = menus
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        val view: View = inflater!!.inflate(R.layout.choose_menu_item, parent, false)
        return PoiMenuViewHolder(view)
    }

    override fun getItemCount(): Int {
        return poiMenuList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is PoiMenuViewHolder) {
            val menuItem = poiMenuList[pos]

            // Only the first image's src is used, and it is null when images is null or empty; the
            // placeholder drawable is passed to the loader with it.
            ImageUtils.loadRoundedImage(
                context,
                menuItem.images?.firstOrNull()?.src,
                holder.poiMenuIV,
                R.drawable.img_placeholder_poi_marker
            )

            // A null label is shown as empty text.
            val poiMenuName = menuItem.label.orEmpty()

            if (!menuItem.tags.isNullOrEmpty()) {
                // The first two preferred tags are shown. For example, three preferred tags fill
                // both views, one fills the first and hides the second, and none hides both.
                val tagList = TagUtil.buildPreferredTags(menuItem.tags)
                val topTags = tagList.take(2)
                when (topTags.size) {
                    0 -> holder.bind(poiMenuName, null, null)
                    1 -> holder.bind(poiMenuName, topTags[0], null)
                    2 -> holder.bind(poiMenuName, topTags[0], topTags[1])
                }
            } else {
                holder.bind(poiMenuName, null, null)
            }

            // The listener is set again on every bind so that a recycled row reports the item it
            // now shows, not the item it was first bound to.
            holder.chooseMenuLayout.setOnClickListener(
                SpamClickListener {
                    poiClickListener.invoke(menuItem)
                }
            )
        }
    }

    /**
     * Looks up its views once per inflated row so that later binds don't search the layout again.
     */
    class PoiMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chooseMenuLayout: ConstraintLayout = itemView.findViewById(R.id.choose_menu_item_layout)
        private val poiMenuTV: TextView = itemView.findViewById(R.id.poi_menu_title_text_view)
        val poiMenuIV: ImageView = itemView.findViewById(R.id.poi_menu_icon_image_view)
        private val poiMenuTag: CustomTagView = itemView.findViewById(R.id.poi_menu_custom_tag_view)
        private val poiMenuTagTwo: CustomTagView = itemView.findViewById(R.id.poi_menu_custom_tag_view_two)

        /**
         * Null tags hide their tag view.
         */
        fun bind(poiMenuName: String, tagOne: Tag?, tagTwo: Tag?) {
            poiMenuTV.text = poiMenuName

            if (tagOne != null) {
                poiMenuTag.visibility = View.VISIBLE
                poiMenuTag.setTagContent(tagOne)
            } else {
                poiMenuTag.visibility = View.GONE
            }

            if (tagTwo != null) {
                poiMenuTagTwo.visibility = View.VISIBLE
                poiMenuTagTwo.setTagContent(tagTwo)
            } else {
                poiMenuTagTwo.visibility = View.GONE
            }
        }
    }
}

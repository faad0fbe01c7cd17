/*
 * Feeds a RecyclerView with one row per product, plus up to two food and dining rows at the end,
 * and supplies sticky headers that group rows by section title. setData and setMenuAvailability
 * both rebuild the flat ProductSection list from the stored products and the two availability
 * flags, then refresh the whole list. Every bind, header and view-type lookup reads that list by
 * adapter position. getItemViewType chooses the trailing row types from the flags and the row's
 * distance from itemCount alone, so it depends on createSectionProducts appending the matching
 * number of extra rows.
 */
package te2.io.commerce.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter

import com.renvodex.te2.core.model.Product

import te2.io.commerce.R
import te2.io.commerce.viewmodel.StoreViewModel

class StoreAdapter(
        private val context: Context,
        private val onProductSelected: (Product) -> Unit,
        private val foodAndBevSelected: () -> Unit,
        private val diningReservationSelected: () -> Unit,
        private val storeViewModel: StoreViewModel
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        StickyHeaderAdapter<RecyclerView.ViewHolder> {

    companion object {
        const val VIEW_TYPE_STORE_ITEM = 0
        const val VIEW_TYPE_FOOD_AND_BEV = 1
        const val VIEW_TYPE_DINING_RESERVATION = 2
    }

    /**
     * Availability flags that decide how many trailing food and dining rows exist and which view
     * types they get; they change only through setMenuAvailability.
     */
    private var isMenuAvailability: Boolean = false
    private var isDineInAvailability: Boolean = false
    private val inflater = LayoutInflater.from(context)
    private var productSectionList: List<ProductSection> = listOf()
    /**
     * Kept so setMenuAvailability can rebuild the sections when the flags change without being
     * handed the products again.
     */
    private var productList: List<Product> = listOf()

    /**
     * Replaces the full product set. The availability flags keep their last values, so the
     * trailing rows are rebuilt under the current flags.
     */
    fun setData(products: List<Product>) {
        productList = products
        productSectionList = createSectionProducts(products)
        notifyDataSetChanged()
    }

    /**
     * isDineInAvailable defaults to false, so a call with one argument also switches dine-in off.
     */
    fun setMenuAvailability(isMenuAvailable: Boolean, isDineInAvailable: Boolean = false) {
        isMenuAvailability = isMenuAvailable
        isDineInAvailability = isDineInAvailable
        productSectionList = createSectionProducts(productList)
        notifyDataSetChanged()
    }

    /**
     * Every product gets the tickets-and-passes title first, then extra rows follow. For example,
     * 3 products with both flags on give 5 rows, and positions 3 and 4 share the food and dining
     * title. Neither flag on leaves just the 3 product rows.
     */
    private fun createSectionProducts(products: List<Product>): List<ProductSection> {
        val data: MutableList<ProductSection> = mutableListOf()
        products.forEach { product ->
            data.add(ProductSection(context.getString(R.string.cabana_shop_tickets_and_passes_header), product))
        }
        if (isMenuAvailability && isDineInAvailability) {
            // Trailing rows carry an empty Product, because their content is bound from string
            // resources and never from product fields.
            data.add(ProductSection(context.getString(R.string.cabana_place_food_and_dining_header), Product()))
            data.add(ProductSection(context.getString(R.string.cabana_place_food_and_dining_header), Product()))
        } else if (isMenuAvailability) {
            data.add(ProductSection(context.getString(R.string.cabana_place_food_order_header), Product()))
        } else if (isDineInAvailability) {
            data.add(ProductSection(context.getString(R.string.cabana_place_reserve_dining_header), Product()))
        }
        return data
    }

    override fun getHeaderId(position: Int): Long {
        // The header id is derived from the section title, so consecutive rows with the same title
        // share one sticky header.
        return productSectionList[position].sectionName.hashCode().toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.store_list_view_header, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.headerTextView.text = productSectionList[position].sectionName
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var headerTextView: TextView = itemView.findViewById(R.id.store_list_header_title)
    }

    /**
     * Creates a new [RecyclerView.ViewHolder] for the given view type.
     *
     * @param parent   The [ViewGroup] into which the new [View] will be added
     * after it is bound to an adapter position.
     * @param viewType The view type of the new [View].
     * @return A [RecyclerView.ViewHolder].
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unrecognised view type falls back to a bare TextView holder, which onBindViewHolder
        // leaves untouched.
        return when (viewType) {
            VIEW_TYPE_STORE_ITEM -> StoreItemViewHolder(inflater.inflate(R.layout.store_list_item, parent, false))
            VIEW_TYPE_FOOD_AND_BEV -> FoodAndBevViewHolder(inflater.inflate(R.layout.food_and_bev_order_dining_list_layout, parent, false))
            VIEW_TYPE_DINING_RESERVATION -> ReserveDiningViewHolder(inflater.inflate(R.layout.food_and_bev_order_dining_list_layout, parent, false))
            else -> DefaultViewHolder(TextView(context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StoreItemViewHolder -> {
                holder.bind(productSectionList[position].product.label)
                holder.itemTextView.setOnClickListener {
                    // The click looks up the product at the position this row was bound to, and
                    // passes that product to the caller's callback.
                    onProductSelected(productSectionList[position].product)
                }
            }
            is FoodAndBevViewHolder -> {
                holder.bind(context.getString(R.string.food_and_bev_entry_banner_description),
                        context.getString(R.string.food_and_bev_dining_list_order_string))
                holder.layout.setOnClickListener {
                    foodAndBevSelected.invoke()
                }
                // This runs on every bind, so the report fires again each time the order row
                // scrolls back into view or is rebound.
                storeViewModel.reportOrderNowScreenDisplayed()
            }
            is ReserveDiningViewHolder -> {
                holder.bind(context.getString(R.string.food_and_bev_dining_reservation_banner_description),
                        context.getString(R.string.food_and_bev_dining_reservation_cta))
                holder.layout.setOnClickListener {
                    diningReservationSelected.invoke()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Branch trace with both flags on and itemCount 5: position 3 matches the second branch, 5
        // - 1 == 3 + 1, and gives FOOD_AND_BEV. Position 4 skips the first three branches and
        // matches the fourth, giving DINING_RESERVATION. With only the menu flag and itemCount 4,
        // position 3 gives FOOD_AND_BEV. With neither flag, every row is a store item.
        return when {
            // food and bev ui handling for - 1. dining availability unavailable 2. menu available 3. last menu item
            isMenuAvailability && !isDineInAvailability && itemCount == position + 1 -> VIEW_TYPE_FOOD_AND_BEV
            // food and bev ui handling for - 1. dining availability available 2 menu available 3. second last menu item
            isMenuAvailability && isDineInAvailability && itemCount - 1 == position + 1 -> VIEW_TYPE_FOOD_AND_BEV
            // reserve a dining ui handling for - 1. dining availability available 2. menu unavailable 3. last menu item
            !isMenuAvailability && isDineInAvailability && itemCount == position + 1 -> VIEW_TYPE_DINING_RESERVATION
            // reserve a dining ui handling for - 1. dining availability available 2. menu available 3. last menu item
            isMenuAvailability && isDineInAvailability && itemCount == position + 1 -> VIEW_TYPE_DINING_RESERVATION
            else -> VIEW_TYPE_STORE_ITEM
        }
    }

    override fun getItemCount(): Int {
        // The count includes the trailing food and dining rows, not just the products.
        return productSectionList.size
    }

    override fun getItemId(position: Int): Long {
        // The id is the row's position, so it identifies a slot in the list rather than a
        // particular product.
        return position.toLong()
    }

    class StoreItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTextView: TextView = itemView.findViewById(R.id.commerce_list_textview)

        fun bind(label: String) {
            itemTextView.text = label
        }
    }

    /**
     * Inflates the same layout as ReserveDiningViewHolder; the two holders differ only in the icon
     * they set. layout is public so the adapter can attach the row's click handler.
     */
    class FoodAndBevViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: ConstraintLayout = itemView.findViewById(R.id.food_and_bev_order_dining_list_layout)
        private val imageView: ImageView = itemView.findViewById(R.id.order_layout_image)
        private val textView: TextView = itemView.findViewById(R.id.order_tv_description)
        private val actionTextView: TextView = itemView.findViewById(R.id.order_tv_cta)

        fun bind(description: String, ctaString: String) {
            imageView.setImageResource(R.drawable.ic_fastfood_48)
            textView.text = description
            actionTextView.text = ctaString
        }
    }

    /**
     * Same layout and field set as FoodAndBevViewHolder; bind gives it the dining icon, and the
     * adapter passes in the reservation texts.
     */
    class ReserveDiningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: ConstraintLayout = itemView.findViewById(R.id.food_and_bev_order_dining_list_layout)
        private val imageView: ImageView = itemView.findViewById(R.id.order_layout_image)
        private val textView: TextView = itemView.findViewById(R.id.order_tv_description)
        private val actionTextView: TextView = itemView.findViewById(R.id.order_tv_cta)

        fun bind(description: String, ctaString: String) {
            imageView.setImageResource(R.drawable.ic_dining)
            textView.text = description
            actionTextView.text = ctaString
        }
    }

    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Pairs a header title with the product for one row; getHeaderId and onBindHeaderViewHolder
     * read the title, and the product rows read the product.
     */
    class ProductSection(
            val sectionName: String,
            val product: Product
    )
}

package te2.io.commerce.foodandbeverage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.CreateOrderCategory
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.view.CreateOrderCustomizeConstraintLayout

/**
 * Shows categories as one flat list: a label row per category, a row per product, one extra
 * modifiers row after each selected product, and an optional footer as the very last row.
 */
class CreateOrderRecyclerViewAdapter(
    private val context: Context,
    private val createOrderListDataSelectedListener: (data: CreateOrderProductData) -> Unit,
    private val createOrderProductOptionsModified: (data: CreateOrderProductData) -> Unit,
    private val customizeItemClickListener: (data: CreateOrderProductData) -> Unit,
    private val addToOrderClickListener: (data: CreateOrderProductData) -> Unit,
    private val buildMealComboClickListener: (data: CreateOrderProductData) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_LABEL = 0
        const val VIEW_TYPE_PRODUCT = 1
        const val VIEW_TYPE_REQUIRED_MODIFIERS = 2
        const val VIEW_TYPE_FOOTER = 3

        /**
         * Calculate the total number of items that will need to be displayed in the list/recycler view.
         * This is not the same as the length of the category list as the categories contain items
         * that may need to be displayed and also required options if the item is selected. Similarly
         * categories are displayed too.
         */
        fun getAdapterDisplayItemCount(categories: List<CreateOrderCategory>): Int {
            var displayCount = 0
            for (category in categories) {
                // add the category/label to the count
                displayCount++
                // get all the products & options that will need to be displayed
                for (item in category.createOrderProductDataList) {
                    // add the product to the count
                    displayCount++
                    // if the item is selected then add the options to the count, and possibly the customize/add/build buttons footer
                    if (item.isSelected) {
                        // One extra row for a selected product, whatever its modifier count. For
                        // example, two categories with 3 and 2 products and one product selected
                        // give 2 + 5 + 1 = 8 rows.
                        displayCount++
                    }
                }
            }
            return displayCount
        }

        /**
         * Determine the object that should be used at the given index of the list/recycler view.
         * This just counts through the structure until it returns when it finds the item at the right index.
         * For example if the list looks like...
         *  label
         *  product 1
         *  product 2
         *  product 3
         *  product 4
         *  <options for product 4 in this case>
         *  product 5
         *  label
         *
         * So a call to get the item at index 2 will return "product 2"
         * A call to get the item at index 5 (the options row) will return "product 4"
         * A call to get the item at index 6 will return "product 5"
         *
         */
        fun getAdapterDisplayItem(categories: List<CreateOrderCategory>, index: Int): Any {
            var displayCount = 0
            for (category in categories) {
                // add the category/label to the count
                if (displayCount == index) {
                    return category.label
                } else {
                    displayCount++
                }
                // get all the products & options that will need to be displayed
                for (item in category.createOrderProductDataList) {
                    // add the product to the count
                    if (displayCount == index) {
                        return item
                    } else {
                        displayCount++
                    }
                    // if the item is selected then add the options to the count, and possibly the customize/add/build buttons footer
                    if (item.isSelected) {
                        if (displayCount == index) {
                            // The modifiers row maps back to its own product, so callers must use
                            // the view type, not the returned object, to tell the two rows apart.
                            return item
                        } else {
                            displayCount++
                        }
                    }
                }
            }
            // Reached for any index at or past the row count (including negatives); displayCount
            // then equals the total row count.
            throw IndexOutOfBoundsException("requested index $index search got to $displayCount")
        }

        /**
         * Determine which view type should be used to represent the item at the given index of the list/recycler view.
         *
         */
        fun getAdapterDisplayItemType(categories: List<CreateOrderCategory>, position: Int): Int {
            var displayCount = 0
            for (category in categories) {
                // add the category/label to the count
                if (displayCount == position) {
                    return VIEW_TYPE_LABEL
                } else {
                    displayCount++
                }
                // get all the products & options that will need to be displayed
                for (item in category.createOrderProductDataList) {
                    // add the product to the count
                    if (displayCount == position) {
                        return VIEW_TYPE_PRODUCT
                    } else {
                        displayCount++
                    }
                    // if the item is selected then add the options to the count, and possibly the customize/add/build buttons footer
                    if (item.isSelected) {
                        if (displayCount == position) {
                            return VIEW_TYPE_REQUIRED_MODIFIERS
                        } else {
                            displayCount++
                        }
                    }
                }
            }
            // Shares the walk order of getAdapterDisplayItem, so type and item always agree for
            // the same position.
            throw IndexOutOfBoundsException()
        }
    }

    private val inflater: LayoutInflater
    private var items: List<CreateOrderCategory>
    private val glideRequests: RequestManager
    private var isThemePark = false
    private var isLocationServicesDisabled = false

    init {
        this.items = listOf()
        inflater = LayoutInflater.from(context)
        glideRequests = Glide.with(context)
    }

    var footer: String? = null
        set(footer) {
            if (footer != null) {
                if (field == null) {
                    // The footer's position is one past the last content row, so it always sits
                    // after every category.
                    notifyItemInserted(getAdapterDisplayItemCount(items))
                } else {
                    notifyItemChanged(getAdapterDisplayItemCount(items))
                }
            } else if (field != null) {
                notifyItemRemoved(getAdapterDisplayItemCount(items))
            }
            field = footer
        }

    fun setData(items: List<CreateOrderCategory>?, themePark: Boolean) {
        // The diff is worked out against the list currently held; a null new list counts as zero
        // rows in the callback.
        val result = DiffUtil.calculateDiff(CreateOrderDiffUtilCallback(this.items, items))
        result.dispatchUpdatesTo(this)
        if (items != null) {
            this.items = items
        } else {
            // A null list is kept as empty so the counting helpers never see null.
            this.items = emptyList()
        }
        this.isThemePark = themePark
    }

    fun setLocationServices(isLocationServicesDisabled: Boolean) {
        this.isLocationServicesDisabled = isLocationServicesDisabled
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_PRODUCT -> {
                val view =
                    inflater.inflate(R.layout.create_order_list_item, parent, false)
                vh = ProductViewHolder(view)
            }
            VIEW_TYPE_REQUIRED_MODIFIERS -> {
                val view =
                    inflater.inflate(R.layout.create_order_list_options_group, parent, false)
                vh = RequiredModifiersViewHolder(view)
            }
            VIEW_TYPE_FOOTER -> {
                val view: View =
                    inflater.inflate(R.layout.create_order_list_footer, parent, false)
                vh = FooterViewHolder(view)
            }
            else -> {
                // VIEW_TYPE_LABEL has no case of its own, so label rows land here as a plain
                // TextView carrying the label id.
                val view = TextView(context).apply { id = R.id.create_order_list_item_label_tv }
                vh = LabelViewHolder(view)
            }
        }
        return vh
    }

    override fun getItemCount(): Int {
        var itemCount = getAdapterDisplayItemCount(items)
        // add 1 if there's the footer message to display
        if (footer != null) {
            itemCount++
        }
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Checked before the lookup because getAdapterDisplayItem throws for the position just
        // past the content rows.
        if (position == getAdapterDisplayItemCount(items)) {
            (holder as FooterViewHolder).tvFooter.text = footer
            return
        }
        val adapterItem = getAdapterDisplayItem(items, position)
        when (holder) {
            is ProductViewHolder -> {
                val data = adapterItem as CreateOrderProductData
                bindProduct(
                    holder,
                    data
                )
            }
            is RequiredModifiersViewHolder -> {
                bindRequiredModifiers(
                    holder,
                    adapterItem as CreateOrderProductData,
                    position
                )
            }
            is LabelViewHolder -> {
                bindLabel(
                    adapterItem as String,
                    holder
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only reachable when a footer exists, since getItemCount otherwise stops one short of
        // this position.
        if (position == getAdapterDisplayItemCount(items)) {
            return VIEW_TYPE_FOOTER
        }
        return getAdapterDisplayItemType(items, position)
    }

    private fun bindLabel(data: String, holder: LabelViewHolder) {
        holder.tvLabel.text = data
    }

    private fun bindRequiredModifiers(holder: RequiredModifiersViewHolder,productData: CreateOrderProductData,position: Int) {
        val layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter =
            ModifierAdapter(context, productData.requiredModifiers) {
                // Only the modifier group that owns the toggled option is updated. It is fulfilled
                // when the checked count equals the required count exactly; for a requirement of
                // 2, two checked gives true and one or three give false.
                for (modifierData in productData.requiredModifiers) {
                    if (modifierData.optionData.any { modifierOptionData ->  modifierOptionData == it  }) {
                        val selectedOptions: Int =
                            modifierData.optionData.count { optionData -> optionData.isChecked }
                        modifierData.isRequiredFulfilled =
                            selectedOptions == modifierData.requiredModifiers
                    }
                }

                // Rebinds this row by the holder's current position, which rebuilds the
                // nested adapter from the updated modifier data.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(holder.adapterPosition)
                }
            }
        // A new layout manager and adapter are created on every bind, replacing whatever the
        // recycled holder had.
        adapter.setHasStableIds(true)

        holder.recyclerView.run {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            this.adapter = adapter
            itemAnimator = null
        }

        holder.footerView.apply {
            setData(productData,  {
                customizeItemClickListener(productData)
            }, {
                addToOrderClickListener(productData)
            }, {
                createOrderProductOptionsModified(productData)
            }, {
                buildMealComboClickListener(productData)
            })
        }

        // This row is only produced for selected products, so the flag normally reads true here.
        if (productData.isSelected) {
            holder.expandGroup.visibility = View.VISIBLE
        } else {
            holder.expandGroup.visibility = View.GONE
        }

    // The flag is adapter-wide, so every modifiers row gets this icon or keeps the layout's
    // default alike.
    if (isThemePark){
        holder.customizeItemIcon.setImageResource(R.drawable.ic_fastfood_48)
    }
    }

    private fun bindProduct(viewHolder: ProductViewHolder, product: CreateOrderProductData) {
       val data: CreateOrderProductData = product
        viewHolder.tvTitle.text = data.displayName
        val tvTitle = viewHolder.tvTitle

        // If the title is already laid out with no pending layout, re-measure on the next frame.
        // Otherwise wait for its next layout first, so the re-measure always sees the new text.
        if (ViewCompat.isLaidOut(tvTitle) && !tvTitle.isLayoutRequested) {
            tvTitle.post(TitlePostRunnable(viewHolder))
        } else {
            tvTitle.addOnLayoutChangeListener(TitleLayoutChangeListener(viewHolder))
        }

        viewHolder.tvDescription.text = data.description
        val price = data.displayPrice

        viewHolder.tvPrice.text = price

        // An empty URL hides the image view instead of showing the placeholder.
        if (data.imageUrl.isEmpty()) {
            viewHolder.ivImage.visibility = View.GONE
        } else {
            viewHolder.ivImage.visibility = View.VISIBLE
            loadImage(viewHolder.ivImage, data.imageUrl)
        }

        // Click handlers use the product passed in.
        val createOrderProductData =
            product

        viewHolder.itemView.setOnClickListener {
            createOrderListDataSelectedListener(createOrderProductData)
        }

        viewHolder.vProductDetail.setOnClickListener {
            createOrderListDataSelectedListener(createOrderProductData)
        }
    }

    private fun loadImage(imageView: ImageView, imageUrl: String) {
        val radius = imageView.context.resources
            .getDimensionPixelSize(R.dimen.rounded_corner_size)
        val options =
            RequestOptions().transform(CenterCrop(), RoundedCorners(radius))

        glideRequests
            .load(imageUrl)
            .placeholder(R.drawable.img_placeholder_poi_marker)
            .apply(options)
            .into(imageView)
    }

    /**
     * Runs once the title has been laid out with its new text.
     */
    private class TitlePostRunnable(private val holder: ProductViewHolder) : Runnable {
        override fun run() {
            // re-measure the title now that it holds the bound text
            holder.tvTitle.requestLayout()
        }
    }

    /**
     * Waits for the next layout of the title, then posts [TitlePostRunnable] once.
     */
    private class TitleLayoutChangeListener(private val holder: ProductViewHolder) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed before posting so a view that lays out repeatedly triggers the re-measure
            // only once per bind.
            view.removeOnLayoutChangeListener(this)
            view.post(TitlePostRunnable(holder))
        }
    }

    class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvLabel: TextView = view.findViewById<View>(R.id.create_order_list_item_label_tv) as TextView
    }

    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById<View>(R.id.create_order_list_item_title_tv) as TextView
        val tvDescription: TextView = view.findViewById<View>(R.id.create_order_list_item_description_tv) as TextView
        val tvPrice: TextView = view.findViewById<View>(R.id.create_order_list_item_price_tv) as TextView
        val ivImage: ImageView = view.findViewById<View>(R.id.create_order_list_item_image_iv) as ImageView
        val vProductDetail: View = view.findViewById(R.id.create_order_list_item_details_cv)
    }

    class DefaultViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvFooter: TextView = view.findViewById<View>(R.id.create_order_list_footer) as TextView
    }

    class RequiredModifiersViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView_modifiers) as RecyclerView
        val footerView: CreateOrderCustomizeConstraintLayout = view.findViewById(R.id.create_order_list_item_customize_root_cl) as CreateOrderCustomizeConstraintLayout
        val customizeItemIcon: ImageView = view.findViewById(R.id.create_order_list_item_customize_icon_iv)
        val expandGroup: Group = view.findViewById<View>(R.id.create_order_list_item_expand_group) as Group
    }

    class CreateOrderDiffUtilCallback(private val oldList: List<CreateOrderCategory>?
        , private val newList: List<CreateOrderCategory>?) : DiffUtil.Callback() {

        /**
         * Sum the item counts for each list, to get two numbers for comparison
         */
        override fun getOldListSize(): Int {
            return oldList?.let { getAdapterDisplayItemCount(it) } ?: 0
        }

        /**
         * Sum the item counts for each list, to get two numbers for comparison
         */
        override fun getNewListSize(): Int {
            return newList?.let { getAdapterDisplayItemCount(it) } ?: 0
        }

        /**
         * Compare the object types at the positions, then the objects themselves
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // A null list yields a null type, so a null list against a non-null one never matches.
            val oldType: Int? = oldList?.let { getAdapterDisplayItemType(it, oldItemPosition) }
            val newType: Int? = newList?.let { getAdapterDisplayItemType(it, newItemPosition) }
            // if they are different types then they are not the same
            if (oldType != newType) {
                return false
            }
            // if they are the same type then get each type item at the position and compare them
            val old: Any? = oldList?.let { getAdapterDisplayItem(it, oldItemPosition) }
            val new: Any? = newList?.let { getAdapterDisplayItem(it, newItemPosition) }
            // is the item passed is of type CreateOrderProductData, lets have a more detailed look and see if the id's match
            if (new is CreateOrderProductData
                && old is CreateOrderProductData
            ) {
                // Products, and the modifiers rows that map to them, count as the same by id
                // alone. Labels fall through to string equality.
                return old.id == new.id
            }
            return old == new
        }

        /**
         * Step through both lists until they might be different
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (oldList == null && newList == null) {
                return true
            } else if (oldList == null || newList == null) {
                return false
            }
            var oldItem = getAdapterDisplayItem(oldList, oldItemPosition)
            var newItem = getAdapterDisplayItem(newList, newItemPosition)
            // Anything other than two equal products is settled by plain equality of the two rows.
            if (oldItem != newItem ||
                !(newItem is CreateOrderProductData && oldItem is CreateOrderProductData)
            ) {
                oldItem = getAdapterDisplayItem(oldList, oldItemPosition)
                newItem = getAdapterDisplayItem(newList, newItemPosition)
                return oldItem == newItem
            }

            // A change in selection adds or removes a modifiers row, so it always counts as
            // changed content.
            if ((newItem as CreateOrderProductData).isSelected != (oldItem as CreateOrderProductData).isSelected) {
                return false
            }

            val oldItemIterator = oldItem.requiredModifiers.iterator()
            val newItemIterator = newItem.requiredModifiers.iterator()
            // Only the overlapping pairs are compared; a product that gained or lost trailing
            // modifiers still counts as unchanged.
            while (oldItemIterator.hasNext() && newItemIterator.hasNext()){
               if (oldItemIterator.next() != newItemIterator.next()){
                    return false
                }
            }
            return true
        }

    }
}

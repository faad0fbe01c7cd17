/*
 * Shows one order's detail screen as a RecyclerView list of mixed rows: section titles, a
 * description, order info, line items, a discount row and a summary. setData replaces the row list
 * and the display flags, then rebinds everything. setDiscountsData later merges discount totals
 * into the summary row and rebinds only that row. getItemViewType maps each row's class to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder
 * from the row and the adapter's flags. setData must come before setDiscountsData, because the
 * discount merge works on the list that setData stored.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.renvodex.te2.core.util.SwipeRevealLayout
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.OrderSuccessStatus
import te2.io.commerce.foodandbeverage.rest.ApiDiscountResponse

/**
 * The callbacks are called from click listeners set during binding. requiresLineItemSelection is
 * only passed through to the summary holder's bind.
 */
class OrderDetailAdapter(
    private val context: Context,
    private val onOrderDiscountClicked: () -> Unit,
    private val removeDiscount: (item: OrderDiscountsItem) -> Unit,
    private val onOrderEditItemClicked: (item: OrderHistoryItem) -> Unit,
    private val onOrderRemoveItemClicked: (item: OrderHistoryItem) -> Unit,
    private val requiresLineItemSelection: (productService: String) -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder. The two must agree, since
     * a code with no matching branch falls to the plain default holder.
     */
    companion object {
        const val VIEW_TYPE_SECTION_TITLE = 0
        const val VIEW_TYPE_SECTION_DESCRIPTION = 1
        const val VIEW_TYPE_ORDER_INFO = 2
        const val VIEW_TYPE_ORDER_ITEM = 3
        const val VIEW_TYPE_ORDER_SUMMARY = 4
        const val VIEW_TYPE_ORDER_DISCOUNTS = 5
        private const val VIEW_TYPE_DEFAULT = 6

        /**
         * Picks the view type from the runtime class of the row at position. Rows of any other
         * class get VIEW_TYPE_DEFAULT, which creates a bare TextView that onBindViewHolder leaves
         * unbound. An index outside the list throws, as List indexing does.
         */
        fun List<OrderHistoryListItem>.getItemType(position: Int): Int =
            when (this[position]) {
                is OrderHistoryTitleItem -> VIEW_TYPE_SECTION_TITLE
                is OrderDescriptionItem -> VIEW_TYPE_SECTION_DESCRIPTION
                is OrderHistoryInfoItem -> VIEW_TYPE_ORDER_INFO
                is OrderHistoryItem -> VIEW_TYPE_ORDER_ITEM
                is OrderHistorySummaryItem -> VIEW_TYPE_ORDER_SUMMARY
                is OrderDiscountsItem -> VIEW_TYPE_ORDER_DISCOUNTS
                else -> VIEW_TYPE_DEFAULT
            }
    }

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * One Glide request manager tied to the adapter's context, reused for every image load.
     */
    private val glideRequests = Glide.with(context)

    /**
     * Rows currently shown. setData, clearData and applyOrderDiscounts replace the whole list
     * rather than changing it in place.
     */
    private var orderHistoryItemsList: List<OrderHistoryListItem> = emptyList()

    private var isThemePark  = false
    private var isItemModifiable  = false
    private var isFoodAndBeverageShowSalesTax = false
    private var isFoodAndBeverageShowSubtotal = false

    /**
     * Discount state from the last setDiscountsData call. All three strings hold display-ready
     * totals, and all three must be non-empty before applyOrderDiscounts copies them into the
     * summary row.
     */
    private var discountsApplied: List<ApiDiscountResponse>? = null
    private var discountsSubtotal : String = ""
    private var discountsTaxes : String = ""
    private var discountsOrderTotal : String = ""

    fun setData(
        itemList: List<OrderHistoryListItem>,
        isThemePark: Boolean,
        isItemModifiable: Boolean,
        isFoodAndBeverageShowSalesTax: Boolean,
        isFoodAndBeverageShowSubtotal: Boolean
    ) {
        orderHistoryItemsList = itemList
        this.isThemePark = isThemePark
        this.isItemModifiable = isItemModifiable
        // Clearing the three strings here means applyOrderDiscounts has no totals to merge into
        // the new list until setDiscountsData supplies them again.
        discountsSubtotal = ""
        discountsTaxes = ""
        discountsOrderTotal = ""
        this.isFoodAndBeverageShowSalesTax = isFoodAndBeverageShowSalesTax
        this.isFoodAndBeverageShowSubtotal = isFoodAndBeverageShowSubtotal
        applyOrderDiscounts(itemList)
        // A full rebind is used because the flags read by several holders may have changed as well
        // as the rows.
        notifyDataSetChanged()
    }

    /**
     * Empties the list only. The flags and discount state keep their values until the next setData
     * or setDiscountsData.
     */
    fun clearData() {
        orderHistoryItemsList = emptyList()
        notifyDataSetChanged()
    }

    fun setDiscountsData(orderDiscounts: OrderSuccessStatus) {

        // On failure only discountsApplied is reset, and the three strings keep whatever an
        // earlier successful call stored. On success, a null display value becomes an empty
        // string, which stops the merge.
        discountsApplied = null
        if (orderDiscounts.isSuccessful) {
            discountsApplied = orderDiscounts.discounts
            discountsSubtotal = orderDiscounts.displayOrderSubTotal ?: ""
            discountsTaxes = orderDiscounts.displayOrderTax ?: ""
            discountsOrderTotal = orderDiscounts.displayOrderTotal ?: ""
        }

        // Only the summary row changes, so only that position is rebound. A result of -1 means no
        // summary row was replaced, and nothing is notified.
        val index = applyOrderDiscounts(orderHistoryItemsList)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * Each view type gets its own layout. Unknown types get a bare TextView, so creating a holder
     * does not fail for them.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_SECTION_TITLE ->
            SectionTitleViewHolder(layoutInflater.inflate(R.layout.order_history_detail_title_section_item, parent, false))
        VIEW_TYPE_SECTION_DESCRIPTION ->
            SectionDescriptionViewHolder(layoutInflater.inflate(R.layout.order_cart_info_item, parent, false))
        VIEW_TYPE_ORDER_INFO ->
            OrderDetailInfoViewHolder(layoutInflater.inflate(R.layout.order_history_detail_order_info_item, parent, false))
        VIEW_TYPE_ORDER_ITEM ->
            OrderDetailItemViewHolder(layoutInflater.inflate(R.layout.order_history_detail_item, parent, false))
        VIEW_TYPE_ORDER_SUMMARY ->
            OrderDetailSummaryViewHolder(layoutInflater.inflate(R.layout.order_history_detail_summary_item, parent, false))
        VIEW_TYPE_ORDER_DISCOUNTS ->
            SectionDiscountsViewHolder(layoutInflater.inflate(R.layout.order_cart_discounts_item, parent, false))
        else -> DefaultViewHolder(TextView(context))
    }

    override fun getItemCount(): Int = orderHistoryItemsList.size

    override fun getItemViewType(position: Int): Int = orderHistoryItemsList.getItemType(position)

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = orderHistoryItemsList[position]
        when (holder) {
            is OrderDetailItemViewHolder -> {
                // Holders are reused, so a row left swiped open is closed without animation before
                // new content is bound.
                if (holder.isViewRevealed()) {
                    holder.close()
                }
                item as OrderHistoryItem
                holder.bind(item, isItemModifiable, layoutInflater)
                // The not-null assertion below relies on this check. With no customizations, the
                // customization group is hidden instead.
                if (item.itemCustomizationList.isNullOrEmpty().not()) {
                    holder.customizationGroup.visibility = View.VISIBLE
                    holder.addCustomizationLayout(item.itemCustomizationList!!, layoutInflater)
                } else {
                    holder.customizationGroup.visibility = View.GONE
                }
                if (item.bundleCustomizationItems.isNullOrEmpty().not()) {
                    holder.summaryBundleItemsLayout.visibility = View.VISIBLE
                    holder.addSummaryBundleLayout(item.bundleCustomizationItems!!, layoutInflater)
                } else {
                    holder.summaryBundleItemsLayout.visibility = View.GONE
                }
                loadImage(holder.itemImage, item.itemImageUrl ?: "")
                // These listeners capture this row's item, so a tap reports the row last bound to
                // this holder.
                if (isItemModifiable) {
                    holder.editButton.setOnClickListener { onOrderEditItemClicked(item) }
                    holder.removeButton.setOnClickListener { onOrderRemoveItemClicked(item) }
                }
            }
            is SectionTitleViewHolder -> holder.bind(item)
            is SectionDescriptionViewHolder -> holder.bind(item)
            is SectionDiscountsViewHolder -> {
                item as OrderDiscountsItem
                // A non-empty discount title means a discount is applied. In that case the applied
                // layout shows the title and a remove action. Otherwise the entry layout is shown,
                // and tapping it asks the host to add a discount.
                if (!item.discountTitle.isNullOrEmpty()) {
                    holder.discountLayout.visibility = View.GONE
                    holder.discountLayoutApplied.visibility = View.VISIBLE
                    holder.discountTitleApplied.text = item.discountTitle
                    holder.removeDiscount.setOnClickListener { removeDiscount(item) }
                } else {
                    holder.discountLayout.visibility = View.VISIBLE
                    holder.discountLayoutApplied.visibility = View.GONE
                    holder.discountLayout.setOnClickListener {
                        onOrderDiscountClicked.invoke()
                    }
                }
            }
            is OrderDetailInfoViewHolder -> holder.bind(item)
            is OrderDetailSummaryViewHolder -> {
                // The sales tax and subtotal lines are toggled independently. The separator before
                // the total shows when at least one of them is visible; for example, tax on and
                // subtotal off still shows it.
                if (isFoodAndBeverageShowSalesTax) {
                    holder.salesTaxGroup.visibility = View.VISIBLE
                } else {
                    holder.salesTaxGroup.visibility = View.GONE
                }
                if (isFoodAndBeverageShowSubtotal) {
                    holder.subtotalGroup.visibility = View.VISIBLE
                } else {
                    holder.subtotalGroup.visibility = View.GONE
                }
                if (isFoodAndBeverageShowSalesTax || isFoodAndBeverageShowSubtotal) {
                  holder.orderTotalSeparator.visibility = View.VISIBLE
                } else {
                    holder.orderTotalSeparator.visibility = View.GONE
                }
                // The adapter sets visibility before bind, and bind itself only toggles the charge
                // text and the discount list.
                holder.bind(item, layoutInflater, isItemModifiable, requiresLineItemSelection)
            }
        }
    }

    private fun loadImage(imageView: ImageView, imageUrl: String) {
        // The corner radius is read from resources in pixels on every load. It is applied after
        // the center crop, so the corners sit on the cropped image.
        val roundCornerSize = imageView.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_size)
        val requestOptions = RequestOptions()
            .transforms(CenterCrop(), RoundedCorners(roundCornerSize))

        // The placeholder shows until the request finishes. Loading into the same ImageView
        // replaces any request that a recycled holder started earlier.
        glideRequests.load(imageUrl)
            .placeholder(R.drawable.img_placeholder_poi_marker)
            .apply(requestOptions)
            .into(imageView)
    }

    /**
     * Finds the summary row and, when all three discount strings are set, swaps it for a copy
     * carrying the discounted totals and the applied discounts. Returns the replaced index, or -1.
     * Example: for rows [title, info, item, summary] with all strings set, it returns 3 and a new
     * list whose fourth entry is the copy. If any string is empty, the list is untouched and -1
     * comes back.
     */
    private fun applyOrderDiscounts(originalList : List<OrderHistoryListItem>) : Int {
        var discountIndex = -1
        var currentItem: OrderHistoryListItem
        var replaceItem: OrderHistoryListItem? = null
        for ((index,item) in originalList.withIndex()) {
            currentItem = item
            // The loop does not stop at the first match, so if the list held two summary rows,
            // only the last one would be replaced.
            if (currentItem is OrderHistorySummaryItem && discountsSubtotal.isNotEmpty() && discountsTaxes.isNotEmpty() && discountsOrderTotal.isNotEmpty()) {
                discountIndex = index
                replaceItem = currentItem.copy(
                    displayOrderSubtotal = discountsSubtotal,
                    displayOrderTax = discountsTaxes,
                    displayOrderTotal = discountsOrderTotal,
                    discounts = discountsApplied
                )
            }
        }
        if (replaceItem != null) {
            // A new list is built rather than changing the original, whose type may be read-only.
            val updatedList = mutableListOf<OrderHistoryListItem>()
            for ((index, item) in originalList.withIndex()) {
                if (discountIndex != index) {
                    updatedList.add(item)
                } else {
                    updatedList.add(replaceItem)
                }
            }
            orderHistoryItemsList = updatedList
        }

        return discountIndex
    }

    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class SectionTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * bind casts the row, so this holder must only receive an OrderHistoryTitleItem, which
         * getItemType ensures through its view type.
         */
        val title : TextView = itemView.findViewById(R.id.order_history_items_title)

        fun bind(item: OrderHistoryListItem) {
            item as OrderHistoryTitleItem
            title.text = item.title
        }
    }

    class SectionDescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * As with the title holder, bind casts, so only OrderDescriptionItem rows may reach it.
         */
        val description : TextView = itemView.findViewById(R.id.food_and_bev_delivery_description)

        fun bind(item: OrderHistoryListItem) {
            item as OrderDescriptionItem
            description.text = item.description
        }
    }

    /**
     * Holds only views. onBindViewHolder decides which of the two layouts is visible and sets
     * their listeners.
     */
    class SectionDiscountsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val discountTitleApplied : TextView = itemView.findViewById(R.id.food_and_bev_discounts_applied_description)
        val removeDiscount : TextView = itemView.findViewById(R.id.food_and_bev_discounts_remove)
        val discountLayout: ConstraintLayout = itemView.findViewById(R.id.discount_layout)
        val discountLayoutApplied: ConstraintLayout = itemView.findViewById(R.id.discount_applied_layout)
    }

    class OrderDetailInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val orderNumber: TextView =
            itemView.findViewById(R.id.item_order_number_or_price)
        private val location: TextView = itemView.findViewById(R.id.item_order_menu_tv)
        private val pickedUpTime: TextView = itemView.findViewById(R.id.locker_picked_up_at_time_value)
        private val pickedUpTimeLabel: TextView = itemView.findViewById(R.id.locker_picked_up_at_time_label)

        /**
         * Both pickup-time views are hidden first, so a recycled holder does not keep them. They
         * are shown only when the pickup zone type is LOCKER_PICKUP. The time is formatted in the
         * default locale as hour without a leading zero, minutes and AM/PM marker, two spaces,
         * then month/day/year. A null date leaves the time text empty while the label stays
         * visible.
         */
        @SuppressLint("SimpleDateFormat")
        fun bind(item: OrderHistoryListItem) {
            item as OrderHistoryInfoItem
            location.text = item.storeTitle
            orderNumber.text = item.orderNumber
            pickedUpTimeLabel.visibility = View.GONE
            pickedUpTime.visibility = View.GONE
            item.pickupZoneDetails?.type?.let {type ->
                if(type == "LOCKER_PICKUP"){
                    val iso8601Date: Date? = item.date
                    pickedUpTimeLabel.visibility = View.VISIBLE
                    pickedUpTime.visibility = View.VISIBLE
                    val dateFormatter = SimpleDateFormat(
                        "h:mm a  MM/dd/yyyy",
                        Locale.getDefault()
                    )

                    val pickedUpTimeText = iso8601Date?.let {
                        dateFormatter.format(it)
                    } ?: kotlin.run {
                        null
                    }
                    pickedUpTime.text = pickedUpTimeText
                }
            }

        }
    }

    /**
     * Line-item row inside a swipe layout, where the main content slides to reveal an edit/remove
     * panel behind it. The adapter wires the public views, while bind and the add methods fill the
     * rest.
     */
    class OrderDetailItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemLayout: SwipeRevealLayout = itemView.findViewById(R.id.order_item_detail_layout)
        val editButton: TextView = itemView.findViewById(R.id.order_item_edit_tv)
        val removeButton: TextView = itemView.findViewById(R.id.order_item_remove_tv)
        val summaryBundleItemsLayout : LinearLayout = itemView.findViewById(R.id.order_history_summary_bundle_items_layout)
        private val itemName: TextView = itemView.findViewById(R.id.order_history_item_name)
        private val itemSizeQuantity: TextView = itemView.findViewById(R.id.order_history_item_size)
        private val itemPrice: TextView = itemView.findViewById(R.id.order_history_item_price)
        val itemImage: ImageView = itemView.findViewById(R.id.order_detail_item_iv)
        private val customizationLayout: LinearLayout = itemView.findViewById(R.id.order_history_detail_customizations_layout)
        val customizationGroup: Group = itemView.findViewById(R.id.customization_group)
        internal val mainSwipeLayout: FrameLayout = itemView.findViewById(R.id.main_frame_layout)
        internal val editRemoveFrameLayout: FrameLayout = itemView.findViewById(R.id.edit_remove_frame_layout)
        private val textViewEach: TextView = itemView.findViewById(R.id.textViewEach)
        private val discountsLayout: LinearLayout = itemView.findViewById(R.id.order_history_line_item_discount_applied_layout)

        fun bind(item: OrderHistoryItem, isItemModifiable: Boolean, layoutInflater: LayoutInflater) {
            itemName.text = item.itemName

            // Currency.getInstance throws for a code that is not a valid ISO 4217 code, so
            // itemCurrency must hold one. The code is then handed to the repository formatter.
            val currencyCode = Currency.getInstance(item.itemCurrency).currencyCode
            itemPrice.text = CommerceRepository.formatCurrency(item.itemPriceDouble, currencyCode)

            // The each label marks the price as per unit. It shows only for quantities of 2 or
            // more, so 1 or 0 hides it.
            if (item.itemQuantity > 1) {
                textViewEach.visibility = View.VISIBLE
            } else {
                textViewEach.visibility = View.GONE
            }

            // With no required modifier, the quantity is shown through
            // order_history_item_quantity; for example, quantity 3 is passed as its argument.
            // Otherwise the modifier text takes its place.
            if (item.itemRequiredModifier.isEmpty()) {
                itemSizeQuantity.text = itemSizeQuantity.context.getString(R.string.order_history_item_quantity, item.itemQuantity)
            } else {
                itemSizeQuantity.text = item.itemRequiredModifier
            }

            // Swiping is allowed only for modifiable orders. dragLock(true) keeps the edit/remove
            // panel out of reach.
            if (isItemModifiable) {
                itemLayout.dragLock(false)

                // Once laid out, match the edit/remove panel height to the swiped content
                val matchEditRemoveHeight = Runnable {
                    editRemoveFrameLayout.layoutParams.height = mainSwipeLayout.height
                    editRemoveFrameLayout.requestLayout()
                }

                // If the row is already laid out with no pending layout, the height is copied on
                // the next message-loop turn. Otherwise a one-shot listener waits for the layout
                // pass. Posting in both cases keeps requestLayout out of the current layout pass,
                // when mainSwipeLayout's height is final.
                if (ViewCompat.isLaidOut(itemView) && !itemView.isLayoutRequested) {
                    itemView.post(matchEditRemoveHeight)
                }
                else {
                    itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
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
                            // Removing itself first makes the listener fire once per bind, so
                            // rebinds do not pile up listeners.
                            view.removeOnLayoutChangeListener(this)
                            view.post(matchEditRemoveHeight)
                        }
                    })
                }
            } else {
                itemLayout.dragLock(true)
            }

            // The price colour follows the discount: the theme's textPrimary without one, and
            // colorDiscount with one. resolveAttribute with resolveRefs true puts the final colour
            // value in data.
            if (item.discount == null) {
                discountsLayout.visibility = View.GONE
                val typedValue = TypedValue()
                discountsLayout.context.theme.resolveAttribute(R.attr.textPrimary, typedValue, true)
                itemPrice.setTextColor(typedValue.data)
            } else {
                val typedValue = TypedValue()
                discountsLayout.context.theme.resolveAttribute(R.attr.colorDiscount, typedValue, true)
                itemPrice.setTextColor(typedValue.data)
                // Cleared before adding, so a recycled row shows exactly one applied-discount
                // line.
                discountsLayout.removeAllViews()
                discountsLayout.visibility = View.VISIBLE
                // Inflated with no parent, so the layout root's own layout params are not applied.
                // addView then gives it the LinearLayout's default params.
                val discountItemLayout = layoutInflater.inflate(R.layout.order_history_discount_detail_item, null)
                discountItemLayout.findViewById<TextView>(R.id.discount_line_item_applied_label).text = discountItemLayout.context.getString(R.string.discount_dining_plan_applied)
                discountsLayout.addView(discountItemLayout, discountsLayout.childCount)
            }
        }

        /**
         * Rebuilds the customization list from scratch. Old rows are removed, then one
         * name-and-price row per customization is appended in list order.
         */
        fun addCustomizationLayout(itemCustomizationList: List<OrderHistoryItemCustomization>, layoutInflater: LayoutInflater) {
            customizationLayout.removeAllViews()

            itemCustomizationList.forEach {
                val customizationLayoutView = layoutInflater.inflate(R.layout.order_history_detail_customization_item, null)
                val orderDetailCustomizationItemName = customizationLayoutView
                    .findViewById<TextView>(R.id.order_detail_customization_item_name)
                val orderDetailCustomizationItemPrice = customizationLayoutView
                    .findViewById<TextView>(R.id.order_detail_customization_item_price)

                orderDetailCustomizationItemName.text = it.itemName
                orderDetailCustomizationItemPrice.text = it.itemPrice
                customizationLayout.addView(customizationLayoutView, customizationLayout.childCount)
            }
        }

        /**
         * Rebuilds the bundle list in order, using a different layout per entry kind: a title-only
         * layout for GroupTitle, and name/price layouts for ItemTitle and ModifierOfItem. The when
         * is used as a value with no else, so these three kinds are all the subtypes it must
         * cover.
         */
        fun addSummaryBundleLayout(
            summaryBundleItems: List<SummaryBundledItems>,
            layoutInflater: LayoutInflater
        ) {
            summaryBundleItemsLayout.removeAllViews()

            summaryBundleItems.forEach { summaryBundledItem ->
                val bundledItemLayout = when (summaryBundledItem) {
                    is GroupTitle -> {
                        layoutInflater.inflate(R.layout.order_history_detail_bundle_title, null).apply {
                            val orderDetailCustomizationItemName: TextView = findViewById(R.id.order_detail_customization_item_name)
                            orderDetailCustomizationItemName.text = summaryBundledItem.title
                        }
                    }
                    is ItemTitle -> {
                        layoutInflater.inflate(R.layout.order_history_detail_bundle_item, null).apply {
                            findViewById<TextView>(R.id.order_detail_customization_item_name).apply {
                                text = summaryBundledItem.name
                            }
                            findViewById<TextView>(R.id.order_detail_customization_item_price).apply {
                                text = summaryBundledItem.price
                            }
                        }
                    }
                    is ModifierOfItem -> {
                        layoutInflater.inflate(R.layout.order_history_detail_customization_item, null).apply {
                            findViewById<TextView>(R.id.order_detail_customization_item_name).apply {
                                text = summaryBundledItem.name
                            }
                            findViewById<TextView>(R.id.order_detail_customization_item_price).apply {
                                text = summaryBundledItem.price
                            }
                        }
                    }
                }
                summaryBundleItemsLayout.addView(bundledItemLayout, summaryBundleItemsLayout.childCount)
            }
        }

        /**
         * isViewRevealed reports whether the swipe layout is open, and close snaps it shut without
         * animation. The adapter uses both before rebinding.
         */
        fun isViewRevealed() = itemLayout.isOpen

        fun close() = itemLayout.close(false)
    }

    /**
     * Summary row showing the totals, the charge text and order-level discounts. The adapter sets
     * the group visibilities before calling bind.
     */
    class OrderDetailSummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val subtotal: TextView = itemView.findViewById(R.id.order_history_summary_subtotal_price)
        private val taxes: TextView = itemView.findViewById(R.id.order_history_summary_sales_tax_price)
        private val total: TextView = itemView.findViewById(R.id.order_history_summary_order_total_price)
        private val charge: TextView = itemView.findViewById(R.id.order_history_charge_tv)
        private val discountsLayout: LinearLayout = itemView.findViewById(R.id.order_history_discount_applied_layout)
        val salesTaxGroup: Group = itemView.findViewById(R.id.sales_taxes_group)
        val subtotalGroup: Group = itemView.findViewById(R.id.subtotal_group)
        val orderTotalSeparator: View = itemView.findViewById(R.id.food_and_bev_order_total_separator)

        fun bind(
            item: OrderHistoryListItem,
            layoutInflater: LayoutInflater,
            isItemModifiable: Boolean,
            requiresLineItemSelection: (productService: String) -> Boolean
        ) {
            item as OrderHistorySummaryItem
            // Same ISO 4217 rule as line items, and all three amounts use this one code.
            val currencyCode = Currency.getInstance(item.currency).currencyCode

            subtotal.text = CommerceRepository.formatCurrency(item.orderSubtotal, currencyCode)
            taxes.text = CommerceRepository.formatCurrency(item.orderTax, currencyCode)
            total.text = CommerceRepository.formatCurrency(item.orderTotal, currencyCode)
            charge.text = item.orderDetailText

            // inflate discounts used
            if (!item.discounts.isNullOrEmpty()) {
                discountsLayout.removeAllViews()
                discountsLayout.visibility = View.VISIBLE

                item.discounts.forEach {
                    // Discounts with line items are skipped; only order level discounts are listed here
                    if (it.lineItems.isNullOrEmpty()) {
                        val discountLayout =
                            layoutInflater.inflate(R.layout.food_and_bev_billing_discount_item, null)

                        discountLayout.findViewById<TextView>(R.id.discount_applied_label).text =
                            it.displayName
                        // The value is shown as negative by prefixing a minus sign; for example, a
                        // display subtotal of 2.00 becomes -2.00. If every discount has line
                        // items, the layout is visible but empty.
                        discountLayout.findViewById<TextView>(R.id.discount_applied_value).text =
                            "-" + it.displaySubtotal
                        discountsLayout.addView(discountLayout, discountsLayout.childCount)
                    }
                }
            } else {
                discountsLayout.visibility = View.GONE
            }

            // The charge text is hidden while the order can still be edited, and shown once it
            // cannot.
            if (isItemModifiable) {
                charge.visibility = View.GONE
            } else {
                charge.visibility = View.VISIBLE
            }

        }
    }
}

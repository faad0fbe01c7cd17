/*
 * Shows a short order-history list in a RecyclerView: up to two order rows, plus a trailing "see
 * all" row when more orders exist. setData replaces the list and redraws every row, and the item
 * count, each position's row type and the bind step all follow from that list. Order rows are
 * styled by status through the view holder's two color methods, and each row's click goes to one
 * of the two callbacks passed to the constructor.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Currency

import te2.io.commerce.CommerceRepository
import te2.io.commerce.R

class OrderHistoryPluginAdapter(
        private val context: Context,
        private val onOrderClicked: (OrderHistory) -> Unit,
        private val seeAllOrdersClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_ORDER = 0
        private const val VIEW_TYPE_SEE_ALL = 1

        /**
         * Positions 0 and 1 are order rows and every later position is the see-all row; because
         * getItemCount never exceeds 3, only position 2 can be see-all.
         */
        fun getItemType(position: Int): Int {
            return if (position <= 1) VIEW_TYPE_ORDER else VIEW_TYPE_SEE_ALL
        }
    }

    private var orderHistoryList: List<OrderHistory> = listOf()
    private var isThemePark = false

    /**
     * Replaces the whole list without diffing, so every visible row is rebound.
     */
    fun setData(orderHistoryList: List<OrderHistory>, isThemePark: Boolean) {
        this.orderHistoryList = orderHistoryList
        this.isThemePark = isThemePark
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            VIEW_TYPE_ORDER -> {
                OrderHistoryViewHolder(inflater.inflate(R.layout.order_history_item, parent, false))
            }
            else -> SeeAllViewHolder(inflater.inflate(R.layout.order_history_see_all, parent, false))
        }
    }

    override fun getItemCount(): Int {
        val size = orderHistoryList.size
        // For example, 5 orders give 3 rows (two orders plus see-all), 2 orders give 2 rows with
        // no see-all row, and an empty list gives 0.
        return if (size > 2) 3 else size
    }

    override fun getItemViewType(position: Int): Int = getItemType(position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderHistoryViewHolder) {

            val order = orderHistoryList[position]

            // Cancelled orders are shown as an empty, dimmed row with no click action.
            if (order.status == OrderHistory.OrderStatus.CANCELLED){
                // Rows are recycled, so this branch must reset colors, text, the image and the
                // listener itself; otherwise a reused row would keep the last order's content and
                // click action.
                holder.setItemColorsOrderCompleted()
                holder.bind("", "", "", "")
                holder.orderImage.isGone = true
                holder.itemLayout.setOnClickListener(null)
                return
            }

            var statusText: String
            var locationText: String
            var textOrDate: String
            var numberOrPrice: String

            if (order.status == OrderHistory.OrderStatus.COMPLETED) {
                holder.setItemColorsOrderCompleted()
                statusText = context.getString(R.string.order_history_food_order)
                // The currency code comes from the order's currency, and Currency.getInstance
                // throws for an unknown code.
                numberOrPrice = CommerceRepository.formatCurrency(order.priceAmount, Currency.getInstance(order.currency).currencyCode)
                // Uses the device's default locale, giving an abbreviated month and a two-digit
                // day.
                textOrDate = SimpleDateFormat("MMM dd").format(order.date).orEmpty()
                holder.orderImage.isGone = true
            } else {
                holder.setItemColorsOrderPending()
                // Every status other than completed or cancelled reaches this branch; only PENDING
                // gets the pending label, and any other status is shown as checked in.
                statusText = if (order.status == OrderHistory.OrderStatus.PENDING) context.getString(R.string.order_history_item_order_pending) else context.getString(R.string.order_history_item_order_checked_in)
                numberOrPrice = order.orderNumber.orEmpty()
                // Here the label slot holds the order-number caption and the number slot holds the
                // number, while completed rows put the date and price in those slots.
                textOrDate = context.getString(R.string.food_and_bev_order_complete_order_number_label)
                holder.orderImage.isGone = false
            }
            locationText = order.menuLocation
            holder.bind(statusText, locationText, textOrDate, numberOrPrice)
            holder.orderImage.setBackgroundResource(R.drawable.ic_fastfood_48)
            // Captures this row's order, so the callback gets the order that was bound rather than
            // one looked up by position later.
            holder.itemLayout.setOnClickListener { onOrderClicked(order) }
        } else if (holder is SeeAllViewHolder) {
            holder.itemLayout.setOnClickListener { seeAllOrdersClicked.invoke() }
        }
    }

    @SuppressLint("ResourceType")
    class OrderHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val orderStatus = itemView.findViewById<TextView>(R.id.item_order_status_tv)
        private val orderLocation = itemView.findViewById<TextView>(R.id.item_order_menu_tv)
        private val orderTextOrDate = itemView.findViewById<TextView>(R.id.item_order_text_or_date)
        private val orderNumberOrPrice = itemView.findViewById<TextView>(R.id.item_order_number_or_price)
        val orderImage = itemView.findViewById<ImageView>(R.id.order_history_iv)
        val itemLayout = itemView.findViewById<ConstraintLayout>(R.id.order_history_item)

        fun bind(status: String, location: String, textOrDate: String, numberOrPrice: String) {
            orderStatus.text = status
            orderLocation.text = location
            orderTextOrDate.text = textOrDate
            orderNumberOrPrice.text = numberOrPrice
        }

        fun setItemColorsOrderPending() {
            // One TypedValue is reused for both lookups, so each color must be read from data
            // right after its own resolve call; reordering would give both values the second
            // attribute's color.
            val typedValue = TypedValue()
            val theme = itemView.context?.theme
            theme?.resolveAttribute(R.attr.textSecondary, typedValue, true)
            val textColor = typedValue.data
            theme?.resolveAttribute(R.attr.colorPrimary, typedValue, true)
            val background = typedValue.data

            // Both color methods set the same properties, so switching a recycled row between
            // states overwrites all styling left from its last use.
            orderStatus.setTextColor(textColor)
            orderStatus.alpha = 1f
            orderLocation.setTextColor(textColor)
            orderTextOrDate.setTextColor(textColor)
            orderTextOrDate.alpha = 1f
            orderNumberOrPrice.setTextColor(textColor)
            itemLayout.setBackgroundColor(background)
            orderImage.setColorFilter(textColor)
            orderImage.alpha = 0.5f
        }

        fun setItemColorsOrderCompleted() {
            val typedValue = TypedValue()
            val theme = itemView.context?.theme
            theme?.resolveAttribute(R.attr.textPrimary, typedValue, true)
            val textColor = typedValue.data
            theme?.resolveAttribute(R.attr.backgroundCardColor, typedValue, true)
            val background = typedValue.data

            orderStatus.setTextColor(textColor)
            // Completed rows are dimmed: status and label at half opacity and the icon at a
            // quarter, compared with full and half opacity for pending rows.
            orderStatus.alpha = 0.5f
            orderLocation.setTextColor(textColor)
            orderTextOrDate.setTextColor(textColor)
            orderTextOrDate.alpha = 0.5f
            orderNumberOrPrice.setTextColor(textColor)
            itemLayout.setBackgroundColor(background)
            orderImage.setColorFilter(textColor)
            orderImage.alpha = 0.25f
        }
    }

    class SeeAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout = itemView.findViewById<ConstraintLayout>(R.id.see_all_item_layout)
    }

}

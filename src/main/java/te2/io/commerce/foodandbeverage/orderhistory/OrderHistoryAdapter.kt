/*
 * Shows the user's orders that are not cancelled, with each row styled by its status and a sticky
 * header that splits open orders from completed ones. setData replaces the list and redraws it.
 * Clicking a row hands its order to the callback. The header id comes from each row's status. The
 * adapter does not sort, so open and completed orders appear in the order the caller gives them.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import java.text.SimpleDateFormat
import java.util.Currency

/**
 * All of the user's orders, under a sticky header per group: open orders (pending or checked in)
 * first, then past ones. Cancelled orders are not listed.
 */
class OrderHistoryAdapter(
    private val context: Context,
    private val onOrderClicked: (OrderHistory) -> Unit
) : RecyclerView.Adapter<OrderHistoryPluginAdapter.OrderHistoryViewHolder>(),
    StickyHeaderAdapter<OrderHistoryAdapter.HeaderViewHolder> {

    /**
     * This is the list left after cancelled orders are dropped, and every position in binding and
     * in the header callbacks indexes into it, not into the caller's list.
     */
    private var orders: List<OrderHistory> = emptyList()
    private var isThemePark = false

    fun setData(orderHistoryList: List<OrderHistory>, isThemePark: Boolean) {
        // Cancelled orders are dropped here, so getItemCount and the positions never count them.
        orders = orderHistoryList.filter { it.status != OrderHistory.OrderStatus.CANCELLED }
        this.isThemePark = isThemePark
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = orders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderHistoryPluginAdapter.OrderHistoryViewHolder(
        LayoutInflater.from(context).inflate(R.layout.order_history_item, parent, false)
    )

    override fun onBindViewHolder(holder: OrderHistoryPluginAdapter.OrderHistoryViewHolder, position: Int) {
        val order = orders[position]
        // Completed orders show a label, the place, the date and the price. Open orders show their
        // status, the place and the order number instead.
        if (order.status == OrderHistory.OrderStatus.COMPLETED) {
            holder.setItemColorsOrderCompleted()
            // The date is formatted as month and day, such as Mar 05; a missing date gives empty
            // text.
            holder.bind(
                context.getString(R.string.order_history_food_order),
                order.menuLocation,
                order.date?.let { SimpleDateFormat("MMM dd").format(it) }.orEmpty(),
                CommerceRepository.formatCurrency(order.priceAmount, order.currency?.let { Currency.getInstance(it).currencyCode })
            )
            // Rows are recycled, so the icon's visibility is set in both branches; otherwise a
            // reused row would keep the last row's state.
            holder.orderImage.isGone = true
        } else {
            holder.setItemColorsOrderPending()
            // Only pending and checked-in orders reach this branch, since completed orders take
            // the other one and cancelled orders are filtered out.
            holder.bind(
                context.getString(
                    if (order.status == OrderHistory.OrderStatus.PENDING) R.string.order_history_item_order_pending
                    else R.string.order_history_item_order_checked_in
                ),
                order.menuLocation,
                context.getString(R.string.food_and_bev_order_complete_order_number_label),
                order.orderNumber.orEmpty()
            )
            holder.orderImage.isGone = false
        }
        holder.orderImage.setBackgroundResource(R.drawable.ic_fastfood_48)
        // The listener is set again on every bind, so a recycled row reports the order it now
        // shows.
        holder.itemLayout.setOnClickListener { onOrderClicked(order) }
    }

    /**
     * Completed orders count as past; pending and checked-in orders are open.
     */
    private fun isPast(position: Int) = orders[position].status == OrderHistory.OrderStatus.COMPLETED

    /**
     * Id 1 stands for past orders and 0 for open ones; rows with the same id share one header.
     */
    override fun getHeaderId(position: Int): Long = if (isPast(position)) 1L else 0L

    override fun onCreateHeaderViewHolder(parent: ViewGroup) =
        HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.order_history_header, parent, false))

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, position: Int) {
        // The title uses the same test as getHeaderId, so a group's header always matches its id.
        holder.title.setText(if (isPast(position)) R.string.order_history_header_past else R.string.order_history_header_open)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.order_history_header_title)
    }
}

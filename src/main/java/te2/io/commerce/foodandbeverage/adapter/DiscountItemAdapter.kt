/*
 * Lists the discounts applied to a bill, one row per response, with its display name and subtotal.
 * setData swaps in a whole new list and redraws every row. There is no selection or click
 * handling.
 */
package te2.io.commerce.foodandbeverage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.rest.ApiDiscountResponse

class DiscountItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var discountsApplied: List<ApiDiscountResponse> = listOf()

    /**
     * Stores the given list reference without copying it. Later changes to that list appear on the
     * next bind, but only setData triggers a redraw.
     */
    fun setData(discounts: List<ApiDiscountResponse>) {
        this.discountsApplied = discounts
        notifyDataSetChanged()
    }

    private var inflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is built from the first parent's context and reused for every later row.
        inflater = inflater ?: LayoutInflater.from(parent.context)
        val view = inflater!!.inflate(R.layout.food_and_bev_billing_discount_item, parent, false)
        return DiscountAppliedViewHolder(view)
    }

    override fun getItemCount(): Int = discountsApplied.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val response = discountsApplied[position]
        if (holder is DiscountAppliedViewHolder) {
            holder.bind(response)
        }
    }

    class DiscountAppliedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once per holder and cast straight to TextView, so the layout
         * must contain both ids.
         */
        var discountAppliedLabel = itemView.findViewById(R.id.discount_applied_label) as TextView
        var discountAppliedValue = itemView.findViewById(R.id.discount_applied_value) as TextView

        fun bind(discountApplied: ApiDiscountResponse) {
            discountAppliedLabel.text = discountApplied.displayName
            // The minus sign is added as text. For example, a displaySubtotal of "$5.00" shows as
            // "-$5.00".
            discountAppliedValue.text = "-${discountApplied.displaySubtotal}"
        }
    }

}

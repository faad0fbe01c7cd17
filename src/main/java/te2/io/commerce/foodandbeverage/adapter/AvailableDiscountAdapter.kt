/*
 * A RecyclerView adapter that shows order discounts as checkbox rows, and some rows also list line
 * items as radio buttons. Wrappers come in through setData and are kept in availableDiscounts.
 * They are shared mutable state: the listeners write isSelected, selectedLineItem and
 * selectedProductId straight into them. Each bind syncs the checkbox from the wrapper and may
 * auto-select a lone discount. It then wires the listeners, which go through toggleItemSelection
 * to the callbacks and refresh the whole list. Last, it lets the holder render the row and dims
 * the row if it cannot be used.
 */
package te2.io.commerce.foodandbeverage.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.NumberFormat
import java.util.Locale

import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.OrderDiscountWrapper
import te2.io.commerce.foodandbeverage.rest.DiscountErrorCode
import te2.io.commerce.foodandbeverage.rest.errorCodeEnum

class AvailableDiscountAdapter(
        private val context: Context,
        private val onDiscountSelected: (OrderDiscountWrapper) -> Unit,
        private val onDiscountDeselected: (OrderDiscountWrapper) -> Unit,
        private val requiresLineItemSelection: (discountType: String?) -> Boolean)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    /**
     * Makes the lone-discount auto-select happen at most once. It is cleared only when that
     * selection is actually made, so a lone discount that needs a line item but has none is tried
     * again on every bind.
     */
    private var firstTime = true

    val availableDiscounts: MutableList<OrderDiscountWrapper> = mutableListOf()

    fun setData (discounts: List<OrderDiscountWrapper>) {
        // Appends to the current entries, so calling it twice keeps both batches.
        availableDiscounts.addAll(discounts)
        notifyDataSetChanged()
    }
    /**
     * Stops at the first selected wrapper and returns false for an empty list.
     */
    fun areDiscountsSelected(): Boolean {
        var discountsSelected = false
        for (orderDiscountWrapper in availableDiscounts) {
            if (orderDiscountWrapper.isSelected) {
                discountsSelected = true
                break
            }
        }
        return discountsSelected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DiscountViewHolder(LayoutInflater.from(context).inflate(R.layout.available_discount_item, parent, false))

    }

    override fun getItemCount(): Int {
        return availableDiscounts.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscountViewHolder) {
            val discount = availableDiscounts[position]
            // The holder may be recycled and still carry the listener for another discount;
            // clearing it first keeps the isChecked write below from toggling that discount.
            holder.discountCheckBox.setOnCheckedChangeListener(null)
            holder.discountCheckBox.isChecked = discount.isSelected

            // A lone discount is selected for the user, but a line-item type is selected only when
            // it has options to pick from.
            if (availableDiscounts.size == 1 && firstTime) {
                if (requiresLineItemSelection(discount.apiOrderDiscount?.type)) {
                    if (discount.apiOrderDiscount?.lineItemOptions?.isNotEmpty() == true) {
                        holder.discountCheckBox.isChecked = true
                        toggleItemSelection(true, discount)
                        firstTime = false
                    }
                } else {
                    holder.discountCheckBox.isChecked = true
                    toggleItemSelection(true, discount)
                    firstTime = false
                }
            }

            // After the callbacks and the flag update, every row is rebound, so this row's radio
            // buttons switch between enabled and dimmed.
            holder.discountCheckBox.setOnCheckedChangeListener { _, isChecked ->
                toggleItemSelection(isChecked, discount)
                notifyDataSetChanged()
            }
            // The radio listener has already stored the choice in the wrapper, so this callback
            // only refreshes the list; the rebind then unchecks the other options because their
            // ids no longer match selectedLineItem.
            holder.bind(discount, getDescription(discount), LayoutInflater.from(context)) { _, _ ->
                notifyDataSetChanged()
            }
            val err = discount.apiOrderProblem
            val options = discount.apiOrderDiscount?.lineItemOptions
            val disc = discount.apiOrderDiscount
            // Must run after bind, because bind re-enables every row. A line-item type with no
            // options is dimmed; otherwise only a first discount error of LOCKED dims the row, and
            // other codes leave it usable.
            when {
                requiresLineItemSelection(disc?.type) && options.isNullOrEmpty() -> {
                    holder.disable()
                }
                err?.discountErrors?.isNotEmpty() == true -> {
                    val errorEnum = err.discountErrors?.get(0)?.errorCodeEnum()
                    when (errorEnum) {
                        DiscountErrorCode.LOCKED -> {

                            holder.disable()
                        }
                        else -> {
                            // Ignored Error Codes
                        }
                    }
                }
            }
        }
    }

    /**
     * Line-item types get the dining text even when they carry an error, LOCKED comes next, and
     * then the percent. Java's percent format multiplies by 100, so 0.15 becomes "15%". With none
     * of these the result is null, which bind shows as empty text.
     */
    @SuppressLint("DefaultLocale")
    private fun getDescription(discount: OrderDiscountWrapper): String? {
        val disc = discount.apiOrderDiscount
        val err = discount.apiOrderProblem

        if (disc != null && requiresLineItemSelection(disc.type)) {
            return if (disc.lineItemOptions?.isNotEmpty() == true) {
                context.getString(R.string.food_and_bev_discount_available_dining_description)
            } else {
                context.getString(R.string.food_and_bev_discount_available_dining_no_items_description)
            }
        }
        if (err?.discountErrors?.isNotEmpty() == true) {
            when (err.discountErrors!![0].errorCodeEnum()) {
                DiscountErrorCode.LOCKED -> {
                    return context.getString(R.string.food_and_bev_discount_problem_locked)
                }
                else -> {
                    // Ignored Error Codes
                }
            }
        }
        val percent = disc?.percent
        percent?.let {
            return context.getString(R.string.food_and_bev_discount_available_description, NumberFormat.getPercentInstance(Locale.US).format(it))
        }
        return null
    }

    class DiscountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks up the row's views once per holder; bind and disable reuse them on every recycle.
         */
        private var discountName: TextView = itemView.findViewById(R.id.discounts_available_discounts_name)
        private var discountDescription: TextView = itemView.findViewById(R.id.discounts_available_discounts_description)
        var discountCheckBox : CheckBox = itemView.findViewById(R.id.discounts_available_discounts_check_box)
        private val lineItemLayout : LinearLayout = itemView.findViewById(R.id.discounts_available_line_item_layout)

        /**
         * Resets the enabled state and alpha first, because a recycled holder may have been dimmed
         * by disable.
         */
        fun bind(orederDiscount: OrderDiscountWrapper, description: String?, layoutInflater: LayoutInflater,
                 onlineItemSelected: (lineItemId: String?, isSelected: Boolean) -> Unit) {
            discountName.text = orederDiscount.apiOrderDiscount?.displayName
            discountCheckBox.isEnabled = true
            discountCheckBox.alpha = 1.0f
            discountName.alpha = 1.0f
            discountDescription.alpha = 1.0f
            if (description != null) {
                discountDescription.text = description
            } else {
                discountDescription.text = ""
            }
            if (orederDiscount.apiOrderDiscount?.lineItemOptions?.isNotEmpty() == true) {
                // Clears the old radio rows so a recycled holder does not pile up options from
                // earlier binds.
                lineItemLayout.removeAllViews()
                lineItemLayout.visibility = View.VISIBLE
                orederDiscount.apiOrderDiscount?.lineItemOptions.let {
                    if (it != null) {
                        for (item in it) {
                            val singleLineItem = layoutInflater.inflate(R.layout.line_item, null)
                            val radioButton = singleLineItem.findViewById<RadioButton>(R.id.discounts_season_pass_radio_button)
                            val description = singleLineItem.findViewById<TextView>(R.id.discounts_season_pass_description)
                            description.text = item.displayName

                            // Comes from the stored choice. When the discount is selected and has
                            // a single option, that option is checked even if none was stored.
                            radioButton.isChecked = item.lineItemId == orederDiscount.selectedLineItem
                            if (orederDiscount.isSelected) {
                                radioButton.isEnabled = true
                                radioButton.alpha = 1.0f
                                description.alpha = 1.0f
                                radioButton.isChecked = it.size == 1 || radioButton.isChecked
                            } else {
                                // An unselected discount shows its options dimmed and blocked, so
                                // a line item can only be picked after ticking the discount.
                                radioButton.isEnabled = false
                                radioButton.alpha = 0.5f
                                description.alpha = 0.5f
                            }
                            // Binding itself commits a checked option into the wrapper, so a
                            // selected single-option discount gets its line item and product id
                            // without a tap.
                            if (radioButton.isChecked) {
                                item.lineItemId?.let { lineItemId -> orederDiscount.selectedLineItem = lineItemId }
                                orederDiscount.selectedProductId = item.menuOption.id
                            }
                            // Attached after the initial isChecked write, so binding does not fire
                            // it.
                            radioButton.setOnCheckedChangeListener { _, isChecked ->
                                if (isChecked) {
                                    item.lineItemId?.let { lineItemId -> orederDiscount.selectedLineItem = lineItemId }
                                    orederDiscount.selectedProductId = item.menuOption.id
                                }
                                onlineItemSelected(item.lineItemId, isChecked)
                            }

                            lineItemLayout.addView(singleLineItem, lineItemLayout.childCount)
                        }
                    }
                }

            } else {
                // The old radio views stay inside the layout; they are only hidden until the next
                // bind with options clears them.
                lineItemLayout.visibility = View.GONE
            }

        }

        /**
         * Only dims and blocks the row; bind re-enables it.
         */
        fun disable() {
            discountCheckBox.isEnabled = false
            discountCheckBox.alpha = 0.5f
            discountName.alpha = 0.5f
            discountDescription.alpha = 0.5f
        }

    }

    /**
     * The callbacks run before isSelected changes, so they still see the wrapper's previous
     * selection state.
     */
    private fun toggleItemSelection(isChecked: Boolean, discount: OrderDiscountWrapper) {
        if (isChecked) {
            onDiscountSelected(discount)
        }
        else {
            onDiscountDeselected(discount)
        }
        discount.isSelected = isChecked
    }

}

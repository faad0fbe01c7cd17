/*
 * Shows a checkout's add-ons in a RecyclerView, followed by one summary row with subtotal,
 * optional sales tax and total. The add-on passed in is held in a one-element list, so the summary
 * row sits at position addOnList.size. Plus and minus taps change the AddOn's currentCount in
 * place, refresh that row's counter and buttons, redraw the summary row and call
 * onTotalPriceChanged. The owner can then push new prices back through subtotalDouble,
 * salesTaxDouble and totalDouble, whose setters format them with currencyCode.
 */
package io.te2.qsmart.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.qsmart.R

import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.getSingleItemPriceWithCurrency
import io.te2.qsmart.model.getTotalPriceWithCurrency

class CheckoutAddOnsAdapter(addOn: AddOn, private val currencyCode: String, private val onTotalPriceChanged: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var addOnList: List<AddOn>

    /**
     * Formatted subtotal for the summary row; it starts as the add-on's total price and after that
     * changes only through subtotalDouble.
     */
    private var subtotal: String

    private fun setSubtotal(value: String) {
        subtotal = value
        if (!isIniting) {
            notifyItemChanged(getSubtotalTaxTotalPosition())
        }
    }

    var subtotalDouble: Double? = null
        set(value) {
            field = value
            // A null value shows the literal text "error" in place of a price; the subtotal view
            // stays visible.
            setSubtotal((if (value != null) QSmartModule.getPriceWithCurrency(currencyCode, value) else "error"))
        }

    private var salesTax: String? = null

    /**
     * Formatted total shared by the summary row and by every add-on row's price text.
     */
    var total: String

    private fun setSalesTax(value: String?) {
        salesTax = value
        if (!isIniting) {
            notifyItemChanged(getSubtotalTaxTotalPosition())
        }
    }

    var salesTaxDouble: Double? = null
        set(value) {
            field = value
            // A null tax is stored as a null string, which makes the summary row hide both sales
            // tax views.
            setSalesTax(if (value != null) QSmartModule.getPriceWithCurrency(currencyCode, value) else null)
        }

    /**
     * This setter, unlike the other two, sends no change notification, so a new total shows only
     * when a row is next bound, for example after a subtotal or tax update redraws the summary
     * row.
     */
    var totalDouble: Double = 0.0
        set(value) {
            field = value
            total = QSmartModule.getPriceWithCurrency(currencyCode, value)
        }

    /**
     * The summary row comes after every add-on, so with one add-on it is position 1.
     */
    private fun getSubtotalTaxTotalPosition() = addOnList.size

    // Suppresses item-change notifications while the initial values are being set
    var isIniting = false

    init {
        this.addOnList = listOf(addOn)

        // The backing strings are assigned directly here, so neither setter runs and no
        // notification is sent during construction.
        isIniting = true
        subtotal = addOn.getTotalPriceWithCurrency(currencyCode)
        total = addOn.getTotalPriceWithCurrency(currencyCode)
        isIniting = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if (viewType == VIEW_TYPE_ADD_ON) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.vq_management_checkout_add_on_item,
                    parent,
                    false
            )
            holder = AddOnViewHolder(itemView)

        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.vq_management_checkout_subtotal_tax_total,
                    parent,
                    false
            )
            holder = SubTotalTaxViewHolder(itemView)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddOnViewHolder) {
            holder.bind(addOnList[position], total)
        } else if (holder is SubTotalTaxViewHolder) {
            holder.bind(subtotal, salesTax, total)
        }
    }

    /**
     * One row per add-on plus the summary row, so a single add-on gives a count of 2.
     */
    override fun getItemCount() = addOnList.size + 1

    override fun getItemViewType(position: Int) =
        if (position < addOnList.size) VIEW_TYPE_ADD_ON else VIEW_TYPE_SUBTOTAL_TAX_TOTAL

    class SubTotalTaxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val subtotalAmountTextView = view.findViewById<TextView>(R.id.subtotalAmountTextView)
        private val salesTaxAmountTextView = view.findViewById<TextView>(R.id.salesTaxAmountTextView)
        private val salesTaxTextView = view.findViewById<TextView>(R.id.salesTaxTextView)
        private val orderTotalAmountTextView = view.findViewById<TextView>(R.id.orderTotalAmountTextView)

        fun bind(subtotal: String?, tax: String?, total: String) {
            subtotalAmountTextView.text = subtotal

            // The label and the amount are hidden or shown together, so a recycled row never keeps
            // a stale tax line.
            if (tax == null) {
                salesTaxTextView.visibility = View.GONE
                salesTaxAmountTextView.visibility = View.GONE
            } else {
                salesTaxTextView.visibility = View.VISIBLE
                salesTaxAmountTextView.visibility = View.VISIBLE
                salesTaxAmountTextView.text = tax
            }

            orderTotalAmountTextView.text = total
        }
    }

    inner class AddOnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.addOnTitleTv)
        private val priceText: TextView = view.findViewById(R.id.subtotalAmountTextView)
        private val purchaseCounter: TextView = view.findViewById(R.id.purchaseCounter)
        private val plus: TextView = view.findViewById(R.id.option_plus_tv)
        private val minus: TextView = view.findViewById(R.id.option_minus_tv)
        private val eachTextView: TextView = view.findViewById(R.id.eachTextView)

        fun bind(addOn: AddOn, total: String) {
            name.text = addOn.name
            priceText.text = total
            eachTextView.text = addOn.getSingleItemPriceWithCurrency(currencyCode) + eachTextView.resources.getString(R.string.virtual_queue_each)

            // This is checked only on bind, so later taps leave the visibility as it is until the
            // row is bound again.
            eachTextView.visibility =  if (addOn.currentCount == 1) {
                View.GONE
            } else {
                View.VISIBLE
            }

            setCounterStatus(eachTextView.context, addOn, total)

            plus.setOnClickListener {
                // The AddOn instance is changed in place and no copy is kept, so anything holding
                // the same object sees the new count.
                addOn.currentCount++
                purchaseCounter.text = addOn.currentCount.toString()

                // Checking the bounds again disables the button at the limit, so taps alone cannot
                // push the count past maxCount or below minCount.
                setCounterStatus(eachTextView.context, addOn, total)
                notifyItemChanged(getSubtotalTaxTotalPosition())
                onTotalPriceChanged()
            }

            minus.setOnClickListener {
                addOn.currentCount--
                purchaseCounter.text = addOn.currentCount.toString()

                setCounterStatus(eachTextView.context, addOn, total)
                notifyItemChanged(getSubtotalTaxTotalPosition())
                onTotalPriceChanged()
            }
        }

        private fun setCounterStatus(context: Context, item: AddOn, total: String) {
            // This replaces the plain number set just before with the formatted quantity string.
            purchaseCounter.text = context.getString(R.string.virtual_queue_addon_quantity, item.currentCount.toString())
            priceText.text = total
            eachTextView.text = item.getSingleItemPriceWithCurrency(currencyCode) + eachTextView.resources.getString(R.string.virtual_queue_each)

            // With minCount 1 and maxCount 3, a count of 3 disables plus, 1 disables minus, and 2
            // enables both; an alpha of 76 out of 255 dims a disabled button to about 30 percent
            // opacity.
            if (item.currentCount >= item.maxCount) {
                plus.background?.alpha = 76
                plus.isEnabled = false
            } else {
                plus.background?.alpha = 255
                plus.isEnabled = true
            }

            if (item.currentCount <= item.minCount) {
                minus.background?.alpha = 76
                minus.isEnabled = false
            } else {
                minus.background?.alpha = 255
                minus.isEnabled = true
            }
        }
    }

    companion object {
        /**
         * getItemViewType returns these values, and onCreateViewHolder inflates the summary layout
         * for any value other than VIEW_TYPE_ADD_ON.
         */
        const val VIEW_TYPE_ADD_ON = 1
        const val VIEW_TYPE_SUBTOTAL_TAX_TOTAL = 2
    }
}

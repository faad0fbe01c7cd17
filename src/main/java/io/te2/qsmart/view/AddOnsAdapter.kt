/*
 * RecyclerView adapter that lists add-ons for purchase. Each row shows the name, the description,
 * the unit price in the given currency, a quantity counter and an action button. setData filters
 * the incoming list and replaces the whole dataset. Each row's holder binds one AddOn and changes
 * its currentCount directly from the plus and minus buttons. When the action button is tapped, the
 * holder passes the item to the constructor's callback. After every change, the counter buttons
 * are enabled or dimmed against the item's minCount and maxCount.
 */
package io.te2.qsmart.view

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.qsmart.R
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.AddOnType
import io.te2.qsmart.model.getSingleItemPriceWithCurrency

class AddOnsAdapter(
    private val currencyCode: String,
    private val callback: (AddOn) -> Unit
) :
    RecyclerView.Adapter<AddOnsAdapter.ViewHolder>() {
    private var list = listOf<AddOn>()

    /**
     * Drops core add-ons whose price is exactly 0.0 and keeps every other item in order; a
     * non-core add-on is kept whatever its price. notifyDataSetChanged redraws all rows, since no
     * per-item diff is computed.
     */
    fun setData(list: List<AddOn>) {
        val coreRideSkips = mutableListOf<AddOn>()
        for (item in list) {
            if (item.isCoreAddon) {
                if (item.price != 0.0) {
                    coreRideSkips.add(item)
                }
            } else {
                coreRideSkips.add(item)
            }
        }

        this.list = coreRideSkips
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.vq_management_add_on_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item) {
            callback(it)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.addOnTitleTv)
        private val description = view.findViewById<TextView>(R.id.addOnDescriptionTv)
        private val priceText = view.findViewById<TextView>(R.id.subtotalAmountTextView)
        private val purchaseCounter = view.findViewById<TextView>(R.id.purchaseCounter)
        private val plus = view.findViewById<TextView>(R.id.option_plus_tv)
        private val minus = view.findViewById<TextView>(R.id.option_minus_tv)
        private val buyUpgradeButton = view.findViewById<Button>(R.id.buyUpgradeButton)
        /**
         * Captured once, when the holder is created and before any bind changes the color, so
         * later binds can restore the original text colors after a SOLD_OUT row.
         */
        private val defaultButtonTextColors = buyUpgradeButton.textColors

        fun bind(item: AddOn, function: (AddOn) -> Unit) {
            name.text = item.name
            description.text = item.description

            priceText.text = item.getSingleItemPriceWithCurrency(currencyCode)

            purchaseCounter.text = item.currentCount.toString()

            // The listener changes the bound AddOn itself, so the new count stays in the adapter's
            // list and shows again when the row is rebound.
            plus.setOnClickListener {
                item.currentCount++
                purchaseCounter.text = item.currentCount.toString()

                setCounterStatus(item)
            }

            minus.setOnClickListener {
                item.currentCount--
                purchaseCounter.text = item.currentCount.toString()

                setCounterStatus(item)
            }

            // Called on bind so the buttons match the count even before any tap.
            setCounterStatus(item)

            // The default background, text color and enabled state are applied first, so the
            // SOLD_OUT branch below can override them.
            val colorAccent = buyUpgradeButton.context.getColor(R.color.colorAccent)
            buyUpgradeButton.setBackgroundColor(colorAccent)
            buyUpgradeButton.setTextColor(defaultButtonTextColors)
            buyUpgradeButton.isEnabled = true

            when (item.type) {
                AddOnType.UPGRADE -> buyUpgradeButton.text =
                    itemView.context.getString(R.string.virtual_queue_upgrade_now)
                AddOnType.RIDE_NOW -> buyUpgradeButton.text =
                    itemView.context.getString(R.string.virtual_queue_ride_now)
                AddOnType.SOLD_OUT -> {
                    buyUpgradeButton.text =
                        itemView.context.getString(R.string.virtual_queue_sold_out)
                    val out = TypedValue()
                    buyUpgradeButton.context.theme.resolveAttribute(
                        R.attr.textPrimary,
                        out,
                        true
                    )
                    buyUpgradeButton.setTextColor(out.data)
                    buyUpgradeButton.setBackgroundColor(
                        buyUpgradeButton.context.getColor(
                            R.color.colorDarkHighlight
                        )
                    )
                    buyUpgradeButton.isEnabled = false
                }
                AddOnType.BUY_NOW -> buyUpgradeButton.text =
                    itemView.context.getString(R.string.virtual_queue_buy_now)
            }

            buyUpgradeButton.setOnClickListener {
                function(item)
            }

            // Converts 64 dp to pixels with the display density; at density 2.0 this is 128 px,
            // truncated to an Int.
            val btnHeight = dpToPx(buyUpgradeButton.resources, 64f)
            buyUpgradeButton.height = btnHeight
            buyUpgradeButton.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        /**
         * A count at or above maxCount disables plus, and a count at or below minCount disables
         * minus, with that button's background dimmed to alpha 76 (255 × 0.3 truncated). Otherwise
         * the button is fully opaque and enabled. Both branches set the state explicitly, so a
         * disabled button comes back when the count moves away from the limit.
         */
        private fun setCounterStatus(item: AddOn) {
            if (item.currentCount >= item.maxCount) {
                plus.background?.alpha = (255 * 0.3).toInt()
                plus.isEnabled = false
            } else {
                plus.background?.alpha = 255
                plus.isEnabled = true
            }
            if (item.currentCount <= item.minCount) {
                minus.background?.alpha = (255 * 0.3).toInt()
                minus.isEnabled = false
            } else {
                minus.background?.alpha = 255
                minus.isEnabled = true
            }
        }

        private fun dpToPx(resources: Resources, dip: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                resources.displayMetrics
            ).toInt()
        }
    }
}

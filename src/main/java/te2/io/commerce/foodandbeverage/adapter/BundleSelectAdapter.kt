/*
 * Shows products as a single-choice list of radio rows. The selection lives on the product objects
 * themselves, in their isSelected flags, which are changed in place. Clicking a row's radio button
 * sets the flag on every product whose id matches the clicked one and clears all others. It then
 * calls onSelected and redraws every row.
 */
package te2.io.commerce.foodandbeverage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import te2.io.commerce.databinding.BundleSelectableItemBinding
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData

/**
 * onSelected takes no argument, so the caller reads the choice back from the isSelected flags in
 * the products list it passed in.
 */
class BundleSelectAdapter(private val products: List<CreateOrderProductData>, private val onSelected: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binder = BundleSelectableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return BundleSelectableItemViewHolder(binder)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BundleSelectableItemViewHolder) {
            val data = products[position]
            holder.bind(data) {
                for (bundleItem in products) {
                    // Matching is by id rather than by position, so products sharing the clicked
                    // id all end up selected.
                    bundleItem.isSelected = bundleItem.id == it.id
                }
                // The callback runs after every flag is updated and before the redraw, so it
                // already sees the new selection.
                onSelected.invoke()
                // A full redraw is needed because the row that was checked before may sit anywhere
                // in the list and must be unchecked.
                notifyDataSetChanged()
            }
        }
    }

    class BundleSelectableItemViewHolder(private val itemBinding: BundleSelectableItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(bundleItem: CreateOrderProductData, itemSelected: (CreateOrderProductData) -> Unit) {
            itemBinding.bundleSelectedItemDescription.text = bundleItem.displayName

            // The price shows only when price is non-zero and displayPrice has text. For example,
            // price 0.0 with displayPrice "1.50" hides it.
            if (bundleItem.price != 0.0 && bundleItem.displayPrice.isNotBlank()) {
                itemBinding.bundleSelectableItemPrice.visibility = View.VISIBLE
                itemBinding.bundleSelectableItemPrice.text = bundleItem.displayPrice
            } else {
                itemBinding.bundleSelectableItemPrice.visibility = View.GONE
                // The text is cleared as well because view holders are reused for other products.
                itemBinding.bundleSelectableItemPrice.text = ""
            }

            // The checked state is always rebound from the model, so a reused row does not keep an
            // old check.
            itemBinding.bundleSelectableItemRadioButton.isChecked = bundleItem.isSelected

            // Only the radio button gets a click listener here, not the rest of the row.
            itemBinding.bundleSelectableItemRadioButton.setOnClickListener {
                itemSelected.invoke(bundleItem)
            }
        }
    }
}

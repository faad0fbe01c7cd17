/*
 * Shows modifier groups as one flat RecyclerView list and lets the user pick options in them. Each
 * group gives one header row, followed by one row per option. getItemCount, getItemType and
 * getItem all walk the same header-then-options order, so the three must stay in step. For
 * example, groups with 2 and 3 options give 7 rows: a header at 0, options at 1–2, a header at 3
 * and options at 4–6. Clicks change isChecked on the shared OptionData objects and then pass the
 * option to optionDataSelected. Nothing in this class calls a notify method, so redrawing the rows
 * is left to the caller.
 */
package te2.io.commerce.foodandbeverage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.ModifierData
import te2.io.commerce.foodandbeverage.model.OptionData

class ModifierAdapter(private val context: Context, private val modifierData: List<ModifierData>, private val optionDataSelected: (OptionData) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The count is one header per group plus that group's options, so an empty list gives 0 rows.
     */
    override fun getItemCount(): Int {
        return getItemCount(modifierData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_MODIFIER_CATEGORY_HEADER -> {
                val v = inflater.inflate(R.layout.create_order_list_item_option_label, parent, false)
                ModifierHeaderViewHolder(v)
            }
            VIEW_TYPE_OPTION_DATA -> {
                val v = inflater.inflate(R.layout.create_order_list_item_option, parent, false)
                OptionsViewHolder(v)
            }
            else -> {
                // This is a fallback for unknown view types, since getItemType only returns the
                // two constants.
                DefaultViewHolder(TextView(context))
            }
        }
    }

    /**
     * The listeners are set again on every bind, so each recycled holder's lambdas capture the
     * item for its current position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = getItem(modifierData, position)
        if (holder is ModifierHeaderViewHolder) {
            holder.bind(item as ModifierData, context)
        } else if (holder is OptionsViewHolder) {
            holder.bind(item as OptionData, context)

            // When the owning group reports isRequiredFulfilled, a click can only clear a checked
            // option and never checks one; otherwise it flips the state. If no owning group is
            // found, the click also flips the state. The callback fires even when nothing changed.
            holder.optionCheckBox.setOnClickListener {
                val optionSelected = item
                val modifierData = findModifierData(optionSelected)
                if (modifierData?.isRequiredFulfilled == true) {
                    if (optionSelected.isChecked) {
                        optionSelected.isChecked = false
                    }
                } else {
                    optionSelected.isChecked = !optionSelected.isChecked
                }

                optionDataSelected(optionSelected)
            }

            // This keeps one choice per group: every option in the owning group is cleared before
            // this one is checked. If the group is not found, only this option is set.
            holder.optionRadioButton.setOnClickListener {
                val optionSelected = item
                val modifierData = findModifierData(optionSelected)
                modifierData?.optionData?.onEach {
                    it.isChecked = false
                }
                optionSelected.isChecked = true
                optionDataSelected(optionSelected)
            }

        }

    }

    override fun getItemViewType(position: Int): Int {
        return getItemType(modifierData, position)
    }

    /**
     * Options are matched with ==, and the first group holding a match wins. Returns null when no
     * group contains the option.
     */
    private fun findModifierData(optionData: OptionData): ModifierData? {
        modifierData.forEach { data ->
            data.optionData.forEach {
                if (it == optionData) {
                    return data
                }
            }
        }
        return null
    }

    private fun getItemCount(list: List<ModifierData>): Int {
        var count = 0
        list.forEach { item ->
            count++ // modifier category header
            count += item.optionData.size // options
        }
        return count
    }

    /**
     * Returns the ModifierData for header positions or the OptionData for option positions, found
     * by a linear walk. Any position outside 0 until getItemCount throws.
     */
    private fun getItem(list: List<ModifierData>, position: Int): Any {
        var count = 0
        list.forEach { item ->
            if (count == position) {
                return item
            }
            count++

            item.optionData.forEach {
                if (count == position) {
                    return it
                }
                count++
            }
        }
        throw IndexOutOfBoundsException()
    }

    /**
     * This must mirror getItem exactly, or the casts in onBindViewHolder will fail.
     */
    private fun getItemType(list: List<ModifierData>, position: Int): Int {
        var count = 0
        list.forEach { item ->
            if (count == position) {
                return VIEW_TYPE_MODIFIER_CATEGORY_HEADER
            }
            count++

            item.optionData.forEach { data ->
                if (count == position) {
                    return VIEW_TYPE_OPTION_DATA
                }
                count++
            }
        }
        throw IndexOutOfBoundsException()
    }

    /**
     * The id is just the position, so it changes whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class OptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView? = itemView.findViewById(R.id.create_order_list_item_option_title_tv)
        private val tvPrice: TextView? = itemView.findViewById(R.id.create_order_list_item_option_price_tv)
        val optionRadioButton: RadioButton = itemView.findViewById(R.id.create_order_item_option_radio_button)
        val optionCheckBox: CheckBox = itemView.findViewById(R.id.create_order_item_option_check_box)

        fun bind(optionData: OptionData, context: Context) {
            tvTitle?.text = optionData.title
            tvPrice?.text = context.resources.getString(R.string.food_and_bev_price_option_product_each, optionData.displayPrice)

            // A minCount of exactly 1 shows the radio button; any other value shows the checkbox.
            // Both widgets sit in the layout, and one is hidden.
            if (optionData.minCount == 1) {
                // Radio button
                optionRadioButton.visibility = View.VISIBLE
                optionCheckBox.visibility = View.GONE
                optionRadioButton.isChecked = optionData.isChecked
            } else {
                // Checkbox
                optionRadioButton.visibility = View.GONE
                optionCheckBox.visibility = View.VISIBLE
                optionCheckBox.isChecked = optionData.isChecked
            }
        }
    }

    class ModifierHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val categoryTitle = itemView.findViewById<TextView>(R.id.item_modifier_option_category_label)
        private val quantityLabel: TextView? = itemView.findViewById(R.id.item_modifier_option_quantity_label)

        fun bind(modifierData: ModifierData, context: Context) {
            categoryTitle.text = context.resources.getString(R.string.create_order_list_item_select_quantity, modifierData.displayName)
            // The group's rules are read from its first option only, so the group must have at
            // least one option.
            if (modifierData.optionData[0].isRequired) {
                quantityLabel?.text = context.resources
                        .getString(R.string.create_order_list_item_required, modifierData.optionData[0].minCount.toString())
            } else {
                quantityLabel?.text = context.resources
                        .getString(R.string.create_order_list_item_maximum, modifierData.optionData[0].maxCount.toString())
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_MODIFIER_CATEGORY_HEADER = 0
        private const val VIEW_TYPE_OPTION_DATA = 1
    }

}

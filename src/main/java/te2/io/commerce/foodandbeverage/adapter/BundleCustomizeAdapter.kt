/*
 * Builds a RecyclerView list for a bundle customization screen from a list of section models, with
 * one row layout and one view holder per section subtype. getItemViewType maps each section's
 * runtime type to a view-type constant; onCreateViewHolder turns that constant into the matching
 * holder; onBindViewHolder casts the item back to its subtype and binds it. Rows change no data
 * themselves; every tap or text edit is reported as a BundleCustomizeScreenActions value through
 * the bundleAction callback, and updated state comes back as a new list diffed by
 * BundleCustomizeScreenSectionDiffCallback.
 */
package te2.io.commerce.foodandbeverage.adapter

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renvodex.te2.core.common.SimpleTextWatcher

import te2.io.commerce.R
import te2.io.commerce.databinding.CreateOrderListItemOptionBinding
import te2.io.commerce.databinding.CustomizeItemLayoutBinding
import te2.io.commerce.foodandbeverage.model.BundleCustomizeDescriptionSection
import te2.io.commerce.foodandbeverage.model.BundleCustomizeModifierItem
import te2.io.commerce.foodandbeverage.model.BundleCustomizeModifierSelected
import te2.io.commerce.foodandbeverage.model.BundleCustomizeNutritionLinkSection
import te2.io.commerce.foodandbeverage.model.BundleCustomizeRequiredItem
import te2.io.commerce.foodandbeverage.model.BundleCustomizeRequiredSelected
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenActions
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenSection
import te2.io.commerce.foodandbeverage.model.BundleCustomizeSectionTitle
import te2.io.commerce.foodandbeverage.model.BundleCustomizeSpecialRequestAdded
import te2.io.commerce.foodandbeverage.model.BundleCustomizeSpecialRequestItem
import te2.io.commerce.foodandbeverage.model.OpenNutritionLinkCustomize
import te2.io.commerce.foodandbeverage.view.CreateOrderCustomizeConstraintLayout

/**
 * bundleAction is the only channel from rows to the owner of the data, and it is passed into each
 * holder's bind so that listeners set there can report user input.
 */
class BundleCustomizeAdapter(
    private val context: Context,
    private val bundleAction: (action: BundleCustomizeScreenActions) -> Unit
) : ListAdapter<BundleCustomizeScreenSection, RecyclerView.ViewHolder>(BundleCustomizeScreenSectionDiffCallback()) {

    /**
     * Created once from the constructor context and reused by the holders that inflate plain
     * layouts rather than view bindings.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * The view-type constants link this method to getItemViewType, so each constant must pick the
     * holder whose bind matches the subtype that getItemViewType mapped to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SECTION_TITLE -> SectionTitleViewHolder(inflater.inflate(R.layout.bundle_item_section_title_layout, parent, false))
            VIEW_TYPE_SPECIAL_REQUEST -> SpecialRequestViewHolder(inflater.inflate(R.layout.customize_item_special_request_layout, parent, false))
            VIEW_TYPE_NUTRITION_INFORMATION -> NutritionInformationViewHolder(inflater.inflate(R.layout.customize_item_nutrition_information_layout, parent, false))
            VIEW_TYPE_DESCRIPTION -> DescriptionViewHolder(inflater.inflate(R.layout.customize_item_description, parent, false))
            VIEW_TYPE_REQUIRED_ITEM -> RequiredItemViewHolder(CreateOrderListItemOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_MODIFIER_ITEM -> ModifierItemViewHolder(CustomizeItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> DefaultViewHolder(TextView(context))
        }
    }

    /**
     * This when has no else branch, so it compiles only while these six checks cover every subtype
     * of BundleCustomizeScreenSection; adding a subtype means adding a branch here, a constant and
     * a holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is BundleCustomizeSectionTitle -> VIEW_TYPE_SECTION_TITLE
            is BundleCustomizeSpecialRequestItem -> VIEW_TYPE_SPECIAL_REQUEST
            is BundleCustomizeDescriptionSection -> VIEW_TYPE_DESCRIPTION
            is BundleCustomizeNutritionLinkSection -> VIEW_TYPE_NUTRITION_INFORMATION
            is BundleCustomizeRequiredItem -> VIEW_TYPE_REQUIRED_ITEM
            is BundleCustomizeModifierItem -> VIEW_TYPE_MODIFIER_ITEM
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Each cast below holds because the holder was created for the view type of the item at
        // this same position; if the two mappings in getItemViewType and onCreateViewHolder
        // disagree, the cast throws ClassCastException.
        when (viewHolder) {
            is SectionTitleViewHolder -> {
                viewHolder.bind(getItem(position) as BundleCustomizeSectionTitle, context)
            }
            is SpecialRequestViewHolder -> {
                val item = getItem(position) as BundleCustomizeSpecialRequestItem
                // The watcher from an earlier bind is detached first. Otherwise bind's setText
                // would trigger it and send the model's own text back as a new action, and a
                // recycled row would keep watchers that report edits for an item it no longer
                // shows.
                viewHolder.textWatcher?.let { viewHolder.editText.removeTextChangedListener(it) }
                viewHolder.bind(item)
                // The counter is set from the model's text because setText no longer triggers a
                // watcher; for example, "No onions" gives getCharacterCount(9).
                viewHolder.characterCount.text = getCharacterCount(item.specialRequest.length)
                val watcher = object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable) {
                        val specialRequestText = s.toString()
                        bundleAction(BundleCustomizeSpecialRequestAdded(specialRequestText))
                        viewHolder.characterCount.text = getCharacterCount(specialRequestText.length)
                    }
                }
                // The new watcher is stored before it is attached so that the next bind of this
                // holder can remove it; it is attached only after bind, so later user typing
                // reports each change and updates the counter.
                viewHolder.textWatcher = watcher
                viewHolder.editText.addTextChangedListener(watcher)
            }
            is NutritionInformationViewHolder -> {
                viewHolder.bind(getItem(position) as BundleCustomizeNutritionLinkSection, bundleAction)
            }
            is DescriptionViewHolder -> {
                viewHolder.bind(getItem(position) as BundleCustomizeDescriptionSection)
            }
            is ModifierItemViewHolder -> {
                viewHolder.bind(getItem(position) as BundleCustomizeModifierItem, bundleAction)
            }
            is RequiredItemViewHolder -> {
                viewHolder.bind(getItem(position) as BundleCustomizeRequiredItem, bundleAction, context)
            }
        }
    }

    /**
     * Puts the length into the food_and_bev_character_count string resource as its format
     * argument, so 0 is formatted for an empty request.
     */
    private fun getCharacterCount(length: Int): String {
        return context.getString(R.string.food_and_bev_character_count, length)
    }

    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class SectionTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.customize_item_title)
        val quantity: TextView = itemView.findViewById(R.id.customize_item_quantity_text)

        fun bind(bundleCustomizeSection: BundleCustomizeSectionTitle, context: Context) {
            title.text = bundleCustomizeSection.getDisplayTitle(context)
            quantity.text = bundleCustomizeSection.getDisplayQuantity(context)
        }
    }

    class SpecialRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val editText: EditText = itemView.findViewById(R.id.special_request_et)
        val characterCount: TextView = itemView.findViewById(R.id.character_count_tv)
        /**
         * The watcher now attached to editText, or null before the first bind; onBindViewHolder
         * reads and replaces it on every bind.
         */
        var textWatcher: SimpleTextWatcher? = null

        fun bind(specialRequestSection: BundleCustomizeSpecialRequestItem) {
            editText.setText(specialRequestSection.specialRequest)
        }
    }

    /**
     * Only sets a click listener; any text in the link view comes from its layout.
     */
    class NutritionInformationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val linkTV: TextView = itemView.findViewById(R.id.nutrition_facts_link)

        fun bind(
            nutritionLinkSection: BundleCustomizeNutritionLinkSection,
            bundleAction: (action: BundleCustomizeScreenActions) -> Unit
        ) {
            with(linkTV) {
                // The URL is read at bind time, and each bind replaces the listener, so a recycled
                // row opens the link of the item it was last bound to.
                val url = nutritionLinkSection.link
                setOnClickListener { bundleAction(OpenNutritionLinkCustomize(url)) }
            }
        }
    }

    class DescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTex: TextView = itemView.findViewById(R.id.customize_item_description_title_tv)
        private val descriptionTex: TextView = itemView.findViewById(R.id.customize_item_description_description_tv)
        private val priceTex: TextView = itemView.findViewById(R.id.customize_item_description_price_tv)
        private val footerView: CreateOrderCustomizeConstraintLayout = itemView.findViewById(R.id.create_order_list_item_customize_root_cl)

        /**
         * Description rows always hide the price and the customize footer that this layout also
         * contains, leaving only the title and description visible.
         */
        fun bind(descriptionSection: BundleCustomizeDescriptionSection) {
            titleTex.text = descriptionSection.title
            descriptionTex.text = descriptionSection.description
            priceTex.visibility = View.GONE
            footerView.visibility = View.GONE
        }
    }

    /**
     * Rows for required-option items, drawn as a radio button or a checkbox depending on the
     * item's minCount.
     */
    class RequiredItemViewHolder(private val viewBinding: CreateOrderListItemOptionBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(
            bundleCustomizeRequiredItem: BundleCustomizeRequiredItem,
            bundleAction: (action: BundleCustomizeScreenActions) -> Unit,
            context: Context
        ) = with(viewBinding) {
            createOrderListItemOptionTitleTv.text = bundleCustomizeRequiredItem.displayName
            // displayPrice is passed as the format argument of the
            // food_and_bev_price_option_product_each string resource.
            createOrderListItemOptionPriceTv.text = context.resources.getString(R.string.food_and_bev_price_option_product_each, bundleCustomizeRequiredItem.displayPrice)

            // Handle tapping on the item
            if (bundleCustomizeRequiredItem.minCount == 1) {
                // With minCount exactly 1 the row shows a radio button. Any other value, such as 0
                // or 2, takes the checkbox branch below. In both branches the checked state comes
                // only from the model's checked flag.
                createOrderItemOptionCheckBox.visibility = View.GONE
                createOrderItemOptionRadioButton.apply {
                    visibility = View.VISIBLE
                    isChecked = bundleCustomizeRequiredItem.checked

                    // In this branch only the radio button has the listener, so a tap elsewhere in
                    // the row reports nothing.
                    setOnClickListener {
                        bundleAction(BundleCustomizeModifierSelected(bundleCustomizeRequiredItem.modifierSelectedData))
                    }
                }
            } else {
                createOrderItemOptionRadioButton.visibility = View.GONE
                createOrderItemOptionCheckBox.visibility = View.VISIBLE
                createOrderItemOptionCheckBox.isChecked = bundleCustomizeRequiredItem.checked

                // In this branch the listener is on the whole row layout, so a tap anywhere in the
                // row sends the item's modifierSelectedData.
                createOrderListItemOptionRootCl.setOnClickListener {
                    bundleAction(BundleCustomizeModifierSelected(bundleCustomizeRequiredItem.modifierSelectedData))
                }
            }
        }
    }

    /**
     * Rows for modifier items: a checkbox, a label and a preformatted price string.
     */
    class ModifierItemViewHolder(private val viewBinding: CustomizeItemLayoutBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(
            bundleCustomizeModifier: BundleCustomizeModifierItem,
            bundleAction: (action: BundleCustomizeScreenActions) -> Unit
        ) = with(viewBinding) {
            // The checkbox state is set only from the model here; this bind never writes it back,
            // so what it shows after a tap depends on the checked value of the next list that is
            // submitted.
            customizeItemCheckbox.isChecked = bundleCustomizeModifier.checked
            customizeItemTitle.text = bundleCustomizeModifier.label
            customizeItemPrice.text = bundleCustomizeModifier.displayPrice
            // The whole row layout reports the tap, carrying the item's customizeSelectedData.
            customizeItemLayout.setOnClickListener {
                bundleAction(BundleCustomizeRequiredSelected(bundleCustomizeModifier.customizeSelectedData))
            }
        }
    }

    /**
     * The values serve only as keys shared by getItemViewType and onCreateViewHolder, so they must
     * stay distinct; they need not be consecutive.
     */
    companion object {
        const val VIEW_TYPE_SECTION_TITLE = 0
        const val VIEW_TYPE_REQUIRED_ITEM = 1
        const val VIEW_TYPE_SPECIAL_REQUEST = 6
        const val VIEW_TYPE_DESCRIPTION = 3
        const val VIEW_TYPE_NUTRITION_INFORMATION = 4
        const val VIEW_TYPE_MODIFIER_ITEM = 5
    }
}

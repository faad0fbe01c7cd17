/*
 * Shows a bundle detail screen as one RecyclerView list made of several kinds of sections, with
 * one layout and one view holder for each kind of BundleDetailScreenSection. getItemViewType turns
 * the section's class into an integer. onCreateViewHolder inflates the layout for that integer,
 * and onBindViewHolder casts the item back to its subtype and fills in the holder. The holders
 * never change the data themselves: each tap becomes a BundleDetailScreenActions value sent to the
 * bundleAction callback. The screen only changes when the owner builds a new list and submits it,
 * which ListAdapter then diffs with BundleDetailScreenSectionDiffCallback.
 */
package te2.io.commerce.foodandbeverage.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import te2.io.commerce.R
import te2.io.commerce.databinding.BundleSelectedItemLayoutBinding
import te2.io.commerce.foodandbeverage.model.BundleCounterSection
import te2.io.commerce.foodandbeverage.model.BundleCustomizeItemSelected
import te2.io.commerce.foodandbeverage.model.BundleDescriptionSection
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenActions
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenSection
import te2.io.commerce.foodandbeverage.model.BundleEmptyErrorItem
import te2.io.commerce.foodandbeverage.model.BundleEmptyItem
import te2.io.commerce.foodandbeverage.model.BundleGroupTitle
import te2.io.commerce.foodandbeverage.model.BundleItemSelected
import te2.io.commerce.foodandbeverage.model.BundleMinusButtonPressed
import te2.io.commerce.foodandbeverage.model.BundleNutritionLinkSection
import te2.io.commerce.foodandbeverage.model.BundlePlusButtonPressed
import te2.io.commerce.foodandbeverage.model.BundleSelectedItem
import te2.io.commerce.foodandbeverage.model.OpenNutritionLink
import te2.io.commerce.foodandbeverage.view.CreateOrderCustomizeConstraintLayout

class BundleDetailAdapter(
    private val context: Context,
    private val bundleAction: (BundleDetailScreenActions) -> Unit
) : ListAdapter<BundleDetailScreenSection, RecyclerView.ViewHolder>(
    BundleDetailScreenSectionDiffCallback()
) {
    /**
     * Created once from the constructor context and reused for every plain layout; the
     * selected-item binding instead inflates from parent.context.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Each branch inflates with attachToRoot false, because RecyclerView attaches item views
     * itself and throws if a view already has a parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_SECTION_TITLE -> {
                val itemView = inflater.inflate(R.layout.bundle_item_section_title_layout, parent, false)
                SectionTitleViewHolder(itemView)
            }
            VIEW_TYPE_EMPTY_ITEM -> {
                val itemView = inflater.inflate(R.layout.bundle_empty_item_layout, parent, false)
                EmptyItemViewHolder(itemView)
            }
            VIEW_TYPE_SELECTED_ITEM -> {
                val itemView = BundleSelectedItemLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SelectedItemViewHolder(itemView, context)
            }
            VIEW_TYPE_DESCRIPTION -> {
                val itemView = inflater.inflate(R.layout.customize_item_description, parent, false)
                DescriptionViewHolder(itemView)
            }
            VIEW_TYPE_NUTRITION_INFORMATION -> {
                val itemView = inflater.inflate(R.layout.customize_item_nutrition_information_layout, parent, false)
                NutritionInformationViewHolder(itemView)
            }
            VIEW_TYPE_COUNTER_SECTION -> {
                val itemView = inflater.inflate(R.layout.bundle_counter_section, parent, false)
                CounterViewHolder(itemView)
            }
            VIEW_TYPE_EMPTY_ERROR_ITEM-> {
                val itemView = inflater.inflate(R.layout.bundle_empty_error_item_layout, parent, false)
                EmptyErrorItemViewHolder(itemView)
            }
            else -> DefaultViewHolder(TextView(context))
        }

    /**
     * This when has no else, yet it is used as an expression, so it compiles only while it covers
     * every subtype of the section type. Adding a subtype therefore stops the build here until it
     * gets a constant, a branch in onCreateViewHolder and a bind branch.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is BundleGroupTitle -> VIEW_TYPE_SECTION_TITLE
            is BundleEmptyItem -> VIEW_TYPE_EMPTY_ITEM
            is BundleEmptyErrorItem -> VIEW_TYPE_EMPTY_ERROR_ITEM
            is BundleSelectedItem -> VIEW_TYPE_SELECTED_ITEM
            is BundleDescriptionSection -> VIEW_TYPE_DESCRIPTION
            is BundleNutritionLinkSection -> VIEW_TYPE_NUTRITION_INFORMATION
            is BundleCounterSection -> VIEW_TYPE_COUNTER_SECTION
        }
    }

    /**
     * Each cast holds because a holder class is only ever created for the view type that
     * getItemViewType derives from the same item class. If those two mappings drift apart, the
     * cast throws ClassCastException. A DefaultViewHolder matches no branch and is left unbound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is SectionTitleViewHolder -> viewHolder.bind(getItem(position) as BundleGroupTitle, context)
            is EmptyItemViewHolder -> viewHolder.bind(getItem(position) as BundleEmptyItem, bundleAction)
            is EmptyErrorItemViewHolder -> viewHolder.bind(getItem(position) as BundleEmptyErrorItem, bundleAction)
            is SelectedItemViewHolder -> viewHolder.bind(getItem(position) as BundleSelectedItem, bundleAction)
            is NutritionInformationViewHolder -> viewHolder.bind(getItem(position) as BundleNutritionLinkSection, bundleAction)
            is DescriptionViewHolder -> viewHolder.bind(getItem(position) as BundleDescriptionSection)
            is CounterViewHolder -> viewHolder.bind(getItem(position) as BundleCounterSection, bundleAction)
        }

    }

    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View type ids must stay distinct, because RecyclerView reuses a holder only for items with
     * the same id; the numbers themselves carry no order.
     */
    companion object {
        const val VIEW_TYPE_SECTION_TITLE = 0
        const val VIEW_TYPE_EMPTY_ITEM = 1
        const val VIEW_TYPE_SELECTED_ITEM = 2
        const val VIEW_TYPE_DESCRIPTION = 3
        const val VIEW_TYPE_NUTRITION_INFORMATION = 4
        const val VIEW_TYPE_COUNTER_SECTION = 5
        const val VIEW_TYPE_EMPTY_ERROR_ITEM = 6
    }

    /**
     * The section builds its own title and quantity strings from the context, so this holder only
     * copies text.
     */
    class SectionTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.customize_item_title)
        val quantity: TextView = itemView.findViewById(R.id.customize_item_quantity_text)

        fun bind(section: BundleGroupTitle, context: Context) {
            title.text = section.getDisplayTitle(context)
            quantity.text = section.getDisplayQuantity(context)
        }
    }

    class EmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bundleItemLayout = itemView.findViewById<View>(R.id.bundle_item_layout)

        /**
         * Every bind sets a new listener, which replaces the old one, so a recycled holder reports
         * the section it currently shows rather than an earlier one.
         */
        fun bind(section: BundleEmptyItem, bundleAction: (BundleDetailScreenActions) -> Unit) {
            bundleItemLayout.setOnClickListener {
                bundleAction(BundleItemSelected(section.overlayWrapper))
            }
        }
    }

    /**
     * Sends the same BundleItemSelected action as EmptyItemViewHolder but uses the error layout,
     * so both kinds of empty slot open the same selection.
     */
    class EmptyErrorItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bundleItemLayout = itemView.findViewById<View>(R.id.bundle_item_layout)

        fun bind(section: BundleEmptyErrorItem, bundleAction: (BundleDetailScreenActions) -> Unit) {
            bundleItemLayout.setOnClickListener {
                bundleAction(BundleItemSelected(section.overlayWrapper))
            }
        }
    }

    /**
     * The context is kept only to load the normal and error background drawables.
     */
    class SelectedItemViewHolder(private val viewBinding: BundleSelectedItemLayoutBinding, private val context: Context) :
        RecyclerView.ViewHolder(viewBinding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(section: BundleSelectedItem, bundleAction: (BundleDetailScreenActions) -> Unit) {
            with(viewBinding) {
                bundleSelectedItemDescription.text = section.name
                // Tapping the name of a chosen item sends the same BundleItemSelected action as an
                // empty slot, so the slot can be picked again.
                bundleSelectedItemDescription.setOnClickListener {
                    bundleAction(BundleItemSelected(section.overlayWrapper))
                }
                // A null price hides the view. The GONE branch matters because a recycled holder
                // may still show the price from an earlier section.
                section.price?.let {
                    bundleSelectableItemPrice.visibility = View.VISIBLE
                    bundleSelectableItemPrice.text = it
                } ?: run {
                    bundleSelectableItemPrice.visibility = View.GONE
                }
                // The customize button and its divider line are shown or hidden together; the
                // button sends BundleCustomizeItemSelected carrying this section's overlayWrapper.
                if(section.showCustomizeCTA) {
                    bundleSelectableItemCustomizeCta.visibility = View.VISIBLE
                    bundleSelectableItemCustomizeCta.setOnClickListener {
                        bundleAction(BundleCustomizeItemSelected(section.overlayWrapper))
                    }
                    bundleSelectableItemLine.visibility = View.VISIBLE
                } else {
                    bundleSelectableItemCustomizeCta.visibility = View.GONE
                    bundleSelectableItemLine.visibility = View.GONE
                }
                val list = section.customizationList
                // A null list and an empty list both hide the whole customizations container.
                if (!list.isNullOrEmpty()) {
                    bundleSelectableItemCustomizationsLayout.visibility = View.VISIBLE

                    // Clears the rows left by an earlier bind; without this, each rebind of a
                    // recycled holder would add the same modifiers again.
                    bundleSelectableItemCustomizationsLayout.removeAllViews()
                    for (modifier in list) {
                        // With a null root the layout params from the row's XML are dropped, and
                        // the container gives the row default params in addView.
                        val modifierLayout: View = LayoutInflater.from(bundleSelectableItemCustomizationsLayout.context)
                            .inflate(R.layout.order_history_detail_customization_item, null)

                        val name = modifierLayout.findViewById<TextView>(R.id.order_detail_customization_item_name)
                        name.text = modifier.name

                        val price: TextView = modifierLayout.findViewById(R.id.order_detail_customization_item_price)
                        price.text = modifier.price

                        // Adding at index childCount appends, so the rows keep the list's order:
                        // three modifiers end up at indexes 0, 1 and 2.
                        bundleSelectableItemCustomizationsLayout.addView(
                            modifierLayout,
                            bundleSelectableItemCustomizationsLayout.childCount
                        )
                    }
                } else {
                    bundleSelectableItemCustomizationsLayout.visibility = View.GONE
                }
                // Both branches set the error text's visibility and the background, so a recycled
                // view never keeps the red error outline of a section it no longer shows.
                if(section.error) {
                    bundleSelectedItemError.visibility = View.VISIBLE
                    bundleSelectedItemLayout.background = ContextCompat.getDrawable(context, R.drawable.bg_rounded_white_rect_error_stroke)
                } else {
                    bundleSelectedItemError.visibility = View.GONE
                    bundleSelectedItemLayout.background = ContextCompat.getDrawable(context, R.drawable.bg_rounded_white_rect)
                }
            }

        }
    }

    /**
     * Fills the bundle's title, description and price; the shared customize_item_description
     * layout also has a customize footer, which is hidden on every bind.
     */
    class DescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTex = itemView.findViewById<TextView>(R.id.customize_item_description_title_tv)
        private val descriptionTex = itemView.findViewById<TextView>(R.id.customize_item_description_description_tv)
        private val priceTex = itemView.findViewById<TextView>(R.id.customize_item_description_price_tv)
        private val footerView = itemView.findViewById<CreateOrderCustomizeConstraintLayout>(R.id.create_order_list_item_customize_root_cl)

        fun bind(section: BundleDescriptionSection) {
            titleTex.text = section.title
            descriptionTex.text =section.description
            priceTex.text = section.price
            footerView.visibility = View.GONE
        }
    }

    class NutritionInformationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val linkTV = itemView.findViewById<TextView>(R.id.nutrition_facts_link)

        /**
         * The link is read when the holder is bound, and a tap sends OpenNutritionLink with it;
         * opening the link is left to whatever handles the action.
         */
        fun bind(section: BundleNutritionLinkSection, bundleAction: (BundleDetailScreenActions) -> Unit) {
            val link = section.link
            linkTV.setOnClickListener {
                bundleAction(OpenNutritionLink(link))
            }
        }
    }

    /**
     * Shows the bundle count and enables plus and minus only while a step stays inside the
     * section's min and max. The press actions carry no data, so the owner works out the new count
     * and submits a new list.
     */
    class CounterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvCount = itemView.findViewById<TextView>(R.id.create_order_list_item_option_count_tv)
        private val plusButton = itemView.findViewById<View>(R.id.create_order_list_item_option_plus_tv)
        private val minusButton = itemView.findViewById<View>(R.id.create_order_list_item_option_minus_tv)

        @SuppressLint("SetTextI18n")
        fun bind(section: BundleCounterSection, bundleAction: (BundleDetailScreenActions) -> Unit) {
            tvCount.text = section.count.toString()
            with(plusButton) {
                // At or above max, plus is disabled and its background dimmed: 30 * 255 / 100
                // gives 7650 / 100, which integer division makes 76, about 30 percent opacity.
                // Otherwise the alpha goes back to a full 255.
                if (section.count >= section.max) {
                    background.alpha = 30 * 255 / 100
                    isEnabled = false
                } else {
                    background.alpha = 255
                    isEnabled = true
                }
                // The listener is set in both cases; a disabled view does not deliver clicks, so
                // BundlePlusButtonPressed is only sent while count is below max.
                setOnClickListener {
                    bundleAction(BundlePlusButtonPressed)
                }
            }

            with(minusButton) {
                // Mirrors the plus check at the lower bound: with min 1 and count 1, minus is
                // dimmed to alpha 76 and disabled, so BundleMinusButtonPressed cannot push the
                // count below min.
                if (section.count <= section.min) {
                    background.alpha = 30 * 255 / 100
                    isEnabled = false
                } else {
                    background.alpha = 255
                    isEnabled = true
                }
                setOnClickListener {
                    bundleAction(BundleMinusButtonPressed)
                }
            }
        }
    }
}

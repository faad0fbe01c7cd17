/*
 * Flattens a product's description, its required modifier groups with their options, its customize
 * sections with their items, a special request field and an optional nutrition link into one
 * RecyclerView list. getCount, getItemType and getItem walk the rows in the same order, so
 * positions only line up while all three keep that order. productData must be set through
 * setDescriptionData before the list is measured. The row count is cached until setData or
 * setDescriptionData clears it. Selections change the model objects in place and are reported
 * through the constructor callbacks, while the special request text lives in the adapter.
 */
package te2.io.commerce.foodandbeverage.adapter

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.renvodex.te2.core.common.SimpleTextWatcher

import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.CustomizeSection
import te2.io.commerce.foodandbeverage.model.CustomizedOption
import te2.io.commerce.foodandbeverage.model.ModifierData
import te2.io.commerce.foodandbeverage.model.OptionData
import te2.io.commerce.foodandbeverage.rest.ApiMenuLinks
import te2.io.commerce.foodandbeverage.view.CreateOrderCustomizeConstraintLayout

/**
 * The four lambdas are how the adapter talks to its host: a toggled customize item, each edit of
 * the special request, a tap on the nutrition link, and a changed modifier option.
 */
class CustomizeItemAdapter(
        private val context: Context, private val customizedItemClicked: (CustomizedOption) -> Unit,
        private val specialRequestAdded: (String) -> Unit,
        private val openNutritionLink: (String) -> Unit,
        private val optionDataSelected: (OptionData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemType and switched on in onCreateViewHolder; any other value
     * falls through to a bare TextView.
     */
    companion object {
        const val VIEW_TYPE_SECTION_TITLE = 0
        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_SPECIAL_REQUEST = 2
        const val VIEW_TYPE_DESCRIPTION = 3
        const val VIEW_TYPE_ITEM_OPTION= 4
        const val VIEW_TYPE_NUTRITION_INFORMATION = 5
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Customize sections listed after the required modifiers; each section contributes one header
     * row plus one row per item.
     */
    private var items: List<CustomizeSection> = emptyList()
    /**
     * Current special request text, shown when its row is bound and overwritten on every edit in
     * that row.
     */
    private var specialRequest: String = ""
    /**
     * Supplies both the description row and the required modifiers; every position lookup reads
     * it, so it must be set before the adapter is queried.
     */
    private lateinit var productData: CreateOrderProductData
    /**
     * Cached row count; zero means stale, and getItemCount rebuilds it on the next call.
     */
    private var count = 0
    /**
     * When non-null, an extra nutrition row is appended after the special request row.
     */
    private var link: ApiMenuLinks? = null

    /**
     * A null list is treated as no sections, and the cached count is cleared so the new sections
     * are counted.
     */
    fun setData(items: List<CustomizeSection>?) {
        if (items != null)
            this.items = items
        else
            this.items = emptyList()
        count = 0
    }

    /**
     * Stores the text for the next bind of the special request row and reports it to the host
     * straight away.
     */
    fun setSpecialRequestData(specialRequest: String) {
        this.specialRequest = specialRequest
        specialRequestAdded.invoke(specialRequest)
    }

    /**
     * Clears the cached count because the number of required modifier and option rows may change.
     */
    fun setDescriptionData(productData: CreateOrderProductData) {
        this.productData = productData
        count = 0

    }

    fun setLink(link: ApiMenuLinks){
        this.link = link
    }

    private fun getCharacterCount(length: Int): String {
        return context.getString(R.string.food_and_bev_character_count, length)
    }

    /**
     * Each view type has its own layout and holder; onBindViewHolder dispatches on the holder
     * class, so the two must stay paired.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SECTION_TITLE -> {
                val view = inflater.inflate(R.layout.customize_item_section_title_layout, parent, false)
                SectionTitleViewHolder(view)
            }
            VIEW_TYPE_ITEM -> {
                val view = inflater.inflate(R.layout.customize_item_layout, parent, false)
                ItemViewHolder(view)
            }
            VIEW_TYPE_ITEM_OPTION ->{
                val view = inflater.inflate(R.layout.create_order_list_item_option, parent, false)
                OptionViewHolder(view)
            }
            VIEW_TYPE_DESCRIPTION ->
            {
                val view = inflater.inflate(R.layout.customize_item_description, parent, false)
                DescriptionViewHolder(view)
            }
            VIEW_TYPE_NUTRITION_INFORMATION -> {
                val view = inflater.inflate(R.layout.customize_item_nutrition_information_layout, parent, false)
                NutritionInformationViewHolder(view)
            }
            VIEW_TYPE_SPECIAL_REQUEST -> {
                val view = inflater.inflate(R.layout.customize_item_special_request_layout, parent, false)
                SpecialRequestViewHolder(view)
            }
            else -> {
                val view = TextView(context)
                DefaultViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItemType(position)
    }

    /**
     * getCount always returns at least 2, so after the first call the cache stays non-zero until a
     * setter resets it.
     */
    override fun getItemCount(): Int {
        if (count == 0)
            count = getCount()
        return count
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is SectionTitleViewHolder) {
            val obj = getItem(position)
            if (obj is CustomizeSection) {
                val section = obj
                // A section with maxOptionsModifiers of 0 shows no limit text.
                val quantity = if (section.maxOptionsModifiers != 0) context.resources.getString(R.string.create_order_list_item_maximum, section.maxOptionsModifiers.toString()) else ""
                viewHolder.bind(section.sectionTitle, quantity)
            } else if (obj is ModifierData) {
                val modifierData = obj
                val quantity: String
                // The required-or-maximum text for a modifier is read from its first option only,
                // for example "required 1" when that option is required with minCount 1.
                quantity = if (modifierData.optionData[0].isRequired) context.resources.getString(R.string.create_order_list_item_required, modifierData.optionData[0].minCount.toString()) else context.resources.getString(R.string.create_order_list_item_maximum, modifierData.optionData[0].maxCount.toString())
                val option = context.resources.getString(R.string.create_order_list_item_select_quantity, modifierData.displayName)
                viewHolder.bind(option, quantity)
            }
        } else if (viewHolder is ItemViewHolder) {
            // Detached before bind sets isChecked, so a recycled holder does not report the new
            // option as clicked.
            viewHolder.checked.setOnCheckedChangeListener(null)
            val customizedOption = getItem(position) as CustomizedOption
            viewHolder.bind(getItem(position) as CustomizedOption)
            viewHolder.layout.setOnClickListener {
                val customizeSection = findCustomizedSection(customizedOption)
                // Once a section has reached its maximum, a tap can only uncheck an already
                // checked item; otherwise the tap toggles the checkbox, and that toggle fires the
                // listener below.
                if (customizeSection != null && customizeSection.isMaxItemSelectedFulfilled) {
                    if (customizedOption.isChecked)
                        viewHolder.checked.isChecked = false
                } else {
                    viewHolder.checked.isChecked = !viewHolder.checked.isChecked
                }
            }
            // Fires on any change of the box, set by the row tap or by touching the box itself,
            // and passes the option rather than the new state.
            viewHolder.checked.setOnCheckedChangeListener { _, _ ->
                customizedItemClicked.invoke(customizedOption)
            }
        } else if (viewHolder is SpecialRequestViewHolder) {
            // The old watcher is removed before setText, otherwise filling the field would run the
            // previous row's watcher and report the text again.
            viewHolder.textWatcher?.let { viewHolder.editText.removeTextChangedListener(it) }
            viewHolder.bind(specialRequest)
            viewHolder.characterCount.text = getCharacterCount(specialRequest.length)
            val textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable) {
                    specialRequest = editable.toString()
                    specialRequestAdded.invoke(specialRequest)
                    viewHolder.characterCount.text = getCharacterCount(specialRequest.length)
                }
            }
            viewHolder.textWatcher = textWatcher
            viewHolder.editText.addTextChangedListener(textWatcher)
        } else if(viewHolder is NutritionInformationViewHolder) {
            // The nutrition row is only created when link is set, but ref may still be null, in
            // which case no click handler is attached.
            viewHolder.bind(link?.ref, openNutritionLink)
        }
        else if (viewHolder is DescriptionViewHolder) {
            viewHolder.bind(productData)
        } else if(viewHolder is OptionViewHolder){

            val optionData = getItem(position) as OptionData

            viewHolder.bind(optionData,context)

            // Multi-select options: when the modifier's required count is already met, a click can
            // only uncheck; otherwise it flips isChecked. The host is told in both cases, even if
            // nothing changed.
            viewHolder.optionCheckBox.setOnClickListener{
                val modifierData = findModifierData(optionData)
                val requiredFulfilled = modifierData?.isRequiredFulfilled
                if(requiredFulfilled != null && requiredFulfilled){
                    if(optionData.isChecked){
                        optionData.isChecked = false
                    }
                }else{
                    optionData.isChecked = !optionData.isChecked
                }
                optionDataSelected.invoke(optionData)
            }

            // Single-select options: every option in the same modifier is cleared before this one
            // is checked, so at most one stays selected.
            viewHolder.optionRadioButton.setOnClickListener{
                val modifierData = findModifierData(optionData)
                if(modifierData != null){
                    val optionData = modifierData.optionData
                    for(child in optionData){
                        child.isChecked = false
                    }
                }
                optionData.isChecked = true
                optionDataSelected.invoke(optionData)
            }
        }
    }

    /**
     * Searches only the required modifiers and returns the first one holding an option equal to
     * the given one, or null.
     */
    private fun findModifierData(optionData: OptionData): ModifierData? {
        for (modifierData in productData.requiredModifiers) {
            for(child in modifierData.optionData){
                if(child == optionData)
                    return modifierData
            }
        }
        return null
    }

    /**
     * Returns the first section whose items contain an option equal to the given one, or null if
     * none does.
     */
    private fun findCustomizedSection(customizedOption: CustomizedOption): CustomizeSection? {
        for (section in items) {
            for (option in section.items) {
                if (option == customizedOption)
                    return section
            }
        }
        return null
    }

    /**
     * Counts one description row, a header plus one row per option for each modifier, a header
     * plus one row per item for each section, then the special request row and the nutrition row
     * if link is set. For example, one modifier with 2 options, one section with 3 items and a
     * link gives 1 + 3 + 4 + 2 = 10.
     */
    private fun getCount(): Int {
        var count = 1
        // product data
        for (modifierItem in productData.requiredModifiers) {
            count += 1
            for (optionData in modifierItem.optionData) {
                count += 1
            }
        }
        // section data
        for (section in items) {
            count += 1
            for (item in section.items) {
                count += 1
            }
        }
        // nutrition link
        if(link==null){
            count += 1
        }else{
            count += 2
        }
        return count
    }

    /**
     * Walks rows in the same order as getCount; with the example of 10 rows, 0 is the description,
     * 1 a modifier header, 2 and 3 options, 4 a section header, 5 to 7 items, 8 the special
     * request and 9 the nutrition link.
     */
    private fun getItemType(position: Int): Int {

        if (position == 0)
            return VIEW_TYPE_DESCRIPTION
        var count = 1
        // product data
        for (modifierItem in productData.requiredModifiers) {
            if (count == position) { //  it is a header
                return VIEW_TYPE_SECTION_TITLE
            }
            count += 1
            for (optionData in modifierItem.optionData) {
                if (count == position) { //  it is an option
                    return VIEW_TYPE_ITEM_OPTION
                }
                count += 1
            }
        }
        // section data
        for (section in items) {
            if (count == position) { //  it is a header
                return VIEW_TYPE_SECTION_TITLE
            }
            count += 1
            for (item in section.items) {
                if (count == position) { //  it is item
                    return VIEW_TYPE_ITEM
                }
                count += 1
            }
        }
        // nutrition link
        if (position == this.count - 1 && link!=null){
            return VIEW_TYPE_NUTRITION_INFORMATION
        }
        return VIEW_TYPE_SPECIAL_REQUEST
    }

    /**
     * Returns the modifier, option, section or item at a position. The description, special
     * request and nutrition rows have no backing object and end in the exception, so this is only
     * called for header, option and item holders.
     */
    private fun getItem(position: Int): Any {
        var count = 1
        // product data
        for (modifierItem in productData.requiredModifiers) {
            if (count == position) {
                return modifierItem
            }
            count += 1
            for (optionData in modifierItem.optionData) {
                if (count == position)
                    return optionData
                count += 1
            }
        }
        // section data
        for (section in items) {
            if (count == position) { //  it is a header
                return section
            }
            count += 1
            for (item in section.items) {
                if (count == position) { //  it is item
                    return item
                }
                count += 1
            }
        }
        throw IndexOutOfBoundsException()
    }

    class SectionTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.customize_item_title)
        val quantity: TextView = itemView.findViewById(R.id.customize_item_quantity_text)

        fun bind(title: String, quantity: String) {
            this.title.text = title
            this.quantity.text = quantity
        }
    }

    class DescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTex: TextView = itemView.findViewById(R.id.customize_item_description_title_tv)
        private val descriptionTex: TextView = itemView.findViewById(R.id.customize_item_description_description_tv)
        private val priceTex: TextView = itemView.findViewById(R.id.customize_item_description_price_tv)
        private val footerView: CreateOrderCustomizeConstraintLayout = itemView.findViewById(R.id.create_order_list_item_customize_root_cl)


        fun bind(productData: CreateOrderProductData)
        {
            titleTex.text = productData.displayName
            descriptionTex.text = productData.description
            priceTex.text = productData.displayPrice
            // The embedded footer gets no-op lambdas for all four callbacks, so interaction inside
            // the description row reports nothing back.
            footerView.setData(productData, {}, {}, {},{}, true)
        }
    }


    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: TextView = itemView.findViewById(R.id.customize_item_title)
        val price: TextView = itemView.findViewById(R.id.customize_item_price)
        val checked: CheckBox = itemView.findViewById(R.id.customize_item_checkbox)
        val layout: ConstraintLayout = itemView.findViewById(R.id.customize_item_layout)

        fun bind(item: CustomizedOption) {
            this.item.text = item.label
            price.text = item.displayPrice
            checked.isChecked = item.isChecked
        }
    }


    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvTitle: TextView? = itemView.findViewById(R.id.create_order_list_item_option_title_tv)
        private val tvPrice: TextView? = itemView.findViewById(R.id.create_order_list_item_option_price_tv)
        val optionRadioButton: RadioButton = itemView.findViewById(R.id.create_order_item_option_radio_button)
        val optionCheckBox: CheckBox = itemView.findViewById(R.id.create_order_item_option_check_box)

       /**
        * A minCount of 1 shows the radio button and hides the checkbox; any other minCount does
        * the opposite. Only the visible control gets the option's checked state.
        */
       fun bind(optionData: OptionData, context: Context){

            tvTitle?.text = optionData.title
            tvPrice?.text = context.resources.getString(R.string.food_and_bev_price_option_product_each, optionData.displayPrice)
            if(optionData.minCount ==1){
                optionRadioButton.visibility = View.VISIBLE
                optionCheckBox.visibility = View.GONE
                optionRadioButton.isChecked = optionData.isChecked
            }else{
                optionRadioButton.visibility = View.GONE
                optionCheckBox.visibility = View.VISIBLE
                optionCheckBox.isChecked = optionData.isChecked
            }
        }
    }


    class SpecialRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val editText: EditText = itemView.findViewById(R.id.special_request_et)
        val characterCount: TextView = itemView.findViewById(R.id.character_count_tv)
        /**
         * Kept on the holder so the next bind can detach it before setting new text.
         */
        var textWatcher: SimpleTextWatcher? = null

        fun bind(specialRequest: String) {
            editText.setText(specialRequest)
        }
    }

    class NutritionInformationViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val linkTV: TextView = itemView.findViewById(R.id.nutrition_facts_link)

        /**
         * The click handler is attached only when a link is given.
         */
        fun bind(nutritionLink: String?, openNutritionLink: (String) -> Unit) {
            nutritionLink?.let {
                linkTV.setOnClickListener {
                    openNutritionLink.invoke(nutritionLink)
                }
            }
        }
    }

    /**
     * Holds the plain TextView created for any view type outside the known constants.
     */
    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

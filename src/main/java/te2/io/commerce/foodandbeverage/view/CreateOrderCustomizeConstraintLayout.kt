/*
 * Drives the quantity stepper and the order buttons for one product row in the create-order list.
 * onFinishInflate binds the child views and attaches the plus and minus handlers, and it must run
 * before setData so the visibility and listener calls there reach real views. setData loads counts
 * and limits from CreateOrderProductData and wires the caller's callbacks. Both step handlers keep
 * currentCount, the shared itemData.currentCount and the label in step. setButtonStatus runs after
 * every change to enable or dim each stepper button against minCount and maxCount.
 */
package te2.io.commerce.foodandbeverage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData

class CreateOrderCustomizeConstraintLayout : ConstraintLayout {
    private var customizeItemButton: View? = null
    private var customizeItemImage: View? = null
    private var customizeGroup: Group? = null
    private var addToOrderButton: Button? = null
    private var tvCount: TextView? = null
    private var vPlus: View? = null
    private var vMinus: View? = null

    /**
     * Held so that stepper clicks write the new count back into the same object that was passed to
     * setData.
     */
    private var itemData: CreateOrderProductData? = null

    private var minCount = 1
    private var maxCount = Int.MAX_VALUE
    private var currentCount = 1
    private var maxProductQuantityReached: Boolean = false
    private var optionDataModifiedListener: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        customizeGroup = findViewById(R.id.group_customize_item)
        customizeItemButton = findViewById(R.id.create_order_list_item_customize_description_tv)
        customizeItemImage = findViewById(R.id.create_order_list_item_customize_icon_iv)
        addToOrderButton = findViewById(R.id.food_and_bev_checkout_button)
        tvCount = findViewById(R.id.create_order_list_item_option_count_tv)
        val plus: View = findViewById(R.id.create_order_list_item_option_plus_tv)
        val minus: View = findViewById(R.id.create_order_list_item_option_minus_tv)
        vPlus = plus
        vMinus = minus
        plus.setOnClickListener {
            // There is no bounds check here; setButtonStatus disables the plus button once the
            // count reaches maxCount, which stops further increments.
            currentCount++
            itemData?.currentCount = currentCount
            tvCount!!.text = currentCount.toString()
            setButtonStatus()
            optionDataModifiedListener?.invoke()
        }
        minus.setOnClickListener {
            currentCount--
            maxProductQuantityReached = currentCount >= maxCount
            itemData?.currentCount = currentCount
            tvCount!!.text = currentCount.toString()
            setButtonStatus()
            optionDataModifiedListener?.invoke()
        }
        setButtonStatus()
    }

    fun setData(
        data: CreateOrderProductData,
        onOptionsCustomize: () -> Unit,
        onAddProductToCart: () -> Unit,
        optionDataModifiedListener: () -> Unit,
        onBuildMealCombo: () -> Unit,
        isCustomizeItem: Boolean = false
    ) {
        // Customize mode only ever hides these views; nothing in this method makes them visible
        // again when the flag is false.
        if (isCustomizeItem) {
            addToOrderButton?.visibility = View.GONE
            customizeGroup?.visibility = View.GONE
        }
        customizeItemButton?.visibility = View.VISIBLE
        customizeItemImage?.visibility = View.VISIBLE
        customizeItemButton?.setOnClickListener { onOptionsCustomize() }
        // For bundles the quantity group is hidden and the add button is repurposed, so it never
        // gets the add-to-cart callback.
        if (data.isBundle) {
            // Hide non customizable qty selector
            customizeGroup?.visibility = View.GONE
            // On bundle the add to order button builds a meal combo and shows another string
            addToOrderButton?.apply {
                text = context.resources.getString(R.string.bundle_food_and_bev_order_build_meal_combo)
                setOnClickListener { onBuildMealCombo() }
            }
        } else {
            addToOrderButton?.setOnClickListener { onAddProductToCart() }
        }
        val count = data.currentCount
        currentCount = count
        tvCount?.text = count.toString()
        minCount = data.minCount
        maxCount = data.maxQuantity
        itemData = data
        // This flag is refreshed here and again whenever minus lowers the count.
        maxProductQuantityReached = count >= maxCount
        setButtonStatus()
        // Stored last, so the modified callback fires only on later stepper clicks and not during
        // this setup.
        this.optionDataModifiedListener = optionDataModifiedListener
    }

    /**
     * Example: with minCount 1 and maxCount 3, a count of 3 disables plus and enables minus, and a
     * count of 1 does the reverse. A disabled button stays on screen, but its background alpha
     * drops from 255 to 76.
     */
    private fun setButtonStatus() {
        if (currentCount < maxCount && !maxProductQuantityReached) {
            vPlus?.background?.alpha = 255
            vPlus?.isEnabled = true
        } else {
            vPlus?.background?.alpha = 76
            vPlus?.isEnabled = false
        }
        if (currentCount <= minCount) {
            vMinus?.background?.alpha = 76
            vMinus?.isEnabled = false
        } else {
            vMinus?.background?.alpha = 255
            vMinus?.isEnabled = true
        }
    }
}

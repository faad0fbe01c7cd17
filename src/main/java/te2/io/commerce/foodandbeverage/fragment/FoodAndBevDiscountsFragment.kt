/*
 * Lets the user pick a saved season pass or type a quick code, look up the discounts that pass
 * unlocks, select some of them and apply them to the order. All state and requests go through the
 * activity-scoped FoodAndBevDiscountsViewModel. Click handlers call into it, and the observers
 * registered in onActivityCreated update the screen when results or errors arrive. Selecting a
 * discount in the available list writes it straight into Cart, while the apply button attaches
 * chosen line items before asking the view model to update the order. The loading overlay is shown
 * before each request and hidden by whichever observer receives its outcome.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import te2.io.commerce.Cart
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.R
import te2.io.commerce.databinding.FoodAndBevDiscountsFragmentBinding
import te2.io.commerce.foodandbeverage.adapter.AvailableDiscountAdapter
import te2.io.commerce.foodandbeverage.adapter.DiscountSeasonPassesAdapter
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBFindDiscountList
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBSelectDiscount
import te2.io.commerce.foodandbeverage.model.OrderDiscountWrapper
import te2.io.commerce.foodandbeverage.model.OrderSuccessStatus
import te2.io.commerce.foodandbeverage.rest.ApiDiscount
import te2.io.commerce.viewmodel.FoodAndBevDiscountsViewModel

class FoodAndBevDiscountsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * because of the !! in the getter.
     */
    private var _binding: FoodAndBevDiscountsFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the selected pass and the searched quick code live as long as the
     * activity rather than this fragment's view.
     */
    private val discountsFragmentViewModel: FoodAndBevDiscountsViewModel
        by activityViewModels()

    /**
     * Assigned in onViewCreated, so it is nullable and callers use ?. to skip it before then.
     */
    private var adapter: DiscountSeasonPassesAdapter? = null
    /**
     * handleBackPressed and applyDiscount read this directly, so calling them before onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var availableDiscountAdapter: AvailableDiscountAdapter

    /**
     * Created in onActivityCreated; until then the help click does nothing because of the ?. call.
     */
    private var foodAndBevQuickCodeTooltipFragment: FoodAndBevQuickCodeTooltipFragment? = null

    /**
     * Chooses one of four description strings from two facts: whether any passes exist and whether
     * dining plans are enabled. FBFindDiscountList is sent only when passes exist and dining plans
     * are disabled.
     */
    private val seasonPassObserver = Observer<List<SeasonPassBridge>?> { results ->
        if (!results.isNullOrEmpty()) {
            adapter?.setData(results)
            binding.foodAndBevDiscountsInclude.passesGroup.visibility = View.VISIBLE
            if (discountsFragmentViewModel.isFoodAndBeverageDiningPlansEnabled) {
                binding.foodAndBevDiscountsInclude.passesAddAPassDescription.text =
                    getString(R.string.food_and_bev_discount_add_new_pass_or_select_description)
            } else  {
                binding.foodAndBevDiscountsInclude.passesAddAPassDescription.text =
                    getString(R.string.food_and_bev_discount_add_new_pass_or_select_description_dining_disable)
                FoodAndBeverageAnalytics.sendFoodAndBeverageAnalyticsItem(requireActivity(),
                    FBFindDiscountList)
            }
        } else {
            // A null or empty list hides the saved-pass group, leaving only the quick-code entry.
            binding.foodAndBevDiscountsInclude.passesGroup.visibility = View.GONE
            if (discountsFragmentViewModel.isFoodAndBeverageDiningPlansEnabled) {
                binding.foodAndBevDiscountsInclude.passesAddAPassDescription.text =
                    getString(R.string.food_and_bev_discount_add_new_pass_description)
            }  else {
                binding.foodAndBevDiscountsInclude.passesAddAPassDescription.text =
                    getString(R.string.food_and_bev_discount_add_new_pass_description_dining_disable)
            }
        }
    }

    /**
     * Hides the loading overlay started by findPassDiscounts, then reports the message and shows
     * it in a dialog.
     */
    private val findSeasonPassFailureObserver = EventObserver<String> { message ->
        binding.loadingContainer.visibility = View.GONE
        discountsFragmentViewModel.reportSeasonPassholderDiscountErrorMessages(message)
        errorDialog(message)
    }

    /**
     * On success the view model is asked to leave the discounts screen. On failure a fixed local
     * string is reported and shown, not a message from the response.
     */
    private val updateOrderStatusObserver = EventObserver<OrderSuccessStatus> { success ->
        binding.loadingContainer.visibility = View.GONE
        if (success.isSuccessful) {
            discountsFragmentViewModel.comebackFromDiscounts()
        } else {
            val message = getString(R.string.food_and_bev_discount_apply_failure)
            discountsFragmentViewModel.reportSeasonPassholderDiscountErrorMessages(message)
            errorDialog(message)
        }
    }

    /**
     * Unlike the other failure observers, this one shows the dialog without reporting the message
     * to the view model.
     */
    private val applyDiscountApiErrorObserver = EventObserver<Unit> { _ ->
        binding.loadingContainer.visibility = View.GONE
        val message = getString(R.string.food_and_bev_discount_apply_api_error)
        errorDialog(message)
    }

    /**
     * The Boolean payload is ignored; any event hides the overlay and collapses the season-pass
     * entry area.
     */
    private val foundPassDiscountsObserver = EventObserver<Boolean> { result ->
        TransitionManager.beginDelayedTransition(binding.foodAndBevDiscountsInclude.applyAPassLayout)
        binding.loadingContainer.visibility = View.GONE
        binding.foodAndBevDiscountsInclude.seasonPassLayout.visibility = View.GONE
    }

    /**
     * Reveals the list of discounts found for the pass and titles it with the quick code the view
     * model last searched. It then fills the list and sends both analytics calls.
     */
    private val passDiscountsLiveDataObserver = EventObserver<List<OrderDiscountWrapper>> { results ->
        TransitionManager.beginDelayedTransition(binding.foodAndBevDiscountsInclude.applyAPassLayout)
        binding.foodAndBevDiscountsInclude.availableDiscountsLayout.visibility = View.VISIBLE

        binding.foodAndBevDiscountsInclude.yourDiscountOrDiningPlanDescription.text = getString(
            R.string.food_and_bev_discount_season_pass_code,
            discountsFragmentViewModel.quickCodeSearched)
        availableDiscountAdapter.setData(results)

        discountsFragmentViewModel.analyticsApplyDiscountScreenShowed()

        FoodAndBeverageAnalytics.sendFoodAndBeverageAnalyticsItem(requireActivity(),
            FBSelectDiscount)
    }

    private fun errorDialog(message: String) {
        val alertDialog = AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setNegativeButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                dialog.cancel()
            }
            .create()
        alertDialog.show()
    }

    /**
     * The old error is cleared before validating, so a corrected code never keeps a stale message.
     * An invalid code only shows an inline error and makes no request. The find-button analytics
     * call fires whether or not the code was valid.
     */
    private fun findPassDiscounts(barcode: String) {
        hideSoftKeyboard()
        binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeEditText.clearFocus()
        binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeLayout.isErrorEnabled = false
        if (isValidFormatQuickCode(barcode)) {
            binding.loadingContainer.visibility = View.VISIBLE
            discountsFragmentViewModel.getSeasonPassDiscounts(barcode)
        } else {
            binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeLayout.isErrorEnabled = true
            binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeLayout.error = getString(R.string.food_and_bev_quick_code_not_valid)
        }

        discountsFragmentViewModel.analyticsFindDiscountsButtonTapped()
    }

    /**
     * The pattern comes from a string resource, so it can differ by resource configuration. The
     * explicit isNotEmpty check rejects "" even when the pattern would match an empty string.
     */
    private fun isValidFormatQuickCode(quickCode: String): Boolean {
        val barCodeRegex = Regex(getString(R.string.food_and_bev_quick_code_regex))
        return quickCode.isNotEmpty() && barCodeRegex.matches(quickCode)
    }

    /**
     * Applies only when the adapter reports at least one selected discount; the overlay stays
     * visible until updateOrderStatusObserver or applyDiscountApiErrorObserver hides it.
     */
    private fun applyDiscount() {
        if (availableDiscountAdapter.areDiscountsSelected()) {
            binding.loadingContainer.visibility = View.VISIBLE
            discountsFragmentViewModel.updateOrderWithDiscount()
        } else {
            displayAlertMessage(R.string.food_and_bev_discount_apply_not_selected)
        }
    }

    private fun displayAlertMessage(@StringRes alertMessage: Int) {
        val alertDialog = AlertDialog.Builder(requireActivity())
            .setMessage(alertMessage)
            .setNegativeButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
        alertDialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FoodAndBevDiscountsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Choosing a saved pass switches out of quick-code mode. It unchecks the radio and clears
        // the field's focus, which runs the focus listener's hide-keyboard branch. It then stores
        // the pass in the view model, where the find button reads it.
        adapter = DiscountSeasonPassesAdapter(
            context = view.context,
            onSeasonPassSelected = { selection ->
                binding.foodAndBevDiscountsInclude.quickCodePassRadioButton.isChecked = false
                binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeEditText.clearFocus()
                discountsFragmentViewModel.seasonPassSelected = selection
                discountsFragmentViewModel.seasonPassholderDiscountAppliedSelected()
            }
        ).apply {
            binding.foodAndBevDiscountsInclude.discountsRecyclerView.adapter = this
        }

        // The list is laid out at full height and never scrolls on its own.
        binding.foodAndBevDiscountsInclude.discountsRecyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }


        // A selected pass takes priority over typed text. If neither yields a value, "" is passed
        // on and findPassDiscounts shows the invalid-code error. A selected pass with a null
        // barcode also becomes "".
        binding.foodAndBevDiscountsInclude.foodAndBevFindDiscountsButton.setOnClickListener {
            val searchQuickCode =
            if (discountsFragmentViewModel.seasonPassSelected != null) {
                discountsFragmentViewModel.seasonPassSelected?.barcode ?: ""
            } else if (binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeEditText.text.toString().isNotEmpty()) {
                binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeEditText.text.toString()
            }
            else {
                ""
            }

            findPassDiscounts(searchQuickCode)
        }

        // Returning false lets the default editor-action handling still run after the search
        // starts.
        binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findPassDiscounts(binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeEditText.text.toString())
            }
            false
        }
        // Gaining focus means the user chose to type a code. The saved-pass selection is cleared
        // in both the view model and the adapter so the find button uses the typed text. Losing
        // focus only hides the keyboard.
        binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                discountsFragmentViewModel.seasonPassSelected = null
                binding.foodAndBevDiscountsInclude.quickCodePassRadioButton.isChecked = true
                binding.foodAndBevDiscountsInclude.quickCodePassRadioButton.isSelected = true
                adapter?.clearItemSelection()
                CommerceAnalytics.reportSeasonPassholderDiscountAppliedAdded()
            } else {
                hideSoftKeyboard()
            }
        }
        binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeHelp.setOnClickListener {
            // The !! throws if the fragment is not attached to an activity when the help icon is
            // tapped.
            foodAndBevQuickCodeTooltipFragment?.show(activity?.supportFragmentManager!!, TAG_BOTTOM)
        }
        // requestFocus triggers the focus listener above, which re-checks the radio button and
        // reports the analytics event.
        binding.foodAndBevDiscountsInclude.quickCodePassRadioButton.setOnClickListener {
            adapter?.clearItemSelection()
            discountsFragmentViewModel.seasonPassSelected = null
            binding.foodAndBevDiscountsInclude.discountsSeasonPassCodeEditText.requestFocus()

        }

        // Each selection is added to Cart immediately under its cart uuid. A missing id or type
        // becomes "" and the line-item list starts empty.
        val availableDiscountAdapterClick: (OrderDiscountWrapper) -> Unit = {
            Cart.addDiscount(ApiDiscount(it.apiOrderDiscount?.id ?: "", it.cartuuidDiscount, it.apiOrderDiscount?.type?: "", mutableListOf()))
        }
        // Deselection removes by the same cart uuid used when adding, so the two stay paired.
        val availableDiscountAdapterRemove: (OrderDiscountWrapper) -> Unit = {
            Cart.removeDiscount(it.cartuuidDiscount)
        }
        val checkIfLineItemIsValid: (String?) -> Boolean = {
            discountsFragmentViewModel.requiresLineItemSelection(it)
        }
        // The adapter is kept in the lateinit field and also set on the RecyclerView; the apply
        // button reads it back from the RecyclerView.
        availableDiscountAdapter = AvailableDiscountAdapter(
            context = view.context,
            onDiscountSelected = availableDiscountAdapterClick,
            onDiscountDeselected = availableDiscountAdapterRemove,
            requiresLineItemSelection = checkIfLineItemIsValid
        ).also { adapter ->
            binding.foodAndBevDiscountsInclude.availableDiscountsRecyclerView.adapter = adapter
        }
        binding.foodAndBevDiscountsInclude.availableDiscountsRecyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        // For each selected discount whose type needs a line item, the chosen line item (or none)
        // is written to Cart before any check. Example: one selected discount needing a line item,
        // with options ["a","b"] and no selection, sets autoLineItems to false. The alert is shown
        // instead of applying, but the empty list has already been written to Cart.
        binding.foodAndBevDiscountsInclude.foodAndBevApplyDiscountsButton.setOnClickListener {
            val availableDiscountAdapter = binding.foodAndBevDiscountsInclude.availableDiscountsRecyclerView.adapter as AvailableDiscountAdapter
            var autoLineItems = true
            availableDiscountAdapter.availableDiscounts.forEach {
                if (it.isSelected) {
                    if (discountsFragmentViewModel.requiresLineItemSelection(type = it.apiOrderDiscount?.type)) {
                        if (it.apiOrderDiscount?.lineItemOptions?.isNotEmpty() == true  && (it.selectedLineItem.isNullOrEmpty())) {
                            autoLineItems = false
                        }
                        val lineItems = if (it.selectedLineItem != null) listOf(it.selectedLineItem!!) else listOf()
                        Cart.addDiscountLineItems(Cart.findLineItemIdFromDiscountId(it.apiOrderDiscount?.id), lineItems)
                    }
                }
            }

            if (autoLineItems) {
                applyDiscount()
            } else {
                displayAlertMessage(R.string.food_and_bev_discount_apply_not_selected_line_item)
            }
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner so they stop when the view is destroyed and binding
     * is null. getSeasonPassesLiveData is called after every observer is registered so its result
     * reaches seasonPassObserver.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        discountsFragmentViewModel.apply {
            seasonPassesLiveData.observe(viewLifecycleOwner, seasonPassObserver)

            findSeasonPassFailureLiveData.observe(
                viewLifecycleOwner,
                findSeasonPassFailureObserver
            )

            updateOrderStatus.observe(
                viewLifecycleOwner,
                updateOrderStatusObserver
            )

            applyDiscountApiErrorLiveData.observe(
                viewLifecycleOwner,
                applyDiscountApiErrorObserver
            )

            foundPassDiscountsLiveData.observe(
                viewLifecycleOwner,
                foundPassDiscountsObserver
            )

            passDiscountsLiveData.observe(
                viewLifecycleOwner,
                passDiscountsLiveDataObserver

            )
            getSeasonPassesLiveData()
        }

        foodAndBevQuickCodeTooltipFragment = FoodAndBevQuickCodeTooltipFragment()
        discountsFragmentViewModel.analyticsFindDiscountScreenShowed()

        // Sets the dining-disabled texts up front; seasonPassObserver may overwrite
        // passesAddAPassDescription when the pass list arrives.
        if (!discountsFragmentViewModel.isFoodAndBeverageDiningPlansEnabled) {
            binding.foodAndBevDiscountsInclude.discountsSelectAPass.text =
                getString(R.string.food_and_bev_discount_select_a_pass_dining_disable)

            binding.foodAndBevDiscountsInclude.passesAddAPassDescription.text = getString(
                R.string.food_and_bev_discount_add_new_pass_description_dining_disable)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding does not outlive the view while the fragment
        // instance is retained.
        _binding = null
    }

    /**
     * Hides the keyboard using the fragment view's window token, so it acts on the window this
     * screen is shown in.
     */
    private fun hideSoftKeyboard() {
        val inputMethodManager =
            context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Returns true when it consumed the back press by showing the confirm dialog, which happens
     * only while a discount is selected. Confirming leaves through comebackFromDiscounts.
     * Returning false lets the caller handle back normally.
     */
    fun handleBackPressed(): Boolean {
        if (availableDiscountAdapter.areDiscountsSelected()) {
            val cancelString = resources.getString(R.string.food_and_bev_cancel_changes_no)
            AlertDialog.Builder(activity)
                .setTitle(R.string.food_and_bev_cancel_changes)
                .setMessage(R.string.food_and_bev_discount_cancel_changes)
                .setPositiveButton(R.string.food_and_bev_cancel_changes_yes) { di, _ ->
                    discountsFragmentViewModel.comebackFromDiscounts()
                    di.dismiss()
                }
                .setNegativeButton(Html.fromHtml("<b>$cancelString</b>")) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
            return true
        }
        return false
    }

    /**
     * TAG_BOTTOM is the fragment-manager tag used when showing the quick-code tooltip.
     */
    companion object {
        const val TAG = "FoodAndBevDiscountsFragment"
        const val TAG_BOTTOM = "FoodAndBevQuickCodeTooltipFragment"

        /**
         * Takes no arguments; everything the screen needs comes from the shared view model.
         */
        fun newInstance() = FoodAndBevDiscountsFragment()
    }

}

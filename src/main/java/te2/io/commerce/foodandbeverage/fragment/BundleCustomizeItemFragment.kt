/*
 * Shows the customization screen for one bundle item and passes the user's choices to the
 * activity-scoped BundleCustomizeViewModel. onViewCreated builds the section list adapter and the
 * collapsing toolbar. onResume then observes the view model's screen state, which shows a progress
 * bar, the product data with an apply button, or a required-modifiers error dialog. Nutrition link
 * events go to FoodAndBeverageViewModel, which is shared with the host activity and its other
 * fragments.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.renvodex.te2.core.livedata.EventObserver
import te2.io.commerce.R
import te2.io.commerce.databinding.CustomizeItemFragmentBinding
import te2.io.commerce.foodandbeverage.AppBarLayoutBehavior
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.adapter.BundleCustomizeAdapter
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenActiveState
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenErrorRequiredModifiersState
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenLoadingState
import te2.io.commerce.foodandbeverage.model.BundleSaveCustomizationsButtonPressed
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.viewmodel.BundleCustomizeViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

class BundleCustomizeItemFragment : Fragment() {

    /**
     * Scoped to the activity, so this instance is the one the activity and sibling fragments use.
     */
    private val foodAndBeverageViewModel: FoodAndBeverageViewModel by activityViewModels()
    private val customizeViewModel: BundleCustomizeViewModel by activityViewModels()
    private lateinit var binding: CustomizeItemFragmentBinding
    /**
     * Set in onViewCreated, which runs before onResume adds the observers, so a submitted list
     * always reaches the adapter.
     */
    private var customizeAdapter: BundleCustomizeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CustomizeItemFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every row action goes to resolveAction unchanged, the same entry point the apply button
        // uses.
        customizeAdapter = BundleCustomizeAdapter(view.context) {
            customizeViewModel.resolveAction(it)
        }

        binding.customizeOrderRv.apply {
            adapter = customizeAdapter
            layoutManager = LinearLayoutManager(context)
        }
        displayToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed, not
        // when the fragment is. Added once per view: a later resume adds no second set.
        if (customizeViewModel.bundleDetailScreenStateLiveData.hasObservers()) return
        // Any state type not listed in the when block is ignored.
        customizeViewModel.bundleDetailScreenStateLiveData.observe(viewLifecycleOwner, { state ->
            when (state) {
                is BundleCustomizeScreenActiveState -> displayScreenData(state)
                // The loading state only shows the progress bar; displayScreenData hides it again,
                // and the error state leaves it as it is.
                BundleCustomizeScreenLoadingState -> binding.bundleProgressBar.visibility = View.VISIBLE
                is BundleCustomizeScreenErrorRequiredModifiersState -> showErrors(binding.root, R.string.error_message_required_modifiers, R.string.ok_button)
            }
        })
        // A null URL in the event is dropped, so no link is opened.
        customizeViewModel.openNutritionLinkLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { nutritionUrl ->
                foodAndBeverageViewModel.openNutritionLink(nutritionUrl)
            }
        })
    }

    private fun displayToolbar() {
        // The activity's own toolbar is hidden so this fragment's toolbar can act as the support
        // action bar.
        foodAndBeverageViewModel.hideActivityToolbar()
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_24)
        val white = ContextCompat.getColor(requireContext(), R.color.colorWhite)
        val transparent = ContextCompat.getColor(requireContext(), R.color.colorTransparent)
        // If the drawable cannot be loaded, icon is null, so no tint is applied and a null
        // indicator is set.
        icon?.setColorFilter(white, PorterDuff.Mode.SRC_ATOP)

        (requireActivity() as FoodAndBevActivity).setSupportActionBar(binding.customizeToolbar)

        (requireActivity() as FoodAndBevActivity).supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setHomeAsUpIndicator(icon)
        }

        binding.collapsingToolbar.apply {
            // The expanded title color is transparent and the collapsed one is white, so the title
            // is visible only when the bar is collapsed.
            title = " "
            setCollapsedTitleTextColor(white)
            setExpandedTitleTextColor(ColorStateList.valueOf(transparent))
        }
    }

    private fun displayScreenData(bundleDetailScreenState: BundleCustomizeScreenActiveState) {
        val customizeScreenData = bundleDetailScreenState.bundleCustomizeScreenData
        binding.bundleProgressBar.visibility = View.GONE

        // The image is loaded before the list, so the app bar is set to expanded or collapsed on
        // each active state.
        displayImage(customizeScreenData.customizeWrapper.product)

        binding.applyToOrderButton.apply {
            text = getString(R.string.bundle_food_and_bev_customize_cta)
            // Each active state sets a new listener, which replaces the previous one, so one press
            // sends one action.
            setOnClickListener {
                hideSoftKeyboard()
                customizeViewModel.resolveAction(BundleSaveCustomizationsButtonPressed)
            }
        }

        // The adapter's list is replaced with the sections from the latest active state.
        customizeAdapter?.submitList(customizeScreenData.customizeSectionList)
    }

    private fun displayImage(product: CreateOrderProductData) {
        // Only an exact empty string counts as no image.
        if (product.imageUrl != "") {
            val request =
                Glide.with(requireContext()).load(product.imageUrl).placeholder(R.drawable.img_placeholder_poi_marker)
            request.into(binding.menuItemImage)
        } else {
            // No image: keep the app bar collapsed
            binding.appBarLayout.apply {
                // The second argument is false, so the bar collapses at once with no animation.
                setExpanded(false, false)
                val params = layoutParams as CoordinatorLayout.LayoutParams
                // The layout params are assigned back so the view picks up the new behavior.
                params.behavior = AppBarLayoutBehavior()
                layoutParams = params
            }
        }
    }

    private fun hideSoftKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden using the fragment view's window token, before the save action is
        // sent.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun showErrors(view: View, @StringRes messageRes: Int, @StringRes actionRes: Int) {
        AlertDialog.Builder(view.context)
            .setMessage(messageRes)
            .setPositiveButton(actionRes) { _, _ -> }
            .show()
    }

    companion object {
        /**
         * Constant name callers can use as a tag for this fragment.
         */
        const val TAG = "BundleCustomizeItemFragment"

        @JvmStatic
        fun newInstance() = BundleCustomizeItemFragment()
    }
}
